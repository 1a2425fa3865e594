package ir.hamsaa.persiandatepicker.util;

import com.zalderix.mobilebank.Assistant.PersianDate;

import java.util.Calendar;

/**
 * Stand-in for the persiandatepicker library, which no registry here serves: a Solar Hijri date,
 * today's unless set.
 */
public class PersianCalendar {

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        int[] today = PersianDate.toPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        setPersianDate(today[0], today[1], today[2]);
    }

    public void setPersianDate(int year, int month, int day) {
        persianYear = year;
        persianMonth = month;
        persianDay = day;
    }

    public int getPersianYear() {
        return persianYear;
    }

    /**
     * 1 is Farvardin.
     */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
