package lib.app.core.common.scripture.annotations;

import java.util.Comparator;
import java.util.Date;

import lib.app.core.common.scripture.model.Reference;

/**
 * A bookmark, highlight or note on a verse: its type (60, 61 or 62), the time it last changed and
 * its colour.
 */
public class Annotation {
    private final int type;
    private final Reference reference;
    private final Date modified;
    private final String color;

    public Annotation(int type, Reference reference, Date modified, String color) {
        this.type = type;
        this.reference = reference;
        this.modified = modified;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public Reference getReference() {
        return reference;
    }

    /** Orders annotations by their place in the books, by the latest change first, or by colour. */
    public static Comparator<Annotation> comparator(final AnnotationSortOrder order) {
        return new Comparator<Annotation>() {
            @Override
            public int compare(Annotation a, Annotation b) {
                switch (order) {
                    case DATE_MODIFIED:
                        // The arguments are reversed, so the newest change comes first.
                        return b.modified.compareTo(a.modified);
                    case COLOR:
                        // String.valueOf turns a missing colour into the text "null", which then
                        // sorts among the colours.
                        return String.valueOf(a.color).compareTo(String.valueOf(b.color));
                    default:
                        // Equal places compare as 0, so annotations on the same verse keep no
                        // defined order among themselves.
                        return a.place() - b.place();
                }
            }
        };
    }

    /**
     * Packs book index, chapter and verse into one number. For example, book 2, chapter 3, verse 4
     * gives (2*1000+3)*1000+4 = 2003004. The order holds while chapter and verse stay below 1000.
     */
    private int place() {
        int book = reference.getBook().getCollection().getBooks().indexOf(reference.getBook());
        return (book * 1000 + reference.getChapter().getNumber()) * 1000 + reference.getVerse();
    }
}
