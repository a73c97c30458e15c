/*
 * ButterKnife binding for PlayActivity: the constructor looks up the view for each @BindView field
 * in source and assigns it, and unbind clears them all again.
 */
package com.zaldefen.ulifeplus.ui.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.StateButton;
import com.zaldefen.ulifeplus.views.TalkSendStatusView;
import com.mobimax.mobicam.R;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails with an exception naming the field, so a layout
    // without one of these views cannot bind.
    target.mMutilViewPlayView = Utils.findRequiredViewAsType(source, R.id.multi_view_play_view, "field 'mMutilViewPlayView'", MultiViewPlayView.class);
    target.mRlPlay = Utils.findRequiredView(source, R.id.rl_play, "field 'mRlPlay'");
    target.mSbSpeaker = Utils.findRequiredViewAsType(source, R.id.sb_speaker, "field 'mSbSpeaker'", StateButton.class);
    target.mSbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'mSbAudio'", StateButton.class);
    target.mSbCapture = Utils.findRequiredViewAsType(source, R.id.sb_capture, "field 'mSbCapture'", StateButton.class);
    target.mTalkStatusView = Utils.findRequiredViewAsType(source, R.id.talk_status_view, "field 'mTalkStatusView'", TalkSendStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws. The target is nulled before the fields are cleared, so the binding
    // keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMutilViewPlayView = null;
    target.mRlPlay = null;
    target.mSbSpeaker = null;
    target.mSbAudio = null;
    target.mSbCapture = null;
    target.mTalkStatusView = null;
  }
}
