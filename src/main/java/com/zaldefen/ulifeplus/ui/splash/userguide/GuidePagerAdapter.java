/*
 * Serves a fixed list of ImageViews to a ViewPager, one page each. It adds a page's view when the
 * pager asks for it and removes the view when the pager drops it.
 */
package com.zaldefen.ulifeplus.ui.splash.userguide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per guide image.
 */
public class GuidePagerAdapter extends PagerAdapter {
    /**
     * The same ImageView objects come back each time a page is recreated.
     */
    private final List<ImageView> pages;

    public GuidePagerAdapter(List<ImageView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its view itself, because instantiateItem returns the view as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
