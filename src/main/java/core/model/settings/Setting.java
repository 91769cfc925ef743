package core.model.settings;

/**
 * A setting the reader can change: a list of values to pick from, or a checkbox.
 */
public class Setting {
    public enum Type {
        LIST, CHECKBOX
    }

    private final String key;
    private final Type type;
    private final String title;
    /**
     * Empty arrays rather than null, so the loops over a checkbox's options run zero times.
     */
    private String[] names = new String[0];
    private String[] values = new String[0];
    private String value;
    /**
     * False until set.
     */
    private boolean checked;

    public Setting(String key, Type type, String title) {
        this.key = key;
        this.type = type;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /** For a list, the name of the chosen value; for a checkbox, its title. */
    public String getSummary() {
        // The first value equal to the current value gives the name.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return names[i];
            }
        }
        // A list value that is not among the values is shown as it is. A checkbox, or a list with
        // no value, shows the title.
        return type == Type.LIST && value != null ? value : title;
    }

    /** The names shown for the values, in the same order. */
    public String[] getNames() {
        return names;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * names and values are paired by index and must be the same length. The arrays are kept as
     * passed, not copied.
     */
    public void setOptions(String[] names, String[] values) {
        this.names = names;
        this.values = values;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
