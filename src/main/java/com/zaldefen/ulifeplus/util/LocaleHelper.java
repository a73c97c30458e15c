package com.zaldefen.ulifeplus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** Makes the locale the app's language; a null locale leaves the configuration as it is. */
    public static void updateLocale(Context context, Configuration configuration, Locale locale, DisplayMetrics metrics) {
        if (locale != null) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
        }
        context.getResources().updateConfiguration(configuration, metrics);
    }

    /** The language, with the country after an underscore when there is one, e.g. "zh_CN" or "en". */
    public static String getLocaleCode(Locale locale) {
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
