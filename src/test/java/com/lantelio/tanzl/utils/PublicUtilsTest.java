/*
 * Checks PublicUtils' nested helpers with JUnit 4: the empty and phone-number rules, the number
 * and character filters, the MD5 hex digest and the date round trip.
 */
package com.lantelio.tanzl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantelio.tanzl.utils.PublicUtils.DataUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import org.junit.Test;

public class PublicUtilsTest {

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));

        // Only eleven digits starting with 1 pass; ten digits, a leading 2, a letter or null all
        // fail.
        assertTrue(StringUtils.isPhone("13800000000"));
        assertFalse(StringUtils.isPhone("1380000000"));
        assertFalse(StringUtils.isPhone("23800000000"));
        assertFalse(StringUtils.isPhone("1380000000a"));
        assertFalse(StringUtils.isPhone(null));

        assertTrue(StringUtils.isNumber("12.5"));
        assertFalse(StringUtils.isNumber("12kg"));
        assertEquals("小明", StringUtils.hanzi("小a明1!"));
        assertEquals("abc", StringUtils.stringFilter("a,b!c"));
    }

    @Test
    public void md5AndDates() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncoderUtils.md5("123456"));
        // Formatting a number with getData and parsing the result with getTime must give the same
        // number back; text that does not parse gives 0.
        assertEquals(1400000000L, DataUtils.getTime(DataUtils.getData(1400000000L)));
        assertEquals(0, DataUtils.getTime("not a date"));
    }
}
