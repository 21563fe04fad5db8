/*
 * Holds the context and settings passed to the constructor, plus public interstitial and banner ad
 * fields that the constructor leaves null.
 */
package app.ads;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

public final class AdHolder {

    public Context context;
    public SettingsStore settings;
    public MaxInterstitialAd interstitialAd;
    public MaxAdView bannerView;

    public AdHolder(Context context, SettingsStore settings) {
        this.context = context;
        this.settings = settings;
    }


}
