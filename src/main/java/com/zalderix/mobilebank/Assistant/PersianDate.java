/*
 * Converts Gregorian dates to the Solar Hijri calendar by counting days and folding the count into
 * the calendar's cycles, and formats today's date from the device's Calendar.
 */
package com.zalderix.mobilebank.Assistant;

import java.util.Calendar;
import java.util.Locale;

/**
 * Solar Hijri (Shamsi) dates. Today's date is formatted yyyy/MM/dd with ASCII digits, as the rest
 * of the app writes dates.
 */
public class PersianDate {

    public PersianDate() {
    }

    public static String getCurrentShamsidate() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1.
        int[] date = toPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%04d/%02d/%02d", date[0], date[1], date[2]);
    }

    /**
     * Converts a Gregorian date (month 1-12) to {year, month, day} of the Solar Hijri calendar.
     */
    public static int[] toPersian(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        // For 2019-03-21 this gives 1093171 days; the steps below turn that into year 1398 and day
        // index 0, which is 1/1.
        int days = 355666 + (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
                + gd + daysBeforeMonth[gm - 1];
        int jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        // The first six months have 31 days (day indexes 0-185) and the rest have 30; day index
        // 365 gives 12/30.
        if (days < 186) {
            jm = 1 + days / 31;
            jd = 1 + (days % 31);
        } else {
            jm = 7 + (days - 186) / 30;
            jd = 1 + ((days - 186) % 30);
        }
        return new int[]{jy, jm, jd};
    }
}
