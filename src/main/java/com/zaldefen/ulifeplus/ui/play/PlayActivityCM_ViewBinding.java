/*
 * Binds the four views PlayActivityCM adds, after the base binding has filled in the inherited
 * ones.
 */
package com.zaldefen.ulifeplus.ui.play;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.StateButton;
import com.mobimax.mobicam.R;

public class PlayActivityCM_ViewBinding extends PlayActivity_ViewBinding {
  private PlayActivityCM activity;

  @UiThread
  public PlayActivityCM_ViewBinding(PlayActivityCM activity, View source) {
    super(activity, source);
    this.activity = activity;

    // Each lookup fails if the view is missing from the layout or has another type, and the quoted
    // field name goes into the error message.
    activity.mSbRecord = Utils.findRequiredViewAsType(source, R.id.sb_record, "field 'mSbRecord'", StateButton.class);
    activity.mLlHorizontalContainer = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_container, "field 'mLlHorizontalContainer'", LinearLayout.class);
    activity.mLlVerticalContainer = Utils.findRequiredViewAsType(source, R.id.ll_vertical_container, "field 'mLlVerticalContainer'", LinearLayout.class);
    activity.mImageViewCloudAd = Utils.findRequiredViewAsType(source, R.id.iv_cloud_ad, "field 'mImageViewCloudAd'", ImageView.class);
  }
}
