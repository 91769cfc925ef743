/*
 * Passes a window dismissal on to BasePopup.dismiss, which drops its window so isShowing returns
 * false.
 */
package app.popup;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

	final BasePopup popup;
	
	DismissListener(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		this.popup.dismiss();
	}
}
