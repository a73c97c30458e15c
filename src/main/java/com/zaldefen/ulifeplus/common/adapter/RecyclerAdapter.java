/*
 * Single-layout adapter over DeviceListAdapter: one delegate takes every item, so every row has
 * view type 0 and is bound by the subclass's convert; the remaining methods are aliases of the
 * base ones.
 */
package com.zaldefen.ulifeplus.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter with one row layout for every item; subclasses bind a row in convert.
 */
public abstract class RecyclerAdapter<T> extends DeviceListAdapter<T> {

    public RecyclerAdapter(Context context, final int layoutId, List<T> data) {
        super(context, data);
        // Added in the constructor, so it is delegate 0 and any delegate added later is never
        // chosen.
        addDelegate(new ItemDelegate<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                RecyclerAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(ItemAdapterListener listener) {
        setItemAdapterListener(listener);
    }

    public List<T> getDatas() {
        return getData();
    }

    /**
     * Goes through setItems, so the list is copied and all rows are redrawn.
     */
    public void setData(List<T> data) {
        setItems(data);
    }
}
