package app.lib.users;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A user that registration adds: the form's values, the device, the time, the admin who added
 * them, and the id of their record in the user database.
 */
public class UserProfile {
    private FieldMap fields = new FieldMap();
    private String recordId;
    private String deviceId;
    private String adminId;
    private Date timestamp;
    private boolean added;

    public boolean hasRecordId() {
        return recordId != null;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /** The user's id: the id of their record in the user database. */
    public String getUserId() {
        // Same value as getRecordId, so it is null until the record has an id.
        return recordId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public FieldMap getFields() {
        return fields;
    }

    public void setFields(FieldMap fields) {
        // Keeps the map it is given; later changes to that map show up in this user.
        this.fields = fields;
    }

    public void markAdded() {
        added = true;
    }

    /** The record that the user database keeps. */
    public Map<String, Object> toMap() {
        // The three fixed keys are put after the fields, so a field keyed "deviceId", "adminId" or
        // "timestamp" is overwritten. The timestamp is stored as epoch milliseconds, or null when
        // there is none.
        Map<String, Object> map = new HashMap<String, Object>(fields);
        map.put("deviceId", deviceId);
        map.put("adminId", adminId);
        map.put("timestamp", timestamp != null ? timestamp.getTime() : null);
        return map;
    }
}
