/*
 * Draws a binding-step mark as a circle sized from the view itself. The look follows the status
 * set by setBindStatus, which redraws at once; any status other than 101 or 102 draws the grey
 * ring.
 */
package com.zaldefen.ulifeplus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Status mark of one step of the binding flow: 100 waiting (grey ring), 101 in progress (turning
 * arc), 102 done (green disc with a tick).
 */
public class BindStatusView extends View {
    private static final int STATUS_IDLE = 100;
    private static final int STATUS_BINDING = 101;
    private static final int STATUS_DONE = 102;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mTick = new Path();
    private int mStatus = STATUS_IDLE;

    public BindStatusView(Context context) {
        this(context, null);
    }

    public BindStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBindStatus(int status) {
        mStatus = status;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 24 dp square, resolved against the parent's limits.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width and the oval is inset by it on each side: a 60 px
        // view gets a 6 px stroke and an oval from 6 to 54.
        float stroke = getWidth() / 10f;
        float size = Math.min(getWidth(), getHeight());
        mOval.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStrokeWidth(stroke);
        if (mStatus == STATUS_DONE) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF4CAF50);
            canvas.drawOval(mOval, mPaint);
            mTick.reset();
            // Tick points are fractions of the side, so the tick scales with the view.
            mTick.moveTo(size * 0.28f, size * 0.52f);
            mTick.lineTo(size * 0.44f, size * 0.68f);
            mTick.lineTo(size * 0.72f, size * 0.36f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawPath(mTick, mPaint);
        } else if (mStatus == STATUS_BINDING) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFF2196F3);
            // The start angle makes one full turn per second: 250 ms into a second gives 90°; the
            // arc spans 270°.
            float start = (System.currentTimeMillis() % 1000) * 0.36f;
            canvas.drawArc(mOval, start, 270, false, mPaint);
            // Asks for another frame, so the arc keeps turning for as long as the status stays
            // 101.
            postInvalidateOnAnimation();
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFBDBDBD);
            canvas.drawOval(mOval, mPaint);
        }
    }
}
