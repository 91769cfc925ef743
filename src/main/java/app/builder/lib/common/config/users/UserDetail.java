package app.builder.lib.common.config.users;

import java.util.LinkedHashMap;
import java.util.Map;

import app.builder.lib.common.config.model.TranslationTable;
import app.lib.users.FormField;

/**
 * A field of the user details that registration asks for: its titles, descriptions and, for a
 * list, its options.
 */
public class UserDetail implements FormField {
    private final String code;
    private final TranslationTable titles = new TranslationTable();
    private final TranslationTable descriptions = new TranslationTable();
    /**
     * Options keep the order in which they were first asked for, one per value.
     */
    private final Map<String, UserDetail> options = new LinkedHashMap<String, UserDetail>();
    private String displayName;
    private String type;
    /**
     * Not required unless setRequired(true) is called.
     */
    private boolean required;

    public UserDetail(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    @Override
    public String getKey() {
        return code;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public TranslationTable getLabel() {
        // This is the same table as getTitles(), so changes through either show in both.
        return titles;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public TranslationTable getTitles() {
        return titles;
    }

    public TranslationTable getDescriptions() {
        return descriptions;
    }

    /** The option of a list field with the given value, added when there is none. */
    public UserDetail getOrCreateOption(String value) {
        UserDetail option = options.get(value);
        if (option == null) {
            // A new option uses its value as both code and display name, and starts with empty
            // titles.
            option = new UserDetail(value, value);
            options.put(value, option);
        }
        return option;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
