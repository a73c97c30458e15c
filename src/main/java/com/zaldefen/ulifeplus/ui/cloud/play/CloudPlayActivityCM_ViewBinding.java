package com.zaldefen.ulifeplus.ui.cloud.play;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.StateButton;
import com.mobimax.mobicam.R;

/**
 * Binds the two extra state buttons by id after the superclass binds the shared views;
 * findRequiredViewAsType looks each id up in source and casts it to StateButton, and the target is
 * kept in a field.
 */
public class CloudPlayActivityCM_ViewBinding extends CloudPlayActivity_ViewBinding {
    private CloudPlayActivityCM target;

    @UiThread
    public CloudPlayActivityCM_ViewBinding(CloudPlayActivityCM target, View source) {
        super(target, source);

        this.target = target;

        target.mSbBcakplay = Utils.findRequiredViewAsType(source, R.id.sb_backplay, "field 'mSbBcakplay'", StateButton.class);
        target.mSbRecord = Utils.findRequiredViewAsType(source, R.id.sb_record, "field 'mSbRecord'", StateButton.class);
    }

}
