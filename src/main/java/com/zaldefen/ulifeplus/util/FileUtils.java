package com.zaldefen.ulifeplus.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.zaldefen.ulifeplus.UlifeplusApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's files, per user under the app's external files folder (internal storage when there
 * is none): a folder per device, "<uid>.mp4" as the device's latest clip, "<uid>.jpg" as its
 * cover picture and "<uid>/record/" for downloaded recordings.
 */
public final class FileUtils {

    private FileUtils() {
    }

    private static File root() {
        File dir = UlifeplusApp.instance.getExternalFilesDir(null);
        return dir != null ? dir : UlifeplusApp.instance.getFilesDir();
    }

    /** The folder of relPath (a device uid, or uid/subId) in the user's files. */
    public static String joinPath(String user, String relPath) {
        return root() + File.separator + user + File.separator + relPath;
    }

    /** The latest clip of the device at relPath. */
    public static String getUserPath(String user, String relPath) {
        return joinPath(user, relPath) + ".mp4";
    }

    /** The cover picture of the device. */
    public static String getCapturePath(String user, String uid) {
        return joinPath(user, uid) + ".jpg";
    }

    /** The device's download folder, created when missing. */
    public static File getRecordDir(String user, String uid) {
        File dir = new File(joinPath(user, uid), "record");
        dir.mkdirs();
        return dir;
    }

    /** A new file in the download folder, named after the current time. */
    public static String getRecordPath(String user, String uid) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        return new File(getRecordDir(user, uid), name).getAbsolutePath();
    }

    public static boolean exists(File file) {
        return file.exists();
    }

    /** A downloaded file is complete once it is in place and not empty; downloads are moved in when done. */
    public static boolean isComplete(File file) {
        return file.isFile() && file.length() > 0;
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Opens the file in an app that shows its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(context, file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this type; the file stays where it is.
        }
    }

    /** A uri other apps may read: a FileProvider uri ("<package>.fileprovider") from Android N on. */
    static Uri uriOf(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
