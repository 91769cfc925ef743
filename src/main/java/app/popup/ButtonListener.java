/*
 * Handles taps on the theme buttons made by BasePopup.addItemButton, whose tag holds a theme code.
 */
package app.popup;

import android.view.View;

import app.lib.util.PathUtils;

class ButtonListener implements View.OnClickListener {

	final BasePopup popup;
	
	ButtonListener(BasePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		String code = (String) v.getTag();
		// A code that differs from the current theme is saved and reported; any non-empty tag
		// closes the popup.
		if (PathUtils.isNotEmpty(code)) {
			if (!code.equals(this.popup.getSettings().getColorTheme())) {
				this.popup.getSettings().setColorTheme(code);
				this.popup.listener.onItemSelected();
			}
			
			this.popup.dismiss();
		}	
	}
}
