/*
 * Device settings screen driven by DevSettingPresenter. initView makes this screen the toggle
 * listener of six switch rows and has the presenter load the device. For an owned device it also
 * asks for the day/night mode and the record duration. Toggles go from onSwitchChanged to one
 * presenter setter each, and row clicks in onClick open the matching screen with the presenter's
 * deviceId. Results come back through the DevSettingView methods, which check rows, set their
 * right-hand text, or show and hide rows and sections; a shared device has its sections hidden and
 * its switches disabled.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

import device.sdk.command.param.entity.BatteryInfo;

import butterknife.BindView;

import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.ui.setting.access.AccessActivity;
import com.zaldefen.ulifeplus.ui.setting.audio.AudioNoticeActivity;
import com.zaldefen.ulifeplus.ui.setting.devinfo.DevInfoActivityCM;
import com.zaldefen.ulifeplus.ui.setting.light.timesetting.TimePickerActivity;
import com.zaldefen.ulifeplus.ui.setting.motion.DevMotionSettingActivity;
import com.zaldefen.ulifeplus.ui.setting.night.SettingNightActivity;
import com.zaldefen.ulifeplus.ui.setting.share.ShareActivityNew;
import com.zaldefen.ulifeplus.views.CommonItemMotionView;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

/**
 * Settings of one device (extra "EXTRA_DEVICE_ID"). The presenter loads them on open; each switch
 * row sends its change, and the reply shows the confirmed state.
 */
