/*
 * Builds five SortModel entries, sorts them with PinyinComparator and checks the pinyin order:
 * letters A to Z regardless of case, then the entry that starts with a digit.
 */
package com.zaldefen.ulifeplus.views.country;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinComparatorTest {

    /**
     * Sets name and pinyin to the same text, so the expected order holds whichever of the two
     * fields the comparator reads.
     */
    private static SortModel country(String pinyin) {
        SortModel m = new SortModel();
        m.name = pinyin;
        m.pinyin = pinyin;
        return m;
    }

    /** A-Z by pinyin ignoring case; names not starting with a letter go last. */
    @Test
    public void sortsLettersAtoZThenOthers() {
        List<SortModel> list = new ArrayList<>();
        for (String p : new String[]{"zhongguo", "123", "Baxi", "aodaliya", "Afuhan"}) {
            list.add(country(p));
        }
        Collections.sort(list, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (SortModel m : list) {
            order.add(m.pinyin);
        }
        assertEquals(Arrays.asList("Afuhan", "aodaliya", "Baxi", "zhongguo", "123"), order);
    }
}
