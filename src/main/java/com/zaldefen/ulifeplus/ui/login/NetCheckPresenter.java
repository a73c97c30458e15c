/*
 * Shows whether the phone has a network, then asks for the server address and shows the result of
 * that one request.
 */
package com.zaldefen.ulifeplus.ui.login;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.NetworkUtil;
import com.mobimax.mobicam.R;

/**
 * Shows the network state, then asks the BS server for the server addresses and shows its answer.
 */
public class NetCheckPresenter extends BasePresenter<NetCheckActivity> {
    private boolean checking;

    void check() {
        view.showNetworkState(NetworkUtil.isConnected(activity));
        view.showServerState(activity.getString(R.string.net_check_server_checking));
        // Set before the request so that only the reply to this check is shown; it is cleared on
        // the first matching reply, so later ones are ignored.
        checking = true;
        appSettings.getBSAddress();
    }

    @Override
    public void onPlatResult(PlatResult result) {
        if (!checking || result.getPlatCmd() != PlatResult.PlatCmd.appGetBSAddress) {
            return;
        }
        checking = false;
        int code = result.getResponseCode();
        // A code of 0 counts as the server answering; any other code is turned into a message
        // placed in the down text.
        view.showServerState(code == 0 ? activity.getString(R.string.net_check_server_up)
                : activity.getString(R.string.net_check_server_down, ErrorMessages.getMessage(code)));
    }

    @Override
    public void onDevResult(String uid, DevResult result) {
    }
}
