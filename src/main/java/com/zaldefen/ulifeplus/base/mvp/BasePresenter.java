package com.zaldefen.ulifeplus.base.mvp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.platform.client.view.PlayView;
import sdk.platform.core.device.connection.CloudConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.sdk.device.connection.listener.DeviceListener;
import com.zaldefen.ulifeplus.core.CloudRequestApi;
import com.zaldefen.ulifeplus.core.data.event.DataEventListener;
import com.zaldefen.ulifeplus.core.data.event.DataResult;
import com.zaldefen.ulifeplus.data.AppSettings;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.events.MessageEvent;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.manager.PushStore;

/**
 * Base of every screen presenter. BaseActivity fills view, activity, deviceId and channel, then
 * attach() picks up the helpers and registers for the device's results; platform results arrive
 * through PlatformClient as onPlatResult.
 */
public abstract class BasePresenter<V> implements PlayView, DeviceListener, DataEventListener {
    protected V view;
    protected Activity activity;
    public String deviceId;
    public int channel;

    /** Platform requests (login, bind, cloud…); replies come back through onPlatResult. */
    protected AppSettings appSettings;
    /** The device's connection; its replies come back through onDevResult. Null without a known device. */
    protected CloudConnection mDeviceApi;
    /** Record requests of this device, on the card or in the cloud. */
    protected CloudRequestApi requestApi;
    /** Stored push messages; their data events come back through onDataEvent. */
    protected PushStore pushStore;

    /**
     * Called once by BaseActivity after view, activity, deviceId and channel are set, before
     * handleIntent.
     */
    void attach() {
        EventBus.getDefault().register(this);
        appSettings = AppSettings.getInstance();
        pushStore = PushStore.getInstance();
        if (pushStore != null) {
            pushStore.addListener(this);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            requestApi = new CloudRequestApi(deviceId);
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device != null) {
                mDeviceApi = device.getConnection();
                mDeviceApi.addListener(this);
            }
        }
    }

    @Override
    public void onDataEvent(DataResult dataResult) {
    }

    public void showToast(final CharSequence text) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void dismissLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    /**
     * Shows the loading until the login reply.
     */
    protected void prepareLogin() {
        showLoading();
    }

    /**
     * Stops what this presenter plays. Presenters that play override it.
     */
    public void stopPlayback() {
    }

    /**
     * Opens the screen on top of this one; this screen stays.
     */
    public void startActivity(Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    /**
     * Stops the device and data results. Safe to call more than once.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (mDeviceApi != null) {
            mDeviceApi.removeListener(this);
        }
        if (pushStore != null) {
            pushStore.removeListener(this);
        }
    }

    /**
     * Called by BaseActivity.onDestroy.
     */
    public void onDestroy() {
        release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(MessageEvent.NotifyNet event) {
        onNetworkChanged(event.netType);
    }

    /**
     * -1 no network, 0 and 1 a connection. Only presenters that watch the network override it.
     */
    public void onNetworkChanged(int networkType) {
    }
}
