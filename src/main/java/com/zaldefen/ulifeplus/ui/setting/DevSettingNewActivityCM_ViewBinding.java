/*
 * Binding that first runs the parent binding, then looks up the required audio notice row and
 * forwards its debounced clicks to the activity's onClick. unbind works in reverse order: it
 * clears the target, detaches the click listener, then lets the parent unbind. A second unbind
 * call throws because the target is already null.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class DevSettingNewActivityCM_ViewBinding extends DevSettingActivity_ViewBinding {
    private DevSettingNewActivityCM target;

    private View viewAudioNotice;

    @UiThread
    public DevSettingNewActivityCM_ViewBinding(final DevSettingNewActivityCM target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks siv_audio_notice; the string names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.siv_audio_notice, "method 'onClick'");
        viewAudioNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewAudioNotice.setOnClickListener(null);
        viewAudioNotice = null;

        super.unbind();
    }
}
