/*
 * Lets the user choose what to add: a wireless camera or a doorbell as a sub-device of a
 * multi-split device, or a Wi-Fi station through a guide screen. initView and onNewIntent both
 * reset the static AddDeviceInfo state that the later screens of this flow share. For the two
 * sub-device choices, startAddSubDevice gathers every multi-split device from DeviceManager. With
 * none it shows a toast. With one it goes straight to AddDoorbellChildActivity, and with several
 * it first asks in a dialog. Every path refuses a device that already has four or more
 * sub-devices.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.List;

public class AddDoorbellStartNewActivity extends BaseActivity {


    /**
     * Dialog selection state, reset to the first entry each time the dialog is built; the index
     * drives the capacity check and the uid is passed on.
     */
    String selectedDeviceUid = null;
    int selectedDeviceIndex = 0;
    /**
     * Multi-split devices from the latest scan, in the same order as the dialog entries, so a
     * dialog position indexes this list directly.
     */
    public List<Device> mulSpitDevs;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Flags the shared add-device state as an AP add, then calls release on it; both are
        // static members read by later screens of this flow.
        AddDeviceInfo.isAddByAp = true;
        AddDeviceInfo.release();

        setTitleText(getString(R.string.add_dev_ap_add_dev));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_doorbell_start_new;
    }


    /**
     * The first two items pass a cameraType to the sub-device flow: 0 for wireless camera, 1 for
     * doorbell.
     */
    @OnClick({R.id.siv_wireless_camera,R.id.siv_door_bell,R.id.siv_wifi_station})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_wireless_camera:
                startAddSubDevice(0);
                break;
            case R.id.siv_door_bell:
                startAddSubDevice(1);
                break;
            case R.id.siv_wifi_station:
                openActivity(AddDoorbellGuideActivity.class);
                break;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused with a new intent, the shared state is released again, but
        // isAddByAp is not set again here.
        AddDeviceInfo.release();
    }
    /**
     * cameraType is passed unchanged to AddDoorbellChildActivity.startChildAdd together with the
     * uid of the chosen parent device.
     */
    private void startAddSubDevice(int cameraType){
        if(mulSpitDevs == null){
            // The list is reused across clicks and cleared rather than replaced, so the dialog
            // listeners read the current scan.
            mulSpitDevs = new ArrayList<>();
        }else{
            mulSpitDevs.clear();
        }
        List<Device> allDevs = DeviceManager.getInstance().getDevices();
        List<String> devNames = new ArrayList<>();
        // For example, devices A (multi-split), B (not), C (multi-split) give two entries,
        // "A-name(A-uid)" and "C-name(C-uid)", and the dialog path.
        for (int z=0;z<allDevs.size();z++){
            Device dev = allDevs.get(z);
            if(dev.isMultiSplit){
                devNames.add(dev.deviceName+"("+dev.deviceUid+")");
                mulSpitDevs.add(dev);
            }
        }
        if(mulSpitDevs.size()==0){
            showToast(getString(R.string.add_zhong_ji_dev));
        }else if(mulSpitDevs.size()==1){
            List<Device.SubDevice> subDeviceList = mulSpitDevs.get(0).subDevList;
            // Four is the sub-device limit: with 3 the add goes ahead, with 4 or more a tip is
            // shown, and a null list counts as empty.
            if(subDeviceList!=null && subDeviceList.size() >= 4){
                showTip(R.string.subdevice_four_max_tip);
            }else{
                AddDoorbellChildActivity.startChildAdd(AddDoorbellStartNewActivity.this,cameraType,mulSpitDevs.get(0).deviceUid);
            }

        }else{
            AlertDialog.Builder builder  = new AlertDialog.Builder(AddDoorbellStartNewActivity.this, R.style.AlertDialogCustom);
            builder.setTitle(R.string.please_select_dev);
            String[] arr = new String[devNames.size()];

            for (int z=0;z<devNames.size();z++){
                arr[z] = devNames.get(z);
            }
            // Matches the checked item 0 given to setSingleChoiceItems, so pressing yes without
            // tapping an entry picks the first device.
            selectedDeviceUid = mulSpitDevs.get(0).deviceUid;
            selectedDeviceIndex = 0;
            builder.setSingleChoiceItems(arr, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedDeviceUid =mulSpitDevs.get(which).deviceUid;
                    selectedDeviceIndex = which;
                }
            });

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The capacity is checked on confirm, and the dialog is dismissed only when
                    // the add can proceed.
                    List<Device.SubDevice> subDeviceList = mulSpitDevs.get(selectedDeviceIndex).subDevList;
                    if(subDeviceList!=null && subDeviceList.size() >= 4){
                        showTip(R.string.subdevice_four_max_tip);
                    }else{
                        dialog.dismiss();
                        AddDoorbellChildActivity.startChildAdd(AddDoorbellStartNewActivity.this,cameraType,selectedDeviceUid);
                    }

                }
            });
            AlertDialog dialog =  builder.create();
            dialog.show();
            // Sizes the dialog window to wrap its content in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }
}
