package lib.app.core.android.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.builder.lib.common.config.model.fonts.FontConfig;
import app.builder.lib.common.config.model.styles.Style;
import app.lib.AppContext;
import app.lib.util.PathUtils;
import app.sdk.core.android.common.utils.ColorMath;
import core.model.styles.TextStyle;
import org.renvaren.app.lib.common.nativelib.NativeLibLoader;

/**
 * Applies the definition's styles to views: the font of a style's family (a font file from the
 * assets' fonts folder), its size and its colour.
 */
public enum TextStyler {
    INSTANCE;

    private static final String FONT_FOLDER = "fonts/";

    /** The typeface of a style's font family, or null when the style names none. */
    public Typeface getTypeface(AppContext appContext, String styleKey, Context context) {
        // A missing style or an empty font-family gives null, and the view keeps its current
        // typeface.
        Style style = appContext.getStyles().findStyle(styleKey);
        String family = style != null ? style.getProperty("font-family") : null;
        if (PathUtils.isEmpty(family)) {
            return null;
        }
        // Uses the font configuration's filename, or else the family plus ".ttf". For example,
        // family "Serif" with no filename opens "fonts/Serif.ttf".
        String file = fontFile(appContext, family);
        try {
            return Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + file);
        } catch (RuntimeException e) {
            return Typeface.create(family, Typeface.NORMAL);
        }
    }

    private static String fontFile(AppContext appContext, String family) {
        FontConfig font = appContext.getConfig().getWebSettings().getFont(family);
        return font.getFilename() != null ? font.getFilename() : family + ".ttf";
    }

    public void applyTypeface(AppContext appContext, TextView view, String styleKey, Typeface typeface) {
        // A null typeface leaves the view's own typeface in place.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public void applyStyle(AppContext appContext, TextView view, String styleKey, Context context) {
        applyTypeface(appContext, view, styleKey, getTypeface(appContext, styleKey, context));
        // The style is looked up again here. With no style, only the typeface step has run and
        // size and colour stay as they were.
        Style style = appContext.getStyles().findStyle(styleKey);
        if (style != null) {
            applyStyle(appContext, view, style, context);
        }
    }

    /** Applies the size and colour of the style to the view; px is density-independent, as in the pages' CSS. */
    public void applyStyle(AppContext appContext, TextView view, TextStyle style, Context context) {
        String size = style.getProperty("font-size");
        // Percent and em sizes are relative and have nothing to resolve against here, so the view
        // keeps its size.
        if (size != null && !size.endsWith("%") && !size.endsWith("em")) {
            // A size ending in px is set in dp. Any other size is set in sp.
            view.setTextSize(size.endsWith("px") ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP, PathUtils.toInt(size));
        }
        view.setTextColor(ColorMath.parseColor(style.getProperty("color"), view.getCurrentTextColor()));
    }

    /**
     * Loads the Grandroid font library with the font of the text body; false when the library
     * cannot be loaded.
     */
    public boolean verify(Activity activity, AppContext appContext) {
        String family = appContext.getStyles().getPropertyValue("body", "font-family");
        // The data stays empty when the body has no font family or the file cannot be read. The
        // native library is still initialised with zero bytes.
        byte[] fontData = new byte[0];
        if (PathUtils.isNotEmpty(family)) {
            try (InputStream in = activity.getAssets().open(FONT_FOLDER + fontFile(appContext, family))) {
                fontData = readAll(in);
            } catch (IOException e) {
                fontData = new byte[0];
            }
        }
        try {
            NativeLibLoader.initialize(fontData, fontData.length);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops at end of stream, when read returns -1.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
