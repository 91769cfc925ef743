package app.builder.lib.common.config.model;

/**
 * A device that may open the app when access is restricted to devices.
 */
public class Device {
    private String deviceName;
    private String deviceId;
    private String imei;
    private String serial;

    public Device(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
