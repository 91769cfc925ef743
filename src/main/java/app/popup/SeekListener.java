/*
 * Turns seek bar progress back into a setting value and reports it to the activity's
 * PopupListener.
 */
package app.popup;

import android.widget.SeekBar;

import app.builder.lib.common.config.ConfigContext;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

	final BasePopup popup;
	
	SeekListener(BasePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		ConfigContext settings = this.popup.getSettings();
		// showPopup stores progress as an offset from the minimum, so the minimum is added back:
		// minimum 10 and progress 5 give 15.
		int newValue = progress + settings.getMinValue();
		this.popup.listener.onValueChanged(newValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
