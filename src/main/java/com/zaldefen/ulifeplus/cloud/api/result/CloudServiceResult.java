package com.zaldefen.ulifeplus.cloud.api.result;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;

/**
 * Reply to getCloudCurrentService: the plan a device uses now.
 */
public class CloudServiceResult extends PlatResult {
    private CloudSetMenuInfo menuInfo;

    public CloudSetMenuInfo getMenuInfo() {
        return menuInfo;
    }
}
