package app.lib.model;

import app.builder.lib.common.config.model.DeviceList;
import app.builder.lib.common.config.model.TranslationMappingSet;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.builder.lib.common.config.users.UserDetailList;
import app.lib.util.PathUtils;
import app.reader.base.lib.config.model.SettingsMap;

/**
 * The access rules of the app, from the definition's security section: the mode, the key and PIN,
 * the devices that may open it, the user details that registration asks for, and their settings,
 * strings and styles.
 */
public class Project {
    private final TranslationMappingSet translationMappings = new TranslationMappingSet();
    private final DeviceList credentials = new DeviceList();
    private final SettingsMap settings = new SettingsMap();
    private final StyleSet styleSet = new StyleSet();
    private final UserDetailList userDetails = new UserDetailList();
    /**
     * Without a security mode, every device may open the app.
     */
    private RegistrationStep step = RegistrationStep.ANY_DEVICE;
    /**
     * Starts as an empty string, not null, so callers can read it before setId.
     */
    private String id = "";
    private String key;
    private String pin;
    private String seed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RegistrationStep getStep() {
        return step;
    }

    public void setStep(RegistrationStep step) {
        this.step = step;
    }

    /** The project's strings, such as Access_Code_Incorrect, in each language. */
    public TranslationMappingSet getTranslationMappings() {
        return translationMappings;
    }

    /** The devices that may open the app. */
    public DeviceList getCredentials() {
        return credentials;
    }

    /** The security settings, such as access-code-algorithm, access-code-length and require-internet. */
    public SettingsMap getSettings() {
        return settings;
    }

    public StyleSet getStyleSet() {
        return styleSet;
    }

    public UserDetailList getUserDetails() {
        return userDetails;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean hasSeed() {
        // True for any seed that has been set, even an empty one.
        return seed != null;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    /** The number of digits of an access code: the access-code-length setting, 8 without it. */
    public int getCodeLength() {
        String length = settings.getString("access-code-length");
        // A leading minus and surrounding spaces pass the check. " 6 " gives 6, "-4" gives -4, and
        // "6a" gives 8. A value too large for an int, such as "99999999999", passes isNumeric, but
        // toInt then gives 0.
        return PathUtils.isNumeric(length) ? PathUtils.toInt(length) : 8;
    }

    /** Whether the device must grant the phone-state permission before its id is read. */
    public boolean requiresPermission() {
        return settings.getBoolean("require-permission");
    }
}
