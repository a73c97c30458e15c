/*
 * Settings screen for one sub-device channel: initView asks the presenter to load the device, and
 * the presenter pushes its results back through the show* callbacks, which fill the battery,
 * firmware, night-vision and PIR rows. Row clicks either open another settings screen with the
 * presenter's deviceId, channel and night values, or ask the presenter to delete the sub-device.
 * The night values live in the presenter's nightSwitch and autoMode fields. This screen writes
 * them back when the night screen returns RESULT_OK, and onResume redraws the name row from
 * presenter.subDevice.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;
import com.zaldefen.ulifeplus.ui.setting.motion.DevMotionSettingActivity;
import com.zaldefen.ulifeplus.ui.setting.night.SettingNightActivity;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

public class DevChildSettingActivity extends BaseActivity<DevChildSettingPresenter>
        implements DevSettingInfoView, SettingItemView.OnCheckedChangeListener {

    @BindView(R.id.siv_dev_name)
    SettingItemView mSivDevName;
    @BindView(R.id.siv_move_motion)
    SettingItemView mSivMoveMotion;

    @BindView(R.id.siv_battery)
    SettingItemView mSivBattery;
    @BindView(R.id.siv_xt_soft)
    SettingItemView mSivXtSoft;
    @BindView(R.id.siv_yy_soft)
    SettingItemView mSivYySoft;
    @BindView(R.id.siv_del_dev)
    SettingItemView mSivDelDev;
    @BindView(R.id.siv_night)
    SettingItemView mSivNight;
    @BindView(R.id.siv_pir)
    SettingItemView mSivPir;
    Dialog dialog;

    /**
     * Puts the device id and channel into the intent as extras under the keys EXTRA_DEVICE_ID and
     * EXTRA_DEC_CHN, then launches this screen from the given activity.
     */
    public static void start(Activity context, String deviceId, int channel) {
        Intent intent = new Intent(context, DevChildSettingActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_DEC_CHN", channel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_child_setting_gosbell;
    }

    @Override
    protected void handleIntent(Intent data) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.setting);
        // Keeps the battery icon hidden until showBattery has a real level to draw.
        mSivBattery.setIvRightVisible(View.INVISIBLE);
        // The PIR row is the only row whose switch changes reach this screen. Toggling it calls
        // onSwitchChanged, which forwards the change to the presenter.
        mSivPir.setOnCheckedChangeListener(this);
        // Starts the device queries. Their replies arrive later through showSubDeviceInfo,
        // showNightStatus and showPirDetect.
        presenter.loadDevice();
    }

    @Override
    public void onDataReset() {

    }

    /**
     * Picks one of five icons by level, in bands of 25, with 98 and above shown as full. For
     * example, 60 fails the below-25 and below-50 checks, matches below 75 and gets the 50 icon,
     * and the text reads 60%.
     */
    public void showBattery(int battery) {
        mSivBattery.setIvRightVisible(View.VISIBLE);
        if (battery < 25)
            mSivBattery.setRightImageViewDrawable(R.drawable.ic_battery_low);
        else if (battery < 50)
            mSivBattery.setRightImageViewDrawable(R.drawable.ic_battery_25);
        else if (battery < 75)
            mSivBattery.setRightImageViewDrawable(R.drawable.ic_battery_50);
        else if (battery < 98)
            mSivBattery.setRightImageViewDrawable(R.drawable.ic_battery_75);
        else if (battery >= 98)
            mSivBattery.setRightImageViewDrawable(R.drawable.ic_battery_full);
        mSivBattery.setRightText(battery + "%");
    }

    @Override
    public void showSubDeviceInfo(SubDeviceInfo subDeviceInfo) {
        // A null info leaves every row as it was.
        if (subDeviceInfo != null) {
            showBattery(subDeviceInfo.battery);
            mSivXtSoft.setRightText(subDeviceInfo.xtSoft);
            mSivYySoft.setRightText(subDeviceInfo.yySoft);
            // The one model matched here shows the PIR switch instead of the motion row. Any other
            // model, including a null model, shows the motion row and hides PIR.
            if ("GS_T5100".equals(subDeviceInfo.model)) {
                mSivPir.setVisibility(View.VISIBLE);
                mSivMoveMotion.setVisibility(View.GONE);
            } else {
                mSivPir.setVisibility(View.GONE);
                mSivMoveMotion.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDevParamInfo(DevParamInfo devParamInfo) {
    }

    @Override
    public void onSwitchChanged(SettingItemView itemView, boolean checked) {
        // Only the PIR row is acted on; a change from any other row is ignored.
        if (itemView.getId() == R.id.siv_pir) {
            presenter.switchPir(checked);
        }
    }

    @Override
    public void showPirDetect(boolean pirState) {
        mSivPir.setChecked(pirState);
    }

    @Override
    public void showNightStatus(int nightSwitch, int auto) {
        // Auto mode takes precedence over the switch. auto 1 shows the auto text whatever
        // nightSwitch is; otherwise nightSwitch 1 shows on and any other value shows off.
        String text = auto == 1 ? getString(R.string.night_auto) :
                nightSwitch == 1 ? getString(R.string.open) : getString(R.string.subdev_setting_md_value_off);
        mSivNight.setRightText(text);
        // Closes the night choice dialog, if one is open, once a status has been shown.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the night screen's chosen values into the presenter, so the next click on the
        // night row opens that screen with them. A missing extra reads as 0.
        if (resultCode == RESULT_OK && requestCode == SettingNightActivity.REQUEST_NIGHT) {
            presenter.nightSwitch = data.getIntExtra("nightSwitch", 0);
            presenter.autoMode = data.getIntExtra("auto", 0);
            showNightStatus(presenter.nightSwitch, presenter.autoMode);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // -1 marks that no choice was made, so an id matching no case sends no request.
            int auto = -1, nightSwitch = -1;
            switch (view.getId()) {
                // Cancel closes the dialog and returns before any request is sent.
                case R.id.tv_cancel:
                    dialog.dismiss();
                    dialog = null;
                    return;
                case R.id.tv_open:
                    auto = 0;
                    nightSwitch = 1;
                    break;
                case R.id.tv_close:
                    auto = 0;
                    nightSwitch = 0;
                    break;
                // Auto is sent with nightSwitch 0; showNightStatus then shows the auto text
                // regardless.
                case R.id.tv_auto:
                    auto = 1;
                    nightSwitch = 0;
                    break;
            }
            if (auto != -1) {
                // The dialog is left open here; showNightStatus closes it when the reply is shown.
                presenter.setNightSwitch(auto, nightSwitch);
            }
        }
    };

    /**
     * siv_pir is bound here but has no case, so a plain click on it does nothing. PIR changes
     * arrive through onSwitchChanged instead.
     */
    @OnClick({R.id.siv_dev_name, R.id.siv_move_motion, R.id.siv_del_dev, R.id.siv_night, R.id.siv_pir})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_night:
                SettingNightActivity.start(this, presenter.deviceId, presenter.nightSwitch, presenter.autoMode);
                break;
            case R.id.siv_dev_name:
                // Without a matched sub-device there is no current name to pass, so the click does
                // nothing.
                if (presenter.subDevice != null)
                    ModifyDevNameActivity.start(this, presenter.deviceId, presenter.channel, presenter.subDevice.subDevName);
                break;
            case R.id.siv_move_motion:
                DevMotionSettingActivity.start(this, presenter.deviceId, presenter.channel);
                break;
            case R.id.siv_del_dev:
                // The presenter closes this screen itself once the platform confirms the deletion
                // with code 0.
                presenter.deleteSubDevice();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the name row each time the screen comes to the front. The name comes from the
        // presenter's sub-device object, not from a new query.
        if (presenter.subDevice != null) mSivDevName.setLeftText(presenter.subDevice.subDevName);
    }
}
