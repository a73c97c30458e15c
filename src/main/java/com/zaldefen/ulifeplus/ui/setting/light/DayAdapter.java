/*
 * Shows one selectable label per day in a RecyclerView, taking the labels from a locale-dependent
 * array and the selected flags from a caller-owned list read by position. Each view holder copies
 * the adapter's click listener when it is created and forwards taps with its adapter position at
 * tap time.
 */
package com.zaldefen.ulifeplus.ui.setting.light;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldefen.ulifeplus.util.AppUtil;
import com.mobimax.mobicam.R;

import app.debug.log.util.Logger;

import java.util.List;
import java.util.Locale;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
    private Context context;
    private int layoutId;
    private String[] dayNames;
    /**
     * Read by position in onBindViewHolder, so it must hold at least as many entries as dayNames,
     * and none may be null because the log line unboxes each one; only the reference is stored, so
     * caller changes show on the next bind.
     */
    private List<Boolean> selections;
    private OnItemClickListener itemClickListener;

    public DayAdapter(Context context, int layoutId, List<Boolean> selections, Locale locale) {
        this.context = context;
        this.layoutId = layoutId;
        this.selections = selections;

        // 设置本地化的日期字符串
        dayNames = AppUtil.getDayNames(locale);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(layoutId, parent, false);

        DayViewHolder dayViewHolder = new DayViewHolder(inflate);
        dayViewHolder.setOnItemClickListener(itemClickListener);
        return dayViewHolder;
    }

    /**
     * Only holders created after this call get the listener, because onCreateViewHolder copies it
     * into each new holder, so set it before the list first lays out.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        Boolean selected = selections.get(position);
        Logger.log("LightRecyclerViewAdapter", "convert >>> position=" + position + " >>> aBoolean=" + selected.booleanValue());
        holder.setSelectedState(selected);
        holder.setDayText(dayNames[position]);
    }

    @Override
    public int getItemCount() {
        // The count follows dayNames rather than selections, which is why selections must be at
        // least as long.
        return dayNames.length;
    }

    /**
     * ViewHolder 点击监听器自定义, 类似于 RecyclerView 的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder);
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayLabel;
        private View rootView;
        private DayAdapter.OnItemClickListener itemClickListener;

        public DayViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dayLabel = (TextView) itemView.findViewById(R.id.tv_day);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time so it follows moves; RecyclerView
                        // returns NO_POSITION (-1) while a layout change is pending.
                        itemClickListener.onItemClick(v, getAdapterPosition(), DayViewHolder.this);
                    }
                }
            });
        }

        public void setOnItemClickListener(DayAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setDayText(String dayLabelString) {
            dayLabel.setText(dayLabelString);
        }

        /**
         * Both the row and its label get the flag so state-dependent backgrounds or text colours
         * on either view switch together.
         */
        public void setSelectedState(boolean selected) {
            rootView.setSelected(selected);
            dayLabel.setSelected(selected);
        }
    }
}
