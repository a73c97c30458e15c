/*
 * Polls the local network once a second until a device whose id matches the one passed in the
 * intent answers, then shows that id. initView starts searchLanDevices, whose interval
 * subscription starts one search Observable per tick. Every subscription goes into the shared
 * disposables container, which both onDestroy and the first match dispose. A match is stored in
 * the shared AddDeviceInfo singleton as the LAN device and devUid. Tapping the text or its row
 * opens SetWifiActivity only once the text is non-empty, that is, after a match.
 */
package com.zaldefen.ulifeplus.ui.devadd.addDoorbell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.lan.LanConnection;
import com.zaldefen.lan.LanDevice;
import com.zaldefen.lan.contact.DevType;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.AddDeviceInfo;
import com.zaldefen.ulifeplus.util.RxUtil;
import com.mobimax.mobicam.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.debug.log.util.Logger;

public class ConnectDeviceActivity extends BaseActivity {
    @BindView(R.id.ap_wifi_tv)
    TextView mApWifiTv;
    @BindView(R.id.ap_wifi_layout)
    RelativeLayout mApWifiLayout;
    /**
     * Device id to look for, from the "deviceId" extra; when the extra is absent this is null and
     * no device can match, since equals(null) is false.
     */
    private String deviceId;

    @Override
    protected void handleIntent(Intent data) {
        // 添加的设备ID
        this.deviceId = data.getStringExtra("deviceId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.string_fast_set));
        searchLanDevices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_device_gosbell;
    }

    /**
     * Holds the timer subscription and every per-tick search subscription; once disposed, a
     * CompositeDisposable disposes anything added later straight away, so no new search outlives
     * disposal.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    private void searchLanDevices() {
        // Emits 0, 1, 2, ... starting at once and then every second; the tick value itself is not
        // used.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) throws Exception {
                        disposables.add(Observable.create(new ObservableOnSubscribe<List<LanDevice>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<LanDevice>> e) {
                                List<LanDevice> lanDevices = LanConnection.searchLanDevice(DevType.ALL, 2000);
                                Logger.debug("", lanDevices + "");
                                // A null or empty result emits nothing, so that tick ends quietly
                                // and the next tick searches again.
                                if (lanDevices != null && lanDevices.size() > 0) {
                                    for (LanDevice lanDevice : lanDevices) {
                                        if (lanDevice.szDevID != null && lanDevice.szDevID.equals(deviceId)) {
                                            // 获得了ip
                                            AddDeviceInfo.getInfo().mLanDevice = lanDevice;
                                            AddDeviceInfo.getInfo().devUid = lanDevice.szDevID;
                                            // Emits the whole list, not only the match; the
                                            // emitter is never completed, so one search emits once
                                            // per matching entry.
                                            e.onNext(lanDevices);
                                        }
                                    }
                                }
                            }
                        }).compose(RxUtil.ioToMain).subscribe(new Consumer<List<LanDevice>>() {
                            @Override
                            public void accept(List<LanDevice> lanDevices) throws Exception {
                                // Disposing the shared container stops the interval and all
                                // pending searches, so the first match ends polling.
                                disposables.dispose();
                                // Fills the text that the click handler checks, turning it from
                                // empty to the found id.
                                mApWifiTv.setText(AddDeviceInfo.getInfo().devUid);
                                for (LanDevice dev : lanDevices) {
                                }
                            }
                        }));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick({R.id.ap_wifi_layout, R.id.ap_wifi_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ap_wifi_layout:
            case R.id.ap_wifi_tv:
                // Empty text means no device has matched yet, so the tap does nothing.
                if (TextUtils.isEmpty(mApWifiTv.getText())) {

                } else {
                    SetWifiActivity.start(this);
                }
                break;
        }
    }
}
