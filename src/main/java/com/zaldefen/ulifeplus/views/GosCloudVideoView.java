package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gos.avplayer.jni.AvPlayerCodec;
import com.zaldefen.media.player.DefaultMediaPlayer;
import com.zaldefen.media.player.MediaPlayer2;

/**
 * The cloud playback area; as a MediaPlayer2 it hands the callback and the file checks to its
 * file player.
 */
public class GosCloudVideoView extends FrameLayout implements MediaPlayer2 {
    private final MediaPlayer2 mPlayer = new DefaultMediaPlayer();

    public GosCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRecCallBack(AvPlayerCodec.OnRecCallBack callBack) {
        mPlayer.setOnRecCallBack(callBack);
    }

    @Override
    public boolean isPlayable(String path) {
        return mPlayer.isPlayable(path);
    }
}
