package app.lib.users;

import app.builder.lib.common.config.model.TranslationTable;

/**
 * A field of the registration form.
 */
public interface FormField {
    String getKey();

    boolean isRequired();

    /** The field's title in each language. */
    TranslationTable getLabel();
}
