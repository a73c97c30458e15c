/*
 * Shows one push alarm through NotificationView and supports devices split into sub-devices by
 * channel. showPushMessage needs pushMessage set first; it fills in alarm text, time and the
 * device or sub-device name, lets handlePushMessage pick a cloud clip, a local clip or a live
 * view, and rings for a door call with type 11. When no user session exists, isUserLoggedIn starts
 * the chain appGetBSAddress, login, getDeviceList in onPlatResult, which stores the new device
 * list and calls showPushMessage again. The jumpToBackPlay flag picks recorded playback over live
 * view in handlePushMessage and jumpToOtherPage. startAlarm and releaseAlarm touch the four alarm
 * fields only while holding this presenter's monitor, and run() ends the alarm after 10 seconds.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.gos.platform.api.result.GetDeviceListResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.util.AlarmUtils;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.CredentialCodec;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.FileUtils;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.util.ToastUtil;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.zaldefen.ulifeplus.ui.nvr.NvrFourActivity;
import com.zaldefen.ulifeplus.ui.play.PlayActivity;
import com.zaldefen.ulifeplus.ui.vr.VrPlayActivity;
import com.mobimax.mobicam.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.debug.log.util.Logger;
import sdk.platform.cloud.api.entity.DeviceEntity;

public class NotificationDetailPresenterCM extends BasePresenter<NotificationView> implements Runnable{

    /**
     * Must be set before showPushMessage, which reads its uid at once.
     */
    protected PushMessage pushMessage;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private Handler handler = new Handler();
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    protected int mType;//11代表布防报警
    /**
     * When true, playback of recordings is used in place of live view, both when the clip is
     * chosen and when leaving for another screen.
     */
    protected boolean jumpToBackPlay=false;

    /**
     * Only the pair ALARM_DOOR_CALL and mType 11 rings; any other pair releases a running alarm.
     * Removing pending callbacks first restarts the 10-second timeout on each call.
     */
    private void startAlarm(int mType, int alarmType) {
        handler.removeCallbacks(this);
        if(AlarmUtils.ALARM_DOOR_CALL==alarmType&&11==mType){
            // releaseAlarm holds the same monitor, so building and tearing down the four alarm
            // fields cannot interleave across threads.
            synchronized (this){
                // The wake lock is created under the keyguard-lock check, which holds because
                // releaseAlarm always clears both together.
                if(keyguardLock==null){
                    PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                }
                // Wake locks count acquires by default; checking isHeld keeps one acquire to match
                // the single release in releaseAlarm.
                if (!wakeLock.isHeld()) wakeLock.acquire();
                if (keyguardLock == null) {
                    KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(activity.KEYGUARD_SERVICE);
                    keyguardLock = keyguardManager.newKeyguardLock("unLock");
                }
                keyguardLock.disableKeyguard();
                // Repeat index 0 loops the 1000 ms off / 1000 ms on pattern until cancel().
                long[] pattern = {1000, 1000, 1000, 1000};
                if (vibrator == null) {
                    vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(pattern, 0);
                } else {
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(pattern, 0);
                    }
                }
                try {
                    // Built once with the default ringtone on the ring stream and looping; errors
                    // are logged so vibration and the timeout still go ahead.
                    if (mediaPlayer == null) {
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(activity, defaultUri);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        mediaPlayer.setLooping(true);
                    }
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted outside the lock; after 10000 ms run() releases the alarm.
            handler.postDelayed(this, 10000);
        } else {
            releaseAlarm();
        }
    }


    /**
     * 处理 pushMessage通知信息
     * @param pushMessage
     */
    private void handlePushMessage(PushMessage pushMessage) {
        // Reached only after isUserLoggedIn returned true, so userInfo.userName below can be read.
        // An unknown device makes the message deleted and toasted.
        dismissLoading();
        if (isDeviceExist(pushMessage.uid)) {
            // The read flag is written once, on its first change.
            if (!pushMessage.isRead) {
                pushMessage.isRead = true;
                PushStore.getInstance().updateMessage(pushMessage, false);
            }
            Device device = DeviceManager.getInstance().getDevice(pushMessage.uid);
            Logger.log("NotificationDetailPresenter","checkDeviceIsExist >>> pushMessage="+pushMessage+" >>> mType="+mType+" >>> mJumpToBackPlay="+jumpToBackPlay);
            // A cloud URL is shown instead of the local clip; without jumpToBackPlay the live view
            // below still starts.
            if(pushMessage.url != null && (pushMessage.url.contains("aliyun")||pushMessage.url.contains("oss"))){
                //云端视频播放
                view.playFileAt(Uri.parse(pushMessage.url),false,0,false);
            }
            else if(jumpToBackPlay){
                // For a split device the clip path is uid plus separator plus a sub id: the
                // message's subId when present, else the sub-device matching the channel, else the
                // plain uid. Uid "A1" with subId "2" gives "A1/2".
                String destDeviceId=pushMessage.uid;
                if (device.isMultiSplit) {
                    if(!TextUtils.isEmpty(pushMessage.subId)){
                        destDeviceId=pushMessage.uid + File.separator +pushMessage.subId;
                    }
                    else{
                        Device.SubDevice subDevice = device.findSubDeviceByChannel(pushMessage.channel);
                        if(null!=subDevice){
                            destDeviceId=pushMessage.uid + File.separator + subDevice.subId;
                        }
                    }
                }
                //前后端视频列表判断
                File file = new File(FileUtils.getUserPath(UlifeplusApp.instance.userInfo.userName, destDeviceId));
                // renameTs is true for local clips; the cloud URL above passes false.
                view.playFile(Uri.fromFile(file), true);
            }
            if(!jumpToBackPlay){
                view.playDevice(device,pushMessage.channel);
            }
        } else {
            PushStore.getInstance().deleteMessage(pushMessage);
            showToast( activity.getString(R.string.this_device_is_not_detected)+pushMessage.name);
        }
    }

    @Override
    public void onPlatResult(PlatResult result) {
        // Chain order: the BS address starts a saved-account login, a successful login refreshes
        // settings, and the device list result replays showPushMessage.
        PlatResult.PlatCmd platCmd = result.getPlatCmd();
        int responseCode = result.getResponseCode();

        if(PlatResult.PlatCmd.appGetBSAddress == platCmd) {
            // On failure the screen shows the mapped error and closes, since nothing can load
            // without the address.
            if(responseCode==0) {
                loginWithSavedAccount();
            } else {
                dismissLoading();
                showToast(ErrorMessages.getMessage(responseCode));
                activity.finish();
            }
        } else if(PlatResult.PlatCmd.login == platCmd) {
            // A failed login sends the user to the login screen.
            if(responseCode ==0) {
                appSettings.refresh();
            } else {
                dismissLoading();
                showToast(ErrorMessages.getMessage(responseCode));
                startActivity(LoginActivityCM.class);
            }
        } else if(PlatResult.PlatCmd.getDeviceList == platCmd) {
            // Loading is not dismissed on success here; showPushMessage shows it again and
            // handlePushMessage dismisses it.
            if(responseCode==0) {
                // The cast relies on getDeviceList results being GetDeviceListResult.
                List<DeviceEntity> deviceList = ((GetDeviceListResult) result).getDeviceEntityList();
                DeviceManager.getInstance().setDevices(AppUtil.convertDevices(deviceList));
                showPushMessage();
            } else {
                dismissLoading();
                showToast(ErrorMessages.getMessage(responseCode));
            }
        }
    }

    @Override
    public void onDevResult(String deviceId, DevResult devResult) {

    }


    /**
     * @description 判断设备是否存在
     * @param deviceId
     * @return boolean
     */
    public boolean isDeviceExist(String deviceId) {
        // Linear scan by uid; a null or empty list gives false, and deviceId must be non-null when
        // the list has entries since equals is called on it.
        Logger.log("NotificationDetailPresenter","checkDeviceIsExist >>> deviceId="+deviceId);
        boolean isExist = false;
        List<Device> deviceList = DeviceManager.getInstance().getDevices();
        if (null != deviceList && deviceList.size() > 0) {
            for (Device device : deviceList) {
                Logger.log("NotificationDetailPresenter","checkDeviceIsExist >>> device="+device.toString());
                if (deviceId.equals(device.deviceUid)) {
                    return true;
                }
            }
        }
        return isExist;
    }

    public void showPushMessage() {

        // pushMessage.uid is read first, so the later null test on pushMessage can only catch a
        // null device.
        Device device = DeviceManager.getInstance().getDevice(pushMessage.uid);
        // Returning here skips startAlarm, so an unknown device never rings; when logged in,
        // handlePushMessage runs and deletes the message if isDeviceExist finds no match.
        if(null==device){//设备列表 没有此设备
            if(isUserLoggedIn()){
                handlePushMessage(pushMessage);
            }
            return;
        }

        if (null != pushMessage && null != device) {//消息通知不为空
            // Loading is shown only for known devices and is dismissed by handlePushMessage once a
            // session exists.
            showLoading();
            String messageTypeStr = AlarmUtils.getAlarmText(activity, pushMessage.alarmType);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // tsDisplay is epoch milliseconds here; jumpToOtherPage divides the same value by 1000
            // for seconds.
            String date = formatter.format(new Date(pushMessage.tsDisplay));

            String deviceName = device.deviceName;
            // The name defaults to the device name and becomes the sub-device's name only when a
            // sub-device matches the channel and the device is split; a split device whose channel
            // 2 maps to sub-device "Gate" yields "Gate" in the title.
            if (null != device.findSubDeviceByChannel(pushMessage.channel)) {
                deviceName = device == null ? pushMessage.name :
                        (device.isMultiSplit ? device.findSubDeviceByChannel(pushMessage.channel).subDevName : device.deviceName);
            }
            String title = String.format(activity.getString(R.string.come_from), deviceName);
            // 将报警时间显示出来
            view.showAlarmInfo(messageTypeStr, date, title);
            view.showHumiture(pushMessage.humitureValue, pushMessage.alarmType);
            // When not logged in, isUserLoggedIn starts the chain and handlePushMessage waits for
            // the replay after getDeviceList.
            if (isUserLoggedIn()) {
                handlePushMessage(pushMessage);
            }
        }
        // Runs on every path past the device check, ringing only for a door call with mType 11.
        startAlarm(mType, pushMessage.alarmType);
    }
    /**
     * 先登录平台服务器
     */
    public void loginWithSavedAccount() {

        // Unlike the sibling presenter, there is no logged-out flag here, and an empty server
        // address is passed to login.
        String encryptPassword = PrefsUtil.get(PrefsUtil.PrefKey.encryptedPassword, "");
        String account = PrefsUtil.get(PrefsUtil.PrefKey.account, "");
        String loginTime = PrefsUtil.get(PrefsUtil.PrefKey.TIMESTAMP, "");
        if(TextUtils.isEmpty(encryptPassword)
                || TextUtils.isEmpty(account)
                ||TextUtils.isEmpty(loginTime)){
            startActivity(LoginActivityCM.class);
        } else {
            // The decode key comes from the saved login timestamp, which must parse as a long or
            // parseLong throws; the reply lands in onPlatResult.
            String password = CredentialCodec.decode(encryptPassword, CredentialCodec.keyFromTime(Long.parseLong(loginTime)));
            appSettings.login(password, account, "", false);
        }
    }


    /**
     * 判断当前用户登录是否在线
     * @return
     */
    public boolean isUserLoggedIn(){

        // A false result means pending: the BS address request starts the chain in onPlatResult.
        // This version does not show loading here.
        if(null ==UlifeplusApp.instance.userInfo){
            Logger.log("NotificationDetailPresenter","checkUserIsOnline >>> appGetBSAddress");
            appSettings.getBSAddress();
            return false;
        }
        else{
            Logger.log("NotificationDetailPresenter", "UlifeplusApp.instance.userInfo !=NULL");
        }
        return true;
    }


    /**
     * Needs pushMessage with a uid; device types 2, 4 and 3 open the NVR screen or the VR player
     * with mode 0 or 1, and the rest open live or recorded playback by jumpToBackPlay.
     */
    public void jumpToOtherPage(){
        if(null!=pushMessage&&!TextUtils.isEmpty(pushMessage.uid)){
            Device device=DeviceManager.getInstance().getDevice(pushMessage.uid);
            if(device==null){
                ToastUtil.show(activity, activity.getString(R.string.error_code_10093),Toast.LENGTH_SHORT);
                return;
            }
            if(device.deviceType== 2){
                NvrFourActivity.start(activity, device.deviceUid, device.deviceName,device.isPlatDevOnline());
            }
            else if(device.deviceType== 4){
                VrPlayActivity.start(activity, device.deviceUid, device.deviceName, 0,device.isPlatDevOnline());
            }
            else if(device.deviceType== 3){
                VrPlayActivity.start(activity, device.deviceUid, device.deviceName, 1,device.isPlatDevOnline());
            }
            else{
                Logger.log("NotificationDetailPresenter","jumpToOtherPage >>> mPushMessage="+pushMessage);
                if(jumpToBackPlay){
                    //多路设备通知
                    if(device.isMultiSplit&&!TextUtils.isEmpty(pushMessage.subId)){
                        Device.SubDevice subDevice = device.findSubDeviceBySubDevId(pushMessage.subId);
                        if(null==subDevice){
                            CloudPlayActivity.start(activity, pushMessage.uid,pushMessage.subId,pushMessage.name,"0101");
                            activity.finish();
                            return;
                        }
                        // Overwrites the message's channel with the sub-device's channel number so
                        // the launched screen plays that channel.
                        pushMessage.channel = subDevice.chnNum;
                        if (AlarmUtils.ALARM_DOOR_CALL == pushMessage.alarmType) {
                            PlayActivity.start(activity, pushMessage.uid,pushMessage.channel);
                            // Door-call paths return before finish(), so this screen stays in the
                            // back stack under live view.
                            return;
                        } else {
                            // Playback starts 7 seconds after the alarm, in seconds: tsDisplay
                            // 1700000000500 gives 1700000007.
                            CloudPlayActivity.startBackPlay(activity, pushMessage.uid, pushMessage.channel, 2, 0, false,false,pushMessage.tsDisplay/1000+7,true);
                        }
                    }
                    //单路设备通知
                    else{
                        if(AlarmUtils.ALARM_DOOR_CALL==pushMessage.alarmType){
                            PlayActivity.start(activity, pushMessage.uid);
                            return;
                        }
                        else{
                            CloudPlayActivity.startBackPlay(activity, pushMessage.uid, pushMessage.channel, 2, 0, false,false,pushMessage.tsDisplay/1000+7,true);
                        }
                    }
                }
                else{
                    // Without jumpToBackPlay every remaining type opens live view on the message's
                    // channel.
                    PlayActivity.start(activity, pushMessage.uid,pushMessage.channel);
                }
            }
            // Reached by each launch that did not return early, removing the detail screen from
            // the back stack.
            activity.finish();
        }
        else{
            // Shown when the uid is empty; the toast appends pushMessage.name.
            showToast(activity.getString( R.string.this_device_is_not_detected)+pushMessage.name);
        }
    }
    public void releaseAlarm(){
        // Each release has its own try so one failure does not skip the rest, and all four fields
        // are nulled after the releases, still under the lock, whatever was thrown.
        synchronized (this){
            if (null!=keyguardLock){
                try {
                    keyguardLock.reenableKeyguard();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null!=wakeLock) {
                try {
                    wakeLock.release();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null!=vibrator){
                try {
                    vibrator.cancel();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (null!=mediaPlayer){
                try {
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            keyguardLock=null;
            wakeLock=null;
            vibrator=null;
            mediaPlayer=null;
        }
    }
    @Override
    public void run() {
        // Posted by startAlarm and run 10 seconds later to end the alarm.
        releaseAlarm();
        if(null!=activity&&!activity.isFinishing()){

        }
    }
}
