package com.zaldefen.ulifeplus.api.cloud.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply to the cloud plan query made before a cloud download.
 */
public class CloudMenuResult extends PlatResult {
}
