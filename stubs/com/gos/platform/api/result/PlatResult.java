// Stand-in for the platform SDK's result base: the command a reply answers and its response code (0 = success).
package com.gos.platform.api.result;

public class PlatResult {
	private PlatCmd platCmd;
	private int responseCode;

	public PlatCmd getPlatCmd() {
		return platCmd;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public enum PlatCmd {
		netConnect, NotifyDeviceStatus, appGetBSAddress, getVerifyCode, regist, login, modifyPasswordByVerify,
		modifyUserPassword, getDeviceList, getUserForceDev, bindSmartDevice, unbindSmartDevice, forceUnbindDevice,
		checkDevcieBindStatus, checkDeviceRegister, modifyDeviceAttr, getShareUserList, getDevSensorList,
		appGetSubDeviceList, addSubDevice, modifySubDeviceName, deleteSubDevice, querySubDevReport, getSubDevListRecord,
		getSceneTaskList, getSceneIfExeList, getPinPortStatus, registPush, unRegistPush, getDevPushStatus,
		setDevPushStatus, getMsg, checkAppVersion, checkNewerVer, queryNewerVersion,
		getCloudstoreService, getCloudCurrentService, transferCloudService, getCloudSetMenuInfo, getCloudOssInfo,
		getAllCloudAlarmVideoList, getCloudStreamUrlList, createOrder, createWeixinOrder, getPaypalToken,
		paypalServerPay, getAliOrderInfo, verifyAliOrder, queryOrder, freeOrderCreate, paymentFree
	}
}
