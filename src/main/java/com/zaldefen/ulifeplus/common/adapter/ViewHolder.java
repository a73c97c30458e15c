/*
 * Caches the child views of one list row by id, so each id normally costs one findViewById.
 * setText and setImageResource go through that cache and cast the result to the view type they
 * need.
 */
package com.zaldefen.ulifeplus.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that looks each child view up once and keeps it. A missing child is returned as null.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but it reads back as null, so a missing id is searched
            // again on every call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }
}
