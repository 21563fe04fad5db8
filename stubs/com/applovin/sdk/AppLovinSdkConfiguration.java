/* Stand-in for the AppLovin SDK's configuration (see AppLovinSdk): it holds nothing. */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
