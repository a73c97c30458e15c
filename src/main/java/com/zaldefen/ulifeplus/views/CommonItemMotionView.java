package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container row of the device settings page (the record-time item); its children come from the
 * layout.
 */
public class CommonItemMotionView extends LinearLayout {

    public CommonItemMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
