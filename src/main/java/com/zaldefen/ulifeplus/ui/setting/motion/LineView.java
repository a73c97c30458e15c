/*
 * Draws a horizontal line along the bottom and one vertical mark at each of three evenly spaced
 * levels, matching the slider underneath.
 */
package com.zaldefen.ulifeplus.ui.setting.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marks above the three-level slider: a line with a mark at each level.
 */
public class LineView extends View {
    private static final int LEVELS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // Raising the line by the stroke width keeps it inside the view.
        float bottom = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (int i = 0; i < LEVELS; i++) {
            // With a width of 300 and no padding, the marks fall at 0, 150 and 300.
            float x = left + (right - left) * i / (LEVELS - 1);
            canvas.drawLine(x, 0, x, bottom, paint);
        }
    }
}
