/*
 * Shows each entry of the given list as one padded text row with a formatted time and an alarm
 * text. The list is held, not copied, so the caller's changes show once the adapter is notified.
 */
package com.zaldefen.ulifeplus.ui.message.center;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import b.c.b.a.i.m;

import com.zaldefen.ulifeplus.util.AlarmUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One row per history message: its time and kind of alarm.
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.Holder> {
    private final List<m> msgInfos;
    /**
     * One formatter per adapter; HH gives a 24-hour clock, and the default locale shapes the
     * digits.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public MessageHistoryAdapter(List<m> msgInfos) {
        this.msgInfos = msgInfos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Twelve density-independent pixels converted to pixels: at a density of 2.0, the padding
        // is 24 pixels on every side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        m msg = msgInfos.get(position);
        TextView textView = (TextView) holder.itemView;
        // The c value is scaled by 1000 for Date, which counts milliseconds; the long literal
        // keeps that product in long arithmetic.
        textView.setText(format.format(new Date(msg.c * 1000L)) + "  " + AlarmUtils.getAlarmText(textView.getContext(), msg.d));
    }

    @Override
    public int getItemCount() {
        return msgInfos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
