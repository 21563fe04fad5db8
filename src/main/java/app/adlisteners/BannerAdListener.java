package app.adlisteners;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import app.ads.SettingsStore;

/**
 * The banner starts hidden and is shown once an ad has loaded, unless Remove ads was bought.
 */
public final class BannerAdListener implements MaxAdViewAdListener {

    public MaxAdView bannerView;
    public SettingsStore settings;

    public BannerAdListener(MaxAdView bannerView, SettingsStore settings) {
        this.bannerView = bannerView;
        this.settings = settings;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        if (!settings.isRemoveAdsPurchased()) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }
}
