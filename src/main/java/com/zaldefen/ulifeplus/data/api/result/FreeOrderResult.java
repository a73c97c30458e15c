package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

/**
 * Reply to freeOrderCreate: the id of the free order.
 */
public class FreeOrderResult extends PlatResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
