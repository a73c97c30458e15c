/*
 * Runs a sound-based pairing. The Wi-Fi name and password are encoded and played as tones, and the
 * platform is polled until it reports the device online. Once online, the presenter cancels the
 * timeout, stops the sound and either force-unbinds the device first or binds it directly, then
 * reports the bind result to the view after a delay. The presenter itself is the timeout Runnable
 * on its handler. startVoiceConfig must run before startScan, because it creates the player and
 * recognizer and captures deviceInfo.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell.voice;

import android.content.Context;
import android.goscam.qrcode.QRCodec;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

import com.gos.platform.api.result.CheckDeviceRegisterResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.mobimax.mobicam.R;


import voice.SSIDWiFiInfo;
import voice.WiFiInfo;
import voice.decoder.DataDecoder;
import voice.decoder.VoiceRecognizer;
import voice.decoder.VoiceRecognizerListener;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

public class AddDoorbellVoicePresenter extends BasePresenter<AddDoorbellVoiceView> implements Runnable {

    VoicePlayer voicePlayer;
    VoiceRecognizer voiceRecognizer;
    /**
     * Built with no Looper argument, so it runs on the thread that created the presenter. The
     * activity also posts its success delay here, so releaseHandler clears that too.
     */
    Handler handler = new Handler();
    /**
     * Set only in startScan and cleared only in stopScan; it also decides whether an offline
     * register reply triggers another poll.
     */
    boolean isScanning;
    AddDeviceInfo deviceInfo;

    @Override
    public void onPlatResult(PlatResult result) {

        PlatResult.PlatCmd platCmd = result.getPlatCmd();
        int responseCode = result.getResponseCode();
        if (platCmd == null) {
            return;
        }
        switch (platCmd) {
            // On success the bind result waits 8000 ms before the toast, the shared add info is
            // released and the view is told. releaseHandler cancels this if the page is destroyed
            // first.
            case bindSmartDevice:
                if (responseCode == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(UlifeplusApp.instance.getString(R.string.bind_dev_success));
                            AddDeviceInfo.release();
                            view.onBindResult(true);
                        }
                    }, 8000);

                    return;
                }
                showToast(ErrorMessages.getMessage(responseCode));
                view.onBindResult(false);
                break;
            case forceUnbindDevice:
                // Either of these two codes counts as success and goes on to bind. Any other code
                // shows its error and reports failure.
                if (responseCode == 0 || responseCode == -10093) {
                    view.onConnecting();

                    String name = AddDeviceInfo.getInfo().devName;
                    int type = AddDeviceInfo.getInfo().devType;

                    // When no name was given, a formatted default label is used.
                    if (TextUtils.isEmpty(name)) {
                        name = AppUtil.formatName(UlifeplusApp.instance.getString(R.string.wifi_station));
                    }

                    appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, name, type);

                    return;
                }
                showToast(ErrorMessages.getMessage(responseCode));
                view.onBindResult(false);
                break;

            case checkDeviceRegister:
                CheckDeviceRegisterResult registerResult = (CheckDeviceRegisterResult) result;
                // While the device is offline, each reply sends the next query, which makes a
                // polling loop. The loop stops once stopScan clears isScanning, because a reply
                // that arrives afterwards is not re-sent.
                if (!registerResult.isOnline) {
                    if (isScanning) {
                        appSettings.checkDeviceRegister(AddDeviceInfo.getInfo().devUid);
                    }
                } else {
                    // The timeout is cancelled before stopScan; stopScan also removes it, but only
                    // while isScanning is still true.
                    handler.removeCallbacks(this);
                    stopScan();

                    // A device that supports hard unbind and has not been unbound yet is
                    // force-unbound first; that reply, handled above, then leads to the bind.
                    if (AddDeviceInfo.getInfo().isSupportHardUnbind && AddDeviceInfo.getInfo().isUnbind == false) {
                        //support hard unbinded, and has not unbind it
                        appSettings.forceUnbindDevice(AddDeviceInfo.getInfo().devUid);
                    } else {
                        view.onConnecting();

                        String name = AddDeviceInfo.getInfo().devName;
                        int type = AddDeviceInfo.getInfo().devType;

                        if (TextUtils.isEmpty(name)) {
                            name = AppUtil.formatName(UlifeplusApp.instance.getString(R.string.wifi_station));
                        }

                        appSettings.bindSmartDevice(AddDeviceInfo.getInfo().devUid, true, name, type);
                    }
                }
                break;

        }
    }

    @Override
    public void onDevResult(String devUid, DevResult result) {

    }

    public void startVoiceConfig() {

        deviceInfo = AddDeviceInfo.getInfo();

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream is set to 70% of its maximum, truncated. For example, a maximum of 15
        // gives (int) 10.5 = 10.
        int targetVolume = (int) (max * 0.7);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);


        // There are 19 tone frequencies in 150 Hz steps: index 0 is 4000 Hz and index 18 is 4000 +
        // 18 * 150 = 6700 Hz. The player and the recognizer share the same table.
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 4000 + i * 150;
        }


        voicePlayer = new VoicePlayer();
        voicePlayer.setFreqs(freqs);
        voicePlayer.setListener(new VoicePlayerListener() {
            @Override
            public void onPlayStart(VoicePlayer player) {
            }

            @Override
            public void onPlayEnd(VoicePlayer player) {
            }
        });

        // The recognizer is created with a 44100 sample rate and started here and again in
        // startScan.
        voiceRecognizer = new VoiceRecognizer(44100);
        voiceRecognizer.setFreqs(freqs);
        voiceRecognizer.setListener(new VoiceRecognizerListener() {
            @Override
            public void onRecognizeStart(float startTime) {

            }

            @Override
            public void onRecognizeEnd(float endTime, int format, String data) {
                // Only format 0 is decoded; the decoded type then selects the Wi-Fi, SSID-Wi-Fi or
                // string decoder.
                if (format == 0) {
                    byte[] byteData = data.getBytes();
                    int type = DataDecoder.decodeInfoType(byteData);

                    switch (type) {
                        case 0:
                            WiFiInfo wiFiInfo = DataDecoder.decodeWiFi(format, byteData);
                            String wifiText = "mac:" + wiFiInfo.mac + ",pwd:" + wiFiInfo.pwd;
                            break;
                        case 1:
                            SSIDWiFiInfo ssidWiFiInfo = DataDecoder.decodeSSIDWiFi(format, byteData);
                            String ssidText = "ssid:" + ssidWiFiInfo.ssid + ",pwd:" + ssidWiFiInfo.pwd;
                            break;
                        case 3:
                            DataDecoder.decodeString(format, byteData);
                            break;
                    }
                }
            }
        });

        voiceRecognizer.start();

        startScan();
    }

    public void releaseHandler() {
        // removeCallbacksAndMessages(null) clears every pending post, including the timeout, the
        // 8000 ms bind success and the activity's 1000 ms close.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showScanning() {
        view.onScanStarted();
    }

    public void startScan() {
        app.debug.log.util.Logger.debug("AddDoorbellWifiScanPresenter", "startScan");
        // The guard keeps a second call from stacking another timeout, another poll chain or
        // another playback.
        if (!isScanning) {
            isScanning = true;

            // The timeout is 240 * 1000 = 240000 ms, or four minutes; when it fires, run stops the
            // scan and tells the view.
            handler.postDelayed(this, 240 * 1000);

            appSettings.checkDeviceRegister(deviceInfo.devUid);

            // The tone payload is built from the captured device info's Wi-Fi name and password,
            // using an empty first argument.
            String data = QRCodec.getSmartCfgQRTextV1("", deviceInfo.ssid, deviceInfo.wifiPsw);

            voicePlayer.play(DataEncoder.encodeString(data), Integer.MAX_VALUE, 2000);
            voiceRecognizer.start();
        }
    }

    @Override
    public void run() {
        // The scan stops before the view is told, so a late register reply cannot restart polling.
        stopScan();
        view.onTimeout();
    }

    public void stopScan() {
        // The guard makes a repeat call a no-op, so onDestroy and the online branch can both call
        // stopScan safely.
        if (isScanning) {
            app.debug.log.util.Logger.log("scan", "stopScan");
            handler.removeCallbacks(this);
            voicePlayer.stop();
            voiceRecognizer.stop();
            isScanning = false;
        }
    }
}
