/*
 * Keeps the devices in the order they were added, with lookups by id or by name.
 */
package app.builder.lib.common.config.model;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
    /**
     * Does not check for an id that is already listed, so duplicates are allowed.
     */
    public Device addDevice(String deviceId) {
        Device device = new Device(deviceId);
        add(device);
        return device;
    }

    /**
     * Returns the first device with that id in list order, or null when none matches. A null
     * argument throws a NullPointerException; findByName behaves the same way.
     */
    public Device findById(String deviceId) {
        for (Device device : this) {
            if (deviceId.equals(device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }

    public Device findByName(String deviceName) {
        for (Device device : this) {
            if (deviceName.equals(device.getDeviceName())) {
                return device;
            }
        }
        return null;
    }
}
