package app.util2;

import java.util.Calendar;

/**
 * Day bounds in epoch milliseconds, in the calendar's time zone.
 */
public class TimeUtil {

    /**
     * 00:00:00.000 of the calendar's day. The calendar is not changed.
     */
    public static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the calendar's day. The calendar is not changed.
     */
    public static long endOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 999);
        return day.getTimeInMillis();
    }
}
