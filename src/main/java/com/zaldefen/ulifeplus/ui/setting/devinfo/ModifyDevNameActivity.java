/*
 * Edits a name and hands it to ModifyDevNamePresenter on save. The start methods set the mode
 * through the intent. With a device id the device is renamed, and with a channel extra a
 * sub-device is renamed. With neither (startForResult) the presenter sends nothing and returns the
 * name through onNameSelected. handleIntent sets up the mode and the starting name before initView
 * shows it.
 */
package com.zaldefen.ulifeplus.ui.setting.devinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

/**
 * Renames a device, or one sub-device (channel) of a gateway, on the platform. Started with no
 * device (startForResult) it only picks a name and hands it back to the caller.
 */
public class ModifyDevNameActivity extends BaseActivity<ModifyDevNamePresenter> {
    /** The result code of startForResult; the name is under EXTRA_SELECTED_DEV_NAME. */
    public static final int RESULT_SELECTED_NAME = 1005;
    public static final String EXTRA_SELECTED_DEV_NAME = "EXTRA_SELECTED_DEV_NAME";
    /**
     * Carries the name to start from; for a plain device rename it is absent, and the local device
     * name is used.
     */
    private static final String EXTRA_DEV_NAME = "EXTRA_DEV_NAME";

    EditText mEtDevName;
    private String oldName;

    public static void start(Activity activity, String devId) {
        Intent intent = new Intent(activity, ModifyDevNameActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", devId);
        activity.startActivity(intent);
    }

    /**
     * The channel extra marks a sub-device rename.
     */
    public static void start(Activity activity, String devId, int channel, String subDevName) {
        Intent intent = new Intent(activity, ModifyDevNameActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", devId);
        intent.putExtra("EXTRA_DEC_CHN", channel);
        intent.putExtra(EXTRA_DEV_NAME, subDevName);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, String oldName) {
        Intent intent = new Intent(activity, ModifyDevNameActivity.class);
        intent.putExtra(EXTRA_DEV_NAME, oldName);
        // The request code equals the result code, so the caller can match either one.
        activity.startActivityForResult(intent, RESULT_SELECTED_NAME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_dev_name;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Only the presence of the extra counts; its value is not read here, so channel 0 still
        // marks a sub-device.
        presenter.subDevice = intent.hasExtra("EXTRA_DEC_CHN");
        oldName = intent.getStringExtra(EXTRA_DEV_NAME);
        Device device = DeviceManager.getInstance().getDevice(presenter.deviceId);
        // A passed-in name wins over the stored device name; with neither, the field starts empty.
        if (oldName == null && device != null) {
            oldName = device.deviceName;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.device_name);
        mEtDevName = (EditText) findViewById(R.id.et_dev_name);
        if (oldName != null) {
            mEtDevName.setText(oldName);
            // Places the cursor after the old name so typing extends it.
            mEtDevName.setSelection(oldName.length());
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are cut, so a name made only of spaces counts as
                // empty.
                presenter.save(mEtDevName.getText().toString().trim());
            }
        });
    }

    /** The picked name goes back to the caller of startForResult. */
    void onNameSelected(String name) {
        setResult(RESULT_SELECTED_NAME, new Intent().putExtra(EXTRA_SELECTED_DEV_NAME, name));
        finish();
    }
}
