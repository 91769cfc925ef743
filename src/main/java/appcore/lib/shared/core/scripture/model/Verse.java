package appcore.lib.shared.core.scripture.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A verse of a chapter: its number and its text, in one part per paragraph it runs over.
 */
public class Verse {
    private final int number;
    private final List<String> parts = new ArrayList<String>();

    public Verse(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getParts() {
        return parts;
    }

    /** Whether the verse runs over more than one paragraph. */
    public boolean hasParts() {
        // One part is one paragraph, so this is true from two parts up.
        return parts.size() > 1;
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Parts are joined with single spaces: ["a", "b"] gives "a b". A leading empty part
            // adds no space, so ["", "b"] gives "b".
            text.append(text.length() > 0 ? " " : "").append(part);
        }
        return text.toString();
    }
}
