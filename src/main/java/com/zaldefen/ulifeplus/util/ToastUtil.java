/*
 * Shows Android toasts: a plain one through makeText, and a custom one whose layout is built in
 * code as a dark rounded vertical box with an icon above white text, placed in the centre of the
 * screen.
 */
package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** A centred toast with the icon above the text; dimenRes gives the text size. */
    public static void showToast(Context context, int iconRes, String text, int dimenRes) {
        // One dimension serves as padding on all sides and as text size, and half of it as corner
        // radius; a 20 px dimension gives 20 px padding, 20 px text and 10 px corners.
        int pad = context.getResources().getDimensionPixelSize(dimenRes);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha CC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        layout.setBackgroundDrawable(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
        textView.setText(text);
        layout.addView(textView);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
