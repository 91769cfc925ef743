package org.renvaren.app.android.scripture;

import android.content.pm.PackageManager;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import app.lib.AppContext;
import app.reader.base.lib.scripture.model.Library;
import app.scripture.handler.BookCollectionHandler;
import app.sdk.core.android.common.App;

/**
 * The reading app's Application: its definition, the asset app-definition.xml, is read through
 * BookCollectionHandler into a Library.
 */
public abstract class BaseApplication extends App {
    public static final String DEFINITION_ASSET = "app-definition.xml";

    @Override
    protected AppContext loadAppContext() {
        Library library = new Library();
        BookCollectionHandler handler = new BookCollectionHandler();
        handler.setCurrentVersion(getVersionName());
        handler.attachCollection(library);
        try (InputStream in = getAssets().open(DEFINITION_ASSET)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (Exception e) {
            throw new IllegalStateException("The app definition cannot be read", e);
        }
        return library;
    }

    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
