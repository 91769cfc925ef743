/*
 * Binds the shared intro screen to this app package without changes.
 */
package org.lanmero.bible.ukrainian;

import org.renvaren.app.android.scripture.BaseIntroActivity;

public class AppIntroActivity extends BaseIntroActivity
{
}
