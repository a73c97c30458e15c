/*
 * Keeps a list of cloud recording entries and downloads them one at a time through FileDownloader
 * threads handed to TaskExecutor. Before each download the entry gets local .mp4 and .jpg paths
 * and signed URLs from the static OSS client. addPlayInfoList appends entries and starts one
 * download. A successful download calls playNext for playIndex, and the index moves on only when
 * that entry's file is complete. playInfos is the shared state, locked on itself. Until some
 * instance has called initOss, presignUrl returns null and entries get null URLs.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.gos.avplayer.jni.AvPlayerCodec;
import com.zaldefen.media.player.DefaultMediaPlayer;
import com.zaldefen.media.player.MediaPlayer2;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudPlayInfo;
import com.zaldefen.ulifeplus.data.cloud.entity.OssInfo;
import com.zaldefen.ulifeplus.manager.TaskExecutor;
import com.zaldefen.ulifeplus.util.FileDownloader;
import com.zaldefen.ulifeplus.util.FileUtils;

import sdk.media.player.callback.TFEventType;
import app.debug.log.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Downloads cloud recordings one at a time and hands finished files over. Index 0 goes to
 * onFileReady when there is a callback, and later files are only checked for playability.
 */
public class CloudPlayController {

    /**
     * Static, so a client set by initOss on any instance is seen by every controller; presignUrl
     * reads it through getOssClient.
     */
    public static OSS ossClient;
    private String saveDir;
    /**
     * Set by playNext when the entry at index 0 is complete, and reported to onPlayFile when the
     * player signals a finished recording; null until then.
     */
    private String currentFilePath;


    /**
     * Supplied by the host: getPlayer is called once in the constructor, onFileReady gets the
     * first completed file, and onPlayFile gets currentFilePath when a recording finishes playing.
     */
    public static interface PlaybackCallback {
        MediaPlayer2 getPlayer();

        void onPlayFile(String filePath);

        void onFileReady(String filePath);
    }

    private List<CloudPlayInfo> playInfos = new ArrayList<>();
    private MediaPlayer2 player;
    /**
     * Index of the next entry whose download playNext checks; it trails nextDownloadIndex because
     * an entry must be downloaded before it can be complete.
     */
    private int playIndex = 0;
    /**
     * Position in playInfos of the next entry to give to a FileDownloader; a value of -1 makes
     * downloadNext return at once.
     */
    private int nextDownloadIndex = 0;
    private FileDownloader currentDownloader;

    /**
     * Set by release and checked first by both player callbacks, addPlayInfoList, downloadNext and
     * playNext, so events that arrive late do nothing.
     */
    private boolean released = false;

    private Timer timer;

    PlaybackCallback callback;

    public CloudPlayController(String saveDir, PlaybackCallback callback) {
        this.callback = callback;
        this.saveDir = saveDir;

        // The player is taken once and kept; playNext uses it to test files after index 0.
        player = callback.getPlayer();
        player.setOnRecCallBack(new AvPlayerCodec.OnRecCallBack() {
            @Override
            public void recCallBack(TFEventType tfEventType, long lParam, long lParamLen) {
                if (released) {
                    return;
                }
                Logger.log("timeline", "recCallBack >>> type = " + tfEventType + ";data=" + lParam + ";flag=" + lParamLen);
                switch (tfEventType) {
                    // Only the finish event is acted on; every other event type is just logged.
                    case AVRetPlayRecFinish:
                        callback.onPlayFile(currentFilePath);
                        break;
                }
            }
        });
    }


    /**
     * Builds its own DefaultMediaPlayer and sets no callback, so a ready file at index 0 is only
     * kept as currentFilePath. On finish it tries playIndex and then advances the index whatever
     * the result.
     */
    public CloudPlayController(PlayView view, TFMessageView tfMessageView, String saveDir) {
        timer = new Timer();
        player = new DefaultMediaPlayer();
        this.saveDir = saveDir;
        player.setOnRecCallBack(new AvPlayerCodec.OnRecCallBack() {
            @Override
            public void recCallBack(TFEventType tfEventType, long lParam, long lParamLen) {
                if (released) return;

                Logger.log("timeline", "recCallBack >>> type = " + tfEventType + ";data=" + lParam + ";flag=" + lParamLen);
                switch (tfEventType) {
                    case AVRetPlayRecFinish:
                        playNext(playIndex);
                        playIndex++;
                        break;
                }
            }
        });
    }

    private void trackThread(Thread thread) {
        TaskExecutor.getInstance().track(thread);
    }

    /**
     * Fills paths and signed URLs on each entry in place and returns the same objects in a new
     * list, the form FileDownloader takes.
     */
    private List<CloudPlayInfo> prepareInfos(CloudPlayInfo... cloudPlayInfos) {
        List<CloudPlayInfo> downloadList = new ArrayList<>();
        for (CloudPlayInfo info : cloudPlayInfos) {
            fillPaths(info, true);
            downloadList.add(info);
        }
        return downloadList;
    }

