package app.builder.lib.common.config.model;

import java.util.Calendar;

/**
 * The trial period of the app.
 */
public class Expiry {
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
}
