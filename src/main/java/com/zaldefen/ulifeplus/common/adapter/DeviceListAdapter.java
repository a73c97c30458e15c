/*
 * The view type of a row is the index of the delegate that took its item, so onCreateViewHolder
 * inflates that delegate's layout and wires clicks and long clicks to the single listener, and
 * onBindViewHolder hands the item to the same delegate's convert. Because created holders keep
 * that index, the delegate list order has to stay fixed once rows exist.
 */
package com.zaldefen.ulifeplus.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are built by item delegates: an item is bound by the first added
 * delegate whose isForViewType takes it. An item that no delegate takes gets an empty row. The
 * adapter keeps its own copy of the list, so setItems does not touch the caller's list.
 */
public class DeviceListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface ItemAdapterListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);

        void onItemViewClick(View view, int position);
    }

    protected Context mContext;
    private List<T> mData;
    private final List<ItemDelegate<T>> mDelegates = new ArrayList<>();
    private ItemAdapterListener mListener;

    public DeviceListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    public void addDelegate(ItemDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    public void setItemAdapterListener(ItemAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Returns the adapter's own list, not the caller's; editing it changes the rows only after a
     * notify call.
     */
    public List<T> getData() {
        return mData;
    }

    /** Replaces the current items. */
    public void setItems(List<T> items) {
        mData = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first match wins, so order of addition matters: with a catch-all delegate added
        // first, a later delegate never gets an item.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(mData.get(position), position)) {
                return i;
            }
        }
        // -1 marks an item no delegate takes.
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unclaimed item gets a bare View with no click handling.
        if (viewType < 0) {
            return new ViewHolder(new View(parent.getContext()));
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(mDelegates.get(viewType).getLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time so it follows later inserts and moves;
                // NO_POSITION, seen while a removal is pending, skips the callback.
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener this returns false, so the long press is not consumed.
                return mListener != null && position != RecyclerView.NO_POSITION
                        && mListener.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view type fixed at creation picks the delegate; -1 rows are not bound.
        int viewType = holder.getItemViewType();
        if (viewType >= 0) {
            mDelegates.get(viewType).convert(holder, mData.get(position), position);
        }
    }
}
