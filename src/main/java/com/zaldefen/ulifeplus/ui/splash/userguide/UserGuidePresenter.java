/*
 * Supplies the pages of the user guide and ends it. loadGuideImages turns three drawables into
 * screen-sized ImageViews and gives them to the view. onGuideFinished stores the installed version
 * code and opens login, so the splash presenter's version check matches on later launches.
 */
package com.zaldefen.ulifeplus.ui.splash.userguide;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.gos.platform.api.result.PlatResult;
import com.gos.platform.device.result.DevResult;
import com.zaldefen.ulifeplus.base.mvp.BasePresenter;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.zaldefen.ulifeplus.util.PrefsUtil;
import com.zaldefen.ulifeplus.ui.login.LoginActivityCM;
import com.mobimax.mobicam.R;

import java.util.ArrayList;

public class UserGuidePresenter extends BasePresenter<UserGuideView> {

    @Override
    public void onPlatResult(PlatResult result) {

    }

    @Override
    public void onDevResult(String uid, DevResult result) {

    }

    public void onGuideFinished() {
        // Storing the version here means SplashPresenter.onBsAddressReceived will find a match and
        // try the saved login next time.
        PrefsUtil.put(PrefsUtil.PrefKey.VERSION_CODE, AppUtil.getVersionCode(activity));

        startActivity(LoginActivityCM.class);
    }

    public void loadGuideImages(int width, int height) {
        int imageIds[] = {R.drawable.user_guide1, R.drawable.user_guide2, R.drawable.user_guide3};
        ArrayList<ImageView> list = new ArrayList<>();

        // One LayoutParams object is shared by every page view.
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        for(int index = 0; index < imageIds.length; index++) {
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(lp);
            // FIT_XY stretches each image to the view's bounds without keeping its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            DrawableTypeRequest<Integer> req = Glide.with(activity).load(imageIds[index]);
            req.dontAnimate();
            req.override(width, height);
            req.dontTransform();
            // RESULT caches the resized image on disk, so later launches skip decoding the full
            // drawable. The load finishes asynchronously, after the list has already been handed
            // over.
            req.diskCacheStrategy(DiskCacheStrategy.RESULT);
            req.into(iv);

            list.add(iv);
        }

        view.showGuidePages(list);
    }
}
