/*
 * Callbacks that PayPresenter drives with tokens, orders and payment outcomes; payOnServer is also
 * what its retry re-invokes.
 */
package com.zaldefen.ulifeplus.ui.cloud.pay;

import org.json.JSONObject;

/**
 * 支付View
 */

interface PayView {

    void showPaypalToken(String token);

    void showPaySuccess();

    void payOnServer();

    void onPayFailed();

    void showOrderCreated(String orderid);

    void showAliOrder(JSONObject aliOrder);
}
