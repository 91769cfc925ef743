/*
 * Static helpers that give the screen size in pixels, convert between dp and px with the display
 * density, read colour strings with a fallback, and build and read colours for backgrounds.
 */
package app.sdk.core.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Colours, screen sizes and density conversions for the app's views.
 */
public final class ColorMath {
    private ColorMath() {
    }

    private static DisplayMetrics metrics(Activity activity) {
        // A new DisplayMetrics is filled on each call, so the size reflects the display at that
        // moment.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /** The colour of a "#rrggbb" or colour-name value, or fallback when there is none. */
    public static int parseColor(String value, int fallback) {
        try {
            // Surrounding spaces are trimmed; a null value, or one Color.parseColor rejects, gives
            // the fallback.
            return value != null ? Color.parseColor(value.trim()) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.0 is 32 px, and 3 dp at 1.5 is 4.5,
        // rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int toDp(Activity activity, int px) {
        // Float division then rounding: 45 px at density 2.0 is 22.5, giving 23.
        return Math.round(px / activity.getResources().getDisplayMetrics().density);
    }

    public static void applyBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable createGradient(String top, String bottom) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { parseColor(top, Color.WHITE), parseColor(bottom, Color.WHITE) });
    }

    /** The hue of a colour in degrees, 0 for a grey. */
    public static float getHue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }
}
