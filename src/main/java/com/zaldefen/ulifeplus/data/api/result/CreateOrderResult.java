package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply to createOrder: the new order's id.
 */
public class CreateOrderResult extends PlatResult {
    public String orderId;
}
