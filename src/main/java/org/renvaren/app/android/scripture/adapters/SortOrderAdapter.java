/*
 * Offers annotation sort choices as styled menu rows and maps a chosen row back to a sort order.
 * The labels come from a static builder keyed by an integer type, because the super constructor
 * needs them before the fields are set. sortOrderAt relies on the labels appearing in the order
 * reference, date, colour.
 */
package org.renvaren.app.android.scripture.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lib.app.core.android.base.TextStyler;
import lib.app.core.common.base.util.Localizer;
import lib.app.core.common.scripture.annotations.AnnotationSortOrder;
import lib.app.core.common.scripture.model.Session;

import org.renvaren.app.android.scripture.R;

public class SortOrderAdapter extends ArrayAdapter<String>
{
    private Context context;
    private Session session;

    public SortOrderAdapter(Context context, Session session, int type)
    {
        super(context, R.layout.sort_order_item, buildSortOrders(type));

        this.context = context;
        this.session = session;
    }

    private TextStyler styles()
    {
        return TextStyler.INSTANCE;
    }

    private static String translate(String term)
    {
        return Localizer.INSTANCE.localize(term);
    }

    private static String[] buildSortOrders(int sortType)
    {
        String[] result;

        // sort types 60 and 62 offer reference and date; 61 also offers color
        switch (sortType)
        {
            case 60:
            case 62:
                result = new String[2];
                result[0] = translate("Annotation_Sort_Order_Reference");
                result[1] = translate("Annotation_Sort_Order_Date");
                break;
            case 61:
                result = new String[3];
                result[0] = translate("Annotation_Sort_Order_Reference");
                result[1] = translate("Annotation_Sort_Order_Date");
                result[2] = translate("Annotation_Sort_Order_Color");
                break;
            // Any other type gives an empty array, so the menu shows no rows.
            default:
                result = new String[0];
                break;
        }

        return result;
    }

    public AnnotationSortOrder sortOrderAt(int position)
    {
        AnnotationSortOrder result;

        // Positions follow the label order: 0 is reference, 1 is date and 2 is colour. Any other
        // position, negatives included, falls back to reference.
        switch (position)
        {
            case 1:
                result = AnnotationSortOrder.DATE_MODIFIED;
                break;
            case 2:
                result = AnnotationSortOrder.COLOR;
                break;
            default:
                result = AnnotationSortOrder.REFERENCE;
                break;
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The cast requires an Activity context; any other context fails here on the first
            // inflation.
            Activity activity = (Activity)context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sort_order_item, parent, false);
        }

        // apply styles
        TextView menuItemView = (TextView) convertView.findViewById(R.id.txvMenuItem);
        // The typeface is resolved and applied on every call, including for reused rows, so they
        // follow the current style sheet.
        Typeface typeface = styles().getTypeface(session.getStyleSheet(), "ui.menu", context);
        styles().applyTypeface(session.getStyleSheet(), menuItemView, "ui.menu", typeface );

        String menuItem = getItem(position);
        menuItemView.setText(menuItem);

        return convertView;
    }
}
