/*
 * Builds its four children in code in a fixed order and fills them from the siv_ layout
 * attributes. Later setters change the text, image and switch directly, and setEnabled passes the
 * enabled state down to the switch.
 */
package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobimax.mobicam.R;

/**
 * One settings row: a title on the left, then an optional value text, an optional image (arrow,
 * battery level) and an optional switch. Only a switch toggled by the user reaches the
 * OnCheckedChangeListener; setChecked changes it silently.
 */
public class SettingItemView extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onSwitchChanged(SettingItemView view, boolean checked);
    }

    private final TextView mLeftText;
    private final TextView mRightText;
    private final ImageView mRightImage;
    private final Switch mSwitch;
    /**
     * Receives switch toggles made by the user; while null, none are reported.
     */
    private OnCheckedChangeListener mListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        setPadding(pad, pad, pad, pad);
        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title take all the space the value, image and switch
        // leave, which pushes them to the right edge.
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mRightText);
        mRightImage = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(6);
        addView(mRightImage, lp);
        mSwitch = new Switch(context);
        addView(mSwitch);
        // A click reaches this listener only after the switch has toggled itself, so isChecked
        // already gives the new state.
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSwitchChanged(SettingItemView.this, mSwitch.isChecked());
                }
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        mLeftText.setText(a.getString(R.styleable.SettingItemView_siv_leftText));
        mRightText.setText(a.getString(R.styleable.SettingItemView_siv_rightText));
        // A missing image attribute yields id 0, and that hides the image view.
        int image = a.getResourceId(R.styleable.SettingItemView_siv_rightImage, 0);
        mRightImage.setImageResource(image);
        mRightImage.setVisibility(image == 0 ? GONE : VISIBLE);
        // The switch stays hidden unless siv_showSwitch is true.
        mSwitch.setVisibility(a.getBoolean(R.styleable.SettingItemView_siv_showSwitch, false) ? VISIBLE : GONE);
        a.recycle();
    }

    private int dp(int value) {
        // Converts dp to px, rounding to the nearest: 15 dp at density 2.75 is 41.25, plus 0.5,
        // truncated to 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setIvRightVisible(int visibility) {
        mRightImage.setVisibility(visibility);
    }

    public void setRightImageViewDrawable(int resId) {
        mRightImage.setImageResource(resId);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The parent's enabled flag does not reach its children by itself, so the switch is
        // disabled here too and cannot be toggled while the row is off.
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }
}
