/*
 * Shows the values of one setting, chosen by an index in the arguments, as an HTML list and
 * applies the value the user taps. Each tap passes the changed setting to the listener given
 * through setListener.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;

import core.model.settings.Setting;
import app.lib.util.PathUtils;
import core.html.HtmlPage;
import app.sdk.core.android.common.utils.ColorMath;

public class SettingsListFragment extends AboutDialogFragment {

	public interface SettingsListener {
		void onSettingChanged(Setting setting);
	}

	private SettingsListener listener;

	public static SettingsListFragment newInstance(int settingIndex) {
		SettingsListFragment frag = new SettingsListFragment();

		// Supply selected setting index as an argument.
		Bundle args = new Bundle();
		args.putInt("setting-index", settingIndex);
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Reads the index from the arguments on each call and looks the setting up in the style
	 * sheet's settings list.
	 */
	private Setting getSelectedSetting() {
		int index = getArguments().getInt("setting-index");
		return getStyleSheet().getSettings().get(index);
	}

	public void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	protected void openLink(String urlString) {
		String url = PathUtils.normalize(urlString);
		if (url.startsWith("L-")) {
			// Get index and select the value at that index.
			int index = PathUtils.toInt(url.substring("L-".length()));
			Setting setting = getSelectedSetting();
			setting.setValue(setting.getValues()[index]);
			listener.onSettingChanged(setting);
		}
	}

	@Override
	protected void updateLayout() {
		Setting setting = getSelectedSetting();
		HtmlPage page = new HtmlPage(getStyleSheet());
		String html = page.render(setting);
		getContentView().clear();
		getContentView().loadHtml(html);
	}

	@Override
	protected String getBodyStyleKey() {
		return "body.settings-list";
	}

	@Override
	protected int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected int getDialogHeight() {
		Setting setting = getSelectedSetting();
		int numValues = setting.getNames().length;
		// Six or more names take 75% of the screen height, and up to five take 60%: six names on a
		// 1000-pixel screen give 750.
		int percentHeight = (numValues > 5 ? 75 : 60);
		int availableHeight = ColorMath.getScreenHeight(getActivity());
		return availableHeight * percentHeight / 100;
	}

	@Override
	protected int getDialogWidth() {
		return (int)(ColorMath.getScreenWidth(getActivity()) * 0.90);
	}
}
