/*
 * Fills the activity's view fields from the inflated layout and routes clicks: each required id is
 * looked up in source and cast to its field's type. The exit and camera buttons share one handler,
 * onViewClicked, which tells them apart by view id.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gos.avplayer.surface.GLFrameSurface;
import com.mobimax.mobicam.R;

public class NotificationDetailActivityCM_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills.
     */
    private NotificationDetailActivityCM target;

    private View exitView;
    private View cameraView;

    /**
     * A missing id or a view of the wrong type makes Utils throw, naming the field in its message,
     * so the layout must hold all nine ids.
     */
    @UiThread
    public NotificationDetailActivityCM_ViewBinding(NotificationDetailActivityCM target, View source) {
        this.target = target;

        View view;
        target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", ImageView.class);
        target.mTvMsgType = Utils.findRequiredViewAsType(source, R.id.tv_msgType, "field 'mTvMsgType'", TextView.class);
        target.mTvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msgTime, "field 'mTvMsgTime'", TextView.class);
        target.mTvMsgFrom = Utils.findRequiredViewAsType(source, R.id.tv_msgFrom, "field 'mTvMsgFrom'", TextView.class);
        target.mTvHumitureValue = Utils.findRequiredViewAsType(source, R.id.tv_humiture_value, "field 'mTvHumitureValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iBtn_exit, "field 'mIBtnExit' and method 'onViewClicked'");
        target.mIBtnExit = Utils.castView(view, R.id.iBtn_exit, "field 'mIBtnExit'", ImageButton.class);
        exitView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not
        // run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iBtn_camera, "field 'mIBtnCamera' and method 'onViewClicked'");
        target.mIBtnCamera = Utils.castView(view, R.id.iBtn_camera, "field 'mIBtnCamera'", ImageButton.class);
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface, "field 'mGlSurfaceView'", GLFrameSurface.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * Leaves the fields and click listeners in place; nothing is cleared.
     */
    @Override
    public void unbind() {

    }
}
