/*
 * Connects the three clickable items of the add-device start screen to
 * AddDoorbellStartNewActivity.onClick. The constructor looks up each view by id and stores it in a
 * field. Each view gets a DebouncingOnClickListener, which drops rapid repeated clicks before they
 * reach the activity.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobimax.mobicam.R;

public class AddDoorbellStartNewActivity_ViewBinding implements Unbinder {
    private AddDoorbellStartNewActivity target;

    private View viewWifiStation;
    private View viewWirelessCamera;
    private View viewDoorBell;

    @UiThread
    public AddDoorbellStartNewActivity_ViewBinding(final AddDoorbellStartNewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string names the missing binding in that error.
        view = Utils.findRequiredView(source, R.id.siv_wifi_station, "method 'onClick'");
        viewWifiStation = view;
        // All three listeners route to the same onClick, which tells the items apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_wireless_camera, "method 'onClick'");
        viewWirelessCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_door_bell, "method 'onClick'");
        viewDoorBell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
