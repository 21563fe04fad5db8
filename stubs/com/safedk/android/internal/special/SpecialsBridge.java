/* Stand-in for SafeDK's bridge (an ad-monitoring SDK, not served here): destroys the banner. */
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {

    public static void maxAdViewDestroy(MaxAdView view) {
        view.destroy();
    }
}
