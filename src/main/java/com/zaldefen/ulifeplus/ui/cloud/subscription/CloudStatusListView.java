package com.zaldefen.ulifeplus.ui.cloud.subscription;

import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;

import java.util.List;

/**
 * The cloud service list, filled by CloudStatusListPresenter.
 */
interface CloudStatusListView {
    void showServices(List<DeviceCloudServiceInfo> services);
}
