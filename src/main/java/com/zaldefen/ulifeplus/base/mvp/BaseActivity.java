package com.zaldefen.ulifeplus.base.mvp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.platform.client.PlatformClient;
import app.platform.client.view.PlayView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gos.platform.api.result.PlatResult;
import com.zaldefen.ulifeplus.constant.IntentExtras;
import com.zaldefen.ulifeplus.ui.main.MainActivityCM;
import com.mobimax.mobicam.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every screen. onCreate sets the layout, binds the views, creates the presenter named by
 * the type argument and fills it from the extras, then calls handleIntent and initView.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /** Shared main-thread handler. */
    protected static Handler handler = new Handler(Looper.getMainLooper());

    protected P presenter;
    protected Dialog dialog;
    private Dialog loadingDialog;
    private Unbinder unbinder;

    /**
     * The layout of the screen; 0 sets none.
     */
    protected abstract int getLayoutId();

    /**
     * Reads the extras. The presenter already exists here.
     */
    protected void handleIntent(Intent intent) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The title bar's back icon closes the screen unless the screen binds its own click.
        View back = findViewById(R.id.back_img);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.view = this;
            presenter.activity = this;
            presenter.deviceId = intent.getStringExtra(IntentExtras.EXTRA_DEVICE_ID);
            presenter.channel = intent.getIntExtra(IntentExtras.EXTRA_DEC_CHN, 0);
            presenter.attach();
            PlatformClient.getInstance().addListener(platformListener);
        }
        handleIntent(getIntent());
        initView(savedInstanceState);
    }

    /**
     * Hands platform results to the presenter while the screen lives: PlatformClient keeps its
     * listeners until they are collected and has no remove, and a destroyed screen's views are unbound.
     */
    private final PlayView platformListener = new PlayView() {
        @Override
        public void onPlatResult(PlatResult result) {
            if (presenter != null && !isDestroyed()) {
                presenter.onPlatResult(result);
            }
        }
    };

    /**
     * Creates the presenter named by the first type argument found up the class chain. Raw
     * subclasses get none.
     */
    @SuppressWarnings("unchecked")
    private P createPresenter() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                try {
                    Constructor<?> constructor = ((Class<?>) arg).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (P) constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create " + arg, e);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the screen on top of this one.
     */
    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Starts the screen and closes this one.
     */
    public void redirectTo(Class<?> clazz) {
        openActivity(clazz);
        finish();
    }

    /**
     * Ends a successful add: back to the device list, which refreshes (1001). Callers finish
     * themselves.
     */
    public void goToDeviceList() {
        Intent intent = new Intent(this, MainActivityCM.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_NEW_INTENT_TYPE", 1001);
        startActivity(intent);
    }

    public void exitPage() {
        finish();
    }

    public void setTitleText(String title) {
        TextView textView = (TextView) findViewById(R.id.text_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void showDeviceName(String name) {
        setTitleText(name);
    }

    public void showToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * A dialog with the text and one confirm button.
     */
    public void showTip(int resId) {
        new AlertDialog.Builder(this).setMessage(resId).setPositiveButton(R.string.yes, null).show();
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new Dialog(BaseActivity.this, R.style.loading_dialog);
                    loadingDialog.setContentView(new ProgressBar(BaseActivity.this));
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Full screen, without the status bar. Called before onCreate.
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hook for screens with an empty-list view.
     */
    public void hideEmptyView() {
    }
}
