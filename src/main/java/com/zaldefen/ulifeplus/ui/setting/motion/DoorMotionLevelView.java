/*
 * A five-step slider view on a 0–250 seek bar that adds its own layout once XML inflation
 * finishes; when a drag ends, the progress snaps to 0, 100, 150, 200 or 250. The listener is told
 * only when the step changes. DevMotionSettingActivity divides the level by ten, so the steps
 * reach the device as sensitivity 0, 10, 15, 20 or 25.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mobimax.mobicam.R;

/*
    滑动杆滑动停止后:
        在数据小于 50 的时候显示为 0
        在数据大于 50, 小于 125 之间的时候显示为 100
        在数据大于 125, 小于 175 之间的时候显示为 150
        在数据大于 175, 小于 225 之间的时候显示为 200
        在数据大于 225, 小于 250 之间的时候显示为 250
 */
public class DoorMotionLevelView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    private int level;
    private OnMotionLevelChangedListener motionListener;

    public DoorMotionLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        level = 0;
    }

    public DoorMotionLevelView(Context context) {
        super(context);
        level = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addView(View.inflate(getContext(), R.layout.layout_motion_view_gosbell, null));
        seekBar = (SeekBar) findViewById(R.id.sb_sen);
        // The maximum matches the top step, so setLevel(250) fills the bar.
        seekBar.setMax(250);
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
        int oldLevel = level;
        int currentLevel;

        // The lowest live step is 100, not 50: releasing at 60 snaps up to 100 and at 49 down to
        // 0; a boundary belongs to the upper step, so 125 gives 150 and 225 gives 250.
        if (progress < 50) {
            currentLevel = 0;
        } else if (progress < 125) {
            currentLevel = 100;
        } else if (progress < 175) {
            currentLevel = 150;
        } else if (progress < 225) {
            currentLevel = 200;
        } else {
            currentLevel = 250;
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
