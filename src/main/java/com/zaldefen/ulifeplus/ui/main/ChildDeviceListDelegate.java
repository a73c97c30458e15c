/*
 * Binds a multi-channel device row: it shows the device name, opens device settings from the
 * setting view, and fills a nested list with the device's sub-devices. Clicks on sub-device
 * buttons come back to a listener here. That listener chooses a screen by the id of the clicked
 * view and passes the parent device uid with the sub-device channel number. The nested adapter and
 * its listeners are built once per view and then reused, so they always read the current device
 * from the list's tag.
 */
package com.zaldefen.ulifeplus.ui.main;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldefen.ulifeplus.common.adapter.DeviceListAdapter;
import com.zaldefen.ulifeplus.common.adapter.ItemDelegate;
import com.zaldefen.ulifeplus.common.adapter.ViewHolder;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.ui.cloud.play.CloudPlayActivity;
import com.zaldefen.ulifeplus.ui.message.center.MessageCenterActivity;
import com.zaldefen.ulifeplus.ui.play.PlayActivity;
import com.zaldefen.ulifeplus.ui.setting.DevChildSettingActivity;
import com.zaldefen.ulifeplus.ui.setting.DevSettingNewActivityCM;
import com.mobimax.mobicam.R;

/**
 * The activity serves as the context for the nested adapter and layout manager, and it launches
 * every screen opened from a click.
 */
public class ChildDeviceListDelegate implements ItemDelegate<Device> {

  private Activity activity;

  public ChildDeviceListDelegate(Activity activity) {
    this.activity = activity;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_child_device_list_gosbell;
  }

  @Override
  public void convert(ViewHolder holder, Device item, int position) {
    // Any of these views may be missing from the layout, which is why each one is checked for
    // null; a missing view only skips its part of the binding.
    View devSetting = holder.getView(R.id.tv_main_setting);
    TextView devNamTv = holder.getView(R.id.tv_device_name);
    if (devNamTv != null) {
      devNamTv.setText(item.deviceName);
    }
    if (devSetting != null) {
      // Each bind sets a new listener that replaces the old one, so a recycled row opens settings
      // for the device bound now, not for an earlier one.
      devSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DevSettingNewActivityCM.start(activity, item.deviceUid);
        }
      });
    }

    RecyclerView childList = holder.getView(R.id.child_device_list_RecyclerView);
    if (childList != null) {
      // The nested adapter and its listeners are created only on the first bind of this view.
      // Later binds only replace the items; the listeners read the device bound last from the tag.
      childList.setTag(item);
      if (childList.getAdapter() == null) {
        final DeviceListAdapter adapter = new DeviceListAdapter(activity, item.subDevList);
        SubDeviceAdapter subDeviceAdapter = new SubDeviceAdapter();

        subDeviceAdapter.setListener(new SubDeviceAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View v, int position) {
            // The position indexes the nested adapter's current data, so after setItems it
            // resolves against the newest sub-device list; every entry is cast to
            // Device.SubDevice.
            Device.SubDevice subDevice = (Device.SubDevice) adapter.getData().get(position);
            Device device = (Device) childList.getTag();
            switch (v.getId()) {
              case R.id.iv_play_start://实时视频
                PlayActivity.start(activity, device.deviceUid, subDevice.chnNum);
                break;
              case R.id.iv_center_msg://消息中心
                MessageCenterActivity.start(activity, device.deviceUid, subDevice.chnNum);
                break;
              case R.id.iv_backplay_cloud://云录像
                // The cloud and TF card buttons open CloudPlayActivity with identical arguments
                // except the fifth, which is 0 here and 1 below.
                CloudPlayActivity.start(activity, device.deviceUid, subDevice.chnNum,
                    2, 0, false, true, -1);
                break;
              case R.id.iv_backplay_tf://TF卡录像
                CloudPlayActivity.start(activity, device.deviceUid, subDevice.chnNum,
                    2, 1, false, true, -1);
                break;

              case R.id.iv_dev_setting://设置
                // This is the last case, so no break is needed; a click on any other view id falls
                // out of the switch and does nothing.
                DevChildSettingActivity.start(activity, device.deviceUid, subDevice.chnNum);
            }
          }
          
        });

        // Adding SubDeviceAdapter as a delegate of the nested adapter lets it build the sub-device
        // rows and report their button clicks to the listener set above.
        adapter.addDelegate(subDeviceAdapter);
        adapter.setItemAdapterListener(new DeviceListAdapter.ItemAdapterListener() {
          @Override
          public void onItemViewClick(View v, int position) {

          }

          @Override
          public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            Device.SubDevice subDevice = (Device.SubDevice) adapter.getData().get(position);
            PlayActivity.start(activity, ((Device) childList.getTag()).deviceUid, subDevice.chnNum);
          }

          @Override
          public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
            return false;
          }
        });
        // The layout manager and adapter are set only on this first bind, so they stay attached to
        // the view for as long as it is reused.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        childList.setLayoutManager(layoutManager);
        childList.setAdapter(adapter);
      } else {
        ((DeviceListAdapter) childList.getAdapter()).setItems(item.subDevList);
      }
    }
  }

  @Override
  public boolean isForViewType(Device item, int position) {
    // A device with isMultiSplit true and productType 2 is handled here, while DeviceListDelegate
    // requires isMultiSplit false, so the two delegates never both match one device.
    return (item.isMultiSplit && item.productType == 2);
  }
}
