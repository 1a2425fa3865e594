package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Stand-in for the persiandatepicker library, which no registry here serves: what the dialog tells
 * its caller.
 */
public interface Listener {

    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
