/* Stand-in for the AppLovin SDK's ad listener (see com.applovin.sdk.AppLovinSdk). */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);
}
