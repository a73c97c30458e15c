/*
 * First step of the hotspot doorbell flow, marked deprecated. It resets the shared AddDeviceInfo,
 * lets the user pick where the doorbell sits, stores that label as devName and moves on to
 * QrScanDbActivity. Three buttons use fixed string resources. The fourth opens a dialog for a
 * custom name, and its confirm button stays disabled until the field has text.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.AppUtil;
import com.mobimax.mobicam.R;

/**
 * 添加可视门铃第一步，选择门铃位置
 */
@Deprecated
public class AddDoorbellStartActivity extends BaseActivity {

  @BindView(R.id.tv_add_notice)
  TextView mTvAddNotice;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_doorbell_start;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // 把是否是AP添加置为true
    AddDeviceInfo.isAddByAp = true;
    // AddDeviceInfo.release is called on every entry, and again in onNewIntent, so each run of the
    // flow starts from a released add-device record.
    AddDeviceInfo.release();
    setTitleText(getString(R.string.add_dev_ap_add_dev));
    // The notice shows only when DeviceManager holds no devices. Otherwise INVISIBLE rather than
    // GONE keeps its space in the layout.
    mTvAddNotice.setVisibility(DeviceManager.getInstance().getDevices().size() == 0 ? View.VISIBLE : View.INVISIBLE);
  }

  @OnClick({R.id.btn_add_front_door, R.id.btn_add_back_door, R.id.btn_add_office, R.id.btn_add_other})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_add_front_door:
        AddDeviceInfo.getInfo().devName = getString(R.string.front_door);
        openActivity(QrScanDbActivity.class);
        break;
      case R.id.btn_add_back_door:
        AddDeviceInfo.getInfo().devName = getString(R.string.back_door);
        openActivity(QrScanDbActivity.class);
        break;
      case R.id.btn_add_office:
        AddDeviceInfo.getInfo().devName = getString(R.string.office);
        openActivity(QrScanDbActivity.class);
        break;
      case R.id.btn_add_other: {
        final Dialog dialog = new Dialog(this, R.style.Dialog_FS);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(this, R.layout.dialog_ap_set_dev_name, null);
        final EditText devNameEdit = (EditText) contentView.findViewById(R.id.et_wifi_psw);
        dialog.setContentView(contentView);
        final Button button = (Button) contentView.findViewById(R.id.btn_confirm);
        button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            // The typed name is trimmed before it is stored, so leading or trailing spaces never
            // reach devName.
            AddDeviceInfo.getInfo().devName = devNameEdit.getText().toString().trim();
            openActivity(QrScanDbActivity.class);
          }
        });
        // The button starts disabled, and afterTextChanged re-evaluates it on every edit, so an
        // empty field cannot be confirmed.
        button.setEnabled(false);
        devNameEdit.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
            button.setEnabled(!AppUtil.isAnyEmpty(devNameEdit));
          }
        });
        dialog.show();
        break;
      }
    }
  }

  @Override
  protected void handleIntent(Intent intent) {

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Reusing this activity through a new intent releases the add-device record again, as a fresh
    // start would.
    AddDeviceInfo.release();
  }

}
