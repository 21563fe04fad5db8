/* Stand-in for Facebook Audience Network's settings (an ad service, not served here): it keeps them. */
package com.facebook.ads;

public final class AdSettings {

    public static String[] dataProcessingOptions;
    public static int country, state;

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        AdSettings.country = country;
        AdSettings.state = state;
    }
}
