package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.lanmero.bible.ukrainian.R;
import lib.app.core.android.base.TextStyler;
import app.sdk.core.android.common.utils.ColorMath;
import app.lib.AppContext;
import app.builder.lib.common.config.ConfigContext;
import core.model.themes.PopupItem;
import core.model.styles.TextStyle;
import lib.app.core.common.base.util.Localizer;

import java.util.List;

/**
 * This class is used as a base class for all "Popup" types.
 */
public abstract class BasePopup {

	public interface PopupListener {
		void onValueChanged(int newValue);
		void onItemSelected();
	}

	// Members accessible by subclasses
	protected final int alignLeft = 0;
	protected final int alignRight = 1;

	private AppContext appContext;
	private View anchorView;
	private Activity activity;
	private int currentValue, topOffset, bottomOffset;
	
	private PopupWindow popupWindow = null;
	/**
	 * Package-private so the listener classes in this package can reach it. It is set in the
	 * constructor.
	 */
	PopupListener listener = null;
	
	/**
	 * This method initializes an instance of this object with the specified parameters.
	 *  
	 * @param activity   The activity.
	 * @param appContext The application context.
	 * @param anchorView The reference view to use for positioning the popup.
	 */    
    public BasePopup(Activity activity, AppContext appContext, View anchorView) {
    	this.activity = activity;
    	this.appContext = appContext;
    	this.anchorView = anchorView;
    	
        try {
            // The activity must implement PopupListener. Otherwise construction fails with
            // ClassCastException.
            this.listener = (PopupListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + 
            		" must implement PopupListener");
        }        
    }
    
	private void applyLayoutDirection(SeekBar bar) {
    	// setLayoutDirection exists only from API 17 on. Older devices keep the default direction.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    		bar.setLayoutDirection(this.getLayoutDirection());
    }
    
    /**
     * This method localizes the specified message code.
     * 
     * @param messageCode The message code.
     *  
     * @return The localized message.
     */    
    protected String localize(String messageCode) {
		return Localizer.INSTANCE.localize(messageCode);
    }

	protected org.renvaren.app.android.common.components.ItemButton 
			createItemView(int width, int height, int outerPadding, int innerPadding, int layoutType) {
		org.renvaren.app.android.common.components.ItemButton item = new org.renvaren.app.android.common.components.ItemButton(this.activity);
		ViewGroup.MarginLayoutParams params;
		
		// A layoutType of 0 gives LinearLayout parameters, any other value RelativeLayout ones. The
		// parameters must match the parent the item is added to.
		if (layoutType == 0)
			params = new LinearLayout.LayoutParams(width, height);
		else
			params = new RelativeLayout.LayoutParams(width, height);
		
		params.setMargins(outerPadding, outerPadding, outerPadding, outerPadding);
		item.setLayoutParams(params);
		item.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
		item.setSingleLine();
		item.setGravity(Gravity.CENTER);
		
		return item;
	}

