package org.renvaren.app.android.common.components;

import android.webkit.ValueCallback;

/**
 * Receives a text that a web page returns to a script call.
 */
public abstract class StringCallback implements ValueCallback<String> {
    public abstract void onResult(String text);

    @Override
    public void onReceiveValue(String value) {
        // The value is passed on unchanged; subclasses handle only onResult.
        onResult(value);
    }
}
