/*
 * Starts outside activities for sharing the app, rating it, listing the publisher's apps and
 * getting driving directions. The store the app was installed from is found once in the
 * constructor from the installer package name. The share, rate and more-apps actions branch on
 * that store and do nothing when it is neither Google Play nor Amazon, for example on a sideloaded
 * install. Rate and more-apps first try the store's own URI scheme and fall back to a web URL when
 * no activity handles it. The class also reports whether Google Maps is installed and returns the
 * app's version name.
 */
package evdalio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import studios.applab.evdalio.R;

/**
 * Manages the Intents like 
 * - Google Play Open / Amazon Store Open 
 * - Google Play More Apps / Amazon 
 *   Store More Apps.
 */

public class IntentManager {

	/**
	 * Installer package names; getStoreName compares against these to set store.
	 */
	private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

	private static final String AMAZON_PACKAGE_NAME = "com.amazon.venezia";

	/**
	 * Web links, used as the fallback when no app handles the matching store URI; the package name
	 * or publisher name is appended.
	 */
	private static final String GOOGLE_PLAY_APP_URL = "http://play.google.com/store/apps/details?id=";

	/**
	 * Store app URIs, tried first so the store app opens directly when present.
	 */
	private static final String GOOGLE_PLAY_APP_URI = "market://details?id=";

	private static final String GOOGLE_PLAY_ALL_APPS_URL = "http://play.google.com/store/search?q=pub:";

	private static final String GOOGLE_PLAY_ALL_APPS_URI = "market://search?q=pub:";

	private static final String AMAZON_APP_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

	private static final String AMAZON_APP_URI = "amzn://apps/android?p=";

	/**
	 * Internal tags held in store; getStoreName only ever yields one of these two or null.
	 */
	private static final String GOOGLE_PLAY = "google_play";

	private static final String AMAZON = "amazon";

	/**
	 * Appended to the Amazon query so the listing shows all of the publisher's apps.
	 */
	private static final String SHOW_ALL = "&showAll=1";

	private static final String MIME_TYPE = "text/plain";
	
	/**
	 * Explicit component used by the directions intent so it opens in the Maps app rather than a
	 * chooser.
	 */
	private static final String GOOGLE_MAPS_PACKAGE_NAME = "com.google.android.apps.maps";
	
	private static final String GOOGLE_MAPS_ACTIVITY_NAME = "com.google.android.maps.MapsActivity";

	private Context context;

	private PackageManager packageManager;

	private String packageName;

	/**
	 * Null when the installer is unknown or missing, which turns the store-based actions into
	 * no-ops.
	 */
	private String store;

	public IntentManager(Context context) {
		this.context = context;
		this.packageName = context.getPackageName();
		this.packageManager = context.getPackageManager();
		
		/*
		 * check the context's application was installed
		 * from whether from google play or amazon app store
		 */
		this.store = getStoreName();
	}

	public void startShareIntent() {
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(MIME_TYPE);
		

		// Since store can only be a known tag or null, a share intent that is started always
		// carries text.
		if (store != null) {
			if (store.equals(GOOGLE_PLAY)) {
				
				shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						context.getString(R.string.share_text_1) + GOOGLE_PLAY_APP_URL
								+ packageName + context.getString(R.string.share_text_2));
				
			} else if (store.equals(AMAZON)) {
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								context.getString(R.string.share_text_1) + AMAZON_APP_URL + packageName
										+ context.getString(R.string.share_text_2));
			}
			
