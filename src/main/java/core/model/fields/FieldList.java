/*
 * A list of editable FieldItem entries with no behaviour beyond ArrayList.
 */
package core.model.fields;

import java.util.ArrayList;

public class FieldList extends ArrayList<FieldItem> {
}
