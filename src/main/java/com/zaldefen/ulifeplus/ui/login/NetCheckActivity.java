package com.zaldefen.ulifeplus.ui.login;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

/**
 * Network check, opened after a login error: whether the phone has a network, and whether the
 * server answers the request for its address.
 */
public class NetCheckActivity extends BaseActivity<NetCheckPresenter> {
    TextView mTvNetworkState;
    TextView mTvServerState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_check;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvNetworkState = (TextView) findViewById(R.id.tv_network_state);
        mTvServerState = (TextView) findViewById(R.id.tv_server_state);
        presenter.check();
    }

    void showNetworkState(boolean connected) {
        mTvNetworkState.setText(connected ? R.string.net_check_network_up : R.string.net_check_network_down);
    }

    void showServerState(String text) {
        mTvServerState.setText(text);
    }
}
