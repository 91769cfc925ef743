package app.builder.lib.common.config.model;

import java.util.ArrayList;

public class DeviceList extends ArrayList<Device> {
    public Device addDevice(String deviceId) {
        Device device = new Device(deviceId);
        add(device);
        return device;
    }
}
