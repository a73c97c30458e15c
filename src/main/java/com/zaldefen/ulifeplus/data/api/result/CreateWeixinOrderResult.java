package com.zaldefen.ulifeplus.data.api.result;

import com.gos.platform.api.result.PlatResult;

import org.json.JSONObject;

/**
 * Reply to createWeixinOrder: the order to hand to the payment app.
 */
public class CreateWeixinOrderResult extends PlatResult {
    public JSONObject orderInfo;
}
