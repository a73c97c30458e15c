package com.zaldefen.ulifeplus.views.country;

import android.icu.text.Transliterator;

import java.nio.charset.StandardCharsets;

/**
 * Pinyin helpers for the country list, on the platform's Han-to-Latin transliteration.
 */
public class PinyinUtils {
    private static Transliterator sHanToLatin;

    /** True when the UTF-8 bytes hold at least one Chinese character. */
    public static boolean isChinese(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        for (int i = 0; i < text.length(); i++) {
            if (isHan(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** Each Chinese character becomes its toneless pinyin syllable; other characters are kept. */
    public static synchronized String getPinyin(String text) {
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(isHan(c) ? sHanToLatin.transliterate(String.valueOf(c)) : String.valueOf(c));
        }
        return sb.toString();
    }

    /** The index letter of a pinyin: its first letter upper-cased, or '#' when it starts otherwise. */
    static char sectionOf(String pinyin) {
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }
}