    /**
     * Local names come only from the start time, so entries with equal start times share files.
     * Example: start time 12345 with saveDir /d gives /d/12345.mp4 and /d/12345.jpg.
     */
    private void fillPaths(CloudPlayInfo cloudPlayInfo, boolean fillUrl) {
        String saveName = cloudPlayInfo.getStartTime();
        String saveFile = this.saveDir + File.separator + saveName + ".mp4";
        String picFile = this.saveDir + File.separator + saveName + ".jpg";
        cloudPlayInfo.setFilePath(saveFile);
        cloudPlayInfo.setPicPath(picFile);
        if (fillUrl) {
            String fileUrl = presignUrl(cloudPlayInfo.getKey(), cloudPlayInfo.getBucket());
            String picUrl = presignUrl(cloudPlayInfo.getPicKey(), cloudPlayInfo.getBucket());
            cloudPlayInfo.setUrl(fileUrl);
            cloudPlayInfo.setPicUrl(picUrl);
        }

    }

    private synchronized void setOssClient(OSS client) {
        CloudPlayController.ossClient = client;
    }

    /**
     * Signs a URL valid for 60 * 60 = 3600 seconds, or returns null when no client is set or
     * signing throws ClientException.
     */
    private String presignUrl(String key, String bucket) {
        OSS ossClient = getOssClient();
        if (ossClient != null) {
            try {
                return ossClient.presignConstrainedObjectURL(bucket, key, 60 * 60);
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a client from the STS key, secret and token with 10 000 ms connect and socket
     * timeouts, at most 5 concurrent requests and 5 retries, and stores it in the static field.
     */
    public void initOss(Context context, OssInfo ossInfo) {
        OSSLog.disableLog();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossInfo.getKey(), ossInfo.getSecret(), ossInfo.getToken());
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(1000 * 10);
        clientConfiguration.setSocketTimeout(1000 * 10);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(5);
        OSS oss = new OSSClient(context, ossInfo.getEndPoint(), credentialProvider, clientConfiguration);
        setOssClient(oss);
    }

    /**
     * released is set before cancelDownload, so a download callback fired during cancellation
     * returns early in playNext instead of touching the cleared list or the null player.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        this.released = true;
        cancelDownload();
        synchronized (playInfos) {
            playInfos.clear();
        }
        player = null;
    }

    /**
     * actionCode is only logged. An empty list is logged and still reaches downloadNext, which
     * returns when no entry is left.
     */
    public void addPlayInfoList(List<CloudPlayInfo> cloudPlayInfoList, int actionCode, long endTime) {
        Logger.log("TFMessageController", "addPlayInfoList >>> actionCode=" + actionCode);
        if (released) return;
        if (cloudPlayInfoList.isEmpty()) {
            Logger.log("TFMessageController", "addPlayInfoList >>> cloudPlayInfoList.isEmpty() !!!!!!!!!!!!!!!!!!!!!");
        }
        synchronized (playInfos) {
            playInfos.addAll(cloudPlayInfoList);
        }
        downloadNext();
    }

    private void downloadNext() {
        if (released) return;
        synchronized (playInfos) {
            Logger.log("TFMessageController", "startDownloadPlayFile >>> mNextDownloadIndex=" + nextDownloadIndex);
            if (nextDownloadIndex == -1) return;
            if (nextDownloadIndex >= playInfos.size()) {
                return;
            }
            // Takes a single entry per call, and the listener does not call downloadNext again.
            // Example: after 3 entries are added to an empty list, entry 0 is downloaded and
            // nextDownloadIndex becomes 1.
            CloudPlayInfo playInfo = playInfos.get(nextDownloadIndex++);
            List<CloudPlayInfo> downloadList = prepareInfos(playInfo);
            // The listener always returns true. On success it checks playIndex rather than the
            // entry just downloaded, so the earliest unchecked entry must be complete before
            // playIndex moves on.
            currentDownloader = new FileDownloader(null, downloadList, new FileDownloader.DownloadListener() {
                @Override
                public boolean onFileDownload(boolean success, CloudPlayInfo cloudPlayInfo) {
                    if (success) {
                        boolean played = playNext(CloudPlayController.this.playIndex);
                        if (played) {
                            CloudPlayController.this.playIndex++;
                        }
                    }
                    return true;
                }
            });
            trackThread(currentDownloader);
        }

    }

    /**
     * Returns true when the entry's file is complete. Index 0 becomes currentFilePath and goes to
     * onFileReady; later entries are marked corrupted when the player says they are not playable.
     * Returns false past the end of the list or when the file is not complete.
     */
    public boolean playNext(int playIndex) {
        if (released) return false;
        synchronized (playInfos) {
            if (playIndex >= playInfos.size()) return false;
            CloudPlayInfo cloudPlayInfo = playInfos.get(playIndex);
            File file = new File(cloudPlayInfo.getFilePath());
            Logger.log("TFMessageController", "playNext >>> cloudPlayInfo.getFilePath()=" + cloudPlayInfo.getFilePath() + " >>> file.length=" + file.length());
            boolean complete = FileUtils.isComplete(file);
            if (complete) {
                if (playIndex == 0) {
                    currentFilePath = cloudPlayInfo.getFilePath();
                    if (callback != null) {
                        callback.onFileReady(cloudPlayInfo.getFilePath());
                    }
                } else {
                    boolean playable = player.isPlayable(cloudPlayInfo.getFilePath());
                    cloudPlayInfo.setCorrupted(!playable);
                }
                return true;
            }
            return false;
        }
    }

    public synchronized OSS getOssClient() {
        return ossClient;
    }

    /**
     * Only the downloader in currentDownloader is cancelled; one that a later downloadNext call
     * replaced is no longer reachable from here.
     */
    public void cancelDownload() {
        if (this.currentDownloader != null) {
            this.currentDownloader.cancel();
        }
    }
}
