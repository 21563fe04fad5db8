/* Stand-in for the AppLovin SDK's loaded ad (see com.applovin.sdk.AppLovinSdk). */
package com.applovin.mediation;

public interface MaxAd {
}
