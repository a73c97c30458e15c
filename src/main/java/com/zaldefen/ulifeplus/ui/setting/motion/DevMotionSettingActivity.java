/*
 * Edits a device channel's motion settings with a sensitivity slider, a delay slider and an
 * alarm-ring switch, sending them through the presenter when the button is pressed. Values from
 * the device arrive in updateData and are multiplied by ten into slider levels; onClick divides
 * the levels by ten again before calling setPirDetect. A sensitivity of zero, whether reported as
 * off or dragged there, disables the delay slider and the switch.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class DevMotionSettingActivity extends BaseActivity<DevMotionSettingPresenter> implements DevMotionView {
    @BindView(R.id.mlv_move)
    DoorMotionLevelView mMlvMove;
    @BindView(R.id.mlv_move3)
    Door3MotionLevelView mMlvMove3;
    @BindView(R.id.mlv_move4)
    Door4MotionLevelView mMlvMove4;
    @BindView(R.id.siv_move_switch)
    SettingItemView mSivMoveSwitch;
    @BindView(R.id.tv_move_switch)
    TextView mTvMoveSwitch;
    @BindView(R.id.btn_select_all)
    Button mBtnSelectAll;

    public static void start(Activity activity, String deviceId, int channel) {
        Intent intent = new Intent(activity, DevMotionSettingActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", channel);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        intent.getBooleanExtra("isSubDevice", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.setting_move_motion);
        setupViews();
        presenter.loadDevice();
    }

    @Override
    public void updateData(int sen, int delay, int onOff, int alarmRing) {
        Logger.log("DevMotionSettingActivity", "updateData >>> sensitivity=" + sen + " >>> delay=" + delay + " >>> onOff=" + onOff + " >>> alarmRing=" + alarmRing);
        // When the device reports detection off, the slider shows zero whatever sensitivity it
        // stored; sen=15 with onOff=0 gives level 0.
        int sensitivity = onOff == 0 ? 0 : sen;

        // Device units to slider units: sensitivity 15 becomes level 150 on the 0–250 slider.
        mMlvMove.setLevel(sensitivity * 10);
        // Delay is one-based on the device: delay 1 maps to level 0, 2 to 10 and 3 to 20 on the
        // three-step slider.
        mMlvMove3.setLevel((delay - 1) * 10);
        mSivMoveSwitch.setChecked(alarmRing == 1);

        // Matches the sensitivity listener in setupViews, so the delay and ring controls are
        // locked whenever detection is off.
        boolean enabled = (onOff != 0);
        mMlvMove3.setEnabled(enabled);
        mSivMoveSwitch.setEnabled(enabled);
    }

    @Override
    public void setupViews() {
        mMlvMove.setVisibility(View.VISIBLE);
        mMlvMove3.setVisibility(View.VISIBLE);
        mMlvMove4.setVisibility(View.GONE);

        mSivMoveSwitch.setVisibility(View.VISIBLE);
        mTvMoveSwitch.setVisibility(View.VISIBLE);

        mMlvMove.setOnMotionLevelChangedListener(new DoorMotionLevelView.OnMotionLevelChangedListener() {
            @Override
            public void onLevelChanged(View view, int level) {
                // Dragging sensitivity to 0 locks the other controls the same way updateData does
                // for onOff 0; no request is sent until the button is pressed.
                boolean enabled = (level != 0);
                mMlvMove3.setEnabled(enabled);
                mSivMoveSwitch.setEnabled(enabled);
            }
        });

        mMlvMove3.setOnMotionLevelChangedListener(new Door3MotionLevelView.OnMotionLevelChangedListener() {
            @Override
            public void onLevelChanged(View view, int level) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_motion_setting_gosbell;
    }

    @OnClick(R.id.btn_select_all)
    public void onClick() {
        // Reverses updateData's scaling: level 150 gives sen 15 and delay level 20 gives delay 3;
        // a sen of 0 is sent with onOff 0, anything else with onOff 1.
        int sen = mMlvMove.getLevel() / 10;
        int delay = mMlvMove3.getLevel() / 10 + 1;
        boolean on = mSivMoveSwitch.isChecked();
        presenter.setPirDetect(sen, delay, sen == 0 ? 0 : 1, on ? 1 : 0);
    }
}
