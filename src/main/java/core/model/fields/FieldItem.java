package core.model.fields;

/**
 * A field of the app whose text the user can edit.
 */
public class FieldItem {
    private final String name;
    private String text;

    /**
     * The name is fixed; only the text can be changed.
     */
    public FieldItem(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
