/*
 * Callbacks that MessageDialog.openLink makes for button links and checkbox changes in its page.
 */
package app.ui.fragments;

import core.model.ProgressOption;

public interface DialogListener {

	public void onButtonClicked(MessageDialog dialog, ProgressOption button);
	public void onCheckedChanged(MessageDialog dialog, int index, boolean isChecked);
}
