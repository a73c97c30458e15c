/*
 * Binds a single-device row in the main list. It sets the name, adding a share suffix for devices
 * the user doesn't own, shows an offline tag, and loads a thumbnail from the device's last capture
 * file. Every action view forwards its click to one ItemClickListener along with the row position,
 * and the listener tells the views apart by the view it receives. Clicks are dropped until
 * setClickListener has been called.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.common.adapter.ItemDelegate;
import com.zaldefen.ulifeplus.common.adapter.ViewHolder;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.util.FileUtils;
import com.mobimax.mobicam.R;

import java.io.File;

public class DeviceListDelegate implements ItemDelegate<Device> {
  /**
   * This field is read at click time, not at bind time, so setting it after rows are bound still
   * applies to them.
   */
  private ItemClickListener clickListener;

  @Override
  public int getLayoutId() {
    return R.layout.item_device_list_gosbell;
  }

  private class PositionClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is created; because each bind creates new listeners,
     * a click reports the row's latest position.
     */
    private int position;

    public PositionClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      if (clickListener != null) {
        clickListener.onItemViewClick(v, position);
      }
    }
  }

  @Override
  public void convert(ViewHolder holder, Device item, int position) {
    // Without userInfo there is no user name to build the capture path, so the row keeps whatever
    // it showed from its previous bind.
    if (UlifeplusApp.instance.userInfo == null) {
      return;
    }
    // For example, a shared device named Door is shown as Door followed by the share string in
    // parentheses, while an owned device shows only its name.
    String name = item.isOwn ? item.deviceName
        : item.deviceName + "(" + UlifeplusApp.instance.getResources().getString(R.string.share) + ")";
    holder.setText(R.id.tv_device_name, name);
    if (holder.getView(R.id.img_dev_view_offline_tag) != null) {
      // INVISIBLE rather than GONE keeps the tag's space in the layout while the device is online.
      holder.getView(R.id.img_dev_view_offline_tag).setVisibility(item.isOnline ? View.INVISIBLE : View.VISIBLE);
    }
    String filePath = FileUtils.getCapturePath(UlifeplusApp.instance.userInfo.userName, item.deviceUid);
    View devItemPlayBtn = holder.getView(R.id.iv_play_start);
    if (devItemPlayBtn != null) {
      devItemPlayBtn.setOnClickListener(new PositionClickListener(position));
    }
    View infoBtn = holder.getView(R.id.iv_center_msg);
    if (infoBtn != null) {
      infoBtn.setOnClickListener(new PositionClickListener(position));
    }

    View cloudPlayBtn = holder.getView(R.id.iv_backplay_cloud);
    if (cloudPlayBtn != null) {
      cloudPlayBtn.setOnClickListener(new PositionClickListener(position));
    }

    View tfPlayBtn = holder.getView(R.id.iv_backplay_tf);
    if (tfPlayBtn != null) {
      tfPlayBtn.setOnClickListener(new PositionClickListener(position));
    }

    View devSetting = holder.getView(R.id.iv_dev_setting);
    if (devSetting != null) {
      devSetting.setOnClickListener(new PositionClickListener(position));
    }

    View devSettingMsg = holder.getView(R.id.tv_main_setting);
    if (devSettingMsg != null) {
      devSettingMsg.setOnClickListener(new PositionClickListener(position));
    }

    File imgFile = new File(filePath);
    ImageView capture = holder.getView(R.id.img_dev_view_capture);
    // The capture file's modification time keys the image cache, so a new capture is reloaded
    String versionKey = "";
    if (imgFile.exists()) {
      // A later capture has a different modification time and so a different key; for example, the
      // key moves from one millisecond value to a larger one, and Glide loads the file again
      // instead of reusing the cached image.
      versionKey = imgFile.lastModified() + "";
    }

    com.bumptech.glide.DrawableTypeRequest<String> requestBuilder = Glide.with(UlifeplusApp.instance).load(filePath);
    // The image already shown is used as the placeholder, so the old thumbnail stays until the new
    // one fades in over 300 ms; if the load fails, the default device drawable is shown.
    requestBuilder.placeholder(capture.getDrawable());
    requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(versionKey));
    requestBuilder.crossFade(300);
    requestBuilder.error(R.drawable.ic_fg_device_item);
    requestBuilder.into(capture);
  }

  public void setClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public boolean isForViewType(Device item, int position) {
    app.debug.log.util.Logger.log("DoorbellDelegate", "isForViewType >>> item.isMultiSplit=" + item.isMultiSplit + " >>> item.productType=" + item.productType + " >>> item.deviceType=" + item.deviceType);
    // For example, isMultiSplit false with productType 1 and deviceType 1 matches, but a device
    // with isMultiSplit true never matches here.
    boolean flag = !item.isMultiSplit && (item.productType == 2 || item.deviceType == 1);
    app.debug.log.util.Logger.log("DoorbellDelegate", "isForViewType >>> flag=" + flag);
    return flag;
  }

  /**
   * Receives every action-view click from a row; v is the clicked view, so an implementation can
   * switch on its id to choose the action.
   */
  public interface ItemClickListener {
    void onItemViewClick(View v, int position);
  }
}
