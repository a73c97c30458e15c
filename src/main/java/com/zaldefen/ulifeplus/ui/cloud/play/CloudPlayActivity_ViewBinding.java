/*
 * Binds the four view fields of CloudPlayActivity from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws an exception naming the
 * field when a view is missing or of another type. unbind drops the target first, so a second
 * unbind throws IllegalStateException instead of clearing the fields twice.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.ui.play.MultiViewPlayView;
import com.zaldefen.ulifeplus.views.StateButton;
import com.mobimax.mobicam.R;

public class CloudPlayActivity_ViewBinding implements Unbinder {
    private CloudPlayActivity target;

    @UiThread
    public CloudPlayActivity_ViewBinding(CloudPlayActivity target, View source) {
        this.target = target;

        target.mMultiViewPlayView = Utils.findRequiredViewAsType(source, R.id.multi_view_play_view, "field 'mMultiViewPlayView'", MultiViewPlayView.class);
        target.mSbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'mSbAudio'", StateButton.class);
        target.mSbCapture = Utils.findRequiredViewAsType(source, R.id.sb_capture, "field 'mSbCapture'", StateButton.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are set to null, so it no longer holds the views after unbinding.
        target.mMultiViewPlayView = null;
        target.mSbAudio = null;
        target.mSbCapture = null;
        target.mTextTitle = null;
    }
}
