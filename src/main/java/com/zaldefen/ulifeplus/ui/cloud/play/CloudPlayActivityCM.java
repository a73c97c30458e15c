/*
 * Adds record and playback-source buttons to the cloud playback screen and routes their clicks to
 * the presenter. The source button switches between cloud and TF-card playback through
 * setBackPlayMode, which refuses TF mode when the device reports no SD card and otherwise stops
 * the current play, forces play mode 2, retitles the screen and reloads data. Loading and enabled
 * state of the record button follow the superclass hooks. Error and order dialogs end the activity
 * whichever button is pressed, and the order dialog can first open the package order screen when
 * the device is owned.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.util.DialogUtils;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.views.StateButton;
import com.mobimax.mobicam.R;
import app.debug.log.util.Logger;

public class CloudPlayActivityCM extends CloudPlayActivity {

    @BindView(R.id.sb_backplay)
    StateButton mSbBcakplay;
    @BindView(R.id.sb_record)
    StateButton mSbRecord;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The bitmap is decoded only to measure its height, so every button icon is sized from one
        // reference image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_audio_off_nor);
        // The cast truncates: with a height of 61 and mIconScale of 1.5, size is 91, not 91.5.
        int size = (int) (bitmap.getHeight() * mIconScale);
        // The pixels are no longer needed once the height is read.
        bitmap.recycle();

        mSbRecord.setStateDrawables(R.drawable.slt_play_record_off, R.drawable.slt_play_record_on);
        mSbRecord.setDrawableSize(size, 6, -2);
        mSbRecord.setText(R.string.record);
        mSbRecord.setNeedLoading(false);
        mSbBcakplay.setDrawableSize(size, 6, -2);
        mSbBcakplay.setNeedLoading(false);
        mSbRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when the single view reports RECORD_ON, leaving the presenter to act
                // on the current state.
                int recordStatus = mMultiViewPlayView.getSingleView().getRecordStatus();
                presenter.switchRecord(recordStatus == MediaPlayerView.RECORD_ON);

            }
        });

        mSbBcakplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the switch, so the flag is already true while setBackPlayMode runs.
                presenter.mManualSwitch = true;
                // toggle between cloud (0) and TF card (1) playback
                CloudPlayActivityCM.this.setBackPlayMode(presenter.getBackPlayMode() == 0 ? 1 : 0);

            }
        });
        // The inherited audio and capture buttons get the same computed size, keeping all four
        // icons alike.
        mSbAudio.setDrawableSize(size, 6, -2);
        mSbCapture.setDrawableSize(size, 6, -2);

    }


    @Override
    public boolean showLoading(boolean enable, String msg, boolean needTimeOut) {

        // The record button's spinner mirrors the enable flag, and the superclass result is
        // returned unchanged.
        mSbRecord.setLoading(enable);
        return super.showLoading(enable, msg, needTimeOut);
    }

    @Override
    public void showErrorDialog(int textId) {
        // <!-- 如果关联无云 也无卡 弹出提示框 关闭本页面 -->
        if (textId == R.string.no_cloud_and_sdcard_notice) {
            // For this notice only a yes button is shown, and pressing it closes the page; any
            // other id shows the fixed no-SD layout below instead.
            DialogUtils.showDialog(this, -1, textId, false,
                    -1, null, -1,
                    null, R.string.yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            // Declared final so the button listener can dismiss it before finishing.
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_no_sd_dialog, null);
            Button sureBtn = (Button) view.findViewById(R.id.tv_no_sd_sure_btn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setView(view);
            dialog.show();
        }
    }

    @Override
    public void showOrderDialog(int textId) {

        // True only when the device is known and isOwn is set; a null device counts as not owned.
        final boolean ifCanPayOrder = presenter.mDevice != null && presenter.mDevice.isOwn;
        // For owners the first button reads cancel and the second opens ordering; for others the
        // first reads yes and -1 is passed in place of the order label.
        DialogUtils.showDialog(this, -1, textId, false, ifCanPayOrder ? R.string.cancel : R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, -1, null, ifCanPayOrder ? R.string.setting_order_now : -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ordering is opened for the presenter's deviceId before this activity
                        // finishes.
                        PackageOrderActivity.start(CloudPlayActivityCM.this, presenter.deviceId);
                        finish();

                    }
                });
    }

    @Override
    public void setControlsEnabled(boolean enable) {
        super.setControlsEnabled(enable);
        // Keeps the record button in step with the inherited controls.
        mSbRecord.setEnabled(enable);
    }

    @Override
    public void showCloudMode() {
        // Called directly by setBackPlayMode when TF mode is refused, so the button shows cloud
        // mode again.
        mSbBcakplay.setStateDrawables(R.drawable.slt_sb_cloud_mode_bg, R.drawable.slt_sb_cloud_mode_bg);
        mSbBcakplay.setText(R.string.mode_cloud_storage);
        super.showCloudMode();
    }


    @Override
    public void setBackPlayMode(int backPLayMode) {
        Logger.log("CloudPlayActivity", "setBackPlayMode >>> backPlayMode=" + backPLayMode
                + " >>> mPresenter.getBackPlayMode()=" + presenter.getBackPlayMode());
        // Re-selecting the current mode does nothing, so playback is not restarted.
        if (backPLayMode == presenter.getBackPlayMode()) {
            return;
        }
        // Playback is stopped after the SD-card check, so the no-card return below leaves
        // playback going and the presenter's mode unchanged.
        if (backPLayMode == 0) {
            mSbBcakplay.setStateDrawables(R.drawable.slt_sb_cloud_mode_bg, R.drawable.slt_sb_cloud_mode_bg);
            mSbBcakplay.setText(R.string.mode_cloud_storage);
        } else if (backPLayMode == 1) {
            // TF mode is refused only if the SD check is not ignored, capabilities are known and
            // hasSdCard is false; null capabilities let the switch go ahead.
            if (!presenter.mIgnoreSdCard && mMultiViewPlayView.getSingleView().getDevice().getDevCap() != null
                    && !mMultiViewPlayView.getSingleView().getDevice().getDevCap().hasSdCard) {
                if (!presenter.mKeepMode) {
                    showCloudMode();
                }
                return;
            } else {
                mSbBcakplay.setStateDrawables(R.drawable.slt_sb_tf_mode_bg, R.drawable.slt_sb_tf_mode_bg);
                mSbBcakplay.setText(R.string.mode_tf_card);
            }
        }
        // Values other than 0 and 1 skip the button update but still reach these steps.
        stopCurrentPlay();
        if (presenter.getPlayMode() != 2) {
            setPlayMode(2);
        }
        if (!presenter.mKeepTitle) {
            String title = null;
            Device device = presenter.mDevice;
            if (device != null) {
                // Example: a multi-split device with no selected sub-device falls back to its own
                // deviceName, and in cloud mode the title becomes that name, a dash and the cloud
                // title string.
                title = device.isMultiSplit ? presenter.mSubDevice != null ? presenter.mSubDevice.subDevName : device.deviceName : device.deviceName;
            } else {
                // With no device the title is built from the old_device string.
                title = getString(R.string.old_device);
            }
            title += "-" + getString(backPLayMode == 0 ? R.string.cloud_play_title : R.string.TF_card_play_title);
            mTextTitle.setText(title);
        }
        // The controls refresh while the presenter still holds the old mode; the new mode is
        // stored just before the data load.
        refreshControls();
        presenter.setBackPlayMode(backPLayMode);
        loadBackPlayData();
    }


}
