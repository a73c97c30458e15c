/*
 * Wires TFPlayActivityCM's views from an inflated layout. Both video views are looked up as
 * required views of their types. The delete and download icons get debounced click listeners that
 * forward to the activity's onClick. unbind reverses this once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.GosCloudVideoView;
import com.mobimax.mobicam.R;

public class TFPlayActivityCM_ViewBinding implements Unbinder {
  private TFPlayActivityCM target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View viewDelete;

  private View viewDownload;

  @UiThread
  public TFPlayActivityCM_ViewBinding(final TFPlayActivityCM target, View source) {
    this.target = target;

    View view;
    target.cloudVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'cloudVideoView'", GosCloudVideoView.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFPlayActivityCM target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloudVideoView = null;
    target.video_view = null;

    // Clearing the listeners drops the anonymous classes' hold on the activity through target.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
