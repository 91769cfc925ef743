/*
 * Renders search hits as rows showing a styled reference and an HTML context snippet. The two
 * typefaces are resolved once in the constructor and reapplied on each getView. Rows cache their
 * text views in a holder stored in the view's tag. Row data is read by position from the session's
 * result list rather than from the list handed to the adapter, so the two are expected to line up.
 */
package org.renvaren.app.android.scripture.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lib.app.core.android.base.TextStyler;
import app.lib.util.PathUtils;
import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.SearchResult;
import lib.app.core.common.scripture.model.Session;

import java.util.List;

import org.renvaren.app.android.scripture.R;

public class SearchResultsAdapter extends ArrayAdapter<SearchResult> {

	private LayoutInflater inflater;
	private Session session;
	private Typeface referenceTypeface;
	private Typeface contextTypeface;

	public SearchResultsAdapter(Context context, Session session, List<SearchResult> data) {
		// Resource id 0 is passed because getView inflates its own layout rather than using the
		// adapter's default one.
		super(context, 0, data);

		// Save a reference to the LayoutInflater to use for later inflation of views
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.session = session;

		// get reference font
		referenceTypeface = styles().getTypeface(session.getStyleSheet(), "ui.search.results-reference", context);
		// get context font
		contextTypeface = styles().getTypeface(session.getStyleSheet(), "ui.search.results-context", context);
	}

	/**
	 * From API 24 onward the call passes the legacy mode flag; older versions only offer the
	 * one-argument form, hence the deprecation suppression.
	 */
	@SuppressWarnings("deprecation")
	private static Spanned fromHtml(String html) {
		Spanned result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		else
		{
			result = Html.fromHtml(html);
		}
		return result;
	}

	private TextStyler styles()
	{
		return TextStyler.INSTANCE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// View lookup cache
		SearchResultViewHolder viewHolder;

		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			viewHolder = new SearchResultViewHolder();
			convertView = inflater.inflate(R.layout.search_results_item, parent, false);
			viewHolder.referenceView = (TextView) convertView.findViewById(R.id.item_reference);
			viewHolder.contextView = (TextView) convertView.findViewById(R.id.item_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchResultViewHolder) convertView.getTag();
		}

		// get the search result
		SearchResult result = session != null ? session.getResults().get(position) : null;
		// With no session or a null entry, the row is returned untouched, so a reused view keeps
		// its previous text.
		if (result != null)
		{
			// set the reference
			Reference reference = result.getReference();
			// Stays empty when the result has no reference, which clears text left in a reused
			// row.
			String referenceText = "";
			if (reference != null)
				referenceText = session.formatReference(session.getLanguage(), reference);
			styles().applyTypeface(session.getStyleSheet(), viewHolder.referenceView, "ui.search.results-reference", referenceTypeface);
			viewHolder.referenceView.setText(referenceText);

			// set the context
			String context = result.getContext();
			// Only a snippet with text is styled and parsed as HTML, with tildes turned into
			// spaces first. Otherwise the field is cleared so a reused row shows no stale snippet.
			if (PathUtils.hasText(context)) {
				context = context.replace('~', ' ');
				styles().applyTypeface(session.getStyleSheet(), viewHolder.contextView, "ui.search.results-context", contextTypeface);
				viewHolder.contextView.setText(fromHtml(context));
			}
			else
			{
				viewHolder.contextView.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds the two text views found once at inflation, so reused rows skip the lookups.
	 */
	protected class SearchResultViewHolder {
		TextView referenceView;
		TextView contextView;
	}
}
