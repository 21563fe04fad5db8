/*
 * Stand-in for AdMob's AdRequest (the ad service is not rebuilt here): an empty request that
 * InterstitialAd.loadAd accepts. It carries no targeting and is sent nowhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
