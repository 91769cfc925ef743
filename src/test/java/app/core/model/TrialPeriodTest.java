/*
 * Checks TrialPeriod.isExpired, given a first-start calendar and a current calendar, for a fixed
 * end date, for a number of days from the start, and for no expiry at all.
 */
package app.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import app.builder.lib.common.config.model.ExpiryType;

public class TrialPeriodTest {
    /**
     * The month here is 1-based and is shifted to GregorianCalendar's 0-based month. Minutes are
     * always 30, so day(2026, 3, 10, 0) is 00:30 on 10 March.
     */
    private static Calendar day(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month - 1, day, hour, 30);
    }

    @Test
    public void dateTrialEndsOnItsDateWhateverTheHour() {
        TrialPeriod trial = new TrialPeriod();
        trial.setType(ExpiryType.DATE);
        trial.setDate(day(2026, 3, 10, 0));
        Calendar start = day(2026, 1, 1, 0);
        assertFalse(trial.isExpired(start, day(2026, 3, 9, 23)));
        // The end is set at 00:30 on 10 March. 23:30 the day before is not expired, but 01:30 on
        // the 10th is, so expiry falls on the end day itself.
        assertTrue(trial.isExpired(start, day(2026, 3, 10, 1)));
        assertTrue(trial.isExpired(start, day(2027, 1, 1, 12)));
    }

    @Test
    public void daysTrialCountsFromTheFirstStart() {
        TrialPeriod trial = new TrialPeriod();
        trial.setType(ExpiryType.DAYS);
        trial.setDays(30);
        Calendar start = day(2026, 12, 20, 0);
        assertFalse(trial.isExpired(start, day(2027, 1, 18, 20)));
        // Thirty days from 20 December reach 19 January, because December has 31 days. 20:30 on 18
        // January is still inside the trial, while 01:30 on 19 January is past it.
        assertTrue(trial.isExpired(start, day(2027, 1, 19, 1)));
    }

    @Test
    public void noExpiryNeverEnds() {
        TrialPeriod trial = new TrialPeriod();
        // Parsing null is expected to give a type that leaves the trial disabled. A disabled trial
        // never expires, even a century after the start.
        trial.setType(ExpiryType.parse(null));
        assertFalse(trial.isEnabled());
        assertFalse(trial.isExpired(day(2000, 1, 1, 0), day(2100, 1, 1, 0)));
    }
}
