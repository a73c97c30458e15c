/*
 * Screen for TF playback, driven by TFPlayPresenter. It inflates tf_play_activity and implements
 * the TFPlayView2 callbacks, none of which does any work here.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.Intent;
import android.os.Bundle;

import com.zaldefen.media.player.MediaPlayer2;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

public class TFPlayActivity extends BaseActivity<TFPlayPresenter> implements TFPlayView2 {

    @Override
    protected int getLayoutId() {
        return R.layout.tf_play_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void showErrorDialog(int textId) {

    }

    @Override
    public void onPlayFile(String filePath) {

    }

    @Override
    public void onPlayFinished() {
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onFileReady(String filePath) {

    }

    /**
     * Returns null, so this screen supplies no player to whoever asks for one.
     */
    @Override
    public MediaPlayer2 getPlayer() {
        return null;
    }

    @Override
    public void onDeleteResult(boolean success) {

    }
}
