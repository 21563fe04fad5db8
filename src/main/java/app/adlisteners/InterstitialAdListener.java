package app.adlisteners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import app.ads.AdHolder;

/**
 * Loads the next interstitial once the shown one is closed, unless Remove ads was bought.
 */
public final class InterstitialAdListener implements MaxAdListener {

    public AdHolder ads;

    public InterstitialAdListener(AdHolder ads) {
        this.ads = ads;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        if (!ads.settings.isRemoveAdsPurchased()) {
            ads.interstitialAd.loadAd();
        }
    }
}
