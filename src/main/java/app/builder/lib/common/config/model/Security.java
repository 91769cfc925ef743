package app.builder.lib.common.config.model;

import app.builder.lib.common.config.model.styles.StyleSet;
import app.builder.lib.common.config.users.UserDetailList;
import app.lib.model.RegistrationStep;
import app.reader.base.lib.config.model.SettingsMap;

/**
 * The access rules of the app: its mode, key, PIN, devices, user details and their strings and
 * styles.
 */
public class Security {
    private final TranslationMappingSet translationMappings = new TranslationMappingSet();
    private final DeviceList devices = new DeviceList();
    private final SettingsMap features = new SettingsMap();
    private final StyleSet styleSet = new StyleSet();
    private final UserDetailList userDetails = new UserDetailList();
    private RegistrationStep mode = RegistrationStep.ANY_DEVICE;
    private String key;
    private String pin;

    public TranslationMappingSet getTranslationMappings() {
        return translationMappings;
    }

    public DeviceList getDevices() {
        return devices;
    }

    public SettingsMap getFeatures() {
        return features;
    }

    public StyleSet getStyleSet() {
        return styleSet;
    }

    public UserDetailList getUserDetails() {
        return userDetails;
    }

    public RegistrationStep getMode() {
        return mode;
    }

    public void setMode(RegistrationStep mode) {
        this.mode = mode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
