/*
 * Backs the cloud-subscription detail screen for one device. parseIntent picks that device's
 * service entry out of the passed list, decides whether the device was removed, and works out its
 * sub-devices; the other methods turn view actions into platform requests whose replies come back
 * through onPlatResult. A transfer runs as a chain: transferService clears the device's push
 * messages, onDataEvent then requests the transfer, and onPlatResult finishes the activity with
 * the target id. For a removed multi-split device, the sub-device list comes from the server
 * record instead of the local DeviceManager copy. parseIntent must run before the dialogs, because
 * they read the list and sub-devices it fills.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import app.platform.client.core.model.SubDevInfo;

import com.gos.platform.api.result.GetSubDevListRecordResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.core.data.event.DataResult;
import com.zaldefen.ulifeplus.core.net.result.CloudstoreServiceResult;
import com.zaldefen.ulifeplus.data.api.result.QueryOrderResult;
import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.zaldefen.ulifeplus.util.DialogUtils;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudDetailPresenter extends BasePresenter<CloudDetailView> {
    /**
     * The intent entry whose device id matches deviceId; it is assigned only inside parseIntent.
     */
    protected DeviceCloudServiceInfo cloudServiceInfo;

    /**
     * Sub-devices shown by showSubDevicePicker. They come from the local Device in parseIntent or
     * from the server record reply, and stay null when neither supplies any.
     */
    protected List<SubDevInfo> subDevices;
    protected String            deviceTitle;
    /**
     * Set when a queryOrder reply reports status "1" or a paymentFree call succeeds; the activity
     * result is set to 2 at the same moment.
     */
    protected boolean orderPaid = false;
    /**
     * Capability string, read only for a removed device and passed on to playback of its
     * sub-devices; it stays null for devices that are still present.
     */
    private String devCap;
    protected boolean isMultiSplit = false;
    /**
     * After parseIntent, holds the other devices' entries that can receive a transfer, in the
     * order the transfer dialog lists them.
     */
    private List<DeviceCloudServiceInfo> cloudServiceInfoList;
    private boolean deviceRemoved = false;
    /**
     * Device chosen in the transfer dialog, kept from transferService until the
     * deleteDevicePushMsg event that sends the transfer.
     */
    private String  transferTargetId;

    public void parseIntent(Intent intent) {
        deviceId = intent.getStringExtra("EXTRA_CLOUD_DEVICE_ID");

        cloudServiceInfoList = intent.getParcelableArrayListExtra("EXTRA_DEVICE_CLOUD_SERVICE_INFO_LIST");
        // the list keeps only the other devices that are not removed
        for (Iterator<DeviceCloudServiceInfo> iterator = cloudServiceInfoList.iterator(); iterator.hasNext(); ) {
            DeviceCloudServiceInfo cloudServiceInfo = iterator.next();
            if (TextUtils.equals(deviceId, cloudServiceInfo.getDeviceId())) {
                this.cloudServiceInfo = cloudServiceInfo;
                iterator.remove();
            } else {
                if (cloudServiceInfo.getCloudSetMenuInfo() != null) {
                    if (TextUtils.equals(cloudServiceInfo.getCloudSetMenuInfo().getStatus(), "7")) {
                        iterator.remove();
                    }
                }

            }
        }
        deviceTitle = cloudServiceInfo.getDeviceName();
        // 设备已删除
        if (cloudServiceInfo.getCloudSetMenuInfo() != null
                && TextUtils.equals(cloudServiceInfo.getCloudSetMenuInfo().getStatus(), "7")) {
            deviceRemoved = true;
            // Example: a removed device with an empty name gets the old_device string as its
            // title, while one named "Door" gets "Door" followed by the dev_has_removed string.
            deviceTitle = TextUtils.isEmpty(deviceTitle) ? activity.getString(R.string.old_device) : deviceTitle + activity.getString(R.string.dev_has_removed);
            devCap = cloudServiceInfo.getDevCap();
            // The fourth character decides the split flag. For example, "0001" has charAt(3) equal
            // to '1', so isMultiSplit becomes true; a string shorter than four characters leaves
            // it false.
            if (!TextUtils.isEmpty(devCap) && devCap.length() >= 4) {
                char c = devCap.charAt(3);
                isMultiSplit = c == '1';
            }
        } else {
            // If no local Device is found, isMultiSplit stays false, so the sub-device block below
            // is skipped and device is not dereferenced while null.
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device != null) {
                isMultiSplit = device.isMultiSplit;
            }
            if (isMultiSplit) {
                if (device.subDeviceListIsNotEmpty()) {
                    subDevices = new ArrayList<>();
                    for (Device.SubDevice subDevice : device.subDevList) {
                        SubDevInfo st = new SubDevInfo();
                        st.subDevName = subDevice.subDevName;
                        st.chnNum = subDevice.chnNum;
                        st.devId = subDevice.devId;
                        st.subId = subDevice.subId;
                        st.onlineStatus = subDevice.isOnline ? 1 : 0;
                        subDevices.add(st);
                    }
                }
            }
        }
        Logger.debug("CloudDetailPresenter", "parseIntent >>> mTitle=" + deviceTitle);
        Logger.debug("CloudDetailPresenter", "parseIntent >>> mSubDevCap=" + devCap);
        Logger.debug("CloudDetailPresenter", "parseIntent >>> isMultiSplit=" + isMultiSplit);
    }

    @Override
    public void onPlatResult(PlatResult platResult) {
        Logger.debug("CloudDetailPresenter", "OnPlatformEvent >>> platResult=" + platResult);
        if (platResult.getPlatCmd() == PlatResult.PlatCmd.getCloudstoreService) {
            dismissLoading();
            // Loading is dismissed on any reply, but the service info is shown only on success.
            if (platResult.getResponseCode() == 0) {
                CloudstoreServiceResult result = (CloudstoreServiceResult) platResult;
                view.showCloudServiceInfo(result.getServiceInfo());
            }
            // A removed multi-split device has no local sub-device list, so its record is fetched
            // from the server and handled in the getSubDevListRecord branch.
            if (isMultiSplit) {
                if (deviceRemoved) {
                    reloadCloudStatus();
                }
            }
        } else if (platResult.getPlatCmd() == PlatResult.PlatCmd.getSubDevListRecord) {
            dismissLoading();
            GetSubDevListRecordResult result = (GetSubDevListRecordResult) platResult;
            List<SubDevInfo> subDevList = result.subDevList;
            // A null or empty reply keeps whatever list subDevices already held.
            if (subDevList != null && !subDevList.isEmpty()) {
                subDevices = new ArrayList<>();
                subDevices.addAll(result.subDevList);
            }
        } else if (platResult.getPlatCmd() == PlatResult.PlatCmd.transferCloudService) {
            dismissLoading();
            if (platResult.getResponseCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_CLOUD_DEVICE_ID", transferTargetId);
                // Result code 1 plus the target id tells the caller which device now holds the
                // service.
                activity.setResult(1, intent);
                activity.finish();
            } else {
                showToast(activity.getString(R.string.set_failed));
            }
        }

        else if (platResult.getPlatCmd() == PlatResult.PlatCmd.queryOrder) {
            QueryOrderResult result = (QueryOrderResult) platResult;
            if (platResult.getResponseCode() == 0 && TextUtils.equals("1", result.status)) {
                // Result code 2 marks the order as paid; the activity stays open.
                activity.setResult(2);
                orderPaid = true;
            }
        } else if (platResult.getPlatCmd() == PlatResult.PlatCmd.paymentFree) {
            if (platResult.getResponseCode() == 0) {
                activity.setResult(2);
                orderPaid = true;
            }
        }
    }

    @Override
    public void onDevResult(String devId, DevResult devResult) {

    }

    @Override
    public void onDataEvent(DataResult dataResult) {
        super.onDataEvent(dataResult);
        Logger.debug("CloudDetailPresenter", "onDataEvent >>> dataResult.getCmd()=" + dataResult.getCmd());
        switch (dataResult.getCmd()) {
            case deleteDevicePushMsg:
                // Fires once push-message deletion reports back, and sends the transfer using the
                // target stored by transferService.
                appSettings.transferCloudService(deviceId, transferTargetId);
                break;
            default:
                break;
        }
    }

    /**
     * The target must be stored before the deletion call, because onDataEvent reads it when the
     * deletion event arrives.
     */
    public void transferService(String targetDeviceId) {
        showLoading();
        transferTargetId = targetDeviceId;
        pushStore.deleteDevicePushMsg(deviceId);
    }

    public void unbindService() {
        showLoading();
        appSettings.unbindCloudService(deviceId);
    }

    /**
     * Returns null after a toast when there is no other device, so callers must check before
     * showing. Row positions match cloudServiceInfoList because names are added in list order.
     */
    public AlertDialog showTransferDialog() {
        List<String> deviceList = new ArrayList<>();

        for (DeviceCloudServiceInfo cloudServiceInfo : cloudServiceInfoList) {
            deviceList.add(cloudServiceInfo.getDeviceName());
        }
        if (deviceList.isEmpty()) {
            showToast(activity.getString(R.string.nothing_to_choose));
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.rebinding_cloud_service_notice));
        ArrayAdapter<String> deviceAdapter = new ArrayAdapter<>(activity, R.layout.item_select_transfer_service_device_list, R.id.tv_device_name, deviceList);
        builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int index) {
                final DeviceCloudServiceInfo targetInfo = cloudServiceInfoList.get(index);
                // A second dialog asks for confirmation. Only its yes button calls
                // transferService; cancel just dismisses it.
                DialogUtils.showDialog(activity,
                        activity.getString(R.string.confirm_choose_device_notice) + targetInfo.getDeviceName(),
                        activity.getString(R.string.transfer_cloud_service_notice),
                        true,
                        activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        null,
                        null,
                        activity.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                transferService(targetInfo.getDeviceId());
                            }
                        });
            }
        });
        return builder.create();
    }

    public AlertDialog showSubDevicePicker() {
        List<String> subDevNameList = new ArrayList<>();

        for (SubDevInfo subDevice : subDevices) {
            subDevNameList.add(subDevice.subDevName);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.choose_sub_device));
        ArrayAdapter<String> deviceAdapter = new ArrayAdapter<>(activity, R.layout.item_select_transfer_service_device_list, R.id.tv_device_name, subDevNameList);
        builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int index) {
                SubDevInfo subDevice = subDevices.get(index);
                // Removed devices are played by sub-device id with the saved devCap, and present
                // ones by channel number with fixed playback arguments.
                if (deviceRemoved) {
                    CloudPlayActivity.start(activity, subDevice.devId, subDevice.subId, subDevice.subDevName, devCap);
                } else {
                    CloudPlayActivity.start(activity, subDevice.devId, subDevice.chnNum, 2, 0, false, true, -1L);
                }
            }
        });
        return builder.create();
    }

    /**
     * The reply is handled in onPlatResult under getSubDevListRecord.
     */
    public void reloadCloudStatus() {
        // Loading stays visible until that reply dismisses it.
        showLoading();
        appSettings.getSubDevListRecord(deviceId);
    }
}
