/*
 * Binds the library's Firebase token service to this app package unchanged.
 */
package org.lanmero.bible.ukrainian;

import app.builder.lib.android.common.firebase.messaging.FirebaseTokenService;

public class AppFirebaseInstanceIdService extends FirebaseTokenService
{
}
