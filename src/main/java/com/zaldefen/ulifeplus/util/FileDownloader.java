package com.zaldefen.ulifeplus.util;

import android.os.Handler;

import com.zaldefen.ulifeplus.data.cloud.entity.CloudPlayInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A thread that fetches each recording's clip (url to filePath) and then its picture (picUrl to
 * picPath), in list order. A file is written under a ".tmp" name and renamed when whole, so a
 * file at its final path is complete. After each clip the listener hears the outcome; returning
 * false stops the rest. The listener runs on the handler's thread, or on this thread when the
 * handler is null. An existing file is not fetched again.
 */
public class FileDownloader extends Thread {

    public interface DownloadListener {
        boolean onFileDownload(boolean success, CloudPlayInfo cloudPlayInfo);
    }

    private final Handler handler;
    private final List<CloudPlayInfo> infos;
    private final DownloadListener listener;
    private volatile boolean cancelled;

    public FileDownloader(Handler handler, List<CloudPlayInfo> infos, DownloadListener listener) {
        super("FileDownloader");
        this.handler = handler;
        this.infos = infos;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        for (final CloudPlayInfo info : infos) {
            if (cancelled) {
                return;
            }
            final boolean success = fetch(info.getUrl(), info.getFilePath());
            fetch(info.getPicUrl(), info.getPicPath());
            if (cancelled || !report(success, info)) {
                return;
            }
        }
    }

    private boolean report(final boolean success, final CloudPlayInfo info) {
        if (handler == null) {
            return listener.onFileDownload(success, info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileDownload(success, info);
            }
        });
        return true;
    }

    private boolean fetch(String url, String path) {
        if (url == null || path == null) {
            return false;
        }
        File target = new File(path);
        if (FileUtils.isComplete(target)) {
            return true;
        }
        File tmp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled) {
                        return false;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(target);
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
        }
    }
}
