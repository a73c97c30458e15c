/*
 * Shows a device's share code as a QR image and lists the users the device is shared with.
 * initView draws the code from presenter.getShareCode() and then asks the presenter for the user
 * list. The presenter answers later through showShareUsers.
 */
package com.zaldefen.ulifeplus.ui.setting.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaldefen.ulifeplus.base.mvp.BaseActivity;
import com.mobimax.mobicam.R;

import java.util.List;

/**
 * Sharing a device: its share code, which another user scans to add the device as shared, and the
 * users it is shared with.
 */
public class ShareActivityNew extends BaseActivity<SharePresenter> {
    /**
     * Width and height of the QR bitmap in pixels. The encoder is asked for this size, so the
     * matrix and the pixel loops use the same bounds.
     */
    private static final int CODE_SIZE = 400;
    ListView mLvShareUsers;

    /**
     * Needs an Activity, because the intent carries no new-task flag.
     */
    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, ShareActivityNew.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(R.string.share_device);
        mLvShareUsers = (ListView) findViewById(R.id.lv_share_users);
        ((ImageView) findViewById(R.id.iv_share_code)).setImageBitmap(createCode(presenter.getShareCode()));
        presenter.loadShareUsers();
    }

    /**
     * Each call sets a fresh adapter, so the list shows only the latest users received.
     */
    void showShareUsers(List<String> users) {
        mLvShareUsers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, users));
    }

    /**
     * Returns a CODE_SIZE square bitmap with black modules on white. It returns null when encoding
     * fails, which leaves the image view empty.
     */
    private static Bitmap createCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
            int[] pixels = new int[CODE_SIZE * CODE_SIZE];
            for (int y = 0; y < CODE_SIZE; y++) {
                for (int x = 0; x < CODE_SIZE; x++) {
                    // Pixels are stored row by row: pixel (x, y) sits at y * CODE_SIZE + x, so (3,
                    // 2) lands at index 803.
                    pixels[y * CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, CODE_SIZE, CODE_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
