/*
 * Drives the detail screen for one push alarm. showMessage formats the alarm type, time and source
 * name for the view, and once a session exists handlePushMessage marks the message read and plays
 * a local clip or a cloud URL. Without a session, isUserLoggedIn starts the chain appGetBSAddress,
 * login, getDeviceList in onPlatResult, whose last step stores the new device list and calls
 * showMessage again with the saved type and message. For a door-call alarm with type 11,
 * startAlarm wakes the screen, lifts the keyguard, vibrates and loops the ringtone, and run()
 * stops it all 10 seconds later. openPlayback then leaves for a live or playback screen.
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
import com.zaldefen.ulifeplus.ui.cloud.play.TFPlayActivityCM;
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

public class NotificationDetailPresenter extends BasePresenter<NotificationDetailView> implements Runnable{
    /**
     * Message on screen; showMessage clears and replaces it, and the getDeviceList branch of
     * onPlatResult replays it.
     */
    public PushMessage pushMessage;
    /**
     * Set only by handlePushMessage for a device found in the list; openPlayback does nothing but
     * toast while it is empty.
     */
    protected String uid;
    private int mType;//11代表布防报警
    /**
     * Created together in startAlarm and nulled together in releaseAlarm, so the two locks live
     * and die as a pair.
     */
    PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Bound to the looper of the thread that builds the presenter; this presenter posts itself
     * here as the alarm timeout.
     */
    Handler handler=new Handler();
    Vibrator vibrator;
    MediaPlayer mediaPlayer;

    /**
     * Sounds the alarm only for the pair ALARM_DOOR_CALL and type 11; any other pair releases
     * whatever alarm is running. Removing pending callbacks first means a repeat call restarts the
     * 10-second timeout instead of stacking a second one.
     */
    private void startAlarm(int type,int alarmType) {
        handler.removeCallbacks(this);
        if(AlarmUtils.ALARM_DOOR_CALL==alarmType&&11==type){
            // The wake lock is built under the keyguard-lock null check, which works because
            // releaseAlarm always clears both fields at once.
            if(keyguardLock==null){
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            }
            // Wake locks are reference-counted by default, so acquiring again while held would
            // need a second release; releaseAlarm releases only once.
            if (!wakeLock.isHeld()) wakeLock.acquire();
            if (keyguardLock == null) {
                KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(activity.KEYGUARD_SERVICE);
                keyguardLock = keyguardManager.newKeyguardLock("unLock");
            }
            keyguardLock.disableKeyguard();
            // With repeat index 0 the pattern (1000 ms off, 1000 ms on, repeated) loops from its
            // start until releaseAlarm calls cancel().
            long[] pattern = {1000, 1000, 1000, 1000};
            // A fresh Vibrator vibrates at once; hasVibrator is checked only on the reused
            // instance.
            if (vibrator == null) {
                vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, 0);
            } else {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(pattern, 0);
                }
            }
            try {
                // The player is built once with the default ringtone on the ring stream and
                // looping, so it plays until stopped.
                if (mediaPlayer == null) {
                    Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(activity, defaultUri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mediaPlayer.setLooping(true);
                }
                // Setup or playback failures are caught and logged so vibration and the timeout
                // still go ahead without sound.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After 10000 ms run() calls releaseAlarm, so a door-call alarm lasts at most 10
            // seconds unless startAlarm is called again.
            handler.postDelayed(this, 10000);
            return;
        }
        releaseAlarm();
    }

    /**
     * 处理 pushMessage通知信息
     * @param pushMessage
     */
    private void handlePushMessage(PushMessage pushMessage) {
        // Callers reach this only after isUserLoggedIn returned true, which is why
        // userInfo.userName can be read below.
        Logger.log("NotificationDetailPresenter","checkDeviceIsExist >>> dismissLoading");
        dismissLoading();
        // A device missing from the list makes the message deleted from the store and a toast
        // naming the message's source.
        if (isDeviceExist(pushMessage.uid)) {
            // The read flag is saved only on its first change, so reopening a read message writes
            // nothing.
            if (!pushMessage.isRead) {
                pushMessage.isRead = true;
                PushStore.getInstance().updateMessage(pushMessage, false);
            }
            this.uid =pushMessage.uid;
            Device device = DeviceManager.getInstance().getDevice(pushMessage.uid);
            // Type 2 appends the int 0 to the uid by string concatenation, so uid "AB12" looks up
            // the path for "AB120".
            if (device.deviceType == 2) {
                view.playLocalFile(FileUtils.getUserPath(UlifeplusApp.instance.userInfo.userName, device.deviceUid + 0));
            } else if(device.deviceType == 4||device.deviceType == 3) {
                //本地播放
                view.playLocalFile(FileUtils.getUserPath(UlifeplusApp.instance.userInfo.userName, device.deviceUid));
            } else if(pushMessage.url != null && (pushMessage.url.contains("aliyun")||pushMessage.url.contains("oss"))){
                //云端视频播放
                view.playFileAt(Uri.parse(pushMessage.url),false,0,false);
            }
            else {
                // Fallback: a file under the user path named by the uid; if absent nothing plays
                // and no message is shown, otherwise the file's last-modified time is passed as
                // the position argument.
                File file = new File(FileUtils.getUserPath(UlifeplusApp.instance.userInfo.userName, this.uid));
                if (!file.exists()) {
                    return;
                }
                view.playFileAt(Uri.fromFile(file),true,file.lastModified(),false);
            }
        } else {
            PushStore.getInstance().deleteMessage(pushMessage);
            showToast(activity.getString( R.string.this_device_is_not_detected)+pushMessage.name);
        }
    }

    /**
     * Clearing both fields first means a null argument leaves nothing to play, so a later
     * openPlayback only toasts.
     */
    public void showMessage(int type,PushMessage pushMessage) {
        this.pushMessage=null;
        this.uid=null;
        if(null!=pushMessage){//消息通知不为空
            // Loading stays up until handlePushMessage or a failed step in onPlatResult dismisses
            // it.
            showLoading();
            this.pushMessage =pushMessage;
            // mType is kept so the getDeviceList branch of onPlatResult can call this again with
            // the same type.
            mType =type;

            String messageTypeStr = AlarmUtils.getAlarmText(activity, pushMessage.alarmType);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // tsDisplay is read as epoch milliseconds here; openPlayback divides the same value by
            // 1000 to get seconds.
            String date = formatter.format(new Date(pushMessage.tsDisplay));
            Device device = DeviceManager.getInstance().getDevice(pushMessage.uid);
            // With no device the method returns before startAlarm, so no alarm sounds; if logged
            // in, handlePushMessage still runs and deletes the message if isDeviceExist finds no
            // match.
            if(null==device){//设备列表 没有此设备
                if(isUserLoggedIn()){
                    handlePushMessage(pushMessage);
                }
                return;
            }
            String deviceName = device == null ? pushMessage.name : device.deviceName;
            String title =String.format(activity.getString(R.string.come_from),deviceName);
            // 将报警时间显示出来
            view.showAlarmInfo(messageTypeStr, date, title);
            view.showHumiture(pushMessage.humitureValue,pushMessage.alarmType);
            // When not logged in, the login chain is started and handlePushMessage waits for the
            // re-entry from the getDeviceList result.
            if(isUserLoggedIn()) {
                handlePushMessage(pushMessage);
            }
        }
        // A null message passes alarmType 0, which reaches releaseAlarm unless it equals
        // ALARM_DOOR_CALL.
        startAlarm(mType,null == pushMessage ? 0 : pushMessage.alarmType);
    }

    @Override
    public void onPlatResult(PlatResult result) {
        // Results arrive in chain order: the BS address starts a saved-account login, a successful
        // login refreshes app settings, and a device list result re-runs showMessage.
        PlatResult.PlatCmd platCmd = result.getPlatCmd();
        int responseCode = result.getResponseCode();

        // Without a BS address the screen cannot continue, so a failure closes it after showing
        // the mapped error text.
        if(PlatResult.PlatCmd.appGetBSAddress == platCmd) {
            if(responseCode==0) {
                loginWithSavedAccount();
            } else {
                dismissLoading();
                showToast(ErrorMessages.getMessage(responseCode));
                activity.finish();
            }
        } else if(PlatResult.PlatCmd.login == platCmd) {
            // A failed login sends the user to the login screen instead of retrying with the saved
            // account.
            if(responseCode ==0) {
                appSettings.refresh();
            } else {
                dismissLoading();
                showToast(ErrorMessages.getMessage(responseCode));
                startActivity(LoginActivityCM.class);
            }
        } else if(PlatResult.PlatCmd.getDeviceList == platCmd) {
            dismissLoading();
            if(responseCode==0) {
                // The cast relies on getDeviceList results being GetDeviceListResult instances.
                List<DeviceEntity> deviceList = ((GetDeviceListResult) result).getDeviceEntityList();
                DeviceManager.getInstance().setDevices(AppUtil.convertDevices(deviceList));
                // The replay looks the device up again in the list just stored.
                showMessage(mType,pushMessage);
            } else {
                showToast(ErrorMessages.getMessage(responseCode));
            }

        }
    }

    @Override
    public void onDevResult(String deviceId, DevResult devResult) {

    }

    /**
     * portrait keeps the user on this screen with a live view; otherwise a screen is chosen by
     * deviceType: 2 opens the four-view NVR screen, 4 and 3 open the VR player with mode 0 and 1,
     * and the rest open live or playback.
     */
    public void openPlayback(boolean portrait) {
        if(!TextUtils.isEmpty(uid)){
            Device device=DeviceManager.getInstance().getDevice(uid);
            if(device==null){
                ToastUtil.show(activity, activity.getString(R.string.error_code_10093),Toast.LENGTH_SHORT);
                return;
            }
            if(portrait) {
                view.playDevice(device);
            } else {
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
                    // A door call, or a device with neither cloud nor TF support, goes straight to
                    // live view because there is no recording to replay.
                    if(AlarmUtils.ALARM_DOOR_CALL==pushMessage.alarmType||(!device.isSuportCloud&&!device.isSupportTF)){
                        PlayActivity.start(activity, device.deviceUid);
                    }
                    else{
                        boolean isSupportCloud=device.isSuportCloud;
                        // isTfSupportCloud is 0 when cloud is supported, else 1; isDifferentType
                        // is true when exactly one of cloud and TF is supported, so cloud true and
                        // TF false give 0 and true.
                        int isTfSupportCloud=isSupportCloud ? 0 : 1;
                        boolean isDifferentType=(isSupportCloud != device.isSupportTF);
                        // OEM types 20 and 9 use TF playback; the start time is in seconds, so
                        // tsDisplay 1700000000123 gives 1700000000.
                        if (20 == UlifeplusApp.oemType || 9==UlifeplusApp.oemType) {
                            TFPlayActivityCM.start(activity, device.deviceUid, 0, pushMessage.tsDisplay / 1000, 1);
                        } else {
                            CloudPlayActivity.start(activity, pushMessage.uid, pushMessage.channel,  2, isTfSupportCloud, false,isDifferentType,pushMessage.tsDisplay/1000);
                        }
                    }
                }
            }
            // Every path that launches a screen ends here, so the detail screen leaves the back
            // stack.
            activity.finish();
        }
        else{
            // Reached only when uid is empty; the toast appends the message's name, so pushMessage
            // is read here.
            showToast(this.activity.getString( R.string.this_device_is_not_detected)+pushMessage.name);
        }
    }

    /**
     * @description 判断设备是否存在
     * @param deviceId
     * @return boolean
     */
    public boolean isDeviceExist(String deviceId) {
        // Linear scan of the device list by uid; a null or empty list gives false. deviceId.equals
        // is called on the argument, so it must be non-null whenever the list has entries.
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


    /**
     * 先登录平台服务器
     */
    public void loginWithSavedAccount() {

        // Missing values default to empty strings, and loggedOut defaults to true, so an app that
        // never saved a session goes to the login screen.
        String encryptPassword = PrefsUtil.get(PrefsUtil.PrefKey.encryptedPassword, "");
        String account = PrefsUtil.get(PrefsUtil.PrefKey.account, "");
        String loginTime = PrefsUtil.get(PrefsUtil.PrefKey.TIMESTAMP, "");
        String url = PrefsUtil.get(PrefsUtil.PrefKey.serverAddress, "");
        boolean loggedOut = PrefsUtil.get(PrefsUtil.PrefKey.loggedOut, true);
        if(loggedOut ||TextUtils.isEmpty(encryptPassword)
                || TextUtils.isEmpty(account)
                ||TextUtils.isEmpty(loginTime)){
            startActivity(LoginActivityCM.class);
        } else {
            // The key for decoding the stored password is derived from the saved login timestamp,
            // which must parse as a long or parseLong throws. The login reply comes back to
            // onPlatResult.
            String password = CredentialCodec.decode(encryptPassword, CredentialCodec.keyFromTime(Long.parseLong(loginTime)));
            appSettings.login(password, account, url, false);
        }
    }


    /**
     * 判断当前用户登录是否在线
     * @return
     */
    public boolean isUserLoggedIn(){

        // A false result means pending, not refused: it shows loading and requests the BS address,
        // and the rest of the flow resumes in onPlatResult.
        if(null ==UlifeplusApp.instance.userInfo){
            Logger.log("NotificationDetailPresenter","checkUserIsOnline >>> appGetBSAddress");
            showLoading();
            appSettings.getBSAddress();
            return false;
        }
        else{
            Logger.log("NotificationDetailPresenter", "UlifeplusApp.instance.userInfo !=NULL");
        }
        return true;
    }

    /**
     * Each resource is released in its own try, so a failure on one still frees the rest; each
     * field is nulled on both paths so the next startAlarm builds new objects.
     */
    public void releaseAlarm(){
        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
                keyguardLock = null;
            } catch (Exception e) {
                e.printStackTrace();
                keyguardLock = null;
            }
        }
        if (wakeLock != null) {
            try {
                wakeLock.release();
                wakeLock = null;
            } catch (Exception e) {
                e.printStackTrace();
                wakeLock = null;
            }

        }
        if (vibrator != null) {
            try {
                vibrator.cancel();
                vibrator = null;
            } catch (Exception e) {
                e.printStackTrace();
                vibrator = null;
            }
        }
        // stop() is called only while playing, then release() frees the player.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            mediaPlayer=null;
        }
    }
    @Override
    public void run() {
        releaseAlarm();
        if(null!=activity&&!activity.isFinishing()){

        }
    }
}
