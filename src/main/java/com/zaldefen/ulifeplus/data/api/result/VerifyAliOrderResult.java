package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply to the check of a finished Alipay payment.
 */
public class VerifyAliOrderResult extends PlatResult {
}
