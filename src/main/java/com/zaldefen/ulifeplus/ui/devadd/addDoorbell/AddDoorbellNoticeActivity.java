/*
 * Shows a looping instruction video for putting a doorbell into hotspot mode, then drives adding
 * the doorbell over that hotspot. After location permission, location services and Wi-Fi are
 * ensured, startApScan searches on a worker thread for doorbell hotspots and showWifiChooser lists
 * them. connectToAp then joins the chosen hotspot and searches the LAN for the device whose ID
 * matches the shared AddDeviceInfo record. checkUnbindAndProceed finally opens SetWifiActivity or
 * shows a reset dialog. Worker threads hand UI work back through runOnUiThread and stop once
 * onDestroy clears the running flag.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.lan.LanConnection;
import com.zaldefen.lan.LanDevice;
import com.zaldefen.lan.contact.DevType;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.manager.TaskExecutor;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.LocationUtil;
import com.zaldefen.ulifeplus.util.WifiHelper;
import com.mobimax.mobicam.R;
import app.debug.log.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加可视门铃连接到Wifi界面
 */
public class AddDoorbellNoticeActivity extends BaseActivity {
  @BindView(R.id.text_title)
  TextView mTextTitle;
  @BindView(R.id.btn_add_dev)
  Button mBtnAddDev;
  @BindView(R.id.btn_add_dev_no_hear)
  Button mBtnAddDevNoHear;
  @BindView(R.id.surface_view)
  SurfaceView mSurfaceView;
  /**
   * Cleared in onDestroy, and the scan, connect and LAN search loops on worker threads check it
   * every round. Volatile makes that write visible to those threads.
   */
  volatile boolean running;
  WifiHelper wifiHelper;
  MediaPlayer mediaPlayer;
  SurfaceHolder surfaceHolder;
  WifiManager wifiManager;
  int requestCode = 10;
  /**
   * Filled by the scan thread in startApScan and read on the UI thread by showWifiChooser. It is
   * cleared at the start of each scan.
   */
  List<ScanResult> scanResults = new ArrayList<>();
  Dialog apDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_doorbell_notice;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    running = true;
    mTextTitle.setText(R.string.add_dev_);
    // Wi-Fi scan results on Android need both location permission and location services, so both
    // are checked at start. Refusing either one finishes the activity.
    LocationUtil.requestLocationPermission(this);
    checkLocationPermission();
    WifiManager systemWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (!systemWifiManager.isWifiEnabled()) {
      systemWifiManager.setWifiEnabled(true);
    }
    try {
      AssetFileDescriptor afd = getAssets().openFd("door_bell_notice.mp4");
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      afd.close();
      mediaPlayer.setLooping(true);
      surfaceHolder = mSurfaceView.getHolder();
      surfaceHolder.addCallback(new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
          // Video output is attached only once the surface exists; until then the player has
          // nowhere to draw.
          mediaPlayer.setDisplay(holder);     // 设置显示在此surface上
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
      });
      mediaPlayer.prepare();
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          mediaPlayer.setLooping(true);
          int realw = mp.getVideoWidth();         // 影片实际宽度及高度
          int realh = mp.getVideoHeight();
          DisplayMetrics dm = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(dm);
          int screenWidth = dm.widthPixels;
          // Height keeps the video's aspect ratio at full screen width. For example, a 640x480
          // video on a 1080-pixel-wide screen gives 1080 * 480 / 640 = 810.
          int screenHeight = (int) (screenWidth * (realh * 1.0f / realw));
          // 重设surfaceView大小
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
          layoutParams.width = screenWidth;
          layoutParams.height = screenHeight;
          Logger.debug("SCREEN", "w=" + realw + ", h=" + screenHeight);
          mSurfaceView.setLayoutParams(layoutParams);
        }
      });
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @OnClick({R.id.btn_add_dev, R.id.btn_add_dev_no_hear})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_add_dev: {
        startApScan();
        break;
      }
      case R.id.btn_add_dev_no_hear: {
        showNoticeDialog();
        break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Clearing running before releasing the player makes the worker loops exit at their next check
    // instead of posting results to a destroyed activity.
    running = false;
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty or denied grant result finishes the activity. A granted result moves on to the
    // location services check.
    if (requestCode == LocationUtil.REQUEST_LOCATION) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        checkLocationPermission();
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  void showNoticeDialog() {
    // The dialog is built once and reused on later taps, so its listener and spanned text are set
    // only the first time.
    if (apDialog == null) {
      apDialog = new Dialog(this, R.style.Dialog_FS);
      apDialog.setCancelable(true);
      apDialog.setCanceledOnTouchOutside(true);
      View view = View.inflate(this, R.layout.dialog_ap_add_dev_notice_gosbell, null);
      TextView tvAddDevNoticeGos = (TextView) view.findViewById(R.id.tv_add_dev_ap_tip);
      String content = getString(R.string.add_dev_ap_start_add_notice_1);
      // 用图标替换文案中的"!"
      int imageStart = content.indexOf("!");
      // The first '!' in the string resource is replaced by the door-level icon, and the span
      // covers exactly that one character.
      ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_door_level);
      SpannableString spannableString = new SpannableString(content);
      spannableString.setSpan(imageSpan, imageStart, imageStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvAddDevNoticeGos.setText(spannableString);
      apDialog.setContentView(view);
      View btnConfirm = view.findViewById(R.id.btn_confirm);
      btnConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          apDialog.dismiss();
          startApScan();
        }
      });
    }
    apDialog.show();
  }

  private void startApScan() {
    // Both buttons stay disabled while work runs so a second scan cannot start. showError,
    // cancelling the chooser, or reaching checkUnbindAndProceed enables them again.
    showLoading();
    mBtnAddDev.setEnabled(false);
    mBtnAddDevNoHear.setEnabled(false);
    wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // wifiHelper is created here and reused by connectToAp, so a scan must run before any connect.
    wifiHelper = new WifiHelper(wifiManager);
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        scanResults.clear();
        // Up to five rounds of startScan plus a 2000 ms sleep, about 10 seconds in all. The loop
        // stops at the first round that finds any matching hotspot.
        int scanCounter = 5;
        List<ScanResult> scanResultTmpList;
        while (scanCounter > 0 && running) {
          Logger.debug("Doorbell", "start search AP");
          wifiManager.startScan();
          SystemClock.sleep(2000);
          scanCounter--;
          scanResultTmpList = wifiManager.getScanResults();
          for (int i = 0; (scanResultTmpList != null) && (i < scanResultTmpList.size()); i++) {
            ScanResult scanResult = scanResultTmpList.get(i);
            Logger.debug("Doorbell", "search ssid=" + scanResult.SSID);
            // A hotspot matches if its SSID starts with RouterSet- at any length, or starts with
            // GOS- and is at least 20 characters long. A GOS- name of 19 characters is skipped.
            if (!TextUtils.isEmpty(scanResult.SSID)
                    && (scanResult.SSID.startsWith("RouterSet-")
                    || (scanResult.SSID.length() >= 20 && scanResult.SSID.startsWith("GOS-")))) {
              scanResults.add(scanResult);
            }
          }
          if (scanResults.size() > 0) {
            break;
          }
        }
        // If the activity was destroyed mid-scan, the thread returns without touching the UI.
        if (!running) {
          return;
        }
        // No match after all rounds reports an error, which also dismisses the loading indicator
        // and enables the buttons again.
        if (scanResults.size() == 0) {
          showError(getString(R.string.no_search_ap_wifi));
          return;
        }
        showWifiChooser();
      }
    });
  }

  private void showWifiChooser() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
        AlertDialog.Builder builder = new AlertDialog.Builder(AddDoorbellNoticeActivity.this);
        builder.setTitle(getString(R.string.db_select_ap_wifi));
        // The chooser lists SSIDs in scan order, so the index 'which' picks the same entry from
        // scanResults.
        String[] apWifiNameArray = new String[scanResults.size()];
        for (int i = 0; i < scanResults.size(); i++) {
          apWifiNameArray[i] = scanResults.get(i).SSID;
          AddDeviceInfo.getInfo();
        }
        builder.setItems(apWifiNameArray, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showLoading();
            connectToAp(scanResults.get(which).SSID);
          }
        });
        // Cancelling the chooser enables the buttons again. The loading indicator was already
        // dismissed when the chooser opened.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            mBtnAddDev.setEnabled(true);
            mBtnAddDevNoHear.setEnabled(true);
          }
        });
        builder.show();
      }
    });
  }

  private void connectToAp(final String ssid) {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Any LAN device kept from an earlier attempt has its connection released and is cleared.
        // That way the null check at the end only sees a device found in this run.
        LanDevice lanDevice = AddDeviceInfo.getInfo().mLanDevice;
        if (lanDevice != null) {
          lanDevice.getConnection().releaseSyn();
          AddDeviceInfo.getInfo().mLanDevice = null;
        }
        // Up to five connect attempts, each followed by a 4000 ms wait, about 20 seconds in all.
        // The hotspot is joined with an empty password, and success means the current SSID equals
        // the chosen one.
        int counter = 5;
        String currentWifi;
        boolean connected = false;
        while (counter > 0 && running) {
          counter--;
          boolean hasChange = wifiHelper.connect(ssid, "",
                  WifiHelper.getCipher(AddDoorbellNoticeActivity.this, ssid));
          SystemClock.sleep(4000);
          currentWifi = WifiHelper.getCurrentSsid(AddDoorbellNoticeActivity.this);
          Logger.debug("Doorbell", "current wifi=" + currentWifi + ",hasChange=" + hasChange);
          if (TextUtils.equals(ssid, currentWifi)) {
            connected = true;
            break;
          }
        }
        // A failed join stops here only while running is set. After onDestroy the method falls
        // through to the running check below and returns there.
        if (running && !connected) {
          showError(getString(R.string.ap_change_failed_));
          return;
        }
        AddDeviceInfo.getInfo().apSSID = ssid;
        // Up to ten LAN searches look for a device whose szDevID equals AddDeviceInfo.devUid.
        // Setting counter to 0 ends the outer while once the device is found, since break leaves
        // only the inner for.
        counter = 10;
        List<LanDevice> deviceList;
        // 假设连接成功，搜索局域网的设备
        while (counter > 0 && running) {
          counter--;
          // 搜索局域网内的所有设备
          deviceList = LanConnection.searchLanDevice(DevType.ALL, 2000);
          Logger.debug("Doorbell", "deviceList=" + Arrays.toString(deviceList.toArray()));
          String addDevId = AddDeviceInfo.getInfo().devUid;
          Logger.debug("Doorbell", "addDevId=" + addDevId);
          for (LanDevice device : deviceList) {
            Logger.debug("Doorbell", "devid=" + device.szDevID + "::" + addDevId);
            if (TextUtils.equals(device.szDevID, addDevId)) {
              AddDeviceInfo.getInfo().mLanDevice = device;
              AddDeviceInfo.getInfo().devUid = device.szDevID;
              counter = 0;
              break;
            }
          }
        }
        if (!running) {
          return;
        }
        // mLanDevice was cleared at the start, so null here means no matching device answered in
        // any round.
        if (AddDeviceInfo.getInfo().mLanDevice == null) {
          showError(getString(R.string.db_connect_dev_failed));
          return;
        }
        if (running) {
          checkUnbindAndProceed();
        }
      }
    });
  }

  private void showError(final String message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
        showToast(message);
        mBtnAddDev.setEnabled(true);
        mBtnAddDevNoHear.setEnabled(true);
      }
    });
  }

  private void checkUnbindAndProceed() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
        mBtnAddDev.setEnabled(true);
        mBtnAddDevNoHear.setEnabled(true);
        // Proceeds to SetWifiActivity when the device lacks hard unbind, reports ybindFlag 1, or
        // isUnbind is set. Otherwise a non-cancelable dialog asks for a reset. For example, hard
        // unbind supported, ybindFlag 0 and isUnbind false shows the dialog.
        boolean isSupportHardUnbind = AddDeviceInfo.getInfo().isSupportHardUnbind;
        boolean isUnbind = AddDeviceInfo.getInfo().isUnbind;
        int ybindFlag = AddDeviceInfo.getInfo().mLanDevice.ybindFlag;
        if ((isSupportHardUnbind && ybindFlag == 1) || (!isSupportHardUnbind) || isUnbind) {
          openActivity(SetWifiActivity.class);
        } else {
          final Dialog dialog = new Dialog(AddDoorbellNoticeActivity.this, R.style.Dialog_FS);
          dialog.setCancelable(false);
          dialog.setCanceledOnTouchOutside(false);
          View view = View.inflate(AddDoorbellNoticeActivity.this, R.layout.dialog_dev_un_reset, null);
          dialog.setContentView(view);
          View confirm = view.findViewById(R.id.btn_confirm);
          confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
          });
          dialog.show();
        }
      }
    });
  }

  private void checkLocationPermission() {
    // While location services are off, a non-cancelable dialog offers two choices. Cancel finishes
    // the activity; the other opens the system location settings, and returning from them through
    // onActivityResult runs this check again.
    if (!LocationUtil.isLocationEnabled(this)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.notice)
              .setMessage(R.string.gpsNotifyMsg)
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finish();
                }
              }).setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivityForResult(intent, requestCode); //设置完成后返回原来的界面
        }
      })
              .setCancelable(false).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from location settings rechecks, so the dialog reappears until location is on or
    // the user cancels.
    if (requestCode == this.requestCode) {
      checkLocationPermission();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mediaPlayer != null) {
      // Pausing rather than releasing in onStop lets onResume continue the same prepared player.
      mediaPlayer.pause();
    }
  }

  @Override
  protected void handleIntent(Intent intent) {

  }
}
