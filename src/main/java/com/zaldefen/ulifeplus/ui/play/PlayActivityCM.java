/*
 * Extends the base live-play screen with a record button, landscape overlay containers for audio,
 * record, talk and snapshot, a cloud-plan ad, and a device firmware update flow. Starting a stream
 * for an owned device also registers the activity as an AppSettings listener, so a getDevInfo
 * reply leads to a version query whose onPlatResult reply may open the update dialog. Choosing
 * update sends startUpdate, and while updating, each progress report from the device re-arms a
 * 3-second handler message that resends it until the progress dialog is dismissed. Device results
 * for door-camera status, battery level and update commands are handled after the base class sees
 * them.
 */
package com.zaldefen.ulifeplus.ui.play;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.platform.client.view.PlayView;
import lib.gos.platform.api.entity.UpdateInfo2;
import sdk.platform.core.device.entity.DevInfo;

import butterknife.BindView;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.QueryNewerVersionResult;
import com.gos.platform.device.result.CheckDoorCamStatusResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetBatteryLevelResult;
import com.gos.platform.device.result.GetDevInfoResult;
import com.gos.platform.device.result.SetUpdateResult;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.config.AppConfig;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.cloud.pay.PackageOrderActivity;
import com.zaldefen.ulifeplus.ui.devadd.addvoice.AddVoiceGifActivity;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.views.StateButton;
import com.zaldefen.ulifeplus.views.TalkSendStatusView;
import com.zaldefen.ulifeplus.views.UpdateProgressDialog;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

public class PlayActivityCM extends PlayActivity implements PlayView {

	/**
	 * Bound by PlayActivityCM_ViewBinding, like the other three views here; its click toggles
	 * recording through the presenter.
	 */
	@BindView(R.id.sb_record)
	StateButton mSbRecord;

	@BindView(R.id.ll_horizontal_container)
	LinearLayout mLlHorizontalContainer;

	@BindView(R.id.ll_vertical_container)
	LinearLayout mLlVerticalContainer;

	@BindView(R.id.iv_cloud_ad)
	ImageView mImageViewCloudAd;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The speaker icon is drawn larger than the audio, capture and record icons; all four
		// share the same 6 and -2 drawable arguments and a dark gray label.
		int speakerIconSize = getResources().getDimensionPixelOffset(R.dimen.w_170px);
		int iconSize = getResources().getDimensionPixelOffset(R.dimen.w_120px);
		// Doorbells keep whatever speaker label the base class set; other devices start with the
		// normal push-to-talk label that onTouch swaps.
		if (!isDoorBell) {
			mSbSpeaker.setText(getString(R.string.speak_normal));
		}
		mSbSpeaker.setDrawableSize(speakerIconSize, 6, -2);
		mSbAudio.setDrawableSize(iconSize, 6, -2);
		mSbCapture.setDrawableSize(iconSize, 6, -2);
		mSbRecord.setStateDrawables(R.drawable.slt_play_record_off, R.drawable.slt_play_record_on);
		mSbRecord.setDrawableSize(iconSize, 6, -2);
		mSbRecord.setText(R.string.record);
		mSbRecord.setNeedLoading(false);
		int color = getResources().getColor(android.R.color.darker_gray);
		mSbSpeaker.setTextColor(color);
		mSbAudio.setTextColor(color);
		mSbRecord.setTextColor(color);
		mSbCapture.setTextColor(color);

		mSbRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current record status compared with RECORD_ON is passed to setRecord as its flag.
				int recordState = mMutilViewPlayView.getSingleView().getRecordStatus();
				presenter.setRecord(recordState == MediaPlayerView.RECORD_ON);
			}
		});

		// Streaming, the settings listener and the device connection are started only for a device
		// the user owns; for others the screen is laid out but nothing plays from here.
		Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
		//开始播放
		if (device != null && device.isOwn) {
			presenter.startStream();
			// Registering here lets onPlatResult receive the queryNewerVersion reply; onDestroy
			// unregisters it.
			AppSettings.getInstance().addListener(this);
			mMutilViewPlayView.getSingleView().getDevice().getConnection().openConnection(presenter.deviceId);
		}
	}

	@Override
	public void onPlatResult(PlatResult platResult) {
		// Only a successful queryNewerVersion reply is acted on; other platform results and
		// failures are dropped.
		if (platResult.getPlatCmd() == PlatResult.PlatCmd.queryNewerVersion) {
			if (platResult.getResponseCode() == 0) {
				updateInfo = ((QueryNewerVersionResult) platResult).getQueryVersionInfo();
				// The app-wide pending flag is cleared before showing, so later replies do not
				// reopen the dialog while it stays false.
				if (updateInfo.hasNewer && UlifeplusApp.updateCheckPending) {
					UlifeplusApp.updateCheckPending = false;
					// 显示更新软件对话框
					showUpdateDialog();
				}
			}
		}
	}

	/**
	 * Latest version info from the platform; showUpdateDialog, the retry handler and the cancel
	 * path all read its URL and MD5, so they assume a query reply has already arrived.
	 */
	private UpdateInfo2 updateInfo;

	private void showUpdateDialog() {
		final Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(R.layout.activity_update);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// 版本号
		((TextView) dialog.findViewById(R.id.tv_versionName)).append(updateInfo.versionName);

		// 版本描述
		StringBuilder buffer = new StringBuilder();
		// Description and extra description are joined with a newline; either part is skipped when
		// empty.
		if (!TextUtils.isEmpty(updateInfo.description)) {
			buffer.append(updateInfo.description + "\n");
		}
		if (!TextUtils.isEmpty(updateInfo.extraDescription)) {
			buffer.append(updateInfo.extraDescription);
		}
		((TextView) dialog.findViewById(R.id.tv_updateContent)).setText(buffer.toString());

		//更新按钮
		dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// 清除startUpdate没回复的操作
				handler.removeMessages(100);
				updating = true;

				Device device = mMutilViewPlayView.getSingleView().getDevice();
				if (device != null) {
					showUpdatingProgress();
					device.getConnection().startUpdate(presenter.deviceId, updateInfo.fileUrl, updateInfo.fileMd5);
				}
			}
		});
		//下次再说按钮
		dialog.findViewById(R.id.btn_nextTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * 创建黑白滤镜
	 */
	private ColorFilter createGrayFilter() {
		// 灰度滤镜
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps every color to its gray level; the two set...ControlsEnabled methods
		// use this to dim disabled icons.
		cm.setSaturation(0);
		return new ColorMatrixColorFilter(cm);
	}

	/**
	 * Message 100 is the startUpdate retry: armed for 3 seconds by onUpdateProgress while
	 * updating, and cleared when the update button is pressed, the progress dialog is dismissed,
	 * or the activity is destroyed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				Device device = mMutilViewPlayView.getSingleView().getDevice();
				if (device != null) {
					device.getConnection().startUpdate(presenter.deviceId, updateInfo.fileUrl, updateInfo.fileMd5);
				}
			}
		}
	};

	private UpdateProgressDialog updateProgressDialog;
	private Dialog downloadSuccessDialog;
	/**
	 * True from the update button until the progress dialog is dismissed or cancelled; while true,
	 * each progress report keeps the retry timer running.
	 */
	private boolean updating = false;

	@Override
	public void onUpdateProgress(int value) {
		// 1-99: error or finish codes; 0 and values from 100 on: progress offset by 100
		if (value != 0 && value < 100) {
			// Dismissing here fires the dismiss listener set below, which cancels the retry and
			// clears updating.
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.dismiss();
			// 显示错误提示
			int resId = 0;
			if (value == 3) {
				resId = R.string.update_dev_soft_check_error;
			} else if (value == 1) {
				resId = R.string.update_dev_soft_param_error;
			} else if (value == 2) {
				resId = R.string.update_dev_soft_thread_error;
			} else {
				// Codes 4 and 5 are both treated as a finished update.
				if (value != 4 && value != 5)
					return;

				// 升级成功，清除设备能力集
				Device device = mMutilViewPlayView.getSingleView().getDevice();
				if (device != null) {
					// Cached capabilities are cleared so they are not reused after the update.
					device.clearDevCap();
				}

				// Created once and reused; confirming returns to MainActivityCM and closes this
				// screen.
				if (downloadSuccessDialog == null) {
					downloadSuccessDialog = new Dialog(this, R.style.loading_dialog);
					downloadSuccessDialog.setContentView(R.layout.item_down_load_success_dialog);
					downloadSuccessDialog.setCancelable(false);
					downloadSuccessDialog.setCanceledOnTouchOutside(false);
					downloadSuccessDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							downloadSuccessDialog.dismiss();
							startActivity(new Intent(PlayActivityCM.this, MainActivityCM.class));
							finish();
						}
					});
				}
				downloadSuccessDialog.show();
				return;
			}
			showToast(getString(resId));
			return;
		}

		// Created lazily on the first progress report, with its separator and cancel button
		// hidden.
		if (updateProgressDialog == null) {
			updateProgressDialog = new UpdateProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			updateProgressDialog.findViewById(R.id.view_line).setVisibility(View.GONE);
			updateProgressDialog.findViewById(R.id.btn_cancel_update).setVisibility(View.GONE);
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setCanceledOnTouchOutside(false);
			updateProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					handler.removeMessages(100);
					updating = false;
				}
			});
			// Cancelling closes the dialog, stops retries and asks the device to cancel; the reply
			// arrives in onDevResult as cancelUpdate.
			updateProgressDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateProgressDialog.dismiss();

					// 清除startUpdate没回复的操作
					handler.removeMessages(100);
					updating = false;

					Device device = mMutilViewPlayView.getSingleView().getDevice();
					if (device != null) {
						showUpdatingProgress();
						device.getConnection().cancelUpdate(presenter.deviceId, updateInfo.fileUrl, updateInfo.fileMd5);
					}
				}
			});
		}

		// Each report while updating restarts the 3-second timer, so startUpdate is resent only
		// after 3 seconds without a report from the device.
		if (updating) {
			updateProgressDialog.show();
			// 开始定时,3秒后还未回复, 再发一次
			handler.removeMessages(100);
			handler.sendEmptyMessageDelayed(100, 3000);
		}

		// Zero is shown as 0%; other values carry a 100 offset, so 145 shows 45%.
		if (value == 0) {
			updateProgressDialog.setProgress(value, 100);
		} else {
			// 显示更新进度
			if (value == 130) {
				// 130 特殊计算
				int progress = updateProgressDialog.getProgress();
				if (progress >= 30)
					value = progress + 105;
				if (value >= 200)
					value = 198;
			}
			updateProgressDialog.setProgress(value - 100, 100);
		}
	}

	/**
	 * Kept so a repeated low-battery status does not open a second notice while one is showing.
	 */
	private Dialog doorBellNoticeDialog;

	@Override
	public void onDevResult(DevResult devResult) {
		// The base class handles the result first; results not matched by the branches below
		// return without further action.
		super.onDevResult(devResult);
		Device device = presenter.device;
		DevResult.DevCmd command = devResult.getDevCmd();
		int code = devResult.getResponseCode();
		if (DevResult.DevCmd.checkDoorCamStatus == command) {
			if (code == 0) {
				CheckDoorCamStatusResult res = (CheckDoorCamStatusResult) devResult;
				// Status 1 shows a low-battery notice; status 2 opens AddVoiceGifActivity and then
				// falls through to finish() at the end, closing this screen; any other status or a
				// failed reply returns.
				if (res.getStatus() == 1) {
					if (doorBellNoticeDialog != null && doorBellNoticeDialog.isShowing()) {
						return;
					}
					doorBellNoticeDialog = new Dialog(this, R.style.loading_dialog);
					doorBellNoticeDialog.setContentView(R.layout.dialog_not_wifi_notice);
					((TextView) doorBellNoticeDialog.findViewById(R.id.tv_tag_msg)).setText(R.string.door_bell_battery_low_notice);
					doorBellNoticeDialog.setCanceledOnTouchOutside(false);
					doorBellNoticeDialog.setCancelable(false);
					doorBellNoticeDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (doorBellNoticeDialog != null) {
								doorBellNoticeDialog.dismiss();
							}
						}
					});
					doorBellNoticeDialog.show();
					return;
				} else if (res.getStatus() == 2) {
					AddVoiceGifActivity.start(this, 11);
				} else {
					return;
				}
			} else {
				return;
			}
		} else if (DevResult.DevCmd.getBatteryLevel == command) {
			if (code != 0)
				return;
			GetBatteryLevelResult ret = (GetBatteryLevelResult) devResult;
			int batteryLevel = ret.getLevel();
			Logger.debug("PlayActivity", "batteryLevel=" + batteryLevel);
			final MediaPlayerView playerView = mMutilViewPlayView.getSingleView();
			// Below 10% with the one-time alert flag still set, a running stream is stopped and
			// its surface released, then the notice is shown and the flag cleared so later battery
			// replies do not repeat it.
			if (batteryLevel < 10 && AppConfig.lowBatteryAlert) {
				// With no stream running nothing happens, and the flag stays set for a later
				// reply.
				if (!playerView.isStreaming()) {
					return;
				}
				//停止视频
				playerView.stopStream();
				playerView.releaseSurface();
				playerView.setOpenLiveStream(false);

				final Dialog dialog = new Dialog(this, R.style.loading_dialog);
				dialog.setContentView(R.layout.dialog_not_wifi_notice);
				((TextView) dialog.findViewById(R.id.tv_tag_msg)).setText(R.string.door_bell_battery_low_notice1);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				dialog.show();
				AppConfig.lowBatteryAlert = false;
			}
			return;
		} else if (DevResult.DevCmd.getDevInfo == command && device != null && device.isOwn) {
			if (code == 0) {
				DevInfo devInfo = ((GetDevInfoResult) devResult).getDevInfo();
				// Only product type 2 queries for newer firmware; the version string must have at
				// least four dot-separated parts, and parts 0, 1, 3 and 2 are passed in that order
				// along with the hardware version.
				if (device != null && device.productType == 2) {
					if (devInfo.softwareVersion != null) {
						String[] ver = devInfo.softwareVersion.split("\\.");
						// The reply comes back through onPlatResult.
						AppSettings.getInstance().queryNewerVersion(presenter.deviceId, ver[0], ver[1], ver[3], ver[2], devInfo.hardwareVersion);
					}
				} else {
					return;
				}
			}
			return;
		} else if (DevResult.DevCmd.setUpdate == command && device != null && device.isOwn) {
			// Closes the busy indicator from showUpdatingProgress before acting on the reply.
			dismissUpdateProgress();
			if (code == 0) {
				SetUpdateResult result = (SetUpdateResult) devResult;
				// The device's result code goes through the same progress and status handling as
				// pushed progress reports.
				onUpdateProgress(result.getResultCode());
			} else {
				showToast(getString(R.string.sofe_update_request_failed));
				// 更新失败
				if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
					updateProgressDialog.dismiss();
				}

				// On a failed request the update dialog is shown again so the user can retry or
				// postpone.
				showUpdateDialog();
			}
			return;
		} else if (DevResult.DevCmd.cancelUpdate == command && device != null && device.isOwn) {
			// After a cancel reply, with or without an error toast, the screen closes through
			// finish() below.
			dismissUpdateProgress();
			if (code != 0) {
				showToast(ErrorMessages.getMessage(code));
			}
		} else {
			return;
		}
		// Reached only by the door-camera status 2 path and the cancelUpdate path.
		finish();
	}

	@Override
	public boolean onLoadingStateChanged(boolean loading, String desc, boolean dismissOthers) {
		// The record button mirrors the shared loading state before the base class handles it.
		mSbRecord.setLoading(loading);
		return super.onLoadingStateChanged(loading, desc, dismissOthers);
	}

	@Override
	public void setControlsVisible(boolean visible) {
		super.setControlsVisible(visible);
		// The landscape overlay containers are shown exactly when the base controls are hidden,
		// and the play area takes clicks only while the overlays are visible.
		if (visible) {
			mRlPlay.setClickable(false);
			hideHorizontalContainer();
			hideVerticalContainer();
		} else {
			mRlPlay.setClickable(true);
			showHorizontalContainer();
			showVerticalContainer();
		}
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		// Disabling also grays the landscape overlay icons through the saturation filter.
		super.setControlsEnabled(enabled);
		mSbAudio.setEnabled(enabled);
		mSbSpeaker.setEnabled(enabled);
		mSbRecord.setEnabled(enabled);
		mSbCapture.setEnabled(enabled);
		setHorizontalControlsEnabled(enabled);
		setVerticalControlsEnabled(enabled);
	}

	@Override
	public void onPlayStateChanged(boolean playing) {

	}

	@Override
	protected void onStreamStopped() {

	}

	@Override
	public void loadCloudAd() {
		// Memory and disk caching are both skipped, so each call fetches the image from the URL in
		// the string resource again.
		DrawableTypeRequest<String> requestBuilder = Glide.with(this).load(getString(R.string.cloud_ad_image_url));
		requestBuilder.skipMemoryCache(true);
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
		requestBuilder.into(mImageViewCloudAd);
		mImageViewCloudAd.setVisibility(View.VISIBLE);
		// Tapping the ad opens the package order screen for the current device.
		mImageViewCloudAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageOrderActivity.start(PlayActivityCM.this, presenter.deviceId);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all messages drops a pending startUpdate retry so it cannot fire after
		// destruction; the listener is removed to match initView.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		AppSettings.getInstance().removeListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A press on the landscape talk button shows the pressed state and the silence
				// icon; release restores the sound icon.
				if (v.getId() == R.id.btn_landscape_talk) {
					v.setPressed(true);
					setLandscapeAudioIcon(0);
				}
				// speakerHandler gets this activity as its Runnable: a press cancels the 3-second
				// delayed run posted by the previous release, and a release while talking posts it
				// again.
				if (!presenter.talking) {
					mSbSpeaker.setText(getString(R.string.speak_pressed));
					speakerHandler.removeCallbacks(this);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (v.getId() == R.id.btn_landscape_talk) {
					v.setPressed(false);
					setLandscapeAudioIcon(1);
				}
				if (presenter.talking) {
					mSbSpeaker.setText(getString(R.string.speak_normal));
					speakerHandler.postDelayed(this, 3000);
				}
				break;
			}
		}
		// The base handler still receives every event after these label and icon updates.
		return super.onTouch(v, event);
	}

	@Override
	protected void initTalkStatusView() {
		super.initTalkStatusView();
		// Doorbells get no status listener; for other devices status 100 ends talking through the
		// presenter.
		mTalkStatusView.setOnTalkStatusListener(isDoorBell ? null : new TalkSendStatusView.TalkStatusListener() {
			@Override
			public void onStatusChanged(int talkStatus, int resultCode) {
				if (100 == talkStatus) {
					presenter.setTalking(false);
				}
			}
		});
	}

	@Override
	public void refreshLandscapeLayout() {
		super.refreshLandscapeLayout();
		// In landscape each overlay container flips between shown and hidden; in portrait nothing
		// extra happens.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (isHorizontalContainerShown()) {
				hideHorizontalContainer();
			} else {
				showHorizontalContainer();
			}
			if (isVerticalContainerShown()) {
				hideVerticalContainer();
			} else {
				showVerticalContainer();
			}
		}
	}

	/**
	 * State 0 forces the silence icon and state 1 the sound icon. Any other value follows the
	 * current audio status, where AUDIO_OFF selects silence.
	 */
	void setLandscapeAudioIcon(int state) {
		ImageView imageView = (ImageView) mLlHorizontalContainer.findViewById(R.id.btn_landscape_audio);
		int resId;
		if (state == 0) {
			resId = R.drawable.slt_landscape_silence_bg;
		} else if (state == 1) {
			resId = R.drawable.slt_landscape_sound_bg;
		} else {
			resId = mMutilViewPlayView.getSingleView().getAudioStatus() == MediaPlayerView.AUDIO_OFF ? R.drawable.slt_landscape_silence_bg : R.drawable.slt_landscape_sound_bg;
		}
		imageView.setImageResource(resId);
	}

	@Override
	public void hideCloudAd() {
		mImageViewCloudAd.setVisibility(View.GONE);
	}

	public void setHorizontalControlsEnabled(boolean enabled) {
		ColorFilter filter = null;
		if (!enabled) {
			filter = createGrayFilter();
		}
		// The horizontal container holds only the audio button; a null filter removes the gray
		// tint.
		ImageView imageView = (ImageView) mLlHorizontalContainer.findViewById(R.id.btn_landscape_audio);
		imageView.setEnabled(enabled);
		imageView.setColorFilter(filter);
	}

	public void setVerticalControlsEnabled(boolean enabled) {
		ColorFilter filter = null;
		if (!enabled) {
			filter = createGrayFilter();
		}
		// The vertical container holds record, talk and snapshot; all three share one filter
		// instance.
		ImageView recordImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_record);
		ImageView talkImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_talk);
		ImageView captureImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_snapshot);
		recordImageView.setEnabled(enabled);
		talkImageView.setEnabled(enabled);
		captureImageView.setEnabled(enabled);
		recordImageView.setColorFilter(filter);
		talkImageView.setColorFilter(filter);
		captureImageView.setColorFilter(filter);
	}

	public void hideHorizontalContainer() {
		mLlHorizontalContainer.setVisibility(View.GONE);
	}

	public void hideVerticalContainer() {
		mLlVerticalContainer.setVisibility(View.GONE);
	}

	public boolean isHorizontalContainerShown() {
		// isShown also requires every ancestor to be visible, so this can be false while the
		// container itself is VISIBLE.
		return mLlHorizontalContainer.isShown();
	}

	public boolean isVerticalContainerShown() {
		return mLlVerticalContainer.isShown();
	}

	public void showHorizontalContainer() {
		mLlHorizontalContainer.setVisibility(View.VISIBLE);
		final ImageView audioImageView = (ImageView) mLlHorizontalContainer.findViewById(R.id.btn_landscape_audio);
		ImageView backPlayModeImageView = (ImageView) mLlHorizontalContainer.findViewById(R.id.btn_landscape_backPlayMode);
		// The first call hides the back-play-mode button and gives the audio button a right margin
		// in its place; later calls skip this.
		if (backPlayModeImageView.getVisibility() != View.GONE) {
			backPlayModeImageView.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioImageView.getLayoutParams();
			params.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_58px);
		}
		audioImageView.setImageResource(mMutilViewPlayView.getSingleView().getAudioStatus() == MediaPlayerView.AUDIO_OFF ?
				R.drawable.slt_landscape_silence_bg : R.drawable.slt_landscape_sound_bg);
		audioImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mute flag is computed from the status before the call, and the icon is
				// refreshed from the status read after it.
				presenter.setAudioMuted(mMutilViewPlayView.getSingleView().getAudioStatus() == MediaPlayerView.AUDIO_OFF);
				audioImageView.setImageResource(mMutilViewPlayView.getSingleView().getAudioStatus() == MediaPlayerView.AUDIO_OFF ?
						R.drawable.slt_landscape_silence_bg : R.drawable.slt_landscape_sound_bg);
			}
		});
	}

	public void showVerticalContainer() {
		mLlVerticalContainer.setVisibility(View.VISIBLE);
		final ImageView recordImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_record);
		ImageView talkImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_talk);
		ImageView snapshotImageView = (ImageView) mLlVerticalContainer.findViewById(R.id.btn_landscape_snapshot);
		// Selected state tracks RECORD_ON, both when shown and after each click toggles recording.
		recordImageView.setSelected(mMutilViewPlayView.getSingleView().getRecordStatus() == MediaPlayerView.RECORD_ON);
		recordImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.setRecord(mMutilViewPlayView.getSingleView().getRecordStatus() == MediaPlayerView.RECORD_ON);
				recordImageView.setSelected(mMutilViewPlayView.getSingleView().getRecordStatus() == MediaPlayerView.RECORD_ON);
			}
		});

		// Doorbells toggle talking by click and switch the audio icon to follow the current audio
		// status when talking starts; other devices use press-to-talk through this activity's
		// onTouch.
		if (isDoorBell) {
			talkImageView.setImageResource(R.drawable.slt_call_bg);
			talkImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.debug("OnClick", "isTalk=" + presenter.talking);
					if (presenter.talking) {
						v.setSelected(false);
						presenter.setTalking(false);
					} else {
						v.setSelected(true);
						presenter.setTalking(true);
						setLandscapeAudioIcon(2);
					}
				}
			});
			talkImageView.setOnTouchListener(null);
			if (presenter.talking) {
				talkImageView.setSelected(true);
			} else {
				talkImageView.setSelected(false);
			}
		} else {
			talkImageView.setOnClickListener(null);
			talkImageView.setOnTouchListener(PlayActivityCM.this);
		}

		snapshotImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the portrait capture button's click handling for the landscape snapshot.
				mSbCapture.onClick(v);
			}
		});
	}
}
