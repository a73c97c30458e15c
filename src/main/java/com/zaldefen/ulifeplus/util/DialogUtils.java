package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows an alert with up to three buttons: negative, neutral and positive, in that order of
 * arguments. A button is left out when its text is -1 (int form) or null (String form); so is the
 * title. A button with a null listener just closes the dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static AlertDialog showDialog(Context context, int title, int message, boolean cancelable,
                                         int negative, DialogInterface.OnClickListener negativeListener,
                                         int neutral, DialogInterface.OnClickListener neutralListener,
                                         int positive, DialogInterface.OnClickListener positiveListener) {
        return showDialog(context, text(context, title), text(context, message), cancelable,
                text(context, negative), negativeListener, text(context, neutral), neutralListener,
                text(context, positive), positiveListener);
    }

    public static AlertDialog showDialog(Context context, String title, String message, boolean cancelable,
                                         String negative, DialogInterface.OnClickListener negativeListener,
                                         String neutral, DialogInterface.OnClickListener neutralListener,
                                         String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, neutralListener);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        return builder.show();
    }

    private static String text(Context context, int res) {
        return res == -1 ? null : context.getString(res);
    }
}
