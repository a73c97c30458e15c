/*
 * Lists the cloud service of each device the presenter reports, one text row per device with its
 * name and plan status. The presenter fills the list through showServices, which keeps the entries
 * and the adapter rows in the same order, so a tapped row's position picks its entry. A tap opens
 * the detail screen for a result, and when that screen returns result 1 or 2 the list is requested
 * again.
 */
package com.zaldefen.ulifeplus.ui.cloud.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.data.cloud.entity.CloudSetMenuInfo;
import com.zaldefen.ulifeplus.data.cloud.entity.DeviceCloudServiceInfo;
import com.zaldefen.ulifeplus.ui.cloud.subscription.detail.CloudDetailActivity;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud service of each own device. A row opens the device's detail screen; a transfer (result 1)
 * or a payment (result 2) made there reloads the list.
 */
public class CloudStatusListActivityCM extends BaseActivity<CloudStatusListPresenter> implements CloudStatusListView {
    /**
     * Request code for the detail screen; onActivityResult only reacts to replies that carry it.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * Entries in the same order as the adapter rows, so the row position passed to the click
     * listener indexes this list.
     */
    private final ArrayList<DeviceCloudServiceInfo> services = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_status_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.cloud_service_subscription);
        ListView listView = (ListView) findViewById(R.id.lv_cloud_status);
        listView.setEmptyView(findViewById(R.id.tv_no_data));
        // Each row is a plain string built in showServices and shown in the tv_device_name view of
        // the row layout; the backing list starts empty.
        adapter = new ArrayAdapter<>(this, R.layout.item_select_transfer_service_device_list, R.id.tv_device_name, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen takes the list apart, so it gets a copy.
                CloudDetailActivity.start(CloudStatusListActivityCM.this, services.get(position).getDeviceId(),
                        new ArrayList<>(services), REQUEST_DETAIL);
            }
        });
        presenter.loadServices();
    }

    @Override
    public void showServices(List<DeviceCloudServiceInfo> list) {
        // Both the entries and the rows are rebuilt from scratch, so repeated calls while replies
        // arrive don't duplicate rows.
        services.clear();
        services.addAll(list);
        adapter.clear();
        for (DeviceCloudServiceInfo info : list) {
            // Two spaces separate the name from the status; with no plan or an unknown status, the
            // row ends with those spaces.
            adapter.add(info.getDeviceName() + "  " + getStatusText(info.getCloudSetMenuInfo()));
        }
    }

    /**
     * As the device settings show a plan: its days when in use, else expired or disabled.
     */
    private String getStatusText(CloudSetMenuInfo menuInfo) {
        if (menuInfo == null) {
            return "";
        }
        // The status is compared as a string; for "1" with a date life of "30", the text is "30"
        // followed by the day string.
        if ("1".equals(menuInfo.getStatus())) {
            return menuInfo.getDateLife() + getString(R.string.day);
        } else if ("0".equals(menuInfo.getStatus())) {
            return getString(R.string.out_of_date);
        } else if ("9".equals(menuInfo.getStatus())) {
            return getString(R.string.cloud_disable);
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving with the back key, leaves the list as it was.
        if (requestCode == REQUEST_DETAIL && (resultCode == 1 || resultCode == 2)) {
            presenter.loadServices();
        }
    }
}
