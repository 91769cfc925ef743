package lib.app.core.common.scripture.model;

/**
 * A verse that a search found, and its text as HTML with the match in bold.
 */
public class SearchResult {
    private final Reference reference;
    private final String context;

    /**
     * The context is HTML that Session.search has already escaped, so show it as markup rather
     * than plain text.
     */
    public SearchResult(Reference reference, String context) {
        this.reference = reference;
        this.context = context;
    }

    public Reference getReference() {
        return reference;
    }

    public String getContext() {
        return context;
    }
}
