/*
 * Binds the shared main screen to this app package without changes.
 */
package org.lanmero.bible.ukrainian;

import org.renvaren.app.android.scripture.BaseMainActivity;

public class AppMainActivity extends BaseMainActivity
{
}
