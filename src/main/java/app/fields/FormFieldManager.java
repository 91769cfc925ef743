package app.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import app.lib.AppContext;
import core.model.fields.FieldItem;

/**
 * Binds an edit view to each of the definition's fields; what is typed in a view becomes the
 * field's text.
 */
public class FormFieldManager extends FieldManager {
    private final Context context;
    /**
     * LinkedHashMap keeps the views in the order the fields were bound.
     */
    private final Map<FieldItem, EditText> views = new LinkedHashMap<FieldItem, EditText>();

    public FormFieldManager(Context context, AppContext host) {
        super(context, host);
        this.context = context;
    }

    /** The edit view bound to a field, or null while it is not bound. */
    public EditText getView(FieldItem field) {
        return views.get(field);
    }

    @Override
    public void bindItem(final FieldItem field) {
        EditText view = createEditText(context);
        // The text is set before the watcher is added, so this first setText does not write back
        // into the field.
        view.setText(field.getText());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke updates the field, so the field's text always matches the view's.
                field.setText(s.toString());
            }
        });
        views.put(field, view);
    }

    @Override
    public void unbindItem(FieldItem field) {
        // Only drops the binding. The view itself is not changed.
        views.remove(field);
    }

    @Override
    public void reset() {
        // Forgets every binding at once; the fields keep the text typed so far.
        views.clear();
    }

    @Override
    public boolean supportsEditing() {
        return true;
    }
}
