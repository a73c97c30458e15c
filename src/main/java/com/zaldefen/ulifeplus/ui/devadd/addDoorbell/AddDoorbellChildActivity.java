/*
 * Runs the add-sub-device flow for a doorbell base. It polls the base once a second for reported
 * sub-devices, sends an add request for each one the stored Device lacks, then binds the channel
 * and asks the user for a name. ChildHandler fires each poll, and each querySubDevReport reply
 * either schedules the next poll or stops polling once an add request has gone out. The
 * addSubDevice reply opens the naming dialog, and the modifySubDeviceName reply refreshes settings
 * and closes the page. subDevices is shared across these replies as the set of sub-devices still
 * being added.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.platform.client.view.PlayView;
import app.platform.client.core.model.ReportedSubDevice;

import butterknife.BindView;

import com.gos.platform.api.result.AddSubDeviceResult;
import com.gos.platform.api.result.ModifySubDeviceNameResult;
import com.gos.platform.api.result.PlatResult;
import com.gos.platform.api.result.QuerySubDevReportResult;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.core.CloudRequestApi;
import com.zaldefen.ulifeplus.manager.PushStore;
import com.zaldefen.ulifeplus.core.data.event.DataEventListener;
import com.zaldefen.ulifeplus.core.data.event.DataResult;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;
import com.zaldefen.ulifeplus.util.ErrorMessages;
import com.zaldefen.ulifeplus.views.BindStatusView;
import com.mobimax.mobicam.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddDoorbellChildActivity extends BaseActivity implements DataEventListener, PlayView {
    /**
     * Name field of the open naming dialog, kept so a name picked in ModifyDevNameActivity can be
     * written into it; it is null until the dialog is first shown.
     */
    EditText nameInput;
    @BindView(R.id.iv_des)
    ImageView mIvDes;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.bsv_wifi_step)
    BindStatusView bsv_wifi_step;
    private String deviceId;
    private ChildHandler    handler;
    private PushStore     eventManager;
    private AppSettings   subDevManager;
    private CloudRequestApi bindHelper;

    /**
     * A value of 0 shows the wireless-doorbell instructions; any other value shows the alternate
     * text with an inline icon.
     */
    private int type = 0;

    /**
     * Reported sub-devices still being added. The list is wrapped with
     * Collections.synchronizedList, so each single call on it is synchronized.
     */
    private List<ReportedSubDevice> subDevices;

    /**
     * type selects the instruction text, and deviceId names the base whose sub-devices are polled.
     */
    public static void startChildAdd(Activity activity, int type, String deviceId) {
        Intent intent = new Intent(activity, AddDoorbellChildActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_doorbell_child;
    }

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getIntExtra("TYPE",0);
        deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The handler exists before the first message is sent, and both listeners are registered
        // before polling starts, so the first reply is received.
        handler = new ChildHandler(this, deviceId);
        subDevices = Collections.synchronizedList(new ArrayList<ReportedSubDevice>());
        setTitleText(getString(R.string.add_dev_ap_add_dev));
        if (type == 0) {
            mTvDes.setText(R.string.press_doorbell_until_sha);
            mIvDes.setImageResource(R.drawable.ic_add_des_wireless);
        } else {
            String text = getString(R.string.press_doorbell_until_sha_5100);
            // The first '!' in the text is replaced by the doorbell-voice icon.
            int index = text.indexOf("!");
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_door_voice);
            SpannableString span = new SpannableString(text);
            span.setSpan(imageSpan, index, index + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDes.setText(span);
            mIvDes.setImageResource(R.drawable.ic_add_des_doorbell);
        }
        eventManager = PushStore.getInstance();
        if (eventManager != null) {
            eventManager.addListener(this);
        }

        subDevManager = AppSettings.getInstance();
        if (subDevManager != null) {
            subDevManager.addListener(this);
        }

        bindHelper = new CloudRequestApi(deviceId);
        // Message 100 starts the first poll at once; later polls are rescheduled from
        // onPlatResult.
        handler.sendEmptyMessage(100);
        bsv_wifi_step.setBindStatus(101);
    }

    @Override
    public void onDataEvent(DataResult dataResult) {

    }

    @Override
    public void onPlatResult(PlatResult platResult) {
        PlatResult.PlatCmd platCmd = platResult.getPlatCmd();
        int result = platResult.getResponseCode();
        switch (platCmd) {
            case querySubDevReport:
                QuerySubDevReportResult querySubDevReportResult = (QuerySubDevReportResult) platResult;
                if (TextUtils.equals(querySubDevReportResult.deviceId, deviceId) && result == 0) {
                    // While a batch is being added, further reports return here, which also skips
                    // the reschedule and ends polling.
                    if (!subDevices.isEmpty()) return;
                    if (querySubDevReportResult.subDevList != null
                            && !querySubDevReportResult.subDevList.isEmpty()) {
                        subDevices.addAll(querySubDevReportResult.subDevList);
                        Device oldDevice = DeviceManager.getInstance().getDevice(deviceId);

                        if (subDevices != null && !subDevices.isEmpty()) {
                            boolean breakLoop = true;
                            for (Iterator<ReportedSubDevice> iterator = subDevices.iterator(); iterator.hasNext(); ) {
                                ReportedSubDevice sst = iterator.next();
                                // Sub-devices already on the stored Device are dropped. Each new
                                // one gets an add request named "DB" plus its channel; for
                                // example, channel 2 gives "DB2".
                                if (oldDevice.findSubDeviceBySubDevId(sst.subId) != null) {
                                    iterator.remove();
                                } else {
                                    breakLoop = false;
                                    String subDevName = "DB"+sst.chnNum;
                                    subDevManager.addSubDevice(deviceId, sst.subId, subDevName, sst.chnNum);
                                }
                            }
                            // once an add request is sent, stop polling
                            if (!breakLoop) return;
                        }
                    }
                }
                // Reached when the reply is for another device, failed, is empty, or lists only
                // known sub-devices; in each case the base is polled again after one second.
                handler.sendEmptyMessageDelayed(100, 1000L);
                break;
            case addSubDevice:
                AddSubDeviceResult addSubDeviceResult = (AddSubDeviceResult) platResult;
                if (!TextUtils.equals(deviceId, addSubDeviceResult.deviceId)) {
                    return;
                }
                if (result == 0) {
                    if (subDevices.isEmpty()) return;
                    // Only the first pending sub-device whose subId matches gets its channel bound
                    // and a naming dialog; an unmatched subId does nothing.
                    for (ReportedSubDevice subDev : subDevices) {
                        if (TextUtils.equals(addSubDeviceResult.subId, subDev.subId)) {
                            bindHelper.bindChannel(subDev.chnNum);
                            showSetNameDialog(subDev);
                            return;
                        }
                    }
                } else {
                    showToast(ErrorMessages.getMessage(result));
                }
                break;
            case modifySubDeviceName:
                ModifySubDeviceNameResult modifySubDeviceNameResult = (ModifySubDeviceNameResult) platResult;
                if (!TextUtils.equals(deviceId, modifySubDeviceNameResult.deviceId)) {
                    return;
                }
                if (result == 0) {
                    showToast(getString(R.string.set_success));
                    if (subDevices != null && !subDevices.isEmpty()) {
                        for (Iterator<ReportedSubDevice> iterator = subDevices.iterator(); iterator.hasNext(); ) {
                            ReportedSubDevice subDevice = iterator.next();
                            // The named sub-device is matched by channel number and dropped from
                            // the pending list.
                            if (subDevice.chnNum == modifySubDeviceNameResult.chnNum) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                } else {
                    showToast(ErrorMessages.getMessage(result));
                }
                // The station's record is read again, so the list shows the new sub-device and
                // the next add does not register it a second time.
                subDevManager.refresh();
                // The page closes after the naming reply, whether it succeeded or failed.
                exitPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重命名子设备所返回的结果
        if (resultCode == ModifyDevNameActivity.RESULT_SELECTED_NAME) {
            String subDevName = data.getStringExtra("EXTRA_SELECTED_DEV_NAME");
            // 更新弹窗内等子设备名称
            if (nameInput != null) {
                nameInput.setText(subDevName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed and pending poll messages cleared, so no reply or poll reaches the
        // destroyed activity.
        if (eventManager != null) {
            eventManager.removeListener(this);
        }
        if (subDevManager != null) {
            subDevManager.removeListener(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void showSetNameDialog(final ReportedSubDevice subDev) {
                Dialog setMyDeviceNameDialog = new Dialog(this, R.style.Dialog_FS);
                setMyDeviceNameDialog.setCancelable(true);
                setMyDeviceNameDialog.setCanceledOnTouchOutside(false);
                View inflate = View.inflate(this, R.layout.dialog_add_child_set_name_gosbell, null);
                setMyDeviceNameDialog.setContentView(inflate);
                final EditText etSubDevName;
                final TextView tvTitle = (TextView) inflate.findViewById(R.id.tv);
                Button btnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);
                etSubDevName = (EditText) setMyDeviceNameDialog.findViewById(R.id.et_sub_dev_name);
                this.nameInput = etSubDevName;
                // The default is shown only as a hint; confirming with an empty field sends it as
                // the name.
                final String defaultName = generateDefaultName();
                etSubDevName.setHint(defaultName);
                btnConfirm.setEnabled(true);
                tvTitle.setText(getString(R.string.add_dev_set_dev_name_gosbell));
                // Tapping the field opens the name picker, whose result onActivityResult writes
                // back through nameInput.
                etSubDevName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldName = etSubDevName.getText().toString().trim();
                        ModifyDevNameActivity.startForResult(AddDoorbellChildActivity.this, oldName);
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMyDeviceNameDialog.dismiss();
                        String newSubDevName = etSubDevName.getText().toString().trim();
                        if (TextUtils.isEmpty(newSubDevName)) {
                            newSubDevName = defaultName;
                        }
                        subDevManager.modifySubDeviceName(deviceId, subDev.chnNum, newSubDevName);
                    }
                });
                setMyDeviceNameDialog.show();

    }

    /**
     * Counts, starting from 1, every sub-device on every stored device whose name starts with the
     * camera string. For example, two such names give count 3 and the result is the camera string
     * followed by "(3)".
     */
    private String generateDefaultName() {
        List<Device> devList = DeviceManager.getInstance().getDevices();
        String defaultName = getString(R.string.camera);
        Integer count = 1;
        for (Device device : devList) {
            String devName = device.deviceName;
            if (device != null && device.subDevList != null) {
                for (Device.SubDevice subDevice : device.subDevList) {
                    String subDevName = subDevice.subDevName;
                    if (!TextUtils.isEmpty(subDevName)
                            && subDevName.startsWith(defaultName)) {
                        count++;
                    }
                }
            }
        }
        return (count != 0) ? defaultName + "(" + count + ")" : defaultName;
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive.
     */
    static class ChildHandler extends Handler {

        private WeakReference<AddDoorbellChildActivity> mActivity;
        private String deviceId;

        ChildHandler(AddDoorbellChildActivity activity, String deviceId) {
            mActivity = new WeakReference<>(activity);
            this.deviceId = deviceId;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddDoorbellChildActivity activity = mActivity.get();
            // Once the activity has been collected, the message is dropped without polling.
            if (activity == null) return;
            switch (msg.what) {
                // poll the sub devices reported by the doorbell
                case 100:
                    // The reply arrives in onPlatResult, which decides whether to poll again.
                    activity.subDevManager.querySubDevReport(deviceId);
                    break;
            }
        }

    }
}
