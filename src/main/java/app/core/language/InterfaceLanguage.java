package app.core.language;

import app.builder.lib.common.config.model.TextDirection;

/**
 * A language the app's screens can be shown in.
 */
public interface InterfaceLanguage {
    String getCode();

    TextDirection getTextDirection();
}