public class DevSettingActivity extends BaseActivity<DevSettingPresenter> implements DevSettingView,
        SettingItemView.OnCheckedChangeListener {
    /**
     * ButterKnife fills these fields from the layout, each looked up by the view id on its
     * annotation.
     */
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.siv_camera_switch)
    SettingItemView mSivCameraSwitch;
    @BindView(R.id.ll_part_camera)
    LinearLayout mLlPartCamera;
    @BindView(R.id.siv_pir)
    SettingItemView mSivPir;
    @BindView(R.id.siv_pir_set)
    SettingItemView mSivPirSet;
    @BindView(R.id.siv_mic)
    SettingItemView mSivMic;
    @BindView(R.id.siv_net)
    SettingItemView mSivNet;
    @BindView(R.id.ll_part_nor_motion)
    LinearLayout mLlPartNorMotion;
    @BindView(R.id.siv_cloud)
    SettingItemView mSivCloud;
    @BindView(R.id.siv_call_mode)
    SettingItemView mSivCallMode;
    @BindView(R.id.siv_tf_record)
    SettingItemView mSivTfRecord;
    @BindView(R.id.siv_gallery)
    SettingItemView mSivGallery;
    @BindView(R.id.ll_part_tf)
    LinearLayout mLlPartTf;
    @BindView(R.id.siv_led)
    SettingItemView mSivLed;
    @BindView(R.id.siv_mirror)
    SettingItemView mSivMirror;
    @BindView(R.id.siv_night)
    SettingItemView mSivNight;
    @BindView(R.id.ll_part_hard)
    LinearLayout mLlPartHard;
    @BindView(R.id.siv_share)
    SettingItemView mSivShare;
    @BindView(R.id.ll_part_share)
    LinearLayout mLlPartShare;
    @BindView(R.id.siv_wifi_setting)
    SettingItemView mSivWifiSetting;
    @BindView(R.id.siv_dev_info)
    SettingItemView mSivDevInfo;
    @BindView(R.id.ll_part_info)
    LinearLayout mLlPartInfo;
    @BindView(R.id.siv_del_dev)
    SettingItemView mSivDelDev;
    @BindView(R.id.activity_dev_setting)
    LinearLayout mActivityDevSetting;
    @BindView(R.id.ll_part_cloud)
    LinearLayout mLlPartCloud;
    @BindView(R.id.siv_light_time)
    SettingItemView mSivLightTime;
    @BindView(R.id.siv_move_motion)
    SettingItemView mSivMoveMotion;
    @BindView(R.id.siv_audio_motion)
    SettingItemView mSivAudioMotion;
    @BindView(R.id.ll_part_light)
    LinearLayout mLlPartLight;
    @BindView(R.id.siv_temp_alarm)
    SettingItemView mSivTempAlarm;
    @BindView(R.id.siv_time_setting)
    SettingItemView mSivTimeSetting;
    @BindView(R.id.siv_soothing_music)
    SettingItemView mSivSoothingMusic;
    @BindView(R.id.civ_record_time)
    CommonItemMotionView mCivRecordTime;
    @BindView(R.id.siv_alexa)
    SettingItemView mSivAlexa;
    @BindView(R.id.siv_tf_record_click_item)
    SettingItemView mSivTfRecordClickItem;
    @BindView(R.id.siv_humiture_alarm)
    SettingItemView sivHumitureAlarm;
    @BindView(R.id.siv_led_notice)
    SettingItemView sivLedNotice;
    @BindView(R.id.siv_audio_notice)
    SettingItemView sivAudioNotice;
    /** The value of the record-time row, added to it when the device first reports the length. */
    TextView mTvRecordTime;
    /** The light time last picked, "HH:mm"; the picker opens at it. */
    String mLightTime;
    /**
     * Request code given to the time picker and matched in onActivityResult; a result under any
     * other code is not taken as a light time.
     */
    static final int REQUEST_LIGHT_TIME = 0x3EA;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_setting_gosbell;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextTitle.setText(R.string.setting);
        // Only these six rows have this screen as their toggle listener.
        SettingItemView[] switches = {mSivCameraSwitch, mSivPir, mSivMic, mSivTfRecord, mSivLed, sivAudioNotice};
        for (SettingItemView item : switches) {
            item.setOnCheckedChangeListener(this);
        }
        // loadDevice runs before the ownership check reads presenter.device. With no device or a
        // shared one, neither the day/night mode nor the record duration is requested.
        presenter.loadDevice();
        if (presenter.device != null && presenter.device.isOwn) {
            presenter.requestDayNight();
            presenter.queryRecordDuration();
        }
    }

    /**
     * Clicks of the bound rows. Rows whose screen is not in the app (call mode, gallery, Wi-Fi, sound
     * detection, temperature alarm, time, soothing music) do nothing here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.siv_pir_set:
            case R.id.siv_move_motion:
                // The PIR settings row and the move-motion row open the same motion screen with
                // the same 0 argument.
                DevMotionSettingActivity.start(this, presenter.deviceId, 0);
                break;
            case R.id.siv_dev_info:
                DevInfoActivityCM.start(this, presenter.deviceId, -1);
                break;
            case R.id.siv_night:
                // The night screen opens with the presenter's current dayNightMode and autoMode.
                SettingNightActivity.start(this, presenter.deviceId, presenter.dayNightMode, presenter.autoMode);
                break;
            case R.id.siv_share:
                ShareActivityNew.start(this, presenter.deviceId);
                break;
            case R.id.siv_alexa:
                AccessActivity.start(this, presenter.deviceId);
                break;
            case R.id.siv_audio_notice:
                AudioNoticeActivity.start(this, presenter.deviceId);
                break;
            case R.id.siv_del_dev:
                // The delete row hands off to the presenter's saveDeviceOwner; nothing is removed
                // here.
                presenter.saveDeviceOwner();
                break;
            case R.id.siv_cloud:
                PackageOrderActivity.start(this, presenter.deviceId);
                break;
            case R.id.siv_light_time:
                // The picker opens at mLightTime, which stays null until a time has been picked on
                // this screen.
                TimePickerActivity.start(this, mLightTime, REQUEST_LIGHT_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * The picked light time ("HH:mm") shows on its row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves both the row and mLightTime unchanged.
        if (requestCode == REQUEST_LIGHT_TIME && resultCode == RESULT_OK) {
            mLightTime = data.getStringExtra("time");
            mSivLightTime.setRightText(mLightTime);
        }
    }

    @Override
    public void onSwitchChanged(SettingItemView view, boolean checked) {
        // Each case sends the row's new checked state through one presenter setter; the camera
        // switch row goes to setAudioNotice and the LED row to setDoorbellLed. A toggle of a row
        // with no case sends nothing.
        switch (view.getId()) {
            case R.id.siv_camera_switch:
                presenter.setAudioNotice(checked);
                break;
            case R.id.siv_pir:
                presenter.setPirDetect(checked);
                break;
            case R.id.siv_mic:
                presenter.setMicEnabled(checked);
                break;
            case R.id.siv_tf_record:
                presenter.setRecordEnabled(checked);
                break;
            case R.id.siv_led:
                presenter.setDoorbellLed(checked);
                break;
            default:
                break;
        }
    }

    /**
     * A result of the device's connection; for screens that listen to it themselves.
     */
    public void onDevResult(String deviceId, DevResult devResult) {
    }

    /**
     * The battery report of the device, from its parameters.
     */
    public void updateBattery(BatteryInfo batteryInfo) {
    }

    /**
     * Empty here, so the versions passed in by showDeviceInfo are not displayed on this screen.
     */
    public void setSoftVersions(String xtVer, String yyVer) {
    }

    public void hideLedNotice() {
        // No method here sets this row visible again.
        sivLedNotice.setVisibility(View.GONE);
    }

    @Override
    public void showInfoText(String text) {
        // The cloud row's right-hand text carries the info text from the presenter.
        mSivCloud.setRightText(text);
    }

    @Override
    public void showDeviceInfo(String hardwareVersion, String softwareVersion) {
        setSoftVersions(hardwareVersion, softwareVersion);
    }

    @Override
    public void showCloudEnabled(boolean enable) {
        // Shows or hides the whole cloud section; showCloudService toggles only its row.
        mLlPartCloud.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The rows follow the capabilities: the card rows need a card, the LED notice a doorbell LED.
     * Null (not known or offline) leaves them as they are.
     */
    @Override
    public void showDevCapView(Device device, DevCap devCap) {
        // Any loading indicator is closed, even when devCap is null.
        dismissLoading();
        if (devCap != null) {
            // The card section follows hasSdCard both ways, while the LED notice row can only be
            // hidden.
            mLlPartTf.setVisibility(devCap.hasSdCard ? View.VISIBLE : View.GONE);
            if (!devCap.isSupportDoorbellLed) {
                hideLedNotice();
            }
        }
    }

    @Override
    public void showCamSwitch(boolean isEnabled) {
        mSivCameraSwitch.setChecked(isEnabled);
    }

    @Override
    public void showMicEnabled(boolean isEnabled) {
        mSivMic.setChecked(isEnabled);
    }

    @Override
    public void showPirDetect(boolean isEnabled) {
        mSivPir.setChecked(isEnabled);
    }

    @Override
    public void showRecordEnabled(boolean isEnabled) {
        mSivTfRecord.setChecked(isEnabled);
    }

    @Override
    public void showLedStatus(boolean isEnabled) {
        mSivLed.setChecked(isEnabled);
    }

    /**
     * No row of this screen shows the video mode.
     */
    @Override
    public void showVideoMode(boolean isEnabled) {
    }

    /**
     * The length of one recording shows at the end of the record-time row.
     */
    @Override
    public void showRecordDuration(int duration) {
        // The text view is made once and appended to the row. Its zero width with weight 1 lets it
        // take the row's free space, and END gravity puts the number at the far side. A later call
        // only changes the text, so a duration of 30 followed by 45 shows 45.
        if (mTvRecordTime == null) {
            mTvRecordTime = new TextView(this);
            mTvRecordTime.setGravity(Gravity.END);
            mCivRecordTime.addView(mTvRecordTime, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mTvRecordTime.setText(String.valueOf(duration));
    }

    @Override
    public void showCloudService(boolean isShow) {
        mSivCloud.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDoorbellRingRemind(boolean isEnabled) {
        // The audio notice switch shows the doorbell ring reminder state.
        sivAudioNotice.setChecked(isEnabled);
    }

    @Override
    public void showDoorbellLed(boolean isEnabled) {
        // The LED notice row shows the doorbell LED state, while showLedStatus sets the separate
        // LED switch.
        sivLedNotice.setChecked(isEnabled);
    }

    @Override
    public void showNightStatus(int dayNightMode, int autoMode) {
        // autoMode 1 takes priority over dayNightMode and shows the auto text. autoMode 0 with
        // dayNightMode 1 shows on, and every other pair shows off.
        mSivNight.setRightText(getString(autoMode == 1 ? R.string.night_auto
                : dayNightMode == 1 ? R.string.open : R.string.subdev_setting_md_value_off));
    }

    /**
     * Settings of a shared device are not offered.
     */
    @Override
    public void setOwnerVisible(boolean own) {
        int visibility = own ? View.VISIBLE : View.GONE;
        // The seven sections follow ownership together; mLlPartInfo is not in the list, so it
        // stays as it is.
        for (View part : new View[]{mLlPartCamera, mLlPartNorMotion, mLlPartTf, mLlPartHard, mLlPartShare, mLlPartCloud, mLlPartLight}) {
            part.setVisibility(visibility);
        }
    }

    /**
     * The switches cannot be changed on a shared device.
     */
    @Override
    public void updateSwitchItems() {
        // This method only disables. Nothing here enables these five switches again, and the audio
        // notice switch is not among them.
        for (SettingItemView item : new SettingItemView[]{mSivCameraSwitch, mSivPir, mSivMic, mSivTfRecord, mSivLed}) {
            item.setEnabled(false);
        }
    }

    @Override
    public void showSubDeviceInfo(SubDeviceInfo info) {
    }

    /**
     * The battery level is part of the parameters.
     */
    @Override
    public void showDevParamInfo(DevParamInfo info) {
        // A fresh BatteryInfo carries only the battery level across, and updateBattery is empty
        // here.
        BatteryInfo batteryInfo = new BatteryInfo();
        batteryInfo.batteryLevel = info.battery;
        updateBattery(batteryInfo);
    }
}
