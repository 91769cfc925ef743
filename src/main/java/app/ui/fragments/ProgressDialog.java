/*
 * Holds the settings of a message dialog: title, message, extra lines, the buttons to show, the
 * progress mode and an optional listener. MessageDialog reads them to render its page and to route
 * link taps.
 */
package app.ui.fragments;

import core.model.ProgressMode;
import core.model.ProgressOption;
import app.lib.util.PathUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ProgressDialog {

	private String title, message;
	private ProgressMode progressMode;
	private List<String> extras;
	private EnumSet<ProgressOption> buttons;
	private DialogListener listener;

	public ProgressDialog(String title, String message) {
		this.title = title;
		this.message = message;
		// Extras start as an empty list so addExtra can append at once; buttons and listener stay
		// null until they are set.
		this.extras = new ArrayList<String>();
		// NONE is the default until setProgressMode is called.
		this.progressMode = ProgressMode.NONE;
	}

	public EnumSet<ProgressOption> getButtons() {
		return buttons;
	}

	public void setButtons(EnumSet<ProgressOption> buttons) {
		this.buttons = buttons;
	}

	public void addExtra(String extra) {
		this.extras.add(extra);
	}

	public void setProgressMode(ProgressMode progressMode) {
		this.progressMode = progressMode;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public List<String> getExtras() {
		return extras;
	}

	public DialogListener getListener() {
		return listener;
	}

	public String getMessage() {
		return message;
	}

	public ProgressMode getProgressMode() {
		return progressMode;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * MessageDialog checks this before each listener call.
	 */
	public boolean hasListener() {
		return listener != null;
	}

	/**
	 * PathUtils.isNotEmpty decides this, and hasTitle below works the same way.
	 */
	public boolean hasMessage() {
		return PathUtils.isNotEmpty(message);
	}

	public boolean hasTitle() {
		return PathUtils.isNotEmpty(title);
	}
}
