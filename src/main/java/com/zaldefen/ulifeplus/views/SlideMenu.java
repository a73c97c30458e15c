package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The main screen's drawer: the first child is the content, the child with layout_gravity "start"
 * is the side menu.
 */
public class SlideMenu extends DrawerLayout {

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called when the screen is destroyed: closes the menu and drops the drawer listener. */
    public void release() {
        closeDrawers();
        setDrawerListener(null);
    }
}
