/*
 * Declares, with no implementation, the operations a playback screen offers: setters for range,
 * records, device details and control state, ways to show messages, errors and loading, and a few
 * queries.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import com.zaldefen.media.player.MediaPlayer2;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.views.timeline.model.CloudVideoItem;
import com.zaldefen.ulifeplus.views.timeline.model.CloudVideoQuery;

import java.util.List;

public interface TFPlayView {
    void setRange(long start, long end);

    void clearRecords();

    void setVisible(boolean visible);

    void refreshView();

    void showErrorDialog(final int txtResId);

    void onRetry();

    void showDevice(Device device);

    void showDeviceInfo(Device device);

    void showDeviceList(List<Device> deviceList);

    void showFilePath(String path);

    void showMessage(String message);

    void onEmptyList();

    void setDeleteEnabled(boolean enabled);

    void setRecording(boolean recording);

    void showFileList(List<String> files, boolean expand);

    void setPlaying(boolean play, long total);

    void showError(int errorCode, String errorString);

    void showErrorCode(int errorCode);

    void setThumbnail(String thumbnail, Drawable thumbnailURI);

    void updateControls(boolean canPlay, boolean canPause);

    /**
     * The only method here that returns a boolean; it takes device validity, an id and whether an
     * SD card is inserted.
     */
    boolean checkState(boolean deviceValid, String deviceId, boolean sdcardInserted);

    void updateDevice(Device device);

    void dismissLoading();

    /**
     * Range bounds come back as long values, like the presenter's rangeStart and rangeEnd.
     */
    long getRangeStart();

    long getRangeEnd();

    void showDeviceName(String deviceName);

    void showVideoItems(List<CloudVideoItem> videoItems, List<CloudVideoItem> playbackItems);

    void setPlaybackMode(int backPlayMode);

    void showCloudItems(List<CloudVideoItem> itemList, List<CloudVideoItem> checkedItems);

    void setDownloadEnabled(boolean b);

    void setCurrentPage(int i);

    void setAdapter(ArrayAdapter<String> dateListAdapter);

    /**
     * Returns one CloudVideoItem for a query and a long value.
     */
    CloudVideoItem findVideoItem(CloudVideoQuery lastQuery, long value);

    /**
     * Same signature as getPlayer in TFPlayActivityCM, which returns its cloud video view.
     */
    MediaPlayer2 getPlayer();

    void resetPlayer();

    void showLoading();

    void setPlaybackPosition(long position);
}
