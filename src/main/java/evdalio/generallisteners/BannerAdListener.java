/*
 * Keeps a banner view as it is until an ad loads, then runs the base handling and makes the banner
 * visible.
 */
package evdalio.generallisteners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerAdListener extends AdListener {

	private AdView adView;
	
	public BannerAdListener(AdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		adView.setVisibility(View.VISIBLE);
	}
	
}
