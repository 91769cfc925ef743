/*
 * The application class of the reading app. Its app context is a Library filled by a SAX parse of
 * the app-definition.xml asset, using a BookCollectionHandler that is given the installed version
 * name. onCreate builds a BookRepository over the assets and a Session over that Library.
 * Activities reach all three through the getters. getLibrary casts whatever getAppContext returns,
 * which is the Library that loadAppContext produced.
 */
package org.renvaren.app.android.scripture;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import app.lib.AppContext;
import app.reader.base.lib.scripture.model.Library;
import app.scripture.handler.BookCollectionHandler;
import app.sdk.core.android.common.App;
import lib.app.core.common.scripture.model.Session;

/**
 * The reading app's Application: its definition, the asset app-definition.xml, is read through
 * BookCollectionHandler into a Library.
 */
public abstract class BaseApplication extends App {
    public static final String DEFINITION_ASSET = "app-definition.xml";

    /**
     * Both stay null until onCreate has run.
     */
    private BookRepository bookRepository;
    private Session session;

    @Override
    public void onCreate() {
        super.onCreate();
        bookRepository = new BookRepository(getAssets());
        // The session is built on the Library, so the app context must be loaded by the time this
        // line runs.
        session = new Session(getLibrary());
    }

    public Library getLibrary() {
        return (Library) getAppContext();
    }

    public BookRepository getBookRepository() {
        return bookRepository;
    }

    /** Where the reader is: its collection, book, chapter and layout. */
    public Session getScriptureSession() {
        return session;
    }

    @Override
    protected AppContext loadAppContext() {
        // try-with-resources closes the asset stream whether the parse succeeds or throws.
        try (InputStream in = openDefinition()) {
            return parseDefinition(in, getVersionName());
        } catch (Exception e) {
            // A missing asset, malformed XML or parser setup error becomes unchecked, since
            // nothing can run without the definition.
            throw new IllegalStateException("The app definition cannot be read", e);
        }
    }

    /**
     * Protected, so a subclass can read the definition from another source.
     */
    protected InputStream openDefinition() throws IOException {
        return getAssets().open(DEFINITION_ASSET);
    }

    /** Reads a definition into a Library for the app of that version. */
    public static Library parseDefinition(InputStream in, String version) throws Exception {
        Library library = new Library();
        BookCollectionHandler handler = new BookCollectionHandler();
        // The version is set before parsing, so the handler has it for every element it reads.
        handler.setCurrentVersion(version);
        handler.attachCollection(library);
        SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        return library;
    }

    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName may be null when the manifest sets none; that case and an unknown
            // package both give "".
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
