package com.zaldefen.ulifeplus.ui.cloud.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

import org.json.JSONObject;

/**
 * Orders a cloud package for one device: the order is created on the server, then the server is
 * asked whether it is paid (PayPresenter asks again up to three times). A paid order closes the
 * screen with RESULT_OK; an unpaid one stays shown as waiting.
 */
public class PackageOrderActivity extends BaseActivity<PayPresenter> implements PayView {
    private TextView tvOrderStatus;

    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, PackageOrderActivity.class);
        intent.putExtra(IntentExtras.EXTRA_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.cloud_service_subscription);
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        ((TextView) findViewById(R.id.tv_device_name)).setText(device != null ? device.deviceName : presenter.deviceId);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().createOrder(presenter.deviceId);
            }
        });
    }

    @Override
    public void showOrderCreated(String orderId) {
        tvOrderStatus.setText(getString(R.string.cloud_order_waiting_payment, orderId));
        payOnServer();
    }

    /**
     * Asks the server whether the order is paid; the reply reaches PayPresenter as queryOrder.
     */
    @Override
    public void payOnServer() {
        AppSettings.getInstance().queryOrder(presenter.orderId);
    }

    @Override
    public void showPaySuccess() {
        showToast(R.string.cloud_order_paid);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayFailed() {
        showToast(R.string.cloud_order_pay_failed);
    }

    /**
     * Not requested by this screen: it pays through no payment app.
     */
    @Override
    public void showPaypalToken(String token) {
    }

    /**
     * Not requested by this screen: it pays through no payment app.
     */
    @Override
    public void showAliOrder(JSONObject aliOrder) {
    }
}
