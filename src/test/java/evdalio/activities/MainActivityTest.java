/*
 * Exercises the main tabbed screen: its three tabs and their survival across recreation, which
 * menu items show on which page, the intents behind menu items with a web fallback for market
 * links, and the ad banner. It also covers location updates tied to resume and pause, the
 * permission flow, and the cached location fallback. setUp resets the static location fields on
 * BillingEventFactory, logs a user in through shared preferences and declares GPS hardware. Each
 * test then grants permissions or not before start() builds the activity. The static fields
 * outlive a single test, so without that reset one test's fix would leak into the next.
 */
package evdalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.tabs.TabLayout;

import common.BillingEventFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import studios.applab.evdalio.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app;
    SharedPreferences prefs;
    /**
     * Shadow of the system location manager, used to count registered GPS listeners, simulate
     * fixes and set last-known locations.
     */
    ShadowLocationManager locations;
    /**
     * Kept so tests can recreate, pause, resume or destroy the same activity instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BillingEventFactory.latitude = 0;
        BillingEventFactory.longitude = 0;
        BillingEventFactory.isLocationAvailable = false;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
        prefs.edit().putInt("user_id", 1).putString("user_name", "ann").commit();
        // The GPS feature is declared before any activity is built, because the tests count
        // listeners on GPS_PROVIDER.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Startup background requests deliver their results only when the paused main looper runs,
        // so settling here gives every test a fully started screen.
        Backend.settle();
    }

    void grant() {
        // Grants both location permissions on the application shadow; it has to run before start()
        // for the activity to register location updates at startup without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Location fix(double latitude, double longitude) {
        // A GPS-provider fix with a fixed 8 m accuracy and only latitude and longitude set.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        return location;
    }

    @Test
    public void threeTabsAndTheSelectedOneSurvivesRecreation() {
        grant();
        start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("SEARCH", tabs.getTabAt(0).getText().toString());
        assertEquals("LOCATE", tabs.getTabAt(1).getText().toString());
        assertEquals("LEADER BOARD", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        // recreate() saves state, destroys the activity and builds a new one, so the activity is
        // re-read from the controller afterwards.
        controller.recreate();
        Backend.settle();
        activity = controller.get();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        // Both the tab layout and the view pager must agree on the restored page.
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void layersOnlyOnTheMapPageAndRemoveAdsUntilBought() {
        grant();
        start();
        // Page 0 is the map page, where the layers item shows; the remove-ads item shows while
        // nothing is bought.
        assertTrue(activity.layersItem.isVisible());
        assertTrue(activity.removeAdsItem.isVisible());

        // Paging to 1 updates currentTab, and after settling the layers item is hidden; returning
        // to 0 shows it again.
        activity.viewPager.setCurrentItem(1);
        Backend.settle();
        assertEquals(1, activity.currentTab);
        assertFalse(activity.layersItem.isVisible());

        activity.viewPager.setCurrentItem(0);
        Backend.settle();
        assertTrue(activity.layersItem.isVisible());

        prefs.edit().putBoolean("remove_ads", true).commit();
        // Changing the preference alone does not rebuild the menu; invalidating it makes the
        // activity prepare it again and hide remove-ads.
        activity.invalidateOptionsMenu();
        Backend.settle();
        assertFalse(activity.removeAdsItem.isVisible());
    }

    Intent select(int id) {
        // Calls the menu handler directly, then takes the next started intent off the shadow's
        // queue, so each call consumes one intent.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuItemsStartTheirIntents() {
        grant();
        start();
        Intent share = select(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("near you: http://play.google.com/store/apps/details?id=studios.applab.evdalio"));
        // Without activity checking, the market URIs are started as they are.
        assertEquals("market://details?id=studios.applab.evdalio", select(R.id.action_rate).getDataString());
        assertEquals("market://search?q=pub:Publisher", select(R.id.action_more_apps).getDataString());
        assertTrue(select(R.id.action_privacy_policy).getDataString().startsWith("https://docs.google.com/"));
        assertEquals(AboutActivity.class.getName(), select(R.id.action_about).getComponent().getClassName());

        // No app takes the market link: the web page instead.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity throw for intents no activity resolves, and
        // the only resolvable target below is an http VIEW handler, so the market intents fail and
        // the http URLs are started instead.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // The component is registered with a DEFAULT-category http VIEW filter, so only http links
        // resolve.
        ComponentName browser = new ComponentName("web", "web.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("http://play.google.com/store/apps/details?id=studios.applab.evdalio",
                select(R.id.action_rate).getDataString());
        assertEquals("http://play.google.com/store/search?q=pub:Publisher", select(R.id.action_more_apps).getDataString());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text comes from the package's version name.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void locationUpdatesRunWhileResumedAndFixesReachTheActivity() {
        grant();
        start();
        // Starting with permission registers exactly one GPS listener.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // A simulated fix reaches the activity's listener, which keeps it as lastLocation and
        // copies the coordinates into BillingEventFactory with isLocationAvailable set.
        locations.simulateLocation(fix(52.5, 13.4));
        Backend.settle();
        assertEquals(52.5, activity.lastLocation.getLatitude(), 1e-9);
        assertTrue(BillingEventFactory.isLocationAvailable);
        assertEquals(13.4, BillingEventFactory.longitude, 1e-9);

        // Pausing removes the listener and caches the latest latitude in preferences as a float,
        // hence the 1e-4 tolerance.
        controller.pause();
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(52.5f, prefs.getFloat("cache_latitude", 0f), 1e-4);
    }

    @Test
    public void withoutPermissionItAsksAndStartsOnceGranted() {
        start();
        // Without permission, start() issues request code 1 with fine location first, and no
        // listener is registered yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        grant();
        // The permission is granted on the shadow before the callback, so a check made inside it
        // passes and the listener gets registered.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void onceDeniedItStopsAsking() {
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A denial sets locationPermissionDenied, which the next resume reads.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.locationPermissionDenied);

        controller.pause().resume();
        // The same request object means pause and resume issued no new permission request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void cachedLocationIsUsedWhenNoProviderHasOne() {
        grant();
        // With no provider holding a last-known location, start-up uses these cached values for
        // the coordinates and the accuracy.
        prefs.edit().putFloat("cache_latitude", 48.1f).putFloat("cache_longitude", 11.6f).putFloat("accuracy", 20f).commit();
        start();
        assertEquals(48.1, BillingEventFactory.latitude, 1e-4);
        assertEquals(11.6, BillingEventFactory.longitude, 1e-4);
        assertEquals(20f, BillingEventFactory.currentAccuracy, 0f);

        // Once GPS has a last-known fix, updateLastKnownLocation prefers it over the cache and
        // writes it back to the cache.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.4, -3.7));
        activity.updateLastKnownLocation();
        assertEquals(40.4, BillingEventFactory.latitude, 1e-9);
        assertEquals(40.4f, prefs.getFloat("cache_latitude", 0f), 1e-4);
    }

    @Test
    public void bannerShowsOnceLoadedAndNoAdsOnceRemoveAdsIsBought() {
        grant();
        start();
        // The banner view is the first child of the container and visible, and the interstitial is
        // loaded and ready.
        MaxAdView banner = activity.bannerAds.bannerView;
        assertEquals(banner, ((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(activity.bannerAds.interstitialAd.isReady());

        prefs.edit().putBoolean("remove_ads", true).commit();
        // The old activity is destroyed and a new one is started that reads remove_ads as true, so
        // neither ad object is created and showInterstitialAd reports false.
        controller.destroy();
        start();
        assertNull(activity.bannerAds.bannerView);
        assertNull(activity.bannerAds.interstitialAd);
        assertFalse(activity.showInterstitialAd());
    }
}
