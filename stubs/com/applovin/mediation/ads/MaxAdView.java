/*
 * Stand-in for the AppLovin SDK's banner view (an ad service, not served here): loadAd shows a
 * plain grey "Ad" placeholder and reports it loaded on the main thread. No network, no real ads.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Each load posts to the main thread, adds a placeholder only when empty, and always reports
 * success.
 */
public class MaxAdView extends FrameLayout {

    public final String adUnitId;
    public final Map<String, String> extraParameters = new HashMap<>();
    public MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Stored but never read; the real SDK applies them to requests.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getChildCount() == 0) {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.BLACK);
                placeholder.setBackgroundColor(Color.LTGRAY);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (listener != null) {
                listener.onAdLoaded(new MaxAd() { });
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
