/*
 * Shows cloud RecordInfo entries as list rows. Each row has an event icon chosen by type, the
 * device name, the start time as HH:mm:ss and, when one exists on disk, a local thumbnail. The
 * adapter keeps its own copy of the records, which setRecords replaces. Checkbox choices are kept
 * in checkedStates by row position, and the boxes show only in edit mode. refreshItem redraws one
 * visible row by calling getView on that row's existing child view.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import sdk.media.cloud.api.entity.RecordInfo;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.util.FileUtils;
import com.mobimax.mobicam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudRecordAdapter extends BaseAdapter {

    Context context;
    /**
     * The adapter's own copy of the caller's list; the positions in checkedStates refer to this
     * list.
     */
    public List<RecordInfo> records;
    /**
     * Read only in getView, so a change shows once rows are redrawn.
     */
    public boolean inEditMode = false;
    String deviceName;
    String deviceId;
    Device.SubDevice subDevice;

    /**
     * One Calendar in the default time zone is reused for every row's time.
     */
    Calendar calendar = Calendar.getInstance();
    private LayoutInflater inflater;

    /**
     * Keyed by row position, not by record, and setRecords does not clear it, so saved checks stay
     * with positions when the list is replaced.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public CloudRecordAdapter(Context context, List<RecordInfo> records, String deviceName, String deviceId, Device.SubDevice subDevice) {
        this.context = context;
        this.records = new ArrayList<>();
        this.records.addAll(records);
        this.inflater = LayoutInflater.from(context);
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.subDevice = subDevice;
    }

    /**
     * A visible row maps to child index position minus the first visible position. Example:
     * position 7 with first visible 5 is child 2.
     */
    public void refreshItem(ListView listView, int position) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getLastVisiblePosition();

        if (position < firstListItemPosition || position > lastListItemPosition) {
            //该Item不在可见区域，不处理
        } else {
            //可见区域的位置item
            int childIndex = position - firstListItemPosition;
            //获取该Item对应的view
            View view = listView.getChildAt(childIndex);
            //重新设置绘制该Item
            getView(position, view, listView);
        }
    }


    /**
     * Copies into the existing list instead of keeping the caller's reference, so later changes to
     * the argument do not reach the adapter.
     */
    public void setRecords(List<RecordInfo> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        } else {
            this.records.clear();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.record_item, null);
            viewHolder.thumbnail = convertView.findViewById(R.id.iv_preview);
            viewHolder.alarmIcon = convertView.findViewById(R.id.iv_alarm_type);
            viewHolder.deviceNameText = convertView.findViewById(R.id.tv_device_name);
            viewHolder.timeText = convertView.findViewById(R.id.tv_time);
            viewHolder.checkBox = convertView.findViewById(R.id.cb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (records == null) {
            return convertView;
        }
        // An out-of-range position, for example from refreshItem after the list shrank, returns
        // the view without binding it.
        if (position >= records.size()) {
            return convertView;
        }
        RecordInfo record = records.get(position);
        // Types 1, 2 and any type not listed get the motion icon, and 4 and 12 get the bell. Types
        // 6 and 7 set no icon, so a recycled row keeps the icon it had before.
        switch (record.type) {
            case 1:
            case 2:
                viewHolder.alarmIcon.setImageResource(R.drawable.icon_motion);
                break;
            case 4:
            case 12:
                viewHolder.alarmIcon.setImageResource(R.drawable.icon_bell);
                break;
            case 6:
            case 7:
                break;
            default:
                viewHolder.alarmIcon.setImageResource(R.drawable.icon_motion);
        }
        viewHolder.deviceNameText.setText(deviceName);

        // startTime is a string of seconds and is scaled by 1000 to milliseconds; a non-numeric
        // value throws NumberFormatException.
        long startTime = Long.parseLong(record.startTime);
        calendar.setTimeInMillis(startTime * 1000);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Each field is padded to two digits, so 9, 5 and 3 show as 09:05:03.
        String hourStr = String.format("%02d", hour);
        String minStr = String.format("%02d", minute);
        String sceStr = String.format("%02d", second);
        viewHolder.timeText.setText(hourStr + ":" + minStr + ":" + sceStr);

        viewHolder.checkBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);

        // The listener is removed first because setChecked would otherwise fire the previous
        // binding's listener. Its tag still holds the old position, so it would overwrite that
        // row's saved state.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        Boolean isChecked = checkedStates.get(position);
        if (isChecked != null) {
            viewHolder.checkBox.setChecked(isChecked);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // The listener reads the position from the tag, so it records the state under the row
        // currently bound to this checkbox.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (int) buttonView.getTag();
                checkedStates.put(pos, isChecked);
            }
        });

        // The thumbnail path joins the user name from the app's userInfo with the device id and,
        // for a sub device, its subId, and ends with the record start time plus .jpg.
        String picPath = FileUtils.joinPath(UlifeplusApp.instance.userInfo.userName, deviceId + (subDevice == null ? "" : File.separator + subDevice.subId)) + File.separator + record.startTime + ".jpg";
        File file = new File(picPath);
        if (file.exists()) {
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            // Glide center-crops the image, resizes it to the w_158px by w_128px dimensions, and
            // keeps it in both the memory cache and the full disk cache.
            com.bumptech.glide.DrawableTypeRequest<String> previewRequest = com.bumptech.glide.Glide.with(context).load(picPath);
            previewRequest.centerCrop();
            previewRequest.override(context.getResources().getDimensionPixelSize(R.dimen.w_158px), context.getResources().getDimensionPixelSize(R.dimen.w_128px));
            previewRequest.skipMemoryCache(false);
            previewRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            previewRequest.into(viewHolder.thumbnail);
        } else {
            // Only the image is reset here; the thumbnail's visibility is left as it was.
            viewHolder.thumbnail.setImageResource(R.drawable.img_events_playback_default);
        }
        return convertView;
    }

    /**
     * Kept in the row view's tag so a recycled row reuses these references without calling
     * findViewById again.
     */
    class ViewHolder {
        public ImageView thumbnail;
        public ImageView alarmIcon;
        public TextView deviceNameText;
        public TextView timeText;
        public CheckBox checkBox;
    }
}
