package androidx.activity;

import android.view.View;

import app.ads.BillingManager;

import evdalio.activities.MainActivity;

/**
 * A task of the program run on the UI thread, chosen by its number: 5 takes the ads off the main
 * screen once Remove ads has been bought (the banner goes, the Remove ads item hides).
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int task;

    public a_2(Object target, int task) {
        this.target = target;
        this.task = task;
    }

    @Override
    public void run() {
        if (task == 5) {
            MainActivity activity = ((BillingManager) target).activity;
            if (activity.bannerAds.bannerView != null) {
                activity.bannerAds.bannerView.setVisibility(View.GONE);
            }
            if (activity.removeAdsItem != null) {
                activity.removeAdsItem.setVisible(false);
            }
        }
    }
}
