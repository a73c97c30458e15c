/*
 * Older alarm detail screen that hands the intent's show type and PushMessage to
 * NotificationDetailPresenter, which calls back to fill the texts, the humiture value and the
 * picture. The picture comes from a local file or a URI and is loaded with Glide. The camera
 * button asks the presenter to open playback, and playDevice starts live view. Destroying the
 * screen releases the presenter's alarm first.
 */
package com.zaldefen.ulifeplus.ui.notification;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.entity.PushMessage;
import com.zaldefen.ulifeplus.ui.play.PlayActivity;
import com.mobimax.mobicam.R;

import java.io.File;

/**
 * Older push detail screen: the alarm texts and its picture. Extras as for
 * NotificationDetailActivityCM ("EXTRA_PUSH_MSG", "EXTRA_PUSH_SHOW_TYPE").
 */
public class NotificationDetailActivity extends BaseActivity<NotificationDetailPresenter> implements NotificationDetailView {
    @BindView(R.id.iv_picture)
    ImageView mIvPicture;
    @BindView(R.id.tv_msgType)
    TextView mTvMsgType;
    @BindView(R.id.tv_msgTime)
    TextView mTvMsgTime;
    @BindView(R.id.tv_msgFrom)
    TextView mTvMsgFrom;
    @BindView(R.id.tv_humiture_value)
    TextView mTvHumitureValue;
    @BindView(R.id.iBtn_exit)
    ImageButton mIBtnExit;
    @BindView(R.id.iBtn_camera)
    ImageButton mIBtnCamera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_detail_gosbell;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing show type defaults to 10, and the message is passed on as read, possibly null.
        presenter.showMessage(getIntent().getIntExtra("EXTRA_PUSH_SHOW_TYPE", 10),
                (PushMessage) getIntent().getSerializableExtra("EXTRA_PUSH_MSG"));
    }

    @Override
    public void showAlarmInfo(String msgType, String msgTime, String msgFrom) {
        mTvMsgType.setText(msgType);
        mTvMsgTime.setText(msgTime);
        mTvMsgFrom.setText(msgFrom);
    }

    /**
     * The value is shown only when the message carries one.
     */
    @Override
    public void showHumiture(double humitureValue, int alarmType) {
        // A value of exactly 0 hides the row, but the text is still set either way.
        mTvHumitureValue.setVisibility(humitureValue == 0 ? View.GONE : View.VISIBLE);
        mTvHumitureValue.setText(String.valueOf(humitureValue));
    }

    @Override
    public void playLocalFile(String path) {
        File file = new File(path);
        // A missing file is ignored. The file's modification time is passed as the push time, so a
        // rewritten file gets a new cache key.
        if (file.exists()) {
            playFileAt(Uri.fromFile(file), true, file.lastModified(), false);
        }
    }

    /**
     * With alizOss the picture is cached under its push time, so a new picture at the same address
     * is fetched again.
     */
    @Override
    public void playFileAt(Uri uri, boolean alizOss, long pushTime, boolean flag) {
        // Each call builds a new Glide request, and loading into the same ImageView replaces the
        // earlier request.
        DrawableTypeRequest<Uri> request = Glide.with(this).load(uri);
        if (alizOss) {
            request.signature(new StringSignature("" + pushTime));
        }
        // RESULT keeps the decoded, transformed image on disk rather than the source data.
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.into(mIvPicture);
    }

    @Override
    public void playDevice(Device device) {
        PlayActivity.start(this, device.deviceUid);
    }

    @OnClick({R.id.iBtn_exit, R.id.iBtn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iBtn_exit:
                finish();
                break;
            case R.id.iBtn_camera:
                presenter.openPlayback(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is checked for null before its alarm is released, ahead of the base
            // teardown.
            presenter.releaseAlarm();
        }
        super.onDestroy();
    }
}
