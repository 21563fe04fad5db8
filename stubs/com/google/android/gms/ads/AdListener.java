/*
 * Stand-in for AdMob's AdListener (the ad service is not rebuilt here): the callbacks an ad
 * reports to. Each does nothing until a subclass overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
