package com.zaldefen.ulifeplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.views.country.PinyinUtils;
import com.zaldefen.ulifeplus.views.country.SortModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import sdk.platform.cloud.api.entity.DeviceEntity;
import sdk.push.core.client.entity.PushInfo;

public final class AppUtil {

    /** Alarm types of the IoT sensors (door contacts, smoke and the like) paired with a device. */
    public static final int IOT_ALARM_FIRST = 50;
    public static final int IOT_ALARM_LAST = 59;

    private AppUtil() {
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The full screen size in pixels. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }

    /** The devices of a platform list. A device already known keeps its cached capabilities and sub-devices. */
    public static List<Device> convertDevices(List<DeviceEntity> entities) {
        List<Device> devices = new ArrayList<Device>();
        for (DeviceEntity entity : entities) {
            Device device = new Device(entity.deviceId, entity.deviceCap, entity.deviceName);
            device.deviceType = entity.deviceType;
            device.isOwn = entity.isOwner;
            device.streamPsw = entity.streamPsw;
            device.setPlatDevOnline(entity.isOnline);
            Device known = DeviceManager.getInstance().getDevice(entity.deviceId);
            if (known != null) {
                device.saveDevCap(known.getDevCap());
                device.subDevList = known.subDevList;
            }
            devices.add(device);
        }
        return devices;
    }

    /**
     * The stored form of a push. The alarm time is the push's timestamp (seconds), else its url
     * read as seconds, else now. The name is the device's, looked up when device is null.
     */
    public static PushMessage toPushMessage(PushInfo info, Device device) {
        if (device == null) {
            device = DeviceManager.getInstance().getDevice(info.uid);
        }
        PushMessage msg = new PushMessage();
        msg.uid = info.uid;
        msg.alarmType = info.alarmType;
        msg.url = info.url;
        msg.channel = info.channel;
        msg.humitureValue = info.humitureValue;
        msg.tsArrived = System.currentTimeMillis();
        try {
            msg.tsDisplay = Long.parseLong(!TextUtils.isEmpty(info.timestamp) ? info.timestamp : info.url) * 1000;
        } catch (NumberFormatException e) {
            msg.tsDisplay = msg.tsArrived;
        }
        msg.name = device != null && !TextUtils.isEmpty(device.deviceName) ? device.deviceName : PrefsUtil.get(info.uid, "");
        if (device != null) {
            Device.SubDevice sub = device.findSubDeviceByChannel(info.channel);
            msg.subId = sub == null ? null : sub.subId;
        }
        return msg;
    }

    /**
     * Opens the system installer on a downloaded APK when its MD5 matches the expected one (hex,
     * any case). An empty expected MD5 skips the check. Returns whether the installer was opened.
     */
    public static boolean installApk(Context context, String path, String md5) {
        File file = new File(path);
        if (!file.isFile() || (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(file)))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileUtils.uriOf(context, file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }

    static String md5Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Whether Google Play services, which FCM pushes need, is installed and enabled. */
    public static boolean isGoogleServiceAvailable() {
        try {
            return UlifeplusApp.instance.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIotAlarm(int alarmType) {
        return alarmType >= IOT_ALARM_FIRST && alarmType <= IOT_ALARM_LAST;
    }

    /** The field's text without surrounding blanks. */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** True when any of the fields holds only blanks. */
    public static boolean isAnyEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(getText(editText))) {
                return true;
            }
        }
        return false;
    }

    /** The countries and regions the system knows, named in the app's language, with their pinyin. */
    public static List<SortModel> loadCountries(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        List<SortModel> countries = new ArrayList<SortModel>();
        for (String code : Locale.getISOCountries()) {
            SortModel model = new SortModel();
            model.name = new Locale("", code).getDisplayCountry(locale);
            model.pinyin = PinyinUtils.getPinyin(model.name);
            countries.add(model);
        }
        return countries;
    }

    /** The full weekday names, Sunday first. */
    public static String[] getDayNames(Locale locale) {
        String[] weekdays = new DateFormatSymbols(locale).getWeekdays();
        return Arrays.copyOfRange(weekdays, 1, 8);
    }

    /** The name, or the name with the lowest number from 2 on that no device of the list has yet. */
    public static String formatName(String name) {
        List<String> taken = new ArrayList<String>();
        for (Device device : DeviceManager.getInstance().getDevices()) {
            taken.add(device.deviceName);
        }
        String candidate = name;
        for (int n = 2; taken.contains(candidate); n++) {
            candidate = name + " " + n;
        }
        return candidate;
    }

    /** Runtime permissions and the overlay permission exist from Android M on. */
    public static boolean requiresPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether the app runs in English rather than Chinese. */
    public static boolean isEnVersion() {
        return !UlifeplusApp.instance.chineseLanguage;
    }

    /** Paints the status bar black with the given alpha (0-255). */
    public static void setStatusBar(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }
}
