/*
 * Doorbell settings screen built on DevSettingActivity. It hides the camera-only rows, shows audio
 * and LED notice switches when the capabilities allow, and sends their changes straight to the
 * device's CloudConnection. A toggle records the requested value, calls the connection and waits
 * for onDevResult. That result commits the value on success or puts the switch back on failure.
 * Parameter info from the presenter seeds the confirmed states and the battery row. onDevResult
 * drops results that belong to other devices.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import sdk.platform.core.device.connection.CloudConnection;
import sdk.platform.core.device.entity.DevParamInfo;
import com.sdk.device.connection.listener.DeviceListener;

import butterknife.OnClick;

import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.ui.setting.audio.AudioNoticeActivity;
import com.zaldefen.ulifeplus.ui.setting.record.TFRecordActivity;
import com.zaldefen.ulifeplus.ui.setting.share.ShareActivityNew;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

/**
 * Doorbell-style settings screen. It listens on the device's CloudConnection for results. The
 * listener is added in initView and removed in onDestroy.
 */
public class DevSettingNewActivityCM extends DevSettingActivity implements DeviceListener {

    private static final String TAG = "DevSettingNewActivityCM";
    SettingItemView audioNoticeItem;
    SettingItemView ledNoticeItem;
    SettingItemView batteryItem;
    CloudConnection connection;
    boolean audioNoticeBusy;
    /**
     * Last values the device confirmed for the audio and LED notices, where 1 means on.
     * showDevParamInfo seeds them, and a set result updates them only when it succeeds. A failed
     * toggle restores its switch from these values.
     */
    int audioNoticeState;
    int ledNoticeState;
    /**
     * Values requested by the latest toggle. onDevResult commits them into the confirmed states
     * when the response code is 0.
     */
    int pendingAudioNotice;
    int pendingLedNotice;
    /**
     * Dialog currently shown by showNightDialog; it is cleared when cancel is tapped.
     */
    Dialog nightDialog;

    @Override
    public void showNightStatus(int dayNightmode, int autoMode) {
        // Auto mode takes priority over the day/night value. (dayNightmode 1, autoMode 1) shows
        // the auto text, (1, 0) shows open, and anything else shows off.
        String text = "";
        if (autoMode == 1) {
            text = getString(R.string.night_auto);
        } else if (dayNightmode == 1) {
            text = getString(R.string.open);
        } else {
            text = getString(R.string.subdev_setting_md_value_off);
        }
        mSivNight.setRightText(text);
    }

    /**
     * Opens this screen for one device, passing its id under EXTRA_DEVICE_ID.
     */
    public static void start(Activity context, String devId) {
        Intent starter = new Intent(context, DevSettingNewActivityCM.class);
        starter.putExtra("EXTRA_DEVICE_ID", devId);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The battery, audio notice and LED notice rows start hidden. showDevCapView can reveal
        // the two notice rows, but nothing in this class makes the battery row visible.
        batteryItem = (SettingItemView) findViewById(R.id.siv_battery);
        batteryItem.setIvRightVisible(View.INVISIBLE);
        batteryItem.setVisibility(View.GONE);
        audioNoticeItem = (SettingItemView) findViewById(R.id.siv_audio_notice);
        audioNoticeItem.setVisibility(View.GONE);
        ledNoticeItem = (SettingItemView) findViewById(R.id.siv_led_notice);
        ledNoticeItem.setVisibility(View.GONE);
        super.initView(savedInstanceState);

        // connection is set only when the device manager knows the id. onSwitchChanged uses it
        // directly, so toggles depend on this lookup having succeeded.
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        if (device != null) {
            connection = device.getConnection();
            connection.addListener(this);
        }

        ledNoticeItem.setOnCheckedChangeListener(this);
        mSivNight.setVisibility(View.GONE);


    }

