/*
 * Declares what the device list screen supports: loading and refresh indicators, load-more
 * control, replacing or appending devices, error codes and a newer-version prompt.
 */
package com.zaldefen.ulifeplus.ui.main;

import com.zaldefen.ulifeplus.entity.Device;

import java.util.List;

interface DeviceListView {
  void showLoading();

  void hideLoading();

  void setRefreshing(boolean active);

  void setLoadMoreEnabled(boolean enable);

  void showDevices(List<Device> devices);

  void appendDevices(List<Device> devices);

  void showErrorCode(int code);

  void showNewerVersion();
}
