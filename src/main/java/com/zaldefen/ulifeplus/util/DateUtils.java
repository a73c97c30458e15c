package com.zaldefen.ulifeplus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Epoch milliseconds of the text read with the pattern in the default time zone, or 0 if it does not parse. */
    public static long parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
