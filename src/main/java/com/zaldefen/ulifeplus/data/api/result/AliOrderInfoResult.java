package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply with the signed order text for an Alipay payment.
 */
public class AliOrderInfoResult extends PlatResult {
}
