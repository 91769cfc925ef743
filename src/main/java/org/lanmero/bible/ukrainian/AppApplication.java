/*
 * Supplies the base application with its analytics tracker and auth provider. The tracker is
 * chosen by the provider type in the app settings, while the auth provider is always built on
 * Firebase.
 */
package org.lanmero.bible.ukrainian;

import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.android.common.AuthProvider;
import app.builder.lib.android.common.firebase.analytics.FirebaseAnalyticsTracker;
import app.builder.lib.android.common.firebase.auth.FirebaseAuthProvider;
import app.builder.lib.android.common.analytics.google.GoogleAnalyticsTracker;
import app.builder.lib.shared.common.config.AppSettings;
import app.builder.lib.shared.common.config.ProviderType;

import org.renvaren.app.android.scripture.BaseApplication;

public class AppApplication extends BaseApplication
{
    @Override
    public AnalyticsTracker createAnalytics(AppSettings appSettings)
    {
        // Stays null for any provider type other than GOOGLE or FIREBASE, so such settings yield
        // no tracker.
        AnalyticsTracker result = null;

        ProviderType providerType = appSettings.getProviderType();
        if (providerType == ProviderType.GOOGLE)
            result = new GoogleAnalyticsTracker(this);
        // The two checks are separate ifs, but an enum value matches at most one of them, so their
        // order does not affect the result.
        if (providerType == ProviderType.FIREBASE)
            result = new FirebaseAnalyticsTracker(this);

        return result;
    }

    @Override
    public AuthProvider createAuthProvider()
    {
        return new FirebaseAuthProvider(this);
    }
}
