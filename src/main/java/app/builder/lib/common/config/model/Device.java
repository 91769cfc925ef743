package app.builder.lib.common.config.model;

import app.core.model.Credential;

/**
 * A device that may open the app when access is restricted to devices.
 */
public class Device implements Credential {
    private String deviceName;
    private String deviceId;
    /**
     * Only the id is set at creation; name, IMEI and serial stay null until set.
     */
    private String imei;
    private String serial;

    public Device(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** The device id, which a session keeps as its token. */
    @Override
    public String getToken() {
        return deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        // Changing the id also changes the token, since getToken returns it.
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
