package com.zaldefen.ulifeplus.api.cloud.result;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.data.cloud.entity.OssInfo;

/**
 * Reply with the credentials for the cloud file store.
 */
public class OssInfoResult extends PlatResult {
    private OssInfo ossInfo;

    public OssInfo getOssInfo() {
        return ossInfo;
    }
}
