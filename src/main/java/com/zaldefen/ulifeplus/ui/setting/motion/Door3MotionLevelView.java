/*
 * A three-step slider view that adds its own layout once XML inflation finishes, then on each drag
 * release snaps its 0–20 seek bar to 0, 10 or 20. The listener is told only when the snap moves
 * the level to a different step, and setEnabled also dims the bar and line view to half opacity.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mobimax.mobicam.R;

public class Door3MotionLevelView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    public LineView lineView;
    private int level;
    private OnMotionLevelChangedListener motionListener;

    public Door3MotionLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Level starts at 0 and is pushed onto the seek bar in onFinishInflate.
        level = 0;
    }

    public Door3MotionLevelView(Context context) {
        super(context);
        level = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // seekBar and lineView exist only after this runs, so setLevel and setEnabled need
        // inflation to be complete.
        addView(View.inflate(getContext(), R.layout.layout_motion_view_gosbell_3, null));
        seekBar = (SeekBar) findViewById(R.id.sb_sen);
        seekBar.setMax(20);
        seekBar.setProgress(level);
        seekBar.setOnSeekBarChangeListener(this);
        lineView = (LineView) findViewById(R.id.liveView);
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
        int oldLevel = level;
        int currentLevel;

        // Snaps to the nearest step: 0–4 gives 0, 5–14 gives 10 and 15–20 gives 20, so releasing
        // at 13 gives 10.
        if (progress < 5) {
            currentLevel = 0;
        } else if (progress < 15) {
            currentLevel = 10;
        } else {
            currentLevel = 20;
        }

        setLevel(currentLevel);
        // The level from before the snap is compared, so a drag that ends on the same step stays
        // silent.
        if (oldLevel != currentLevel && motionListener != null) {
            motionListener.onLevelChanged(this, currentLevel);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        // Disabled controls are shown at half opacity.
        seekBar.setAlpha(enabled ? 1.0f : 0.5f);
        lineView.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setLevel(int lv) {
        level = lv;
        // The seek-bar listener is detached while progress is set so a programmatic change never
        // reaches this view's seek-bar callbacks.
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
