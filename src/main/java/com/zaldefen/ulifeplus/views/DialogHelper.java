package com.zaldefen.ulifeplus.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Small dialogs shared by the screens.
 */
public class DialogHelper {

    /** Shows a message with no buttons; the caller dismisses it. */
    public static Dialog showTipDialog(Activity activity, String message) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        dialog.show();
        return dialog;
    }

    /** A dialog without a title that shows the given view; the caller shows it. */
    public static Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return dialog;
    }
}
