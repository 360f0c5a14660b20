/*
 * JUnit checks of AppUtil's date parsing and formatting, night counting and discount rounding, run
 * without Android. Each check that depends on the default locale or time zone sets it first and
 * restores it in a finally block, so other tests in the same JVM see the original settings.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;

import com.lansaria.plustworooms.util.AppUtil;

import org.junit.Test;

import java.util.*;

public class AppUtilTest {

    @Test
    public void serverDatesParseToDaysAndShowAsParts() {
        Locale locale = Locale.getDefault();
        // getDateInArrayFormat formats with the default locale, so "Monday" and "Aug" only match
        // when that locale is English.
        Locale.setDefault(Locale.US);
        try {
            Date date = AppUtil.getDateFromString("2024-08-05T12:30:15");
            // GregorianCalendar counts months from 0, so 7 means August.
            assertEquals(new GregorianCalendar(2024, 7, 5, 12, 30, 15).getTime(), date);
            assertEquals("2024-08-05T12:30:15", AppUtil.getDateForServerString(date));
            assertNull(AppUtil.getDateFromString(null));
            assertNull(AppUtil.getDateFromString("05/08/2024"));
            assertEquals(new GregorianCalendar(2024, 7, 5).getTime(), AppUtil.getOnlyDateFromString("2024-08-05T23:59:59"));
            // A date with no time part fails the full server pattern, and getOnlyDateFromString
            // passes that null on unchanged.
            assertNull(AppUtil.getOnlyDateFromString("2024-08-05"));
            assertArrayEquals(new String[]{"Monday", "05", "Aug", "24"}, AppUtil.getDateInArrayFormat(date));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void nightsCountDaysAcrossClockChangesAndDiscountsNeverExceedTheAmount() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            // noon to 11:00 counts whole days, also over 30 March 2025 (23 hours there) and 26 October 2025 (25)
            assertEquals(3, AppUtil.getNoOfDays(AppUtil.getOnlyDateFromString("2025-03-29T12:00:00"),
                    AppUtil.getOnlyDateFromString("2025-04-01T11:00:00")));
            // From midnight to midnight across the 25-hour day is 25 hours, and 25 / 24 ≈ 1.04
            // rounds to 1. The March case covers 71 hours, and 71 / 24 ≈ 2.96 rounds to 3.
            assertEquals(1, AppUtil.getNoOfDays(AppUtil.getOnlyDateFromString("2025-10-26T12:00:00"),
                    AppUtil.getOnlyDateFromString("2025-10-27T11:00:00")));
        } finally {
            TimeZone.setDefault(zone);
        }
        // A fixed 200 off 2000 stays 200, while a fixed 200 on 150 is capped at the amount, 150.
        // These checks use no dates, so they run after the zone is restored.
        assertEquals(200, AppUtil.getDiscountAmount(2000, false, 200), 0);
        assertEquals(150, AppUtil.getDiscountAmount(150, false, 200), 0);
        // 120 percent of 1000 is 1200, which is capped to the amount, 1000.
        assertEquals(1000, AppUtil.getDiscountAmount(1000, true, 120), 0);
        // 123.45 × 33.333 / 100 = 41.1495885; times 100 it rounds to 4115, giving 41.15.
        assertEquals(41.15, AppUtil.getDiscountAmount(123.45, true, 33.333), 0);
    }
}
