/*
 * Helper that turns a Date into a Calendar in the default time zone and locale.
 */
package app.builder.lib.common.config.util;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DateUtils() {
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
