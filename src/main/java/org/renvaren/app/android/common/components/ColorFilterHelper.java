/*
 * Combines brightness, contrast, saturation and hue changes into a single colour matrix, which is
 * applied to a picture as one ColorMatrixColorFilter.
 */
package org.renvaren.app.android.common.components;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters that change the brightness, contrast, saturation and hue of a picture.
 */
public final class ColorFilterHelper {
    private ColorFilterHelper() {
    }

    /**
     * A filter that adds brightness (-100 to 100), scales contrast and saturation (percent change)
     * and turns the hue by hueShift degrees.
     */
    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hueShift) {
        ColorMatrix matrix = new ColorMatrix();
        double angle = Math.toRadians(hueShift);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // These are the weights of red, green and blue in luminance; the hue matrix turns colours
        // around the grey axis and leaves that luminance about the same.
        float r = 0.213f;
        float g = 0.715f;
        float b = 0.072f;
        ColorMatrix hue = new ColorMatrix(new float[] {
            r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
            r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
            r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
            0, 0, 0, 1, 0 });
        ColorMatrix sat = new ColorMatrix();
        // A saturation of -100 gives a factor of 0, which makes the picture greyscale.
        sat.setSaturation(1 + saturation / 100f);
        float scale = 1 + contrast / 100f;
        // This keeps mid grey fixed under any contrast. With contrast 50 and brightness 0, scale
        // is 1.5 and offset is -64, so 128 maps to 128; a brightness of 100 adds 255.
        float offset = brightness * 2.55f + (1 - scale) * 128;
        ColorMatrix light = new ColorMatrix(new float[] {
            scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset, 0, 0, 0, 1, 0 });
        // Each postConcat runs after what is already in the matrix, so brightness and contrast go
        // first, then saturation, then hue.
        matrix.postConcat(light);
        matrix.postConcat(sat);
        matrix.postConcat(hue);
        return new ColorMatrixColorFilter(matrix);
    }
}
