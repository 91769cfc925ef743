package app.fields;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.widget.EditText;

import app.lib.AppContext;
import core.model.fields.FieldItem;
import core.model.fields.FieldList;

import java.util.Iterator;

/**
 * This class is the base for binding editing views to the fields.
 */
public class FieldManager {

	private AppContext host;
	private Context context;

	/**
	 * This method initializes an instance of this object with the specified parameters.
	 * 
	 * @param context  The Android application context.
	 * @param host     The owner object.
	 */
	public FieldManager(Context context, AppContext host) {
		this.host = host;
		this.context = context;
	}

	/**
	 * This method creates a view for editing text stored in the specified field.
	 * 
	 * @param context  The context for the view.
	 * @return  The view for editing text.
	 */
	public EditText createEditText(Context context) {
		// Subclasses can override this to supply their own edit view.
		return new AppCompatEditText(context);
	}

	/**
	 * This method binds an edit view with all the fields in the source for editing.
	 */
	public void bindAll() {
		// Binds the fields in the order the field list returns them. An empty list binds nothing.
		Iterator<FieldItem> iterator = this.getItems().iterator();
		while (iterator.hasNext())
			this.bindItem(iterator.next());
	}

	/**
	 * This method binds an edit view with the specified field for editing and viewing.
	 * 
	 * @param field  The field to be bound to the view.
	 */
	public void bindItem(FieldItem field) {
		// Concrete implementation, if applicable, will be provided by the subclass(es).
	}

	/**
	 * This method resets this object.
	 */
	public void reset() {
		// Concrete implementation, if applicable, will be provided by the subclass(es).
	}

	/**
	 * This method returns the fields used to create views for editing and viewing fields.
	 */
	protected FieldList getItems() {
		// The fields come from the host's current settings on every call, so bindAll always sees
		// the latest list.
		return this.host.getConfig().getFields();
	}

	/**
	 * This method unbinds edit view from the specified field.
	 * 
	 * @param field  The field to which the view is bound.
	 */
	public void unbindItem(FieldItem field) {
		// Concrete implementation, if applicable, will be provided by the subclass(es).
	}

	/**
	 * This method returns true if this viewer allows editing of the field text.
	 * 
	 * @return true if editing is allowed; false, otherwise.
	 */
	public boolean supportsEditing() {
		return false;
	}
}
