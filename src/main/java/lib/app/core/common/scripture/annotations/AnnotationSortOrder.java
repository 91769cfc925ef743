package lib.app.core.common.scripture.annotations;

/**
 * The orders of an annotation list.
 */
public enum AnnotationSortOrder {
    /**
     * Annotation's comparator sorts by place for REFERENCE and for any order it does not name.
     */
    REFERENCE, DATE_MODIFIED, COLOR
}
