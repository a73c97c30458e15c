package com.zaldefen.ulifeplus.core.net.result;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;
import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;

import java.util.List;

/**
 * Reply to getCloudstoreService: a device's cloud service and the plans bought for it.
 */
public class CloudstoreServiceResult extends PlatResult {
    private DeviceCloudServiceInfo serviceInfo;
    private List<CloudSetMenuInfo> menuInfoList;

    public DeviceCloudServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public List<CloudSetMenuInfo> getMenuInfoList() {
        return menuInfoList;
    }
}
