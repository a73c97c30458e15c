package com.zaldefen.ulifeplus.util;

import com.mobimax.mobicam.R;
import com.zaldefen.ulifeplus.UlifeplusApp;

/**
 * Texts for the response codes of platform and device replies. A code without its own text gives
 * the general failure text with the code in it.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        int res = textOf(code);
        return res != 0 ? UlifeplusApp.instance.getString(res) : UlifeplusApp.instance.getString(R.string.error_code_unknown, code);
    }

    /** As getMessage, but an unknown code gives the text for a failed TF card recording change. */
    public static String getRecordMessage(int code) {
        int res = textOf(code);
        return res != 0 ? UlifeplusApp.instance.getString(res) : UlifeplusApp.instance.getString(R.string.error_record_failed, code);
    }

    private static int textOf(int code) {
        switch (code) {
            case -101:
                return R.string.error_code_101;
            case -105:
                return R.string.error_code_105;
            case -10093:
                return R.string.error_code_10093;
            default:
                return 0;
        }
    }
}
