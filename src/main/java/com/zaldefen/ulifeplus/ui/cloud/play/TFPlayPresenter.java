/*
 * Drives fetching and deleting one recording for the playback screen, reacting to platform and
 * device replies that arrive in onPlatResult and onDevResult. The cloud path handles a menu reply,
 * then an OSS info reply that builds a CloudPlayController and starts a download, then stream URL
 * lists that are fed to that controller. The SD path opens a local file in a MediaPlayerCore over
 * the device connection and asks the device for playback. rangeStart and rangeEnd hold the current
 * window, which alarm-list replies can narrow to the nearest record. saveFile and fileReady decide
 * whether the local file survives teardown.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import sdk.platform.core.device.connection.CloudConnection;
import sdk.media.cloud.api.entity.RecordInfo;
import vendor.sdk.media.decode.TFDecType;
import sdk.media.player.callback.TFEventType;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.PlatResult.PlatCmd;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.DevResult.DevCmd;
import com.gos.platform.device.result.GetAllAlarmListResult;
import com.gos.platform.device.result.GetAllRecordListResult;
import com.zaldefen.media.player.MediaPlayer2;
import com.zaldefen.media.player.MediaPlayerCore;
import com.zaldefen.media.player.MediaPlayerView;
import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.api.cloud.result.CloudMenuResult;
import com.zaldefen.ulifeplus.api.cloud.result.CloudPlayInfoResult;
import com.zaldefen.ulifeplus.api.cloud.result.OssInfoResult;
import com.zaldefen.ulifeplus.api.cloud.result.RecordListResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.data.cloud.entity.OssInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.util.FileUtils;
import com.zaldefen.ulifeplus.views.timeline.model.CloudVideoItem;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TFPlayPresenter extends BasePresenter<TFPlayView2> implements CloudPlayController.PlaybackCallback {
    /**
     * Local file of the current fetch; set by playRecord and onFileReady, and removed by
     * deleteSaveFile.
     */
    private File saveFile;

    public Device.SubDevice subDevice;

    private Device device;
    private MediaPlayerCore player;
    private CloudConnection connection;

    CloudPlayController downloader;
    public List<RecordInfo> recordList = new ArrayList<RecordInfo>();
    /**
     * True when the file should outlive the screen: set when playRecord reuses a file and by
     * onDownloadClicked, and cleared by deleteSaveFile.
     */
    public boolean fileReady = false;
    /**
     * Stays -1 until loadRange, setRange or a reply sets a window.
     */
    public long rangeStart = -1;
    public long rangeEnd = -1;

    /**
     * requestSeq is static and pre-incremented, so the first request from any instance sends 1001
     * and each later one sends the next number.
     */
    public void requestPlayInfo() {
        appSettings.requestMenu(deviceId, ++requestSeq);
    }

    /**
     * The id sent is deviceId alone, or deviceId, a path separator and the sub-device id when the
     * channel maps to a sub-device; for example, id A with sub-device B becomes A/B on Android.
     */
    public void startDownload(int playType, long startTime, long endTime) {
        String sDeviceId = deviceId;
        subDevice = device.findSubDeviceByChannel(channel);
        sDeviceId += (subDevice == null ? "" : File.separator + subDevice.subId);
        appSettings.download(sDeviceId, playType, startTime, endTime);
    }

    /**
     * Starts a new window. resultCount is reset so the next alarm-list reply counts as the first,
     * and both the record list and the stream URL list are requested for the channel.
     */
    public void loadRange(long start, long end) {
        stopPlayback();

        subDevice = device.findSubDeviceByChannel(channel);
        rangeStart = start;
        rangeEnd = end;
        resultCount = 0;

        requestApi.getRecordList(channel, String.valueOf(rangeStart), String.valueOf(rangeEnd), subDevice == null ? "" : subDevice.subId);
        requestApi.getStreamUrlList(channel, subDevice == null ? "" : subDevice.subId);
    }

    @Override
    public void onPlatResult(PlatResult platResult) {
        // Codes 1200 and 1204 end playback; code 0 sends another menu request with a new sequence
        // number; other codes are ignored.
        if (platResult.getPlatCmd() == PlatCmd.getCloudSetMenuInfo) {
            CloudMenuResult cloudMenuInfo = (CloudMenuResult) platResult;
            if (platResult.getResponseCode() == 1200 || platResult.getResponseCode()==1204) {
                view.onPlayFinished();
            } else if (platResult.getResponseCode() == 0) {
                requestPlayInfo();
            }
        } else if (platResult.getPlatCmd() == PlatCmd.getCloudOssInfo) {

            OssInfo ossInfo = ((OssInfoResult) platResult).getOssInfo();

            // Without OSS info no controller is built, so the downloader != null check drops later
            // stream URL replies.
            if (ossInfo == null) {
                return;
            }
            File dir = FileUtils.getRecordDir(UlifeplusApp.instance.userInfo.userName, deviceId);
            downloader = new CloudPlayController(dir.getAbsolutePath(), this);
            downloader.initOss(activity.getApplicationContext(), ossInfo);
            startDownload(0, rangeStart, rangeEnd);
        } else if (platResult.getPlatCmd() == PlatCmd.getAllCloudAlarmVideoList) {
            recordList.clear();

            RecordListResult result = ((RecordListResult) platResult);
            List<CloudVideoItem> itemList = result.getItems();
            // pendingVideos is cleared here, so index 0 is the first item of this reply, and each
            // reply downloads its own first item.
            pendingVideos.clear();
            pendingVideos.addAll(itemList);

            // An empty reply leaves the range as it was and starts nothing.
            if (pendingVideos.size() > 0) {
                CloudVideoItem firstItem = pendingVideos.get(0);
                rangeStart = firstItem.getStartTime();
                rangeEnd = firstItem.getEndTime();
                startDownload(0, rangeStart, rangeEnd);
            }
        } else if (platResult.getPlatCmd() == PlatCmd.getCloudStreamUrlList && platResult.getResponseCode() == 0 && downloader != null) {

            // Reached only on code 0 after an OSS reply has built the controller. An empty list
            // reports a play error; otherwise the list goes to the controller with its total count
            // and offset.
            CloudPlayInfoResult result = ((CloudPlayInfoResult) platResult);
            List cloudPlayInfoList = result.getPlayInfoList();

            if (cloudPlayInfoList.isEmpty() && result.getTotalCount() == 1) {
                view.onPlayError();
                return;
            }

            Logger.log("TFPlayPresenter", "OnPlatformEvent >>> cloudPlayInfoList.isEmpty()=" + cloudPlayInfoList.isEmpty());

            if (cloudPlayInfoList.isEmpty()) {
                view.onPlayError();
            } else {
                downloader.addPlayInfoList(cloudPlayInfoList, result.getTotalCount(), result.getOffset());
            }
        }
    }

    /**
     * Counts alarm-list replies since the last loadRange or queryRecordList; only an empty first
     * reply with code 0 reports a missing file.
     */
    int resultCount = 0;

    @Override
    public void onDevResult(String sDevId, DevResult result) {
        if (result.getDevCmd() == DevCmd.getAllRecordList) {
            // Records pile up across pages in recordList. An empty page calls queryRecordList,
            // which resets resultCount and asks again for the same window.
            if (result.getResponseCode() == 0) {
                List<RecordInfo> items = ((GetAllRecordListResult) result).stInfo;
                recordList.addAll(items);
                if (items.size() == 0) {
                    queryRecordList();
                }
            }
        } else if (result.getDevCmd() == DevCmd.getAllAlarmList) {
            List<RecordInfo> items = ((GetAllAlarmListResult) result).stInfo;

            recordList.addAll(items);

            // An empty page with code 0 ends the list: the record whose start is nearest
            // rangeStart becomes the new window and is played. Example: rangeStart 1000 and starts
            // 950 and 1030 give diffs 50 and 30, so 1030 wins; on a tie the earlier record stays,
            // because the test is strict.
            if (items.size() == 0) {
                if (recordList.size() > 0 && result.getResponseCode() == 0) {
                    long diff = -1;
                    int pos = 0;

                    // pick the record whose start is closest to the requested range start
                    for (int i = 0; i < recordList.size(); i++) {
                        RecordInfo recordInfo = recordList.get(i);
                        long currentDiff = Math.abs(Long.parseLong(recordInfo.startTime) - rangeStart);

                        if (diff == -1 || diff > currentDiff) {
                            diff = currentDiff;
                            pos = i;
                            continue;
                        }
                    }

                    RecordInfo recordInfo = recordList.get(pos);

                    long tmpStart = Long.parseLong(recordInfo.startTime);
                    long tmpEnd = Long.parseLong(recordInfo.endTime);

                    rangeStart = tmpStart;
                    rangeEnd = tmpEnd;

                    // playRecord takes a length, so the second argument is end minus start.
                    playRecord(tmpStart, tmpEnd - tmpStart);
                }
            }

            // A failing code clears the view's file with null and shows the mapped error text.
            if (result.getResponseCode() != 0) {
                view.onFileReady(null);
                showToast(ErrorMessages.getMessage(result.getResponseCode()));
            } else if (resultCount == 0 && items.size() == 0) {
                view.onFileReady(null);
            }

            resultCount++;
        } else if (result.getDevCmd() == DevCmd.deleteDeviceRecordFileByTime) {
            if (result.getResponseCode() == 0) {
                view.onDeleteResult(true);
            } else {
                view.onDeleteResult(false);
                showToast(ErrorMessages.getMessage(result.getResponseCode()));
            }
        } else if (result.getDevCmd() == DevCmd.getFileForMonth && result.getResponseCode() != 0) {

            // Only failing month queries land here. Codes 1 to 3 map to a toast or one of two
            // dialogs; any other code is ignored.
            switch (result.getResponseCode()) {
                case 1:
                    showToast(result.toString());
                    break;
                case 2:
                    view.showErrorDialog(R.string.no_video_data);
                    break;
                case 3:
                    view.showErrorDialog(R.string.no_sd_title);
                    break;
            }
        }
    }

    /**
     * Playback is stopped and the local copy removed before the device is asked to delete. The
     * reply returns through onDevResult as deleteDeviceRecordFileByTime.
     */
    public void deleteRecords(long[] time) {
        stopPlayback();
        deleteSaveFile();

        requestApi.deleteRecordFiles(channel, time);
    }

    public void setRange(long start, long end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    @Override
    public MediaPlayer2 getPlayer() {
        return view.getPlayer();
    }

    /**
     * Needs initRecorder to have set device and player. The second argument is a length, not an
     * end time.
     */
    public void playRecord(long start, long end) {
        subDevice = device.findSubDeviceByChannel(channel);

        // The path depends only on user and device, so a file left at that path by an earlier
        // fetch for this device is reused.
        String filePath = FileUtils.getRecordPath(UlifeplusApp.instance.userInfo.userName, deviceId);

        saveFile = new File(filePath);

        // 如果已经存在此文件直接打开播放
        if (saveFile.exists() && saveFile.length() > 200) {
            // Files of 200 bytes or fewer count as missing and are fetched again. A reused file is
            // marked ready, so onDestroy keeps it.
            fileReady = true;
            view.onFileReady(saveFile.getAbsolutePath());
        } else {
            // The connection starts only once per presenter. The time is in seconds, and the zone
            // value is the raw offset in whole hours plus 24: UTC+8 gives 32, UTC-5 gives 19, and
            // UTC+5:30 truncates to 29.
            if (connection == null) {
                connection = device.getConnection();
                int time = (int) (System.currentTimeMillis() / 1000);
                int TIME_ZONE = TimeZone.getDefault().getRawOffset() / (1000 * 3600) + 24;
                connection.startPlay(channel, 4, device.getStreamPsw(), time, TIME_ZONE, player);
            }

            // The player is stopped and reopened on saveFile in mode 1 before the playback
            // request. Its TF_RECORD_FINISH event later hands that file to showDownloadedFile.
            player.stop();
            player.open(saveFile.getAbsolutePath(), 1);

            if (device.productType == 2) {
                // Start and length are both cast to int for the request.
                requestApi.requestPlayback(channel, (int) start, 2, (int) end, subDevice == null ? "" : subDevice.subId);
            } else {
                requestApi.requestPlayback(channel, (int) start, 2, (int) end, subDevice == null ? "" : subDevice.subId);
            }
        }
    }

    @Override
    public void onPlayFile(String filePath) {
        view.onPlayFile(filePath);
    }

    /**
     * Called by the controller. The path becomes saveFile so that delete and download act on it,
     * and the view update is posted to the UI thread.
     */
    @Override
    public void onFileReady(final String path) {
        saveFile = new File(path);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.onFileReady(path);
            }
        });
    }

    /**
     * The controller is released after the base release, and only if an OSS reply created one.
     */
    @Override
    public void release() {
        super.release();
        if (downloader != null) {
            downloader.release();
        }
    }

    /**
     * fileReady is cleared first, so even a missing file leaves the presenter marked not ready.
     */
    public void deleteSaveFile() {
        fileReady = false;

        if (saveFile != null && FileUtils.exists(saveFile)) {
            saveFile.delete();
        }
    }

    /**
     * Asks again for the current window, using the subDevice that the last loadRange or playRecord
     * set.
     */
    public void queryRecordList() {
        resultCount = 0;

        requestApi.getRecordList(channel, String.valueOf(rangeStart), String.valueOf(rangeEnd), subDevice == null ? "" : subDevice.subId);
    }

    /**
     * Must run before playRecord: it looks up the device and builds the player whose
     * TF_RECORD_FINISH event passes saveFile to showDownloadedFile. The other player callbacks do
     * nothing.
     */
    public void initRecorder() {
        device = DeviceManager.getInstance().getDevice(deviceId);
        player = new MediaPlayerCore(device.productType) {
            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onPlayInfoChanged(int play_State, int double_Frames, int online_State) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onTFEvent(TFEventType event, long time, long p1) {
            }

            @Override
            public void onTFCallbackEvent(final TFDecType decType, final byte[] data, String aiInfo) {
                Logger.log("TFPlayPresenter", "onTFCallbackEvent >>> decType=" + decType + "  data=" + data + "  aiInfo=" + aiInfo);

                if (decType == TFDecType.TF_RECORD_FINISH) {
                    if (saveFile != null) {
                        showDownloadedFile(saveFile);
                    }
                }
            }
        };

        player.setStream(MediaPlayerView.TFRecStream.TFRecStream);
        view.getPlayer();
    }

    private static int requestSeq = 1000;
    private List<CloudVideoItem> pendingVideos = new ArrayList<CloudVideoItem>();


    /**
     * On the UI thread, an existing file is opened with FileUtils.openFile and also sent to the
     * view; otherwise it is deleted.
     */
    private void showDownloadedFile(final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();

                if (FileUtils.exists(file)) {
                    FileUtils.openFile(activity, file.getAbsolutePath());
                    Logger.log("TFPlayPresenter", "mSaveFile.getAbsolutePath()=" + saveFile.getAbsolutePath());
                    view.onFileReady(saveFile.getAbsolutePath());
                } else {
                    FileUtils.deleteFile(file);
                }
            }
        });
    }

    /**
     * Marks the file as kept even if it is missing; the toast reports whether saveFile exists.
     */
    public void onDownloadClicked() {
        fileReady = true;
        if (saveFile != null && FileUtils.exists(saveFile)) {
            showToast(activity.getString(R.string.download_success));
        } else {
            showToast(activity.getString(R.string.message_save_failed));
        }
    }

    /**
     * Stops the device stream before closing and releasing the player. player is then nulled so it
     * is not released twice.
     */
    public void releaseResources() {
        if (connection != null) {
            connection.stopPlay(channel, player);
        }

        if (player != null) {
            player.close();
            player.release();
            player = null;
        }
    }

}
