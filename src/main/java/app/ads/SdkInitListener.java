/*
 * Receives the AppLovin SDK initialization callback; onSdkInitialized ignores the configuration
 * and does nothing.
 */
package app.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public SdkInitListener() {
    }

    @Override
    public final void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
    }
}
