/* Stand-in for the AppLovin SDK's banner listener (see com.applovin.sdk.AppLovinSdk). */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
