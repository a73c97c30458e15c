/*
 * Presenter for the device settings screen. It loads device state, forwards switch changes to the
 * device API and turns platform and device results back into view calls. For owners, loadDevice
 * shows cached or requested capabilities and queries state, config, cloud service and parameter
 * info; a successful getDevInfo result also calls loadDevice. Each setter guarded by an idle flag
 * stores the request, clears the flag and sends one command. The matching onDevResult case then
 * dismisses loading, shows the confirmed or reverted value and sets the flag again.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.content.Intent;
import android.text.TextUtils;

import lib.gos.platform.api.entity.UpdateInfo2;
import sdk.platform.core.device.entity.DevInfo;
import sdk.platform.core.device.entity.DevParamInfo;
import sdk.platform.core.device.entity.SubDeviceInfo;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.api.result.QueryNewerVersionResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetDevCapabilityResult;
import com.gos.platform.device.result.GetDevInfoResult;
import com.gos.platform.device.result.GetDevNightSwitchResult;
import com.gos.platform.device.result.GetDevParamInfoResult;
import com.gos.platform.device.result.GetDevRecordDurationResult;
import com.gos.platform.device.result.GetSubDeviceInfoResult;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.cloud.api.result.CloudServiceResult;
import com.zaldefen.ulifeplus.core.net.result.CloudstoreServiceResult;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;
import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.DevCapParser;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.util.List;

public class DevSettingPresenter extends BasePresenter<DevSettingView> {
	/**
	 * Each idle flag is cleared when its setter sends a command and set again when that command's
	 * result arrives, so toggles made in between are dropped.
	 */
	boolean audioNoticeIdle = true;
	boolean pirIdle = true;
	boolean micIdle = true;
	boolean recordIdle = true;
	boolean ledIdle = true;
	boolean videoIdle = true;
	/**
	 * Last requested values, used to show either the request on success or its opposite on
	 * failure. audioNotice holds the requested setDevSwitch state, which is shown through
	 * showCamSwitch.
	 */
	boolean audioNotice;
	boolean pirDetect;
	boolean micEnabled;
	boolean recordEnabled;
	boolean ledEnabled;
	boolean videoMode;

	/**
	 * Read from the user_type resource in loadDevice, on the owner path only. The value 20 selects
	 * the doorbell ring/LED remind mappings.
	 */
	int userType;

	boolean isOwner;
	Device device;
	/**
	 * Last day/night and auto values from a successful getDevNightSwitch result.
	 */
	public int dayNightMode = 0;
	public int autoMode = 0;

	@Override
	public void onPlatResult(PlatResult platResult) {
		PlatCmd cmd = platResult.getPlatCmd();
		int resultCode = platResult.getResponseCode();
		if (cmd == PlatCmd.unbindSmartDevice) {
			dismissLoading();
			// On success the push entry and cached capabilities are dropped, the device is
			// removed, and the main screen is opened with extra 1002.
			if (resultCode == 0) {
				pushStore.remove(deviceId);
				Device dev = DeviceManager.getInstance().getDevice(deviceId);
				if (dev != null) {
					dev.clearDevCap();
				}
				DeviceManager.getInstance().removeDevice(dev);
				Logger.debug("DevSetting", "delete dev :" + dev + ":::" + deviceId);
				Intent intent = new Intent(activity, MainActivityCM.class);
				intent.putExtra("EXTRA_NEW_INTENT_TYPE", 1002);
				activity.startActivity(intent);
			} else {
				showToast(ErrorMessages.getMessage(resultCode));
			}
		} else if (cmd == PlatCmd.getCloudCurrentService) {
			if (resultCode == 0) {
				CloudSetMenuInfo cloudSetMenuInfo = ((CloudServiceResult) platResult).getMenuInfo();
				// Nothing is shown unless dateLife is positive. Status "1" shows the remaining
				// days, so dateLife 30 gives "30" followed by the day string. Statuses other than
				// 1, 0 or 9 show nothing.
				if (cloudSetMenuInfo != null && cloudSetMenuInfo.getDateLife() > 0) {
					String status = cloudSetMenuInfo.getStatus();
					if ("1".equals(status)) {
						view.showInfoText(cloudSetMenuInfo.getDateLife() + activity.getResources().getString(R.string.day));
					} else if ("0".equals(status)) {
						view.showInfoText(activity.getResources().getString(R.string.out_of_date));
					} else if ("9".equals(status)) {
						view.showInfoText(activity.getResources().getString(R.string.cloud_disable));
					}
				}
			}
		} else if (cmd == PlatCmd.queryNewerVersion) {
			if (resultCode == 0) {
				UpdateInfo2 info = ((QueryNewerVersionResult) platResult).getQueryVersionInfo();
				// Version results for other devices are ignored.
				if (!TextUtils.equals(deviceId, info.deviceId)) {
					return;
				}
				view.showInfoText(info.versionName);
			}
		} else if (PlatCmd.NotifyDeviceStatus == cmd) {
			final Device device = DeviceManager.getInstance().getDevice(deviceId);
			if (device == null) {
				return;
			}
			final List<Device> list = DeviceManager.getInstance().getDevices();
			// Every device whose uid matches is handled. Offline shows the capability view without
			// capabilities plus a toast; online reloads through loadDevice.
			for (int i = 0; i < list.size(); i++) {
				Device dev = list.get(i);
				if (TextUtils.equals(dev.deviceUid, device.deviceUid)) {
					if (!dev.isPlatDevOnline()) {
						view.showDevCapView(this.device, null);
						showToast(ErrorMessages.getMessage(resultCode));
					} else {
						loadDevice();
					}
				}
			}
		} else if (PlatCmd.getCloudstoreService == cmd) {
			// hasUnused turns true as soon as the list has any entry, whatever its status. On
			// failure or an empty list, false is passed to showCloudService.
			boolean hasUnused = false;
			if (platResult.getResponseCode() == 0) {
				List<CloudSetMenuInfo> list = ((CloudstoreServiceResult) platResult).getMenuInfoList();
				if (list != null && list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						CloudSetMenuInfo cloudSetMenuInfo = list.get(i);
						String status = cloudSetMenuInfo.getStatus();
						hasUnused = true;
					}
				}
			}
			view.showCloudService(hasUnused);
		}
	}

	@Override
	public void onDevResult(String deviceId, DevResult devResult) {
		int resultCode = devResult.getResponseCode();
		switch (devResult.getDevCmd()) {
		case getDevParamInfo:
			dismissLoading();
			GetDevParamInfoResult result = (GetDevParamInfoResult) devResult;
			if (resultCode == 0) {
				DevParamInfo info = result.getDevParamInfo();
				this.view.showCamSwitch(info.camSwitch == 1);
				// The camera switch value is also saved on the device the result came from, which
				// the device manager must still hold.
				DeviceManager.getInstance().getDevice(deviceId).setCamSwitchStatus(info.camSwitch);
				this.view.showPirDetect(info.pirSwitch == 1);
				this.view.showMicEnabled(info.micSwitch == 1);
				this.view.showRecordEnabled(info.recordSwitch == 1);
				// With userType 20, ledRemind drives the LED row and ringRemind the doorbell LED.
				// Otherwise ledSwitch drives the LED row and ledRemind the ring remind row.
				if (this.userType == 20) {
					this.view.showLedStatus(info.ledRemind == 1);
					this.view.showDoorbellLed(info.ringRemind == 1);
				} else {
					this.view.showLedStatus(info.ledSwitch == 1);
					this.view.showDoorbellRingRemind(info.ledRemind == 1);
				}
				// Video mode 3 counts as on, matching the 3 that setVideoMode sends.
				this.view.showVideoMode(info.videoMode == 3);

				this.view.showDevParamInfo(info);
			} else {
				this.view.showDevCapView(this.device, null);
				showToast(ErrorMessages.getMessage(resultCode));
			}
			break;
		case setDevSwitch:
			dismissLoading();
			if (resultCode != 0) {
				// On failure the opposite of the request is shown: requesting true and getting an
				// error shows false.
				this.view.showCamSwitch(!audioNotice);
				showToast(ErrorMessages.getMessage(resultCode));
			} else {
				this.view.showCamSwitch(audioNotice);
				DeviceManager.getInstance().getDevice(deviceId).setCamSwitchStatus(audioNotice ? 1 : 0);
			}
			audioNoticeIdle = true;
			break;
		case setPirDetect:
			dismissLoading();
			this.view.showPirDetect(resultCode != 0 ? !pirDetect : pirDetect);
			if (resultCode != 0) {
				showToast(ErrorMessages.getMessage(resultCode));
			}
			pirIdle = true;
			break;
		case setDevMicSwitch:
			dismissLoading();
			this.view.showMicEnabled(resultCode != 0 ? !micEnabled : micEnabled);
			if (resultCode != 0) {
				showToast(ErrorMessages.getMessage(resultCode));
			}
			micIdle = true;
			break;
		case setDevRecord:
			dismissLoading();
			this.view.showRecordEnabled(resultCode != 0 ? !recordEnabled : recordEnabled);
			if (resultCode != 0) {
				showToast(ErrorMessages.getRecordMessage(resultCode));
			}
			recordIdle = true;
			break;
		case setDevLedSwitch:
		case setDoorbellLedRemind:
			dismissLoading();
			// On success nothing is redrawn, so the view keeps the state it showed when the switch
			// was toggled.
			if (resultCode != 0) {
				this.view.showLedStatus(!ledEnabled);
				showToast(ErrorMessages.getMessage(resultCode));
			}
			ledIdle = true;
			break;
		case setVideoMode:
			dismissLoading();
			this.view.showVideoMode(resultCode != 0 ? !videoMode : videoMode);
			if (resultCode != 0) {
				showToast(ErrorMessages.getMessage(resultCode));
			}
			videoIdle = true;
			break;
		// These commands only toast on failure; no idle flag belongs to them.
		case setDoorbellRingRemind:
			dismissLoading();
			if (resultCode != 0) {
				showToast(ErrorMessages.getMessage(resultCode));
			}
			break;
		case setDoorbellLed:
		case setDoorbellLowPower:
		case setDoorbellRemoveAlarm:
		case setDoorbellBandwidth:
			dismissLoading();
			if (resultCode != 0) {
				showToast(ErrorMessages.getMessage(resultCode));
			}
			break;
		case getDevCapability:
			dismissLoading();
			if (resultCode == 0) {
				DevCap devCap = DevCapParser.parse(deviceId, (GetDevCapabilityResult) devResult);
				// Capabilities are cached on the device, so a later loadDevice shows them without
				// another request.
				DeviceManager.getInstance().getDevice(this.deviceId).saveDevCap(devCap);
				this.view.showDevCapView(this.device, devCap);
			} else {
				this.view.showDevCapView(this.device, null);
			}
			break;
		case getDevRecordDuration:
			dismissLoading();
			int duration = ((GetDevRecordDurationResult) devResult).getDuration();
			this.view.showRecordDuration(duration);
			break;
		case getDevInfo:
			// The device is re-read here. If it is gone, the result is dropped and loading is not
			// dismissed.
			this.device = DeviceManager.getInstance().getDevice(this.deviceId);
			if (this.device == null) {
				return;
			}
			dismissLoading();
			int currentUserType = activity.getResources().getInteger(R.integer.user_type);
			if (resultCode == 0) {
				if (currentUserType != 9) {
					DevInfo info = ((GetDevInfoResult) devResult).getDevInfo();
					String[] infos = info.softwareVersion.split("\\.");
					if (infos != null && infos.length >= 4) {
						appSettings.queryNewerVersion(this.deviceId, infos[0], infos[1], infos[3], infos[2], info.hardwareVersion);
					}
					this.device.deviceTypeName = info.typeName;
				}
			}

			// A successful result shows the versions and calls loadDevice, which starts the owner
			// loading sequence.
			if (resultCode == 0) {
				DevInfo info = ((GetDevInfoResult) devResult).getDevInfo();
				this.view.showDeviceInfo(info.hardwareVersion, info.softwareVersion);
				this.device.deviceTypeName = info.typeName;
				loadDevice();
			}
			break;
		case getDevNightSwitch:
			// Unlike the other cases, this one does not dismiss loading.
			GetDevNightSwitchResult ret = (GetDevNightSwitchResult) devResult;
			if (resultCode == 0) {
				dayNightMode = ret.getDayNight();
				autoMode = ret.getAuto();
				this.view.showNightStatus(dayNightMode, autoMode);
			}
			break;
		case getSubDeviceInfo:
			dismissLoading();
			if (devResult.getResponseCode() == 0) {
				SubDeviceInfo info = ((GetSubDeviceInfoResult) devResult).subDeviceInfo;
				this.view.showSubDeviceInfo(info);
			}
			break;
		default:
			break;
		}
	}

	public void onSwitchIgnored(boolean newChecked) {

	}

	/**
	 * Sends the switch through setDevSwitch and waits for its result in onDevResult; calls made
	 * while one is pending are ignored.
	 */
	public void setAudioNotice(boolean audioNotice) {
		if (!audioNoticeIdle) {
			return;
		}
		audioNoticeIdle = false;
		showLoading();
		this.audioNotice = audioNotice;
		mDeviceApi.setDevSwitch(0, audioNotice ? 1 : 0);
	}

	public void setDoorbellVolume(int value) {
		// There is no idle guard and no loading indicator for volume changes.
		mDeviceApi.setDoorbellVolume(value);
	}

	public void setDoorbellLed(boolean ledOn) {
		if (!ledIdle) {
			return;
		}
		ledIdle = false;
		showLoading();
		this.ledEnabled = ledOn;
		// userType 20 uses the doorbell LED remind command and others use the LED switch; both
		// results land in the same onDevResult case.
		if (userType == 20) {
			mDeviceApi.setDoorbellLedRemind(0, ledOn ? 1 : 0);
		} else {
			mDeviceApi.setDevLedSwitch(0, ledOn ? 1 : 0);
		}

	}

	public void setMicEnabled(boolean micOn) {
		if (!micIdle) {
			return;
		}
		micIdle = false;
		showLoading();
		this.micEnabled = micOn;
		mDeviceApi.setDevMicSwitch(0, micOn ? 1 : 0);

	}

	public void setVideoMode(boolean fiveM) {
		if (!videoIdle) {
			return;
		}
		videoIdle = false;
		showLoading();
		this.videoMode = fiveM;
		// true sends mode 3 and false sends 0.
		mDeviceApi.setVideoMode(0, fiveM ? 3 : 0);
	}

	public void setPirDetect(boolean pirOn) {
		if (!pirIdle) {
			return;
		}
		pirIdle = false;
		showLoading();
		this.pirDetect = pirOn;
		mDeviceApi.setPirDetect(0, pirOn ? 1 : 0, 5);
	}

	public void setDoorbellLedNow(boolean ledOn) {
		// There is no idle guard here. device must already be set by loadDevice or a getDevInfo
		// result.
		showLoading();
		this.ledEnabled = ledOn;
		device.getConnection().setDoorbellLed(0, ledOn ? 1 : 0);
	}

	public void setRecordEnabled(boolean on) {
		if (!recordIdle) {
			return;
		}
		recordIdle = false;
		showLoading();
		recordEnabled = on;
		mDeviceApi.setDevRecord(0, on ? 1 : 0);
	}

	public void requestDayNight() {
		mDeviceApi.getDevNightSwitch(0);
	}

	public void requestParamInfo() {
		mDeviceApi.getDevParamInfo(0);
	}

	public void queryRecordDuration() {
		// User type 9 never queries record duration.
		if (activity.getResources().getInteger(R.integer.user_type) != 9) {
			mDeviceApi.getDevRecordDuration(0);
		}
	}

	public void loadDevice() {
		// The cached device is refreshed on each call; an unknown id leaves the view untouched.
		device = DeviceManager.getInstance().getDevice(deviceId);
		if (device == null) {
			return;
		}
		isOwner = device.isOwn;

		if (isOwner) {
			showLoading();
			// A cached capability set is shown at once; otherwise it is requested and shown when
			// getDevCapability returns.
			DevCap devCap = device.getDevCap();
			if (devCap != null) {
				this.view.showDevCapView(device, devCap);
			} else {
				mDeviceApi.getDevCapability(0);
			}
			mDeviceApi.queryDevState(0);
			mDeviceApi.queryDevConfig(0);
			userType = activity.getResources().getInteger(R.integer.user_type);
			// Cloud service queries are skipped for user type 20 and for devices without cloud
			// support.
			if (userType != 20) {
				if (device.isSuportCloud) {
					AppSettings.getInstance().getCloudCurrentService(deviceId);
					AppSettings.getInstance().getCloudstoreService(deviceId);
				}
			}
			requestParamInfo();
		} else {
			// Non-owners get no device queries, only the reduced switch rows and hidden owner
			// items.
			this.view.updateSwitchItems();
			this.view.setOwnerVisible(false);
		}

	}

	public void saveDeviceOwner() {
		showLoading();
		// Unbinds the device; the result is handled in onPlatResult under unbindSmartDevice.
		appSettings.unbindSmartDevice(this.deviceId, this.isOwner);
	}

}
