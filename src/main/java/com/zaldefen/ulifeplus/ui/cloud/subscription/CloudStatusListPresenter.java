/*
 * Requests the cloud service of each own device that supports the cloud, and passes the collected
 * entries to the view after every reply, so the list grows as answers arrive. A counter of
 * outstanding requests decides when the loading indicator goes away.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.core.net.result.CloudstoreServiceResult;
import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the cloud service of every own device that supports the cloud, and keeps one entry per
 * device as the replies come in.
 */
public class CloudStatusListPresenter extends BasePresenter<CloudStatusListView> {
    /**
     * Keyed by device id, so a second reply for the same device replaces its entry; the linked map
     * keeps the order in which devices first answered.
     */
    private final Map<String, DeviceCloudServiceInfo> services = new LinkedHashMap<>();
    private int pending;

    public void loadServices() {
        services.clear();
        // The view gets an empty list at once; when no device qualifies, no loading indicator
        // appears.
        pending = 0;
        for (Device device : DeviceManager.getInstance().getDevices()) {
            if (device.isOwn && device.isSuportCloud) {
                pending++;
                appSettings.getCloudstoreService(device.deviceUid);
            }
        }
        if (pending > 0) {
            showLoading();
        }
        view.showServices(new ArrayList<>(services.values()));
    }

    @Override
    public void onPlatResult(PlatResult platResult) {
        if (platResult.getPlatCmd() != PlatResult.PlatCmd.getCloudstoreService) {
            return;
        }
        // The count drops before the response code is checked, so a failed reply also ends the
        // wait.
        if (--pending <= 0) {
            dismissLoading();
        }
        if (platResult.getResponseCode() == 0) {
            DeviceCloudServiceInfo info = ((CloudstoreServiceResult) platResult).getServiceInfo();
            if (info != null && info.getDeviceId() != null) {
                services.put(info.getDeviceId(), info);
                view.showServices(new ArrayList<>(services.values()));
            }
        }
    }

    @Override
    public void onDevResult(String devId, DevResult devResult) {
    }
}
