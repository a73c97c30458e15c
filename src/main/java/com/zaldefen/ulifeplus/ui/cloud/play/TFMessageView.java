/*
 * Callbacks a TF message screen implements, as TFMessageActivity does. They cover operation
 * results, time updates, error and order dialogs, loaded day and record lists, channel changes and
 * the refresh state.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import sdk.media.cloud.api.entity.RecordInfo;
import sdk.media.cloud.api.entity.RecordResponse;

import java.util.List;

interface TFMessageView {

    void onOperationResult(Boolean success);

    void onTimeUpdated(long currentTime);

    void showErrorDialog(int textId);

    void showOrderDialog(int msg);

    void onDayRecordsLoaded(List<RecordResponse.DayRecord> data);

    void onRecordsLoaded(List<RecordInfo> data);

    void onChannelChanged(int channel);

    void setRefreshing(boolean refreshing);
}
