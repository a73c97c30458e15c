/*
 * Screen for TF messages, driven by TFMessagePresenter through the TFMessageView callbacks.
 * handleIntent works out which Device the presenter uses. When sub-device extras are present it
 * builds a device with one sub device from them; otherwise it looks the device up in
 * DeviceManager. showOrderDialog offers different buttons depending on whether the device belongs
 * to the user. Both of its buttons finish the activity.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import sdk.media.cloud.api.entity.RecordInfo;
import sdk.media.cloud.api.entity.RecordResponse;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.DialogUtils;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TFMessageActivity extends BaseActivity<TFMessagePresenter> implements TFMessageView{

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Device device;
        // With a sub device id, a new Device is built around presenter.deviceId and the mode
        // extra. It holds one offline sub device on channel 0, named from the extras, instead of a
        // device looked up in DeviceManager.
        if (intent.hasExtra("EXTRA_SUB_DEVICE_ID")) {
            String subId = intent.getStringExtra("EXTRA_SUB_DEVICE_ID");
            String subDevName = intent.getStringExtra("EXTRA_SUB_DEVICE_NAME");
            String mode = intent.getStringExtra("EXTRA_SUB_DEVICE_CAP");

            device = new Device(presenter.deviceId, mode, null);
            Device.SubDevice subDevice = new Device.SubDevice();
            subDevice.isOnline = false;
            subDevice.chnNum = 0;
            subDevice.subDevName = subDevName;
            subDevice.subId = subId;
            subDevice.devId = presenter.deviceId;
            // Wrapped with Collections.synchronizedList so the one-entry list can be read safely
            // from more than one thread.
            device.subDevList = Collections.synchronizedList(new ArrayList<Device.SubDevice>());
            device.subDevList.add(subDevice);
        } else {
            device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        }
        // When DeviceManager returns null, presenter.device and presenter.subDevice are left as
        // they were.
        if (device != null) {
            presenter.device = device;
            // For a multi-split device the sub device is chosen by presenter.channel; for other
            // devices presenter.subDevice is not set here.
            if (device.isMultiSplit) {
                presenter.subDevice = device.findSubDeviceByChannel(presenter.channel);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onOperationResult(Boolean success) {

    }

    @Override
    public void onTimeUpdated(long currentTime) {

    }

    @Override
    public void showErrorDialog(int textId) {

    }

    @Override
    public void showOrderDialog(int errorCode) {
        // own is false when no device has been set.
        boolean own = presenter.device != null && presenter.device.isOwn;
        // Owners get a cancel button plus an order-now button that opens PackageOrderActivity for
        // presenter.deviceId. Others get a yes button, with -1 passed in place of the order-now
        // text. Each button dismisses the dialog and finishes the activity.
        DialogUtils.showDialog(
                this,
                -1,
                errorCode,
                false,
                own?R.string.cancel: R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                },
                -1,
                null,
                own?R.string.setting_order_now:-1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PackageOrderActivity.start(TFMessageActivity.this,presenter.deviceId);
                        finish();
                    }
                }
        );
    }

    @Override
    public void onDayRecordsLoaded(List<RecordResponse.DayRecord> dayRecords) {

    }

    @Override
    public void onRecordsLoaded(List<RecordInfo> records) {

    }

    @Override
    public void onChannelChanged(int channel) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }
}
