/* Stand-in for the AppLovin SDK's privacy settings (see AppLovinSdk): it keeps what it is told. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    public static boolean doNotSell;
    public static boolean hasUserConsent;

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }
}
