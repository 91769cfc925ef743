/*
 * Adds nothing to DialogListener; it is another name for onClose.
 */
package org.renvaren.app.android.common.components;

public interface OnCloseListener extends DialogListener {
}
