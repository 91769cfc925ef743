package core.model.themes;

/**
 * An item that a popup offers as a button, named by its code.
 */
public class PopupItem {
    /**
     * The code is fixed at construction and is the item's only state.
     */
    private final String code;

    public PopupItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
