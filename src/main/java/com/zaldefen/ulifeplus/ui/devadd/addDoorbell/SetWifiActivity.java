/*
 * Lists nearby Wi-Fi networks and stores the one the user taps as the SSID in the shared
 * AddDeviceInfo, then finishes with RESULT_OK. initView builds an adapter over scanResults, then
 * has WifiScanHelper and the SetWifiPresenter load networks, which arrive through showWifiList.
 * The right text opens AddNewVoiceScanActivity instead.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.common.adapter.DeviceListAdapter;
import com.zaldefen.ulifeplus.common.adapter.RecyclerAdapter;
import com.zaldefen.ulifeplus.common.adapter.ViewHolder;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.mobimax.mobicam.R;

import java.util.ArrayList;
import java.util.List;

public class SetWifiActivity extends BaseActivity<SetWifiPresenter> implements WifiListView {

    /**
     * Plain start with no extras, as used by ConnectDeviceActivity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SetWifiActivity.class));
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    private List<ScanResult> scanResults = new ArrayList<>();
    private RecyclerAdapter adapter;
    private WifiManager wifiManager;

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.string_fast_set));
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The adapter is built before the presenter loads, so a list delivered through
        // showWifiList always finds it.
        setupWifiList();
        WifiScanHelper.init(wifiManager);
        presenter.loadWifiList(wifiManager);
       mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVoiceScan();
            }
        });
    }

    private void openVoiceScan() {
        openActivity(AddNewVoiceScanActivity.class);
    }
    private void setupWifiList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RecyclerAdapter<ScanResult>(this, R.layout.item_wifi_, scanResults) {
            @Override
            protected void convert(ViewHolder viewHolder, ScanResult item, int position) {
                viewHolder.setText(R.id.ssid_tv, item.SSID);
                // Signal bars from the RSSI in dBm: above -25 three, above -50 two, above -75 one,
                // otherwise none; -60 fails the first two tests and passes -75, giving signal_1.
                int level = item.level;
                int img;
                if (level > -25) img = R.drawable.ic_wifi_signal_3;
                else if (level > -50) img = R.drawable.ic_wifi_signal_2;
                else if (level > -75) img = R.drawable.ic_wifi_signal_1;
                else img = R.drawable.ic_wifi_signal_0;
                viewHolder.setImageResource(R.id.level_img, img);
            }
        };
        adapter.setOnItemClickListener(new DeviceListAdapter.ItemAdapterListener() {
            @Override

            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Reads from the adapter's current data, so the position matches the row shown.
                ScanResult scanResult = (ScanResult) adapter.getDatas().get(position);
                AddDeviceInfo.getInfo().ssid = scanResult.SSID;
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }

            @Override
            public void onItemViewClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void showWifiList(List<ScanResult> list) {
        // Each new scan list replaces what the adapter shows.
        adapter.setData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_wifi_gosbell;
    }
}
