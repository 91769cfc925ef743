package app.lib.model;

import app.lib.util.EnumNames;

/**
 * How a device gains access to the app, as the definition's security mode names it ("any",
 * "restricted-devices", "code-required", "register", "calculator").
 */
public enum RegistrationStep {
    ANY_DEVICE, RESTRICTED_DEVICES, CODE_REQUIRED, REGISTER, CALCULATOR;

    /** The step for a mode name, or null when the name is unknown. */
    public static RegistrationStep parse(String name) {
        // name must not be null. "any" is checked separately because it does not match the
        // constant name ANY_DEVICE.
        return "any".equalsIgnoreCase(name.trim()) ? ANY_DEVICE : EnumNames.find(RegistrationStep.class, name, null);
    }
}
