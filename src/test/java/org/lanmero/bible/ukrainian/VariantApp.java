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
        String variant = read(getClass().getResourceAsStream("/definitions/" + getClass().getSimpleName() + ".xml"));
        return new ByteArrayInputStream(definition.replace("<security mode=\"any\">", variant).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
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
}
