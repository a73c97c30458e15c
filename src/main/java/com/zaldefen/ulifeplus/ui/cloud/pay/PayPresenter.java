/*
 * Routes payment responses from the platform to the PayView and to AppSettings. onPlatResult acts
 * only when a response code is 0 and then branches on the command, so failed responses produce no
 * view callback at all. A created order id is kept in a field, and a later successful
 * verifyAliOrder stores it as the paid order, so order creation must come first. An order query
 * whose status is not "1" schedules payOnServer again through the handler 2 seconds later, at most
 * three times per presenter. The same handler turns payment result messages into a saved result or
 * a failure callback.
 */
package com.zaldefen.ulifeplus.ui.cloud.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.data.api.result.AliOrderInfoResult;
import com.zaldefen.ulifeplus.data.api.result.CreateOrderResult;
import com.zaldefen.ulifeplus.data.api.result.CreateWeixinOrderResult;
import com.zaldefen.ulifeplus.data.api.result.FreeOrderResult;
import com.zaldefen.ulifeplus.data.api.result.PaypalTokenResult;
import com.zaldefen.ulifeplus.data.api.result.QueryOrderResult;
import com.zaldefen.ulifeplus.data.api.result.VerifyAliOrderResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.AliPayResult;

import java.util.Map;

/**
 * 支付Presenter
 */
public class PayPresenter extends BasePresenter<PayView> {

    /**
     * Set only by a successful createOrder and read when verifyAliOrder succeeds; until then it is
     * null, and null is what gets passed on.
     */
    String orderId;
    /**
     * Counts delayed payOnServer retries after a query that is not finished; nothing in this class
     * resets it, so three retries is the total for this presenter, not per order.
     */
    private int retryCount = 0;

    @Override
    public void onPlatResult(PlatResult result) {
        PlatResult.PlatCmd cmd = result.getPlatCmd();
        int requestCode = result.getResponseCode();
        // Any other code skips every branch below, including the onPayFailed calls.
        if (requestCode == 0) {
            if (cmd == PlatResult.PlatCmd.createOrder) {
                CreateOrderResult createOrderResult = (CreateOrderResult) result;
                orderId = createOrderResult.orderId;
                view.showOrderCreated(orderId);
            } else if (cmd == PlatResult.PlatCmd.createWeixinOrder) {
                CreateWeixinOrderResult weixinOrderResult = (CreateWeixinOrderResult) result;
                // The Weixin order's orderInfo JSON goes to the same view method used for an
                // Alipay order.
                view.showAliOrder(weixinOrderResult.orderInfo);
            } else if (cmd == PlatResult.PlatCmd.getPaypalToken) {
                PaypalTokenResult paypalTokenResult = (PaypalTokenResult) result;
                view.showPaypalToken(paypalTokenResult.token);
            } else if (cmd == PlatResult.PlatCmd.paypalServerPay) {
                view.payOnServer();
            } else if (cmd == PlatResult.PlatCmd.getAliOrderInfo) {
                //获取订单信息成功
                AliOrderInfoResult infoResult = (AliOrderInfoResult) result;
                startAliPay(infoResult);

            } else if (cmd == PlatResult.PlatCmd.verifyAliOrder) {
                //校验订单
                VerifyAliOrderResult verifyAliOrderResult = (VerifyAliOrderResult) result;
                if (result.getResponseCode() == 0) {
                    AppSettings.getInstance().setPaidOrderId(orderId);
                }

            } else if (cmd == PlatResult.PlatCmd.queryOrder) {
                QueryOrderResult queryOrderResult = (QueryOrderResult) result;
                // Example: if the status is "0" on four queries in a row, the first three each
                // schedule one retry and the fourth ends polling with no callback to the view.
                if ("1".equals(queryOrderResult.status)) {
                    //订单计算完毕
                    view.showPaySuccess();
                } else if (retryCount < 3) {

                    retryCount++;
                    // Handler() with no arguments binds to the looper of the thread that built
                    // this presenter, so the retry runs on that thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.payOnServer();
                        }
                    }, 2000);

                }
            } else if (cmd == PlatResult.PlatCmd.freeOrderCreate) {
                if (result.getResponseCode() == 0) {
                    FreeOrderResult orderResult = (FreeOrderResult) result;
                    // A null or empty order id leaves the stored free order id as it was.
                    if (!TextUtils.isEmpty(orderResult.getOrderId()))
                        AppSettings.getInstance().setFreeOrderId(orderResult.getOrderId());
                } else {
                    view.onPayFailed();
                }

            } else if (cmd == PlatResult.PlatCmd.paymentFree) {
                if (result.getResponseCode() != 0) {
                    view.onPayFailed();
                } else {
                    view.showPaySuccess();
                }
            }

        }

    }

    public void startAliPay(AliOrderInfoResult result) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDevResult(String did, DevResult result) {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what == 1 is handled; obj must be a Map<String, String>, otherwise the cast
            // throws ClassCastException.
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // 判断resultStatus 为9000则代表支付成功
                        recordAliPayResult(payResult);
                    } else {
                        // Any other status, null included, counts as failure, since
                        // TextUtils.equals returns false unless both strings match.
                        view.onPayFailed();
                    }
                }
            }
        }

    };


    /**
     * Only persists the result and never notifies the view; note that AppSettings receives info,
     * message and then status, in that order.
     */
    public void recordAliPayResult(AliPayResult payResult) {
        String resultInfo = payResult.getResultInfo();
        String resultStatus = payResult.getResultStatus();
        String resultMsg = payResult.getResultMsg();
        AppSettings.getInstance().saveAliPayResult(resultInfo, resultMsg, resultStatus);
    }
}
