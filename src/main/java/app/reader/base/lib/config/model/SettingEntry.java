/*
 * A setting's name is fixed when the entry is made, while its value can be replaced, as
 * SettingsMap.put does for a name it already holds.
 */
package app.reader.base.lib.config.model;

public class SettingEntry {
    private final String name;
    private String value;

    public SettingEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
