package com.zaldefen.ulifeplus.ui.cloud.play;

import android.text.TextUtils;

import sdk.media.cloud.api.entity.RecordInfo;
import sdk.media.cloud.api.entity.RecordResponse;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.gos.platform.device.result.GetAllAlarmListResult;
import com.gos.platform.device.result.GetAllRecordListResult;
import com.zaldefen.ulifeplus.api.cloud.result.RecordListResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.views.timeline.model.CloudVideoItem;
import com.mobimax.mobicam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Loads the recorded clips of one channel: first the days that hold clips (the last DAYS days),
 * then the clips of one day, and deletes clips. Times are epoch seconds. backPlayMode 0 lists the
 * cloud recordings, any other the TF card's.
 */
public class TFMessagePresenter extends BasePresenter<TFMessageView> {
    static final int DAYS = 31;

    public Device device;
    public Device.SubDevice subDevice;
    public int backPlayMode = 1;
    public boolean launching;

    long rangeStart = -1;
    long rangeEnd = -1;
    boolean loadingDays;
    boolean released;
    private final List<RecordInfo> pending = new ArrayList<RecordInfo>();

    /**
     * Asks for every clip of the last DAYS days, to learn which days hold clips.
     */
    public void loadDays(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        loadingDays = true;
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis() / 1000;
        calendar.add(Calendar.DATE, -DAYS);
        request(calendar.getTimeInMillis() / 1000, end);
    }

    public void loadRecords(long start, long end) {
        loadingDays = false;
        request(start, end);
    }

    public void refreshRecords() {
        if (rangeStart < 0) {
            loadDays(false);
        } else {
            loadRecords(rangeStart, rangeEnd);
        }
    }

    private void request(long start, long end) {
        pending.clear();
        rangeStart = start;
        rangeEnd = end;
        if (backPlayMode == 0) {
            appSettings.getAllCloudAlarmVideoList(subDevice == null ? deviceId : deviceId + "/" + subDevice.subId, start, end);
            return;
        }
        requestApi.getRecordList(channel, String.valueOf(start), String.valueOf(end), subDevice == null ? "" : subDevice.subId);
    }

    /**
     * Pairs of start and end times: [s0, e0, s1, e1, ...].
     */
    public void deleteRecords(long[] times) {
        requestApi.deleteRecordFiles(channel, times);
    }

    /**
     * Stops listening while the playback screen works on the same device.
     */
    @Override
    public void release() {
        super.release();
        released = true;
    }

    public void start() {
        if (mDeviceApi != null) {
            mDeviceApi.removeListener(this);
            mDeviceApi.addListener(this);
        }
    }

    /**
     * Back from playback, where clips may have been deleted, the list is loaded again.
     */
    public void resume() {
        start();
        if (released) {
            released = false;
            refreshRecords();
        }
    }

    /**
     * The cloud's clips; without a plan in force (or with one run out) the owner is offered an order.
     */
    @Override
    public void onPlatResult(PlatResult result) {
        if (released || backPlayMode != 0 || result.getPlatCmd() != PlatResult.PlatCmd.getAllCloudAlarmVideoList) {
            return;
        }
        int code = result.getResponseCode();
        if (code == 1200 || code == 1204) {
            dismissLoading();
            view.showOrderDialog(code == 1200 ? R.string.cloud_disable : R.string.out_of_date);
            return;
        }
        if (code != 0) {
            showToast(ErrorMessages.getMessage(code));
        } else {
            for (CloudVideoItem item : ((RecordListResult) result).getItems()) {
                RecordInfo record = new RecordInfo();
                record.startTime = String.valueOf(item.getStartTime());
                record.endTime = String.valueOf(item.getEndTime());
                pending.add(record);
            }
        }
        deliver();
    }

    @Override
    public void onDevResult(String uid, final DevResult result) {
        if (!TextUtils.equals(uid, deviceId)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRecordResult(result);
            }
        });
    }

    /**
     * The card's clips come in pages (plain, then alarm ones) ended by an empty alarm page.
     */
    private void onRecordResult(DevResult result) {
        int code = result.getResponseCode();
        switch (result.getDevCmd()) {
            case getAllRecordList:
                if (code == 0) {
                    pending.addAll(((GetAllRecordListResult) result).stInfo);
                }
                break;
            case getAllAlarmList:
                List<RecordInfo> page = ((GetAllAlarmListResult) result).stInfo;
                if (code != 0) {
                    pending.clear();
                    showToast(ErrorMessages.getMessage(code));
                    deliver();
                } else if (page == null || page.isEmpty()) {
                    deliver();
                } else {
                    pending.addAll(page);
                }
                break;
            case getFileForMonth:
                // 3: no card in the device, which closes the screen; 2: no clip in the range.
                if (code == 3) {
                    dismissLoading();
                    view.showErrorDialog(R.string.no_sd_title);
                } else {
                    deliver();
                }
                break;
            case deleteDeviceRecordFileByTime:
                dismissLoading();
                view.onOperationResult(code == 0);
                if (code == 0) {
                    refreshRecords();
                } else {
                    showToast(ErrorMessages.getMessage(code));
                }
                break;
            default:
                break;
        }
    }

    private void deliver() {
        dismissLoading();
        List<RecordInfo> records = new ArrayList<RecordInfo>(pending);
        pending.clear();
        if (loadingDays) {
            showDays(records);
        } else {
            view.onRecordsLoaded(records);
        }
    }

    /**
     * Reports the days that hold clips, then loads the newest of them.
     */
    private void showDays(List<RecordInfo> records) {
        loadingDays = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        TreeSet<String> days = new TreeSet<String>();
        if (records != null) {
            for (RecordInfo record : records) {
                days.add(format.format(new Date(Long.parseLong(record.startTime) * 1000)));
            }
        }
        List<RecordResponse.DayRecord> dayRecords = new ArrayList<RecordResponse.DayRecord>();
        for (String day : days) {
            RecordResponse.DayRecord dayRecord = new RecordResponse.DayRecord();
            dayRecord.day = day;
            dayRecords.add(dayRecord);
        }
        view.onDayRecordsLoaded(dayRecords);
        if (days.isEmpty()) {
            view.onRecordsLoaded(new ArrayList<RecordInfo>());
            return;
        }
        try {
            long dayStart = format.parse(days.last()).getTime();
            view.onTimeUpdated(dayStart);
            loadRecords(dayStart / 1000, dayStart / 1000 + 24 * 60 * 60 - 1);
        } catch (java.text.ParseException e) {
            view.onRecordsLoaded(new ArrayList<RecordInfo>());
        }
    }
}
