/* Stand-in for the AppLovin SDK's utilities (see AppLovinSdk): sizes and dp to pixels. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    public static final class Size {
        public final int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
