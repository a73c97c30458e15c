package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobimax.mobicam.R;

/**
 * A button made of an icon over a label. The icon is the "on" drawable while the button is
 * selected and the "off" drawable otherwise. While loading (unless setNeedLoading(false)) a spinner
 * replaces the icon and clicks are ignored.
 */
public class StateButton extends LinearLayout implements View.OnClickListener {

    private final ImageView mIcon;
    private final ProgressBar mProgress;
    private final TextView mText;
    private int mDrawableOff;
    private int mDrawableOn;
    private boolean mNeedLoading = true;
    private boolean mLoading;
    private OnClickListener mClickListener;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setDuplicateParentStateEnabled(true);
        addView(mIcon);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setDuplicateParentStateEnabled(true);
        addView(mText);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        mText.setText(a.getString(R.styleable.StateButton_sb_text));
        setStateDrawables(a.getResourceId(R.styleable.StateButton_sb_drawableOff, 0),
                a.getResourceId(R.styleable.StateButton_sb_drawableOn, 0));
        a.recycle();
    }

    /** Icons for the unselected (off) and the selected (on) state. */
    public void setStateDrawables(int off, int on) {
        mDrawableOff = off;
        mDrawableOn = on;
        mIcon.setImageResource(isSelected() ? on : off);
    }

    /**
     * Sizes the icon (and the spinner) to size × size px, puts gapDp dp between icon and label, and
     * gives the label the layout width textWidth (a pixel size, or -2 for wrap_content).
     */
    public void setDrawableSize(int size, int gapDp, int textWidth) {
        mIcon.setLayoutParams(new LayoutParams(size, size));
        mProgress.setLayoutParams(new LayoutParams(size, size));
        LayoutParams lp = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (gapDp * getResources().getDisplayMetrics().density + 0.5f);
        mText.setLayoutParams(lp);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mDrawableOn : mDrawableOff);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setNeedLoading(boolean needLoading) {
        mNeedLoading = needLoading;
        if (!needLoading) {
            setLoading(false);
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading && mNeedLoading;
        mProgress.setVisibility(mLoading ? VISIBLE : GONE);
        mIcon.setVisibility(mLoading ? GONE : VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        super.setOnClickListener(listener == null ? null : this);
    }

    /** Performs this button's click: also used by other controls that stand for this button. */
    @Override
    public void onClick(View v) {
        if (mClickListener != null && isEnabled() && !mLoading) {
            mClickListener.onClick(this);
        }
    }
}
