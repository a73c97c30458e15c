/*
 * Shows one device's cloud plan and offers playback, ordering, transfer and unbinding.
 * handleIntent hands the intent to the presenter, and initView reads the presenter's deviceTitle
 * and cloudServiceInfo from it. initView then asks the platform for a fresh copy through
 * loadService. The click handlers and onResume read the presenter's device id, multi-split flag,
 * sub-devices and paid flag.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.common.adapter.DeviceListAdapter;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;
import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One device's cloud service: its plan, cloud playback (through the sub-device picker for a
 * multi-split device), ordering, and moving the service to another device or giving it up. The
 * caller gets result 1 after a transfer or unbind and 2 after a payment.
 */
public class CloudDetailActivity extends BaseActivity<CloudDetailPresenter> implements CloudDetailView, View.OnClickListener {
    /**
     * Holds at most one item: the device's plan, or nothing.
     */
    private DeviceListAdapter<CloudSetMenuInfo> adapter;

    /**
     * services must hold the entry of deviceId; the others are the transfer targets.
     */
    public static void start(Activity activity, String deviceId, ArrayList<DeviceCloudServiceInfo> services, int requestCode) {
        // The extra keys are the ones the presenter's parseIntent reads back.
        Intent intent = new Intent(activity, CloudDetailActivity.class);
        intent.putExtra("EXTRA_CLOUD_DEVICE_ID", deviceId);
        intent.putParcelableArrayListExtra("EXTRA_DEVICE_CLOUD_SERVICE_INFO_LIST", services);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        presenter.parseIntent(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(presenter.deviceTitle);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_cloud_purchase_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter<>(this, null);
        adapter.addDelegate(new CloudPurchaseRecordBinder());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_cloud_play).setOnClickListener(this);
        findViewById(R.id.btn_order).setOnClickListener(this);
        findViewById(R.id.btn_transfer_service).setOnClickListener(this);
        findViewById(R.id.btn_unbind_service).setOnClickListener(this);
        // The plan carried by the intent is shown before the request below goes out.
        showCloudServiceInfo(presenter.cloudServiceInfo);
        loadService();
    }

    /**
     * The reply shows the plan and, for a removed multi-split device, fetches its sub-devices.
     */
    private void loadService() {
        showLoading();
        // The answer arrives through the platform callbacks, not as a return value.
        AppSettings.getInstance().getCloudstoreService(presenter.deviceId);
    }

    @Override
    public void showCloudServiceInfo(DeviceCloudServiceInfo info) {
        CloudSetMenuInfo menuInfo = info == null ? null : info.getCloudSetMenuInfo();
        // A null entry, or one without a plan, empties the list rather than showing a blank row.
        adapter.setItems(menuInfo == null ? Collections.<CloudSetMenuInfo>emptyList() : Collections.singletonList(menuInfo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a paid order: the plan has changed.
        if (presenter.orderPaid) {
            // Cleared first, so a later resume without a new payment doesn't reload again.
            presenter.orderPaid = false;
            loadService();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cloud_play:
                // A single-view device goes straight to cloud playback; a multi-split one needs a
                // sub-device picked first.
                if (!presenter.isMultiSplit) {
                    CloudPlayActivity.start(this, presenter.deviceId, 0, 2, 0, false, true, -1L);
                } else if (presenter.subDevices != null) {
                    presenter.showSubDevicePicker().show();
                }
                break;
            case R.id.btn_order:
                PackageOrderActivity.start(this, presenter.deviceId);
                break;
            case R.id.btn_transfer_service:
                // The presenter may return no dialog, in which case nothing is shown.
                AlertDialog dialog = presenter.showTransferDialog();
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.btn_unbind_service:
                presenter.unbindService();
                break;
            default:
                break;
        }
    }
}
