package com.zaldefen.ulifeplus.ui.cloud.subscription.detail;

import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;

/**
 * The cloud subscription detail screen, filled by CloudDetailPresenter.
 */
interface CloudDetailView {
    void showCloudServiceInfo(DeviceCloudServiceInfo info);
}
