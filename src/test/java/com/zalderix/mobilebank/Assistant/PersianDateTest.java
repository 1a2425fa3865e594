/*
 * Checks PersianDate.toPersian against fixed Gregorian-to-Persian pairs. Each call takes a
 * Gregorian year, month and day and must return a three-int array in the same year, month, day
 * order.
 */
package com.zalderix.mobilebank.Assistant;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class PersianDateTest {

    @Test
    public void convertsKnownDaysAroundNowruzAndLeapYears() {
        assertArrayEquals(new int[]{1401, 12, 29}, PersianDate.toPersian(2023, 3, 20));
        assertArrayEquals(new int[]{1402, 1, 1}, PersianDate.toPersian(2023, 3, 21));
        assertArrayEquals(new int[]{1403, 1, 1}, PersianDate.toPersian(2024, 3, 20));
        // Day 30 of month 12 exists only in a Persian leap year, so this pair covers the leap-year
        // case.
        assertArrayEquals(new int[]{1403, 12, 30}, PersianDate.toPersian(2025, 3, 20));
        assertArrayEquals(new int[]{1404, 6, 31}, PersianDate.toPersian(2025, 9, 22));
        assertArrayEquals(new int[]{1404, 7, 1}, PersianDate.toPersian(2025, 9, 23));
        assertArrayEquals(new int[]{1357, 11, 22}, PersianDate.toPersian(1979, 2, 11));
        assertArrayEquals(new int[]{1378, 10, 11}, PersianDate.toPersian(2000, 1, 1));
    }
}
