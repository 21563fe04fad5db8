/*
 * Stand-in for the AppLovin SDK's interstitial (an ad service, not served here): loadAd makes it
 * ready at once; showAd shows a plain "Ad" dialog, and closing the dialog hides the ad. No network.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public final String adUnitId;
    public final Activity activity;
    public MaxAdListener listener;
    public boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new MaxAd() { });
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd() { };
        Dialog dialog = new Dialog(activity);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
