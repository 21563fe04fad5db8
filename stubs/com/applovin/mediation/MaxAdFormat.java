/* Stand-in for the AppLovin SDK's ad formats (see com.applovin.sdk.AppLovinSdk): the banner's size. */
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

    public final int width, height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The size in dp; the stand-in's banner is always the standard one. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return new AppLovinSdkUtils.Size(width, height);
    }
}
