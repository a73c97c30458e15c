/*
 * Binds a list of SortModel countries to RecyclerView rows built in code. Each row is a vertical
 * LinearLayout with an index-letter header above the name. The header letter comes from
 * PinyinUtils.sectionOf on the pinyin, and it shows only on the first row of each run of equal
 * letters, so each letter appears once only when the list is grouped by letter, as
 * PinyinComparator ordering leaves it. getPositionForSection gives the row for a letter, and taps
 * on the name reach the listener set with setOnItemClickListener.
 */
package com.zaldefen.ulifeplus.views.country;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Country rows in list order. A country whose index letter differs from the row above shows that
 * letter above its name.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<SortModel> mList;
    private OnItemClickListener mListener;

    public CountryListAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the given list (kept, not copied). */
    public void updateList(List<SortModel> list) {
        mList = list;
        // Rebinds every row, since old and new lists are not compared.
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /** Position of the first country under the index letter, or -1 when there is none. */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so on a grouped list the first match is the start of that
        // letter's run. The int is compared with the char code, so callers pass the letter itself:
        // 'C' is 67.
        for (int i = 0; i < mList.size(); i++) {
            if (PinyinUtils.sectionOf(mList.get(i).pinyin) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Paddings are in dp. At density 2.0, pad is 24 px and the header gets 24 / 3 = 8 px above
        // and below.
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // The row is the item view itself and is not inflated from parent, so it needs
        // RecyclerView.LayoutParams set by hand.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView letter = new TextView(mContext);
        letter.setBackgroundColor(0xFFEEEEEE);
        letter.setTextColor(Color.GRAY);
        letter.setPadding(pad, pad / 3, pad, pad / 3);
        TextView name = new TextView(mContext);
        name.setTextColor(Color.BLACK);
        name.setTextSize(16);
        name.setPadding(pad, pad, pad, pad);
        row.addView(letter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(name, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Holder holder = new Holder(row, letter, name);
        // Only the name view is clickable; tapping a visible header letter does nothing.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is reused for other rows.
                // NO_POSITION comes back while the item has no valid adapter position, and then
                // the click is dropped.
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SortModel country = mList.get(position);
        char section = PinyinUtils.sectionOf(country.pinyin);
        holder.letter.setText(String.valueOf(section));
        // The header shows when the row above has another letter: rows under A, A, B show A,
        // nothing, B. Since a row's header depends on its neighbour, a change at position - 1 also
        // changes this row, and updateList's full rebind covers that.
        boolean first = position == 0 || PinyinUtils.sectionOf(mList.get(position - 1).pinyin) != section;
        // GONE rather than INVISIBLE, so hidden headers take no height.
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.name.setText(country.name);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        Holder(View itemView, TextView letter, TextView name) {
            super(itemView);
            this.letter = letter;
            this.name = name;
        }
    }
}
