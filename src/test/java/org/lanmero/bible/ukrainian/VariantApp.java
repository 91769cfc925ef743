/*
 * Makes test variants of the app definition: each nested class reads its parent's definition as
 * text and splices in a classpath resource chosen by its own simple class name, so a variant needs
 * only an empty subclass and a matching XML file.
 */
package org.lanmero.bible.ukrainian;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The app with the shipped definition, where the test data definitions/NAME.xml, NAME being the
 * subclass's name, stands in place of the opening security tag.
 */
public class VariantApp extends AppApplication {
    @Override
    protected InputStream openDefinition() throws IOException {
        String definition = read(super.openDefinition());
        // getSimpleName drops the outer class, so Trial reads /definitions/Trial.xml.
        InputStream variantData = getClass().getResourceAsStream("/definitions/" + getClass().getSimpleName() + ".xml");
        if (variantData == null) {
            return new ByteArrayInputStream(definition.getBytes(StandardCharsets.UTF_8));
        }
        String variant = read(variantData);
        // String.replace swaps every literal occurrence, so if the tag text differs at all, the
        // variant is silently not applied.
        return new ByteArrayInputStream(definition.replace("<security mode=\"any\">", variant).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream;
        // an empty stream makes it throw.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    public static class Trial extends VariantApp {
    }

    public static class Grandroid extends VariantApp {
    }

    public static class Restricted extends VariantApp {
    }

    public static class Code extends VariantApp {
    }

    public static class Register extends VariantApp {
    }

    public static class Calculator extends VariantApp {
    }

    public static class Pin extends VariantApp {
    }

    public static class Rtl extends VariantApp {
    }

    public static class Intro extends VariantApp {
    }

    public static class Admin extends VariantApp {
    }

    public static class Quote extends VariantApp {
    }

    public static class NoSwipe extends VariantApp {
    }

    /** The Scripture collection C01 is written right to left. */
    public static class RtlBooks extends VariantApp {
        @Override
        protected InputStream openDefinition() throws IOException {
            // super applies any RtlBooks.xml splice first; only an exact size-20 tag gets the
            // direction after it.
            String definition = read(super.openDefinition());
            return new ByteArrayInputStream(definition.replace("<text-size value=\"20\"/>", "<text-size value=\"20\"/><text-direction value=\"RTL\"/>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }
}
