/*
 * Builds a share screen: a sharing icon tinted to match the action bar colour, with a button below
 * it for sharing the app link and another for sharing the APK file. Each button appears only when
 * the config enables its feature. The buttons take their colours, font and text case from the
 * "ui.share.button" style. Clicks reach shareApp and shareFile through the click listener classes.
 * Both record an analytics share event when analytics is enabled, then hand off to SharingManager.
 * shareFile also needs the storage write permission first.
 */
package app.ui.fragments;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.lanmero.bible.ukrainian.R;
import app.base.PermissionHelper;
import app.sdk.core.android.common.utils.ColorMath;
import app.lib.AppContext;
import app.lib.util.PathUtils;

import org.renvaren.app.android.common.components.ColorFilterHelper;
import org.renvaren.app.android.common.components.SharingManager;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

public class ShareFragment extends BaseContentFragment
{
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_base, container, false);
		LinearLayout baseLayout = (LinearLayout)view.findViewById(R.id.base_layout);
		baseLayout.setOrientation(LinearLayout.VERTICAL);

		// The icon is added before the buttons, so the vertical layout places it above them.
		ImageView iconView = createShareIcon();
		baseLayout.addView(iconView);
		iconView.requestLayout();

		prepareView();
		addShareButtons(baseLayout);

		view.setBackgroundColor(getBackgroundColor());

		return view;
	}

	private Button createShareButton()
	{
		Button button = new Button(activity);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 4dp margins on every side, with 16dp horizontal and 4dp vertical padding inside the
		// button.
		layoutParams.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
		layoutParams.gravity = Gravity.CENTER;
		button.setLayoutParams(layoutParams);
		button.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(4));
		button.setGravity(Gravity.CENTER);

		// Falls back to a white background and, below, black text when the style does not set
		// these.
		int bkColor = getStyleColorOr("ui.share.button", "background-color", Color.WHITE);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dpToPx(2));
		drawable.setColor(bkColor);
		// setBackground exists only from API 16 (Jelly Bean), so older versions use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			button.setBackground(drawable);
		}
		else
		{
			button.setBackgroundDrawable(drawable);
		}

		int color = getStyleColorOr("ui.share.button", "color", Color.BLACK);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return button;
	}

	private ImageView createShareIcon()
	{
		// The side margin is 6% of the screen width, so 1080 px gives 64 px after truncation. In
		// landscape the same margin is used vertically and the height wraps the content. In
		// portrait the vertical margin is 16dp and the height is a third of the screen, so 1920 px
		// gives 640 px.
		int margin = (int)(getScreenWidth() * .06);
		int vMargin = isLandscape() ? margin : dpToPx(16);
		int height =  isLandscape() ? LinearLayout.LayoutParams.WRAP_CONTENT : getScreenHeight() / 3;

		ImageView view = new ImageView(activity);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		layoutParams.setMargins(margin, vMargin, margin, vMargin);
		layoutParams.gravity = Gravity.CENTER;
		view.setLayoutParams(layoutParams);
		view.setAdjustViewBounds(true);

		// The hue of this colour is the reference that the action bar's hue is compared against
		// when tinting.
		int defaultColor = Color.rgb(45, 78, 107);
		int defaultHue = (int) ColorMath.getHue(defaultColor);
		int color = getStyleColor("ui.bar.action", "background-color");
		// A hue of 0 shows the grey image untinted.
		int barHue = (int)ColorMath.getHue(color);
		// The int cast truncates, so any hue below 1 also takes the grey branch.
		if (barHue > 0)
		{
			// tint the image by the difference to the default action bar colour
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.app_sharing, null);
			view.setImageDrawable(drawable);
			// Only the last argument is non-zero: the hue difference. If the bar hue is 30 above
			// the default hue, the argument is 30.
			view.setColorFilter(ColorFilterHelper.adjustColor(0, 0, 0, barHue - defaultHue));
		}
		else
		{
			view.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
					R.drawable.app_sharing_grey, null));
		}
		return view;
	}

	/**
	 * The share is tracked before SharingManager runs, so the event is recorded even if the user
	 * then cancels.
	 */
	final void shareApp()
	{
		SharingManager sharingManager = new SharingManager(getActivity(), getStyleSheet());
		trackShare("share-link");
		sharingManager.shareLink();
	}

	private void addShareButtons(LinearLayout baseLayout)
	{
		// The typeface is looked up once and shared by both buttons.
		Typeface typeface = getTypeface(getStyleSheet(), "ui.share.button");

		// A feature that is not enabled adds no button, so both flags off leaves only the icon.
		if (getStyleSheet().getConfig().hasFeature("share-app-link"))
		{
			Button shareAppButton = createShareButton();
			shareAppButton.setText(getButtonText("Share_App_Link"));
			shareAppButton.setTypeface(typeface);
			baseLayout.addView(shareAppButton);
			shareAppButton.setOnClickListener(new ShareAppClickListener(this));
		}

		if (getStyleSheet().getConfig().hasFeature("share-apk-file"))
		{
			Button shareFileButton = createShareButton();
			shareFileButton.setText(getButtonText("Share_Apk_File"));
			shareFileButton.setTypeface(typeface);
			baseLayout.addView(shareFileButton);
			shareFileButton.setOnClickListener(new ShareFileClickListener(this));
		}
	}

	/**
	 * Localises the key, then applies the style's text-transform. Only "uppercase" and "lowercase"
	 * are recognised, in any letter case. Any other value, or none, leaves the localised text as
	 * it is.
	 */
	private String getButtonText(String baseTitle)
	{
		String button = localize(baseTitle);
		String textTransform = getStyleSheet().getConfig().getStyleProperty("ui.share.button", "text-transform");
		if (PathUtils.isNotEmpty(textTransform))
		{
			if (textTransform.equalsIgnoreCase("uppercase"))
				button = button.toUpperCase();
			else if (textTransform.equalsIgnoreCase("lowercase"))
				button = button.toLowerCase();
		}
		return button;
	}

	/**
	 * Sends nothing when analytics is disabled. The attribute names match those
	 * FirebaseAnalyticsTracker.trackShareApp reads.
	 */
	private void trackShare(String shareType)
	{
		AppContext appContext = getStyleSheet();

		if (appContext.getConfig().getAnalytics().isEnabled())
		{
			String shareAppName = appContext.getAppName();
			String shareAppVersion = appContext.getAppVersion();
			Log.i("AB-Analytics", String.format("SharingManager::TrackShare: type=%s, name=%s, version=%s", shareType, shareAppName, shareAppVersion));

			AnalyticsEventShareApp eventShareApp = new AnalyticsEventShareApp();
			eventShareApp.withAttribute("shareAppName", shareAppName);
			eventShareApp.withAttribute("shareAppVersion", shareAppVersion);
			eventShareApp.withAttribute("shareType", shareType);

			getApp().getAnalytics().trackShareApp(eventShareApp);
		}
	}
	
	/**
	 * When the permission is missing, this call only requests it and does not share. A share
	 * happens only on a call made when the permission is already held.
	 */
	public void shareFile()
	{
		PermissionHelper permissionHelper = new PermissionHelper(getActivity());
		boolean granted = true;

		if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			granted = false;
			// 203 is the request code for the storage permission
			permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 203);
		}

		if (granted)
		{
			SharingManager sharingManager = new SharingManager(getActivity(), getStyleSheet());
			trackShare("share-file");
			sharingManager.shareApkFile();
		}
	}
}
