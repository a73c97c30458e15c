/*
 * Wires DevChildSettingActivity's layout to its fields. The constructor looks up each required row
 * in the source view, casts it to SettingItemView and stores it on the activity. The name, motion,
 * delete, night and PIR rows also get a click listener that forwards to the activity's onClick.
 * Those five views are kept in this object so unbind can detach their listeners. unbind clears
 * every field and listener, and it can run only once per binding.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

public class DevChildSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees the null and throws.
     */
    private DevChildSettingActivity target;
    /**
     * The five clickable rows are held here only so that unbind can remove their listeners.
     */
    private View devNameView;
    private View moveMotionView;
    private View delDevView;
    private View nightView;
    private View pirView;

    @UiThread
    public DevChildSettingActivity_ViewBinding(final DevChildSettingActivity target, View source) {
        this.target = target;

        View devNameView;
        // findRequiredView fails with the given description if the layout lacks this id, so every
        // row looked up here must exist in the layout.
        devNameView = Utils.findRequiredView(source, R.id.siv_dev_name, "field 'mSivDevName' and method 'onClick'");
        target.mSivDevName = Utils.castView(devNameView, R.id.siv_dev_name,
                "field 'mSivDevName'", SettingItemView.class);
        this.devNameView = devNameView;
        // Butter Knife's DebouncingOnClickListener drops a click that arrives too soon after
        // another, so a fast double tap triggers onClick once.
        devNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View moveMotionView;
        moveMotionView = Utils.findRequiredView(source, R.id.siv_move_motion, "field 'mSivMoveMotion' and method 'onClick'");
        target.mSivMoveMotion = Utils.castView(moveMotionView, R.id.siv_move_motion,
                "field 'mSivMoveMotion'", SettingItemView.class);
        this.moveMotionView = moveMotionView;
        moveMotionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // These three rows only display values. They are looked up and cast in one step and get no
        // listener.
        target.mSivBattery = Utils.findRequiredViewAsType(source, R.id.siv_battery, "field 'mSivBattery'", SettingItemView.class);
        target.mSivXtSoft = Utils.findRequiredViewAsType(source, R.id.siv_xt_soft, "field 'mSivXtSoft'", SettingItemView.class);
        target.mSivYySoft = Utils.findRequiredViewAsType(source, R.id.siv_yy_soft, "field 'mSivYySoft'", SettingItemView.class);

        View delDevView;
        delDevView = Utils.findRequiredView(source, R.id.siv_del_dev, "field 'mSivDelDev' and method 'onClick'");
        target.mSivDelDev = Utils.castView(delDevView, R.id.siv_del_dev,
                "field 'mSivDelDev'", SettingItemView.class);
        this.delDevView = delDevView;
        delDevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View nightView;
        nightView = Utils.findRequiredView(source, R.id.siv_night, "field 'mSivNight' and method 'onClick'");
        target.mSivNight = Utils.castView(nightView, R.id.siv_night,
                "field 'mSivNight'", SettingItemView.class);
        this.nightView = nightView;
        nightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View pirView;
        pirView = Utils.findRequiredView(source, R.id.siv_pir, "field 'mSivPir' and method 'onClick'");
        target.mSivPir = Utils.castView(pirView, R.id.siv_pir,
                "field 'mSivPir'", SettingItemView.class);
        this.pirView = pirView;
        // Registered like the other clickable rows, so PIR clicks also reach the activity's
        // onClick.
        pirView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DevChildSettingActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSivDevName = null;
        target.mSivMoveMotion = null;
        target.mSivBattery = null;
        target.mSivXtSoft = null;
        target.mSivYySoft = null;
        target.mSivDelDev = null;
        target.mSivNight = null;
        target.mSivPir = null;

        // Removing the listeners drops the views' references back to the activity, which each
        // anonymous listener holds through the captured target.
        this.devNameView.setOnClickListener(null);
        this.moveMotionView.setOnClickListener(null);
        this.delDevView.setOnClickListener(null);
        this.nightView.setOnClickListener(null);
        this.pirView.setOnClickListener(null);
        this.target = null;
    }
}
