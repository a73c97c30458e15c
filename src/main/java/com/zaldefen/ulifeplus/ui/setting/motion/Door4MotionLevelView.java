/*
 * A four-step slider view that adds its own layout once XML inflation finishes, then on each drag
 * release snaps its 0–30 seek bar to 0, 10, 20 or 30. The listener is told only when the snap
 * moves the level to a different step.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class Door4MotionLevelView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    private int level;
    private OnMotionLevelChangedListener motionListener;

    public Door4MotionLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        level = 0;
    }

    public Door4MotionLevelView(Context context) {
        super(context);
        // Level starts at 0 and is pushed onto the seek bar in onFinishInflate.
        level = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // seekBar exists only after this runs, so setLevel needs inflation to be complete.
        addView(View.inflate(getContext(), R.layout.layout_motion_view_gosbell_4, null));
        seekBar = (SeekBar) findViewById(R.id.sb_sen);
        seekBar.setMax(30);
        seekBar.setProgress(level);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Logger.log("test111", "onStopTrackingTouch >>> progress=" + progress);
        int oldLevel = level;
        int currentLevel;

        // Thresholds sit halfway between steps: 0–4 gives 0, 5–14 gives 10, 15–24 gives 20 and
        // 25–30 gives 30, so releasing at 24 gives 20.
        if (progress < 5) {
            currentLevel = 0;
        } else if (progress < 15) {
            currentLevel = 10;
        } else if (progress < 25) {
            currentLevel = 20;
        } else {
            currentLevel = 30;
        }

        setLevel(currentLevel);
        // The level from before the snap is compared, so a drag that ends on the same step stays
        // silent.
        if (oldLevel != currentLevel && motionListener != null) {
            motionListener.onLevelChanged(this, currentLevel);
        }
    }

    public void setLevel(int lv) {
        level = lv;
        // The seek-bar listener is detached while progress is set so programmatic changes skip
        // this view's seek-bar callbacks.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(lv);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public int getLevel() {
        return level;
    }

    public void setOnMotionLevelChangedListener(OnMotionLevelChangedListener listener) {
        motionListener = listener;
    }

    public interface OnMotionLevelChangedListener {
        void onLevelChanged(View v, int level);
    }
}
