/*
 * Stand-in for AdMob's banner AdView (the ad service is not rebuilt here): an empty frame that
 * the app can show or hide. It loads and draws no ad and makes no network call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
