/*
 * Shows the current audio playback speed as one styled menu row. The row text is built by a static
 * helper, because the super constructor needs the item array before the instance fields are
 * assigned. That is why the session is passed in as an argument rather than read from a field.
 * getView then applies the "ui.menu" typeface to each row it returns.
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
import lib.app.core.common.scripture.model.Session;

import java.util.Locale;

import org.renvaren.app.android.scripture.R;

public class AudioSpeedAdapter extends ArrayAdapter<String>
{
    private Context context;
    private Session session;

    public AudioSpeedAdapter(Context context, Session session)
    {
        super(context, R.layout.sort_order_item, buildSpeedItems(session));

        this.context = context;
        this.session = session;
    }

    private TextStyler styles()
    {
        return TextStyler.INSTANCE;
    }

    private static String formatSpeed(float speed)
    {
        // Uses US locale so the decimal separator is always a dot. For example, 1.5 gives "1.5x".
        // Any speed that rounds to one decimal as 1.0, such as 0.96, shows the localized
        // normal-speed term instead.
        String result = String.format(Locale.US, "%.1f", speed) + "x";
        if (result.equals("1.0x"))
            result = translate("Settings_Audio_Speed_Normal");
        return result;
    }

    private static String translate(String term)
    {
        return Localizer.INSTANCE.localize(term);
    }

    private static String[] buildSpeedItems(Session session)
    {
        String[] result;

        float speed = session.getStyleSheet().getSettings().getFloat("audio-speed");

        // The list always holds exactly one entry, of the form "<speed label>: 1.5x".
        result = new String[1];
        String speedName = translate("Settings_Audio_Speed");
        result[0] = speedName + ": " + formatSpeed(speed) ;
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The cast requires the adapter to be built with an Activity context; any other
            // context fails here the first time a row is inflated.
            Activity activity = (Activity)context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sort_order_item, parent, false);
        }

        // apply styles
        TextView menuItemView = (TextView) convertView.findViewById(R.id.txvMenuItem);
        // The typeface is looked up and applied on every call, including for reused views, so rows
        // follow the current style sheet.
        Typeface typeface = styles().getTypeface(session.getStyleSheet(), "ui.menu", context);
        styles().applyTypeface(session.getStyleSheet(), menuItemView, "ui.menu", typeface);

        String menuItem = getItem(position);
        menuItemView.setText(menuItem);

        return convertView;
    }
}
