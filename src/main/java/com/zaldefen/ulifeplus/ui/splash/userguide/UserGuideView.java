/*
 * Callback through which the guide presenter hands its pages over.
 */
package com.zaldefen.ulifeplus.ui.splash.userguide;

import android.widget.ImageView;

import java.util.List;

interface UserGuideView {
    void showGuidePages(List<ImageView> list);
}
