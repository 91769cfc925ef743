package appcore.lib.shared.core.scripture.model;

import app.reader.base.lib.scripture.model.Library;

/**
 * Where the screens of the reader take the app's books from.
 */
public interface ScriptureSource {
    /**
     * The library every screen of the reader reads its books from.
     */
    Library getLibrary();
}
