package com.zaldefen.ulifeplus.ui.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaldefen.media.player.MediaPlayerView;

/**
 * The play area of the live and back-play screens. It holds one player view, filling it.
 */
public class MultiViewPlayView extends FrameLayout {
    private final MediaPlayerView singleView;

    public MultiViewPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        singleView = new MediaPlayerView(context);
        addView(singleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MediaPlayerView getSingleView() {
        return singleView;
    }
}
