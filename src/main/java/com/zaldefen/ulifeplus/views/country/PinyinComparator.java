package com.zaldefen.ulifeplus.views.country;

import java.util.Comparator;

/**
 * A-Z order of the countries by pinyin, ignoring case; entries whose pinyin does not start with a
 * letter ('#') come last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = PinyinUtils.sectionOf(o1.pinyin) == '#';
        boolean other2 = PinyinUtils.sectionOf(o2.pinyin) == '#';
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.pinyin.compareToIgnoreCase(o2.pinyin);
    }
}