	/**
	 * This method dismisses the popup if it exists.  
	 */
    public void dismiss() {
        // Safe to call more than once. After the first call the reference is null and later calls
        // do nothing.
        if (this.popupWindow != null) {
        	this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

	public void updateHeight(int dpHeight) {
		// Ignored while hidden or for a height of 0 or less. The new height is capped at the space
		// between the offsets, less 12.
		if (this.isShowing() && dpHeight > 0) {
			int topMargin = this.getTopOffset();
			int bottomMargin = this.getBottomOffset();
			
	    	int height = ColorMath.getScreenHeight(this.activity) 
	    			- topMargin - bottomMargin - 12;

			// Limit the popup window height.
		    height = Math.min(height, dpHeight);
			
			this.popupWindow.update(this.popupWindow.getWidth(), height);
		}
	}

	/**
	 * This method display the popup window using specified width, height and location position.
	 * 
	 * @param view  The popup contents view.
	 * @param pxWidth  Width of the popup window.
	 * @param pxHeight Height of the popup window.
	 * @param horizontalAlignment The alignment of the popup window, either 
	 *        Gravity.LEFT or Gravity.RIGHT.
	 */
	@SuppressLint("RtlHardcoded")
	protected void show(View view, int pxWidth, int pxHeight, int horizontalAlignment) {
		int topMargin = this.getTopOffset();
		int bottomMargin = this.getBottomOffset();
		
    	// The same cap as updateHeight: screen height minus both offsets and a 12 pixel gap.
    	int maximumHeight = ColorMath.getScreenHeight(this.activity)
    			- topMargin - bottomMargin - 12;

		// Limit the popup window height.
		int height = Math.min(maximumHeight, pxHeight);
        this.popupWindow = new PopupWindow(view, pxWidth, height);
        this.popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the window can dismiss it. A
        // transparent one keeps the content's own look.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOnDismissListener(new DismissListener(this));
        
        int leftMargin = 0;
        // Right alignment puts the window's right edge at the screen's right edge.
        if (horizontalAlignment == Gravity.RIGHT)
        	leftMargin = ColorMath.getScreenWidth(this.activity) - pxWidth;

        topMargin += bottomMargin - this.toPx(6);
        this.popupWindow.showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP, leftMargin, topMargin);
	}

	/**
	 * This method adds a button for the specified config value to the config popup.
	 * 
	 * @param item The popup layout.
	 * @param button The button to add to the layout.
	 * @param code The type of configuration.
	 */     	
	@SuppressLint("NewApi")
	public void addItemButton(LinearLayout item, org.renvaren.app.android.common.components.ItemButton button, String code) {
		// Takes the current theme name, used to outline the matching button and to choose the
		// outline color.
		String mode = this.getSettings().getColorTheme();

		String color = this.getSettings().getStyleValue("ui.background", "background-color", code);
		GradientDrawable innerColor = new GradientDrawable();
		innerColor.setColor(Color.parseColor(color));
		innerColor.setCornerRadius(5);
		int outlineColor = (mode.equals("Dark") ? Color.WHITE : Color.GRAY);
		// The button for the active theme gets a thicker border (3 instead of 1). The outline is
		// white in the "Dark" theme and gray in all others.
		innerColor.setStroke(code.equals(mode) ? 3 : 1, outlineColor);
		
		// setBackground exists only from API 16 on. Older devices use the older setter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			button.setBackground(innerColor);
		else 
			button.setBackgroundDrawable(innerColor);

		// ButtonListener reads this tag to learn which theme was picked.
		button.setTag(code);
		item.addView(button);
		this.setItemClick(button);
	}

	public void applyTextStyle(TextView view, TextStyle style) {
		this.getStyler().applyStyle(this.appContext, view, style, this.activity);
	}

	/**
	 * This method sets the item click listener.
	 * 
	 * @param item     The view to attach the item click listener.
	 */
	protected void setItemClick(org.renvaren.app.android.common.components.ItemButton item) {
		item.setOnClickListener(new ButtonListener(this));
	}
    
    protected abstract int getLayoutId();

    /**
	 * This method gets the top offset of the popup.
	 *  
	 * @return The top offset.
	 */
    protected int getTopOffset() {
		// Pixels added above the popup when it is positioned.
		return this.topOffset;
	}

	protected int toDp(int px) {
		return ColorMath.toDp(this.activity, px);
	}

	protected int toPx(int dp) {
		return ColorMath.dpToPx(this.activity, dp);
	}

    protected Activity getActivity() {
		return this.activity;
	}

	protected int getLayoutDirection() {
		// Taken from the locale settings. It defaults to 0 when the key is absent.
		return this.getSettings().getLocaleSettings().getInt("layout-direction", 0);
	}

	/**
	 * This method sets the top offset of the popup display.
	 *  
	 * @param value The new top offset value.
	 */
    public void setTopOffset(int value) {
		this.topOffset = value;
	}

    protected abstract int getSeekBarId();

    protected ConfigContext getSettings() {
		return this.appContext.getConfig();
	}

	/**
	 * This method sets the current config value for the popup.
	 *  
	 * @param value The new config value.
	 */
	public void setCurrentValue(int value) {
		this.currentValue = value;
	}

	/**
	 * This method sets the bottom offset, in pixels, of the popup display.
	 *  
	 * @param bottomOffset The bottom offset.
	 */
	public void setBottomOffset(int bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	protected TextStyler getStyler() {
		return TextStyler.INSTANCE;
	}

	/**
	 * This method gets the current config value for the popup.
	 *  
	 * @return The current config value.
	 */
	public int getCurrentValue() {
		return this.currentValue;
	}
	
    /**
	 * This method displays the popup with specified horizontal alignment.
	 *  
	 * @param horizontalAlignment The horizontal alignment.
	 */
	@SuppressLint("RtlHardcoded")
	public void showPopup(int horizontalAlignment) {
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The popup always takes 90% of the screen width.
    	final int width = (int)(ColorMath.getScreenWidth(this.activity) * 0.90);
        int height = this.toPx(100);
        
        View popupLayout = inflater.inflate(this.getLayoutId(), null);
        LinearLayout item = (LinearLayout)popupLayout.findViewById(R.id.insideView);
		
        ConfigContext settings = this.getSettings();
		SeekBar seekBar = (SeekBar)popupLayout.findViewById(this.getSeekBarId());
		this.applyLayoutDirection(seekBar);
		// The bar runs from 0 to max - min. SeekListener adds the minimum back.
		seekBar.setMax(settings.getMaxValue() - settings.getMinValue());
	    // A current value below the minimum would give negative progress, so it is clamped to 0.
	    seekBar.setProgress(Math.max(0, this.getCurrentValue() - settings.getMinValue()));
		// The listener is attached after the initial progress is set, so opening the popup does
		// not report a change.
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));

	    List<PopupItem> items = this.getSettings().getColorThemes();
		// The theme row appears only when there is more than one theme to choose from.
		if (items.size() > 1) {
			// Add wrapping layout to embed all items in one row.
			LinearLayout innerItem = new LinearLayout(this.activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			int padding = this.toPx(10);
			params.setMargins(0, padding, 0, padding);
			innerItem.setLayoutParams(params);
			innerItem.setOrientation(LinearLayout.HORIZONTAL);
			item.addView(innerItem);
			
			// Add item buttons.
			int outerPadding = this.toPx(4);
			int innerPadding = this.toPx(4);
			padding = this.toPx(16);
	
			// Splits the width left after padding, a 12 pixel gap and 10 more units evenly among
			// the themes, then removes each button's margin on both sides.
			int buttonWidth = (width - padding - 12 - this.toPx(10)) / items.size() - (outerPadding * 2);
			int buttonHeight = this.toPx(40);
		    // The popup grows by one button row to make room for the theme row.
		    height += buttonHeight;
			
			// 0 selects LinearLayout parameters in createItemView, matching the LinearLayout row
			// the buttons go into.
			int layoutType = 0; 
				
			for (PopupItem popupItem : items) {
				String code = popupItem.getCode();
				org.renvaren.app.android.common.components.ItemButton button = 
						this.createItemView(buttonWidth, buttonHeight, outerPadding, innerPadding, layoutType);
				this.addItemButton(innerItem, button, code);
			}
		}

		// Set the background color.
		item.setBackgroundColor(this.getBackgroundColor());
	        
	    // Display the popup with specified dimensions and alignment.
	    int alignment = (horizontalAlignment == this.alignRight ? Gravity.RIGHT : Gravity.LEFT);
	    this.show(popupLayout, width, height, alignment);
	}

	protected int getBackgroundColor() {
		ConfigContext settings = this.getSettings();
		String color = settings.getThemeColors().getColor("PopupBackgroundColor", settings.getColorTheme());
		// Falls back to white when the theme color is missing or cannot be parsed.
		return ColorMath.parseColor(color, Color.WHITE);
	}

	protected int getSelectedColor() {
		ConfigContext settings = this.getSettings();
		String color = settings.getThemeColors().getColor("ButtonSelectedColor", settings.getColorTheme());
		// Falls back to gray when the theme color is missing or cannot be parsed.
		return ColorMath.parseColor(color, Color.GRAY);
	}

	/**
	 * This method gets the bottom offset, in pixels, of the popup display.
	 *  
	 * @return The bottom offset.
	 */
	protected int getBottomOffset() {
		return this.bottomOffset;
	}

	/**
	 * This method indicates whether popup is currently visible.
	 * 
	 * @return true if popup is visible; false, otherwise.
	 */
	public boolean isShowing() {
		return this.popupWindow != null;
	}

}
