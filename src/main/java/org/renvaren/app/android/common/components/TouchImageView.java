package org.renvaren.app.android.common.components;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view of the picture viewer, scaled to fit the screen.
 */
public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the image's aspect ratio, shows all of it, and centres it.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
