package app.core.model;

import java.util.Calendar;

import app.builder.lib.common.config.model.ExpiryType;
import lib.app.core.common.base.util.Localizer;

/**
 * The trial period of the app: it ends on a date, or a number of days after the first start.
 */
public class TrialPeriod {
    /**
     * Until setType is called the trial is disabled and never expires.
     */
    private ExpiryType type = ExpiryType.NONE;
    private boolean stopOnExpiry;
    private Calendar date;
    private int days;
    private String filename;

    public void setType(ExpiryType type) {
        this.type = type;
    }

    public void setStopOnExpiry(boolean stopOnExpiry) {
        this.stopOnExpiry = stopOnExpiry;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isEnabled() {
        return type != ExpiryType.NONE;
    }

    /** Whether the trial has ended on the day of now, for a trial that started on start. */
    public boolean isExpired(Calendar start, Calendar now) {
        Calendar end;
        // A DATE trial with no date set drops to the last branch and never expires.
        if (type == ExpiryType.DATE && date != null) {
            end = date;
        } else if (type == ExpiryType.DAYS) {
            // Cloned so that adding the days leaves the caller's start unchanged.
            end = (Calendar) start.clone();
            // Calendar.add carries into the next year, so day 360 plus 10 days lands early in the
            // following year.
            end.add(Calendar.DAY_OF_YEAR, days);
        } else {
            return false;
        }
        // Only whole days count, not the time of day, so the trial is already expired on its end
        // day.
        return dayOf(now) >= dayOf(end);
    }

    private static long dayOf(Calendar calendar) {
        // Each year is spaced 1000 apart, which is more than 366 days. The last day of a year
        // gives year×1000+366, still below the next year's first day at year×1000+1001.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public String getExpiredMessage() {
        return Localizer.INSTANCE.localize("Expiry_Message");
    }

    public boolean exitOnExpiry() {
        return stopOnExpiry;
    }
}
