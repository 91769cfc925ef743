/*
 * Binds the library's Firebase message service to this app package unchanged.
 */
package org.lanmero.bible.ukrainian;

import app.builder.lib.android.common.firebase.messaging.FirebaseMessageService;

public class AppFirebaseMessagingService extends FirebaseMessageService
{
}
