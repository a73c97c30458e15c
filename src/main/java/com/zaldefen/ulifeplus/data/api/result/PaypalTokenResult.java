package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply with the client token for a PayPal payment.
 */
public class PaypalTokenResult extends PlatResult {
    public String token;
}
