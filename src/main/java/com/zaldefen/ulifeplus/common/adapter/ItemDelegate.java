package com.zaldefen.ulifeplus.common.adapter;

/**
 * Builds one kind of row for {@link DeviceListAdapter}: its layout, which items it takes, and how
 * an item is bound.
 */
public interface ItemDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
