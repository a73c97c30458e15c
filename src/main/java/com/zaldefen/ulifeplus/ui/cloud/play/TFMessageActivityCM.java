/*
 * Shows one day's recordings for a device in a list, steps between days or picks one from a
 * calendar, deletes checked recordings and opens one for playback. Loading goes through the
 * inherited presenter: initView asks it for the days, a day list arriving in onDayRecordsLoaded
 * sets the span that navigation and the picker may reach, and record lists arriving in
 * onRecordsLoaded fill the adapter. The shared calendar holds the selected day. The loading flag
 * blocks day navigation while a request is pending, and the adapter's edit mode blocks navigation
 * and refresh while items are being checked.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sdk.media.cloud.api.entity.RecordInfo;
import sdk.media.cloud.api.entity.RecordResponse;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.util.DateUtils;
import com.zaldefen.ulifeplus.util.DialogUtils;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TFMessageActivityCM extends TFMessageActivity {
    @BindView(R.id.iv_previous)
    ImageView iv_previous;
    @BindView(R.id.lv_record)
    ListView lv_record;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.iv_date)
    ImageView iv_date;
    @BindView(R.id.ll_date_select)
    LinearLayout ll_date_select;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.swipe_refresh_lay)
    SwipeRefreshLayout mSwipeRefreshLay;
    @BindView(R.id.right_text)
    TextView mRightText;
    /**
     * Rebuilt on every open from the date controls, so the picker's bounds come from the current
     * minDate and maxDate.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Holds the selected day. Navigation, the picker and loadSelectedDay all read and move this
     * one instance.
     */
    Calendar calendar;
    /**
     * Stays null until the first non-empty record list arrives, so every handler that uses it
     * checks for null or runs only after a load.
     */
    CloudRecordAdapter adapter;
    /**
     * Epoch milliseconds of the oldest and newest day from the day list, used to bound
     * previous/next and the picker.
     */
    long minDate;
    long maxDate;
    boolean allSelected = false;
    /**
     * Set when a day's records are requested and cleared in onRecordsLoaded. While set, previous,
     * next and the date controls do nothing.
     */
    boolean loading = false;
    boolean dateChanged;
    boolean clickEnabled = true;        // 启动播放页面后禁用 item 点击，onResume 时恢复
    int backPlayMode;
    /**
     * In edit mode the pull is cancelled at once and a tip is shown. Otherwise the presenter
     * refreshes, and onRecordsLoaded stops the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (adapter != null && adapter.inEditMode) {
                mSwipeRefreshLay.setRefreshing(false);
                showToast(getString(R.string.refresh_in_edit_model_tips));
            } else {
                presenter.refreshRecords();
            }
        }
    };

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLay.setRefreshing(refreshing);
    }

    @Override
    protected void handleIntent(Intent i) {
        super.handleIntent(i);
        // Defaults to 1 when the extra is absent. The presenter gets the same value, and 0 makes
        // the presenter list the cloud's recordings.
        backPlayMode = i.getIntExtra("EXTRA_BACK_PLAY_MODE", 1);
        presenter.backPlayMode = backPlayMode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        calendar = Calendar.getInstance();
        setTitleText(R.string.events_tracing);
        mRightText.setText(R.string.edit);
        mSwipeRefreshLay.setOnRefreshListener(refreshListener);
        lv_record.setOnItemClickListener(itemClickListener);
        presenter.loadDays(true);

    }

    @Override
    public void onOperationResult(Boolean success) {
        // Leaves edit mode whatever the outcome, resetting the same state as the cancel branch of
        // onClick and also dropping all checked positions.
        allSelected = false;
        lv_record.setEnabled(true);
        ll_edit.setVisibility(View.GONE);
        mRightText.setText(R.string.edit);
        adapter.inEditMode = false;
        adapter.checkedStates.clear();
    }

    @Override
    public void onTimeUpdated(long time) {
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added for display; fields are not zero-padded,
        // so a single-digit month or day shows as one digit.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        tv_date.setText(year + "-" + month + "-" + date);
    }

    @Override
    public void showErrorDialog(int textId) {
        // `textId` is a string resource id. Both branches close this screen once the user
        // confirms.
        if (textId == R.string.no_cloud_and_sdcard_notice) {
                DialogUtils.showDialog(this, -1, textId, false, -1, null, -1,
                        null, R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_no_sd_dialog, null);
            Button mConfirmButton = (Button) view.findViewById(R.id.tv_no_sd_sure_btn);
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setView(view);
            dialog.show();
        }
    }

    @Override
    public void onDayRecordsLoaded(List<RecordResponse.DayRecord> dayList) {
        if (dayList != null && dayList.size() > 0) {
            // Sorts newest day first by reading each yyyyMMdd day string as a number, so the first
            // element is the latest day and the last is the earliest.
            Collections.sort(dayList, new Comparator<RecordResponse.DayRecord>() {
                @Override
                public int compare(RecordResponse.DayRecord lhs, RecordResponse.DayRecord rhs) {
                    long lhsDay = Long.parseLong(lhs.day);
                    long rhsDay = Long.parseLong(rhs.day);
                    if (lhsDay < rhsDay) {
                        return 1;
                    } else if (lhsDay > rhsDay) {
                        return -1;
                    }
                    return 0;
                }
            });
            maxDate = DateUtils.parseDate("yyyyMMdd", dayList.get(0).day);
            minDate = DateUtils.parseDate("yyyyMMdd", dayList.get(dayList.size() - 1).day);
        }
    }

    @Override
    public void onChannelChanged(final int channel) {
        // The callback may arrive off the UI thread, so the adapter update is posted there;
        // nothing is posted once the activity is destroyed.
        if (!isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.refreshItem(lv_record, channel);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tf_message_activity;
    }

    /**
     * 加载选中天的录像数据
     */
    public void loadSelectedDay() {
        onTimeUpdated(calendar.getTimeInMillis());
        // The range runs from the calendar's instant in whole seconds to 86399 seconds later, one
        // day inclusive. For example, a start of 1000000 gives an end of 1086399.
        final long endTime = calendar.getTimeInMillis() / 1000L + 24 * 60 * 60 - 1;
        loading = true;
        presenter.loadRecords(calendar.getTimeInMillis() / 1000, endTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Start and end are parsed from the record's string fields as longs. The presenter is
            // released on every tap, even when clickEnabled is already false.
            RecordInfo item = (RecordInfo) adapter.getItem(position);
            final long startTime = Long.parseLong(item.startTime);
            final long endTime = Long.parseLong(item.endTime);

            presenter.release();
            if (clickEnabled) {
                // The launch runs 200 ms later on the shared handler. clickEnabled is cleared so
                // further taps launch nothing until onResume sets it again.
                BaseActivity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TFPlayActivityCM.launchForRange(TFMessageActivityCM.this, presenter.deviceId,
                                presenter.channel,
                                startTime, endTime, backPlayMode);
                        presenter.launching = false;
                    }
                }, 200);
                clickEnabled = false;
            }
        }
    };
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Sets the chosen day at midnight. The millisecond field is not reset, but the
            // division by 1000 below drops it.
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            long endTime = calendar.getTimeInMillis() / 1000L + 24 * 60 * 60 - 1;
            dateChanged = true;
            loading = true;
            presenter.loadRecords(calendar.getTimeInMillis() / 1000, endTime);
        }
    };

    /**
     * Handles the picker's custom buttons set in onClick. Positive clears focus so a value still
     * being typed into the picker is committed, then passes the picker's values to
     * dateSetListener.
     */
    DialogInterface.OnClickListener dateDialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    DatePicker dPicker = datePickerDialog.getDatePicker();
                    dPicker.clearFocus();
                    dateSetListener.onDateSet(dPicker, dPicker.getYear(), dPicker.getMonth(), dPicker.getDayOfMonth());
                    break;
            }
        }
    };

    @OnClick({R.id.right_text, R.id.iv_previous, R.id.iv_next, R.id.iv_date, R.id.tv_date, R.id.btn_select_all, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                if (adapter == null) return;
                // Toggles edit mode. Entering clears earlier checks. Cancelling leaves the checks
                // in place until the next entry clears them. notifyDataSetChanged redraws the rows
                // in either mode.
                if (ll_edit.getVisibility() == ll_edit.GONE) {
                    ll_edit.setVisibility(View.VISIBLE);
                    mRightText.setText(R.string.cancel);
                    adapter.checkedStates.clear();
                    adapter.inEditMode = true;
                } else {//点击取消
                    allSelected = false;
                    lv_record.setEnabled(true);
                    ll_edit.setVisibility(View.GONE);
                    mRightText.setText(R.string.edit);
                    adapter.inEditMode = false;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_previous:
                if (loading) return;
                if (adapter != null && adapter.inEditMode) {
                    return;
                }
                // Tries the day before. If it is not older than minDate it is loaded, and the
                // extra -1 followed by the +1 below leaves the calendar on that new day. Otherwise
                // only the -1 and +1 run, so the calendar is unchanged. Example: starting on day
                // D, a load ends on D-1, and a refusal stays on D.
                calendar.add(calendar.DATE, -1);
                if (calendar.getTimeInMillis() >= (minDate)) {
                    loadSelectedDay();
                    iv_next.setVisibility(View.VISIBLE);
                    calendar.add(calendar.DATE, -1);
                    calendar.getTimeInMillis();
                }
                calendar.add(calendar.DATE, 1);
                break;
            case R.id.iv_next:
                if (loading) return;
                if (adapter != null && adapter.inEditMode) {
                    return;
                }
                // Mirror of the previous case: +1, then +1 more and -1 on success, leaving the
                // calendar one day later. On refusal the +1 and -1 cancel out.
                calendar.add(calendar.DATE, 1);
                if (calendar.getTimeInMillis() <= (maxDate)) {
                    loadSelectedDay();
                    iv_previous.setVisibility(View.VISIBLE);
                    calendar.add(calendar.DATE, 1);
                    calendar.getTimeInMillis();
                }
                calendar.add(calendar.DATE, -1);
                break;
            case R.id.iv_date:
            case R.id.tv_date:
                if (loading) return;
                if (adapter != null && adapter.inEditMode) {
                    return;
                }
                if (datePickerDialog != null && datePickerDialog.isShowing()) {
                    datePickerDialog.dismiss();
                    datePickerDialog = null;
                }

                datePickerDialog = new DatePickerDialog(this, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                DatePicker dPicker = datePickerDialog.getDatePicker();
                if (dPicker != null) {
                    // Reaches into the picker's internal view tree and hides the first child of
                    // its first nested layout. This assumes the platform picker keeps that
                    // nesting.
                    ViewGroup lay = (ViewGroup) dPicker.getChildAt(0);
                    ViewGroup nexLay = (ViewGroup) lay.getChildAt(0);
                    nexLay.getChildAt(0).setVisibility(View.GONE);
                    // The picker is limited to the loaded span. Both bounds stay 0 until a day
                    // list sets them.
                    dPicker.setMaxDate(maxDate);
                    dPicker.setMinDate(minDate);
                }
                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.yes), dateDialogListener);
                datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), dateDialogListener);
                datePickerDialog.show();
                break;
            case R.id.btn_select_all://全选
                // Flips the select-all state for only the rows that are currently visible. While
                // everything is selected the list is disabled, so taps on rows do not open
                // playback.
                allSelected = !allSelected;
                int start = lv_record.getFirstVisiblePosition();
                int end = lv_record.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    adapter.checkedStates.put(i, allSelected);
                }
                adapter.notifyDataSetChanged();
                if (allSelected) {
                    lv_record.setEnabled(false);
                } else {
                    lv_record.setEnabled(true);
                }
                break;
            case R.id.btn_delete:
                if (adapter == null) return;
                // This first pass only finds out whether any position is checked; the list it
                // builds is not used. With no checked positions, no dialog is shown.
                Map<Integer, Boolean> checkedStates = adapter.checkedStates;
                Iterator<Integer> iterator = checkedStates.keySet().iterator();
                List<Long> paramList = new ArrayList<Long>();
                boolean result = false;
                while (iterator.hasNext()) {
                    Integer key = iterator.next();
                    Boolean state = checkedStates.get(key);
                    if (state) {
                        result = true;
                        RecordInfo item = adapter.records.get(key);
                        Long startLong = Long.parseLong(item.startTime);//秒
                        Long endLong = Long.parseLong(item.endTime);
                        paramList.add(startLong);
                        paramList.add(endLong);
                    }
                }
                if (result) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    DeviceManager.getInstance().setCurrentDeviceId(presenter.deviceId);
                    builder.setTitle(R.string.notice_care);
                    builder.setMessage(R.string.delete_confirm);
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showLoading();
                            // Rebuilds the ranges from the checked positions at the moment of
                            // confirmation, reading each position in adapter.records. The array
                            // holds start,end pairs in seconds, so two checked records give four
                            // values.
                            Map<Integer, Boolean> checkedStates = adapter.checkedStates;
                            Iterator<Integer> iterator = checkedStates.keySet().iterator();
                            List<Long> paramList = new ArrayList<Long>();
                            while (iterator.hasNext()) {
                                Integer key = iterator.next();
                                Boolean state = checkedStates.get(key);
                                if (state) {
                                    RecordInfo item = adapter.records.get(key);
                                    Long startLong = Long.parseLong(item.startTime);//秒
                                    Long endLong = Long.parseLong(item.endTime);
                                    paramList.add(startLong);
                                    paramList.add(endLong);
                                }
                            }
                            long[] params = new long[paramList.size()];
                            for (int i = 0; i < paramList.size(); i++) {
                                params[i] = paramList.get(i);
                            }
                            presenter.deleteRecords(params);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the platform teardown; the null check covers an
        // activity destroyed before a presenter was attached.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables item taps after returning from playback, which the item click listener turned
        // off.
        clickEnabled = true;
        presenter.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRecordsLoaded(List<RecordInfo> recordList) {
        // Clears loading and the refresh spinner for any result, including an empty one.
        loading = false;
        setRefreshing(false);
        if (recordList != null && recordList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
            // Newest recording first, comparing startTime strings read as longs.
            Collections.sort(recordList, new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo lhs, RecordInfo rhs) {
                    long lhsTime = Long.parseLong(lhs.startTime);
                    long rhsTime = Long.parseLong(rhs.startTime);
                    if (lhsTime < rhsTime) {
                        return 1;
                    } else if (lhsTime > rhsTime) {
                        return -1;
                    }
                    return 0;
                }
            });

            // The adapter is created once with the device details from the presenter. Later loads
            // reuse it and scroll the list back to the top.
            if (adapter == null) {
                adapter = new CloudRecordAdapter(this, recordList, presenter.device.deviceName,
                        presenter.deviceId, presenter.subDevice);
                lv_record.setAdapter(adapter);

            } else {
                lv_record.setSelection(0);
                adapter.setRecords(recordList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // For an empty or null list only the no-data text is shown; the adapter keeps its
            // previous records.
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
