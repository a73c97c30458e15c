/*
 * Binds one sub-device row of a device list. It finds the parent gateway through a small cache in
 * front of DeviceManager and shows the name, with a share suffix when the gateway is not owned,
 * and an offline tag. Padding and margins follow the row position. Each button's click is
 * forwarded with the row position to one listener. The snapshot image is loaded with Glide from a
 * per-user folder, keyed by the file's modification time so a rewritten snapshot replaces the
 * cached one.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.common.adapter.ItemDelegate;
import com.zaldefen.ulifeplus.common.adapter.ViewHolder;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.util.FileUtils;
import com.mobimax.mobicam.R;

import java.io.File;

/**
 * 子设备的适配器
 */

public class SubDeviceAdapter implements ItemDelegate<Device.SubDevice> {

    /**
     * May be null; until setListener is called, clicks are ignored.
     */
    private OnItemClickListener listener;

    /**
     * Holds up to three gateways by device id. A cached gateway is not looked up again until it is
     * evicted, and a lookup that finds no gateway is not cached.
     */
    private LruCache<String, Device> deviceCache = new LruCache<>(3);

    @Override
    public int getLayoutId() {
        return R.layout.item_device_list_gosbell;
    }

    @Override
    public boolean isForViewType(Device.SubDevice item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder viewHolder, Device.SubDevice item, int position) {

        // With no logged-in user the row is not bound at all, and a recycled row keeps its
        // previous content.
        if (UlifeplusApp.instance.userInfo == null) return;
        Device gw = deviceCache.get(item.devId);
        if (gw == null) {
            gw = DeviceManager.getInstance().getDevice(item.devId);
            if (gw != null) deviceCache.put(item.devId, gw);
        }

        // If the gateway is unknown the row is labelled as owned and the sub-device count stays 0,
        // which leaves the bottom margin unchanged.
        boolean isOwn = true;
        int subCount = 0;
        if (gw != null) {
            isOwn = gw.isOwn;
            subCount = gw.getSubDeviceSize();
        }
        viewHolder.setText(R.id.tv_device_name,
                isOwn ? item.subDevName : item.subDevName + "(" + UlifeplusApp.instance.getResources().getString(R.string.share) + ")");

        View offlineTag = viewHolder.getView(R.id.img_dev_view_offline_tag);
        offlineTag.setVisibility(item.isOnline ? View.INVISIBLE : View.VISIBLE);

        String curSubDevRootPath = FileUtils.getUserPath(UlifeplusApp.instance.userInfo.userName, item.devId + File.separator + item.subId);

        View itemRoot = viewHolder.getView(R.id.ll_rooter);
        if (itemRoot != null) {
            // The first row gets no top padding and the others get w_20px. With three sub-devices,
            // rows 0 and 1 get a w_10px bottom margin and row 2 gets 0.
            int topPadding = position == 0 ? 0 : itemRoot.getResources().getDimensionPixelSize(R.dimen.w_20px);
            itemRoot.setPadding(0, topPadding, 0, 0);
            if (subCount != 0) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemRoot.getLayoutParams();
                int defaultBottomMargin = itemRoot.getResources().getDimensionPixelSize(R.dimen.w_10px);
                lp.bottomMargin = position == subCount - 1 ? 0 : defaultBottomMargin;
            }
        }

        // A new listener is created on every bind so that it carries the row's current position.
        View playStartIv = viewHolder.getView(R.id.iv_play_start);
        if (playStartIv != null) {
            playStartIv.setOnClickListener(new ItemClickListener(position));
        }

        View centerMsgIv = viewHolder.getView(R.id.iv_center_msg);
        if (centerMsgIv != null) {
            centerMsgIv.setOnClickListener(new ItemClickListener(position));
        }

        View ivbPlayCloud = viewHolder.getView(R.id.iv_backplay_cloud);
        if (ivbPlayCloud != null) {
            ivbPlayCloud.setOnClickListener(new ItemClickListener(position));
        }

        View ivbPlayTf = viewHolder.getView(R.id.iv_backplay_tf);
        if (ivbPlayTf != null) {
            ivbPlayTf.setOnClickListener(new ItemClickListener(position));
        }

        View setting = viewHolder.getView(R.id.iv_dev_setting);
        if (setting != null) {
            setting.setOnClickListener(new ItemClickListener(position));
        }

        View mainSetting = viewHolder.getView(R.id.tv_main_setting);
        if (mainSetting != null) {
            mainSetting.setOnClickListener(new ItemClickListener(position));
        }

        File curSubDevRootFile = new File(curSubDevRootPath);
        ImageView capture = (ImageView) viewHolder.getView(R.id.img_dev_view_capture);
        // The signature changes whenever the snapshot file is rewritten, which makes Glide reload
        // instead of reusing its cache. A missing file gives an empty signature and the error
        // drawable. The current image is the placeholder, so the old picture stays while the new
        // one loads.
        String timestamp = curSubDevRootFile.exists() ? curSubDevRootFile.lastModified() + "" : "";
        com.bumptech.glide.DrawableTypeRequest<String> requestBuilder = Glide.with(UlifeplusApp.instance).load(curSubDevRootPath);
        requestBuilder.placeholder(capture.getDrawable());
        requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(timestamp));
        requestBuilder.crossFade(300);
        requestBuilder.error(R.drawable.ic_fg_device_item);
        requestBuilder.into(capture);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the adapter's listener at click time, so a listener set after binding still receives
     * clicks.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Gets the clicked view as well, so the receiver can tell the row's buttons apart by id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
