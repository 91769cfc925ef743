/*
 * Shows a ProgressDialog's content as an HTML page and turns link taps from that page into
 * listener callbacks or layout changes. The page can report its own height, which then sizes the
 * dialog.
 */
package app.ui.fragments;

import android.util.Log;
import android.view.Gravity;

import core.model.ProgressOption;
import app.lib.util.PathUtils;
import core.html.MessagePage;
import app.sdk.core.android.common.utils.ColorMath;

public class MessageDialog extends AboutDialogFragment {

	private ProgressDialog config;
	/**
	 * Height in pixels. It stays zero until the page reports a height, and getDialogHeight uses a
	 * default while it is not positive.
	 */
	private int measuredHeight = 0;

	public static MessageDialog newInstance(ProgressDialog config) {
		MessageDialog frag = new MessageDialog();
		frag.setConfig(config);
		return frag;
	}

	private String renderMessage() {
		ProgressDialog config = this.getConfig();
		MessagePage page = new MessagePage(getStyleSheet());
		return page.render(config.getTitle(), config.getMessage(), config.getExtras(),
				config.getButtons(), config.getProgressMode());
	}

	/**
	 * Rounds to the nearest multiple of 5 before calling the page script. Any value from 1 to 5
	 * shows as 5, so small progress stays visible: 7 gives 5 and 8 gives 10.
	 */
	public void setProgress(int percentage) {
		final int step = 5;
		if (percentage > 0 && percentage <= step)
			percentage = step;
		else
			percentage = step * Math.round((float)percentage / step);

		String script = "updateProgress(" + percentage + ");";
		getContentView().runJavaScript(script);
	}

	public ProgressDialog getConfig() {
		return config;
	}

	public void setConfig(ProgressDialog config) {
		this.config = config;
	}

	@Override
	protected void openLink(final String urlString) {
		String url = PathUtils.normalize(urlString);
		// The seven characters of "button-" are cut off and the rest names the option. The dialog
		// closes whether or not a listener is set.
		if (url.startsWith("button-")) {
			ProgressOption button = ProgressOption.fromString(url.substring(7));
			if (getConfig().hasListener())
				getConfig().getListener().onButtonClicked(this, button);

			this.closeDialog();
		} else if (url.startsWith("checkbox-")) {
			int index = PathUtils.toInt(url);
			// A link counts as checked unless it contains "unchecked".
			boolean isChecked = (!url.contains("unchecked"));
			if (getConfig().hasListener())
				getConfig().getListener().onCheckedChanged(this, index, isChecked);
		} else if (url.startsWith("measure-height-")) {
			int dipHeight = PathUtils.toInt(url);
			this.measuredHeight = this.dpToPx(dipHeight);
			// A height that is not positive is stored, but the window layout is left as it is.
			if (this.measuredHeight > 0)
				this.applyWindowLayout();

			Log.i("Measure Height", dipHeight + " - " + this.measuredHeight);
		}
	}

	@Override
	protected void updateLayout() {
		String html = renderMessage();
		getContentView().clear();
		getContentView().loadHtml(html);
	}

	@Override
	protected void onContentLoaded() {
		// no additional action
	}

	@Override
	protected String getBodyStyleKey() {
		return "body.message";
	}

	@Override
	protected int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected int getDialogHeight() {
		int maximumHeight = ColorMath.getScreenHeight(getActivity());
		int height = this.measuredHeight;
		// Without a measured height, the dialog is 50% of the screen but at least 750, capped at
		// 90%: a 1200 screen gives 750 and an 800 screen gives 720. A measured height is capped
		// only at the full screen.
		if (height <= 0) {
			height = Math.max(maximumHeight * 50 / 100, 750);
			maximumHeight = (int)(maximumHeight * 0.90);
		}

		return Math.min(height, maximumHeight);
	}

	@Override
	protected int getDialogWidth() {
		return (int)(ColorMath.getScreenWidth(getActivity()) * 0.90);
	}

	@Override
	protected boolean showCloseButton() {
		return false;
	}
}
