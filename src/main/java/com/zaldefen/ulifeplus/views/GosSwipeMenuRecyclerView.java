/*
 * Adds nothing to RecyclerView but a layout-inflation constructor that passes both arguments
 * straight through.
 */
package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The device list's RecyclerView.
 */
public class GosSwipeMenuRecyclerView extends RecyclerView {

    public GosSwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