			// No try block surrounds this call, so an ActivityNotFoundException here reaches the
			// caller.
			context.startActivity(shareIntent);
		}
	}

	// starts rate intent ( Google Play or Amazon Store )
	public void startRateIntent() {
		
		if (store != null) {
			
			if (store.equals(GOOGLE_PLAY)) {
				startGooglePlayIntent();
			} else if (store.equals(AMAZON)) {
				startAmazonStoreIntent();
			}
		}
	}

	/*
	 * first it try to open app page in Google to open app page presents play
	 * store for further app installing process. in case of failure it tries to
	 * open app page in any browser.
	 */
	private void startGooglePlayIntent() {
		Intent rateIntent;
		// Only ActivityNotFoundException triggers the web fallback, and the fallback call itself
		// is not guarded.
		try {
			rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(GOOGLE_PLAY_APP_URI + packageName));
			context.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
			rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(GOOGLE_PLAY_APP_URL + packageName));
			context.startActivity(rateIntent);
		}
	}

	/*
	 * it tries to open app page in Amazon Appstore app to show app page for
	 * further app installing process. In case of failure, it tries to open app
	 * page in any browser using Amazon Appstore's URI
	 */
	private void startAmazonStoreIntent() {
		Intent rateIntent;
		try {
			rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(AMAZON_APP_URI + packageName));
			context.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
			rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse(AMAZON_APP_URL + packageName));
			context.startActivity(rateIntent);
		}
	}

	/*
	 * Starts Intent for displaying publisher apps like below
	 * Google Play:	  http://play.google.com/store/search?q=pub:publisherName
	 * Amazon App Store: http://www.amazon.com/gp/mas/dl/android?p=packageName&showAll=1
	 */
	public void startMoreAppsIntent() {
		if (store != null) {
			
			 if (store.equals(GOOGLE_PLAY)) {
				startGooglePlayAllAppsIntent();
			} else if (store.equals(AMAZON)) {
				startAmazonAllAppsIntent();
			}
		}
	}
	
	private void startGooglePlayAllAppsIntent() {
		Intent broswerIntent;
		try {
			broswerIntent = new Intent(Intent.ACTION_VIEW);
			// The publisher name comes from a string resource, for example the market URI followed
			// by that name.
			broswerIntent.setData(Uri.parse(GOOGLE_PLAY_ALL_APPS_URI
					+ context.getString(R.string.publisher_name)));
			
			context.startActivity(broswerIntent);
		} catch (ActivityNotFoundException e) {
			broswerIntent = new Intent(Intent.ACTION_VIEW);
			broswerIntent.setData(Uri.parse(GOOGLE_PLAY_ALL_APPS_URL
					+ context.getString(R.string.publisher_name)));
			context.startActivity(broswerIntent);
		}
	}
	
	private void startAmazonAllAppsIntent() {
		Intent intent = null;
		
		try {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AMAZON_APP_URI + packageName + SHOW_ALL));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AMAZON_APP_URL + packageName + SHOW_ALL));
			context.startActivity(intent);
		}
	}

	public void startGoogleMapsDirectionsIntent(double sourceLatitude, double sourceLongitude, double destinationLatitude, double destinationLongitude) {
		// StringBuilder.append(double) uses Double.toString, so the text is locale independent,
		// for example 12.5 and 77.25 give "12.5,77.25".
		String source = new StringBuilder().append(sourceLatitude)
				.append(",").append(sourceLongitude).toString();
		String destination = new StringBuilder().append(destinationLatitude)
				.append(",").append(destinationLongitude).toString();
		String address = "http://maps.google.com/maps?saddr=" + source + "&daddr=" + destination;

		Intent intent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse(address));
		// Forcing this component makes the intent depend on the Maps app; isGoogleMapsAppInstalled
		// lets callers check first.
		intent.setClassName(GOOGLE_MAPS_PACKAGE_NAME,
				GOOGLE_MAPS_ACTIVITY_NAME);
		
		context.startActivity(intent);
	}

	private String getStoreName() {
		String store = null;
		// getInstallerPackageName returns null when no installer is recorded, which leaves store
		// null.
		String installerName = packageManager
				.getInstallerPackageName(packageName);
		
		if (installerName != null) {
			if (installerName.equals(GOOGLE_PLAY_PACKAGE_NAME)) {
				store = GOOGLE_PLAY;
			} else if (installerName.equals(AMAZON_PACKAGE_NAME)) {
				store = AMAZON;
			}
		}
		
		return store;
	}

	public boolean isGoogleMapsAppInstalled() {
		try {
			// Only the lookup result matters: a missing package throws NameNotFoundException,
			// whose trace is printed before false is returned.
			packageManager.getApplicationInfo(GOOGLE_MAPS_PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();	
		}
		return false;
	}
	
	public String getAppVersion() {
		PackageInfo pInfo;
		String version = null;
		try {
			pInfo = packageManager.getPackageInfo(packageName, 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the package info lookup fails.
		return version;
	}
}