    @Override
    public void showDevParamInfo(DevParamInfo info) {
        if (info != null) {
            Logger.debug(TAG, "showDevParamInfo >>> info=" + info);
            // Seeding the confirmed states here gives later failed toggles a value to fall back
            // to.
            audioNoticeState = info.ringRemind;
            ledNoticeState = info.ledRemind;
            audioNoticeItem.setChecked(audioNoticeState == 1);
            ledNoticeItem.setChecked(ledNoticeState == 1);
            batteryItem.setIvRightVisible(View.VISIBLE);
            // The right text is preset to 25% before the switch. A battery value other than 0, 25,
            // 50, 75 or 100, for example 60, matches no case, so the row keeps 25% and whatever
            // icon it had.
            batteryItem.setRightText("25%");
            switch (info.battery) {
                case 0:
                    batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_low);
                    batteryItem.setRightText("0%");
                    break;
                case 25:
                    batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_25);
                    batteryItem.setRightText("25%");
                    break;
                case 50:
                    batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_50);
                    batteryItem.setRightText("50%");
                    break;
                case 75:
                    batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_75);
                    batteryItem.setRightText("75%");
                    break;
                case 100:
                    batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_full);
                    batteryItem.setRightText("100%");
                    break;
            }

        }

    }

    @Override
    public void showDevCapView(Device device, DevCap devCap) {
        super.showDevCapView(device, devCap);
        Logger.debug(TAG, "showDevCapView >>> devCap=" + devCap);
        // These rows are hidden on this screen whatever the capabilities say. super.showDevCapView
        // runs first, so these settings override it.
        mLlPartNorMotion.setVisibility(View.GONE);
        mSivNight.setVisibility(View.GONE);
        mSivPir.setVisibility(View.GONE);
        // A null devCap, which the presenter passes after a failed request or when the device goes
        // offline, leaves the notice rows hidden.
        if (devCap != null && devCap.isSupportDoorbellLed) {
            audioNoticeItem.setVisibility(View.VISIBLE);
            ledNoticeItem.setVisibility(View.VISIBLE);
        }
        // TF card recording is not offered for product type 2
        Device deviceT = DeviceManager.getInstance().getDevice(presenter.deviceId);
        // Returning here skips the SD card block below, so product type 2 never gets the clickable
        // record row.
        if (deviceT != null && deviceT.productType == 2) {
            mSivTfRecord.setVisibility(View.GONE);
            mSivTfRecordClickItem.setVisibility(View.GONE);
            return;
        }
        // With an SD card, the plain switch row is replaced by a clickable row that opens
        // TFRecordActivity for this device.
        if (devCap != null && devCap.hasSdCard) {
            mSivTfRecord.setVisibility(View.GONE);
            mSivTfRecordClickItem.setVisibility(View.VISIBLE);
            mSivTfRecordClickItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TFRecordActivity.start(DevSettingNewActivityCM.this, presenter.deviceId);
                }
            });
        }

    }

    @Override
    public void onSwitchChanged(SettingItemView siv, boolean checked) {
        super.onSwitchChanged(siv, checked);
        // audioNoticeBusy ignores further toggles until the setDoorbellRingRemind result arrives
        // in onDevResult. The requested value waits in pendingAudioNotice until then.
        if (siv.getId() == R.id.siv_audio_notice && !audioNoticeBusy) {
            showLoading();
            audioNoticeBusy = true;
            pendingAudioNotice = checked ? 1 : 0;
            // The first argument is 0; the second is 1 for on and 0 for off.
            connection.setDoorbellRingRemind(0, checked ? 1 : 0);
        }
        else if (siv.getId() == R.id.siv_led_notice) {
            // The LED notice is the device's ledRemind, as showDevParamInfo reads it.
            showLoading();
            // Nothing blocks a second LED toggle while one is pending; pendingLedNotice simply
            // takes the latest value.
            pendingLedNotice = checked ? 1 : 0;
            connection.setDoorbellLedRemind(0, pendingLedNotice);
        }
    }

    @Override
    public void onDevResult(String deviceId, DevResult devResult) {
        Logger.debug(TAG, "onDevEvent >>> s=" + deviceId + " >>> mPresenter.mDeviceId=" + presenter.deviceId + " >>> devResult=" + devResult);
        // Results for other devices arriving on this connection listener are ignored.
        if (!TextUtils.equals(deviceId, presenter.deviceId)) {
            return;
        }
        int resultCode = devResult.getResponseCode();
        switch (devResult.getDevCmd()) {
            case setDoorbellRingRemind:
                dismissLoading();
                audioNoticeBusy = false;
                // Example: the confirmed state is 0 and the user checks the row, so pending is 1.
                // Code 0 makes the state 1. Any other code unchecks the row again and shows the
                // error toast.
                if (resultCode == 0) {
                    audioNoticeState = pendingAudioNotice;
                    audioNoticeItem.setChecked(audioNoticeState == 1);
                } else {
                    audioNoticeItem.setChecked(audioNoticeState == 1);
                    showToast(ErrorMessages.getMessage(resultCode));
                }
                break;
            case setDoorbellLedRemind:
                dismissLoading();
                // On failure the LED switch is still reset to the confirmed state, but, unlike the
                // audio case, no toast is shown.
                if (resultCode == 0) {
                    ledNoticeState = pendingLedNotice;
                }
                ledNoticeItem.setChecked(ledNoticeState == 1);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_setting_gosbell;
    }

    @Override
    public void updateSwitchItems() {
        super.updateSwitchItems();
        // The presenter calls this for non-owners. After the base class updates its rows, both
        // notice rows drop their right-side icon.
        audioNoticeItem.setIvRightVisible(View.GONE);
        ledNoticeItem.setIvRightVisible(View.GONE);
    }

    /**
     * The annotation binds only the audio notice row, so a tap on that row opens
     * AudioNoticeActivity. Ids not handled here fall through to super.onClick.
     */
    @OnClick({R.id.siv_audio_notice})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.siv_share) {
            ShareActivityNew.start(this, presenter.deviceId);
        } else if (view.getId() == R.id.siv_night) {
            showNightDialog();
        } else if (view.getId() == R.id.siv_audio_notice) {
            AudioNoticeActivity.start(this, presenter.deviceId);
        } else {
            super.onClick(view);
        }

    }

    @Override
    protected void onDestroy() {
        // connection is null when the device was not found in initView.
        if (connection != null) {
            connection.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * All four dialog buttons share this listener. Only cancel has a case, which dismisses the
     * dialog and drops the reference.
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    nightDialog.dismiss();
                    nightDialog = null;
                    break;
            }


        }
    };

    /**
     * Each call builds a new dialog and overwrites nightDialog; the listener above dismisses
     * whichever dialog is current.
     */
    public void showNightDialog() {
        nightDialog = new Dialog(this);
        nightDialog.setContentView(R.layout.night_setting);
        View cancel = nightDialog.findViewById(R.id.tv_cancel);
        View open = nightDialog.findViewById(R.id.tv_open);
        View close = nightDialog.findViewById(R.id.tv_close);
        View auto = nightDialog.findViewById(R.id.tv_auto);
        open.setOnClickListener(dialogClickListener);
        close.setOnClickListener(dialogClickListener);
        auto.setOnClickListener(dialogClickListener);
        cancel.setOnClickListener(dialogClickListener);
        nightDialog.show();
    }
}
