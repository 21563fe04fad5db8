/*
 * Runs the app's main screen: a tabbed pager of map and locate pages, an options menu, banner and
 * interstitial ads, a purchase that removes the ads, and location tracking. onCreate calls init
 * first, which builds the settings store, the ad views and the billing client that the later
 * callbacks read. After init, onCreate wires the pager and tabs and loads a starting location.
 * Each new location reaches onLocationChanged, which caches the pager's map and locate fragments,
 * moves or adds the current-location marker, and copies the coordinates into static fields of
 * BillingEventFactory. The remove-ads menu action assembles purchase parameters and launches the
 * purchase flow inline. onResume queries owned purchases and restarts location updates, while
 * onPause and onDestroy stop updates, save the last location and tear down the ads and the billing
 * connection.
 */
package evdalio.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.billing.BillingCallable;
import app.billing.BillingServiceConnection;
import app.billing.BillingTimeoutRunnable;
import app.billing.BuyIntentExtraParamsCallable;
import app.billing.PurchasesUpdatedListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.f_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;

import app.adlisteners.BannerAdListener;
import app.adlisteners.InterstitialAdListener;

import app.ads.AdHolder;
import app.ads.AppInfo;
import app.ads.BillingManager;
import app.ads.BillingResponseHandler;
import app.ads.LocationHelper;
import app.ads.SdkInitListener;
import app.ads.SettingsStore;

import common.BillingEventFactory;

import evdalio.interfaces.IBaseLayer;
import evdalio.interfaces.LocationChangeNotifier;

import app.leaderboard.LocateFragment;
import app.leaderboard.MapFragment;

import app.maps.model.MarkerEntry;
import app.maps.model.MapRuntimeException;

import maps.MapHelper;

import app.pager.TabPageChangeListener;

import app.schema.BillingLog;
import app.schema.ImmutableItemList;
import app.schema.RegularItemList;

import app.tabs.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import studios.applab.evdalio.R;

/**
 * Holds the pager, menus, ad holder, billing manager and location state for the screen; the object
 * fields are null until onCreate and the callbacks after it assign them.
 */
public class MainActivity extends AppCompatActivity implements LocationChangeNotifier {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AppInfo menuActions;
    public int currentTab = 0;
    public boolean firstLocationFix = false;
    /**
     * Set to true when a location permission request comes back without a grant, and onResume then
     * skips starting location updates; this class only ever sets it to true.
     */
    public boolean locationPermissionDenied = false;
    public boolean interstitialCancelled = false;
    /**
     * Latest location passed to onLocationChanged; onPause writes it to the settings store when it
     * is non-null.
     */
    public Location lastLocation;
    /**
     * Created in onCreate after init; onPause, onResume, updateLastKnownLocation and the
     * permission callback all read it without a null check.
     */
    public LocationHelper locationHelper;
    /**
     * Filled lazily by a tag lookup in onLocationChanged and kept afterwards, so the lookup
     * repeats only until it first succeeds.
     */
    public MapFragment mapFragment;
    public LocateFragment locateFragment;
    /**
     * Reassigned from the fragment list each time a context menu item is chosen.
     */
    public IBaseLayer currentFragment;
    /**
     * A GoogleMap map type constant, read from the base_layer preference in onCreate with
     * MAP_TYPE_NORMAL as default, and changed by the layers context menu, which also writes it
     * back to settings.
     */
    public int baseLayer;
    /**
     * The layers and remove-ads items are captured in onCreateOptionsMenu; the normal and
     * satellite items stay null until onCreateContextMenu first runs.
     */
    public MenuItem layersItem, removeAdsItem, satelliteLayerItem, normalLayerItem;
    /**
     * Created inside init; onCreate reads preferences through it after init returns, so init has
     * to run first.
     */
    public SettingsStore settings;
    public FrameLayout bannerContainer;
    /**
     * Holds the banner view, the interstitial, the context and the settings used by the ad code;
     * its ad fields stay null when the remove-ads purchase is already recorded.
     */
    public AdHolder bannerAds;
    /**
     * Owns the billing client built in init and the product details map that the remove-ads action
     * reads.
     */
    public BillingManager billingManager;

    /**
     * Handles the two layer choices from the layers context menu. The current fragment is taken
     * from the fragment list at the pager's current index, which assumes the list order matches
     * the page positions. Normal selects MAP_TYPE_NORMAL and satellite selects MAP_TYPE_HYBRID.
     * The new layer is pushed to the fragment only when it is a MapFragment, but it is saved to
     * settings either way, so the choice still applies when a map page is shown later. Any other
     * item only reaches the superclass.
     */
    @Override
    public final boolean onContextItemSelected(@NonNull MenuItem item) {
        currentFragment = (IBaseLayer) getSupportFragmentManager().getFragments().get(viewPager.getCurrentItem());
        int id = item.getItemId();

        if (id == R.id.normal) {
            baseLayer = GoogleMap.MAP_TYPE_NORMAL;
            if (currentFragment instanceof MapFragment) {
                currentFragment.onBaseLayerChange(baseLayer);
            }
            settings.setBaseLayer(baseLayer);
        } else if (id == R.id.satellite) {
            baseLayer = GoogleMap.MAP_TYPE_HYBRID;
            if (currentFragment instanceof MapFragment) {
                currentFragment.onBaseLayerChange(baseLayer);
            }
            settings.setBaseLayer(baseLayer);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds the screen in a fixed order. init creates settings, ads and billing, then the pager
     * and tabs are set up. After that come the location helper, the menu action helper and the
     * stored base layer. The starting location is loaded last because it needs both locationHelper
     * and settings to exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        TabPagerAdapter tabAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(tabAdapter);
        // Pages within three positions of the current one stay alive. This keeps the map and locate
        // fragments attached for the tag lookups in onLocationChanged.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // On recreation, the tab saved by onSaveInstanceState under selected_tab is selected
        // again; a missing key falls back to tab 0.
        if (savedInstanceState != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(savedInstanceState.getInt("selected_tab", 0));
            tab.select();
        }

        locationHelper = new LocationHelper(this);
        menuActions = new AppInfo(this);
        // settings was created inside init, so this read works only because init ran above.
        baseLayer = settings.preferences.getInt("base_layer", GoogleMap.MAP_TYPE_NORMAL);
        // Runs after locationHelper is assigned, because updateLastKnownLocation reads that field
        // without a null check.
        updateLastKnownLocation();
    }

    /**
     * Sets up the action bar, the settings store, the ads and the billing client. Each ad step is
     * skipped once the remove-ads purchase is recorded in settings. A buyer therefore gets no ad
     * SDK initialisation, no banner view and no interstitial. The billing client is built last and
     * its connection is started straight away; onResume and the remove-ads action use it later.
     */
    public final void init() {
        bannerContainer = findViewById(R.id.banner_container);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setElevation(0f);
            ab.setDisplayShowHomeEnabled(true);
            ab.setIcon(R.drawable.dustbin_finder_logo);
            // The title is the app name with a leading tab character.
            ab.setTitle(new StringBuilder("\t").append(getString(R.string.app_name)).toString());
        }
        settings = new SettingsStore(this);
        // init ads
        bannerAds = new AdHolder(this, settings);
        if (!settings.isRemoveAdsPurchased()) {
            // The privacy options for the ad networks are set before the mediation SDK is
            // initialised, so they are already in place when it starts.
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            AppLovinPrivacySettings.setDoNotSell(true, bannerAds.context);
            AppLovinPrivacySettings.setHasUserConsent(false, bannerAds.context);
            AppLovinSdk.getInstance(bannerAds.context).setMediationProvider("max");
            AppLovinSdk.initializeSdk(bannerAds.context, new SdkInitListener());
        }
        if (!bannerAds.settings.isRemoveAdsPurchased()) {
            // The banner starts hidden as GONE. It is added to the container before loadAd is
            // called, and its listener receives the view and the settings.
            bannerAds.bannerView = new MaxAdView(
                    bannerAds.context.getString(R.string.applovin_max_banner_ad_unit_id), bannerAds.context);
            bannerAds.bannerView.setVisibility(View.GONE);
            MaxAdView bannerView = bannerAds.bannerView;
            bannerView.setListener(new BannerAdListener(bannerView, bannerAds.settings));
            // The adaptive banner height comes back in dp and is converted to pixels for the
            // layout params; for example, 50 dp on a screen with density 3.0 gives 150 px.
            int height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) bannerAds.context).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(bannerAds.context, height);
            bannerAds.bannerView.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
            bannerAds.bannerView.setExtraParameter("adaptive_banner", "true");
            bannerAds.bannerView.setBackgroundColor(ContextCompat.getColor(bannerAds.context, R.color.white));
            bannerContainer.addView(bannerAds.bannerView);
            bannerAds.bannerView.loadAd();
        }
        if (!bannerAds.settings.isRemoveAdsPurchased()) {
            bannerAds.interstitialAd = new MaxInterstitialAd(
                    bannerAds.context.getString(R.string.applovin_max_insterstitial_ad_unit_id),
                    (Activity) bannerAds.context);
            bannerAds.interstitialAd.setListener(new InterstitialAdListener(bannerAds));
            if (!bannerAds.settings.isRemoveAdsPurchased()) {
                bannerAds.interstitialAd.loadAd();
            }
        }
        // BillingManager supplies the context and the purchase listener. Both are checked before
        // the client is built, and a null one throws IllegalArgumentException out of onCreate.
        billingManager = new BillingManager(this, settings);
        Context billingContext = billingManager.context;
        PurchasesUpdatedListener purchasesListener = billingManager.purchasesUpdatedListener;
        if (billingContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingManager.billingClient = new BillingClientImpl(billingContext, purchasesListener);
        // The connection is started here, before onResume queries owned purchases through the same
        // client.
        billingManager.startConnection();
    }

    /**
     * Inflates the action menu. The layers entry lives in the overflow submenu and is shown only
     * when the fragment at the pager's current index is a MapFragment. Remove ads is hidden once
     * the purchase is recorded. Both visibilities are set each time the menu is created.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_main, menu);
        Menu actions = menu.findItem(R.id.action_overflow).getSubMenu();
        layersItem = actions.findItem(R.id.action_layers);
        boolean mapVisible = getSupportFragmentManager().getFragments().get(viewPager.getCurrentItem())
                instanceof MapFragment;
        layersItem.setVisible(mapVisible);
        removeAdsItem = menu.findItem(R.id.action_remove_ads);
        removeAdsItem.setVisible(!settings.isRemoveAdsPurchased());
        return true;
    }

    /**
     * Tears down in order: it clears the static location flag, destroys the banner and the
     * interstitial, and ends the billing connection, all before handing off to the superclass.
     */
    @Override
    public final void onDestroy() {
        BillingEventFactory.isLocationAvailable = false;
        MaxAdView bannerView = bannerAds.bannerView;
        if (bannerView != null) {
            // The banner is destroyed through SpecialsBridge rather than directly on the view, and
            // is then hidden.
            SpecialsBridge.maxAdViewDestroy(bannerView);
            bannerAds.bannerView.setVisibility(View.GONE);
        }
        MaxInterstitialAd interstitialAd = bannerAds.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // End the billing connection
        BillingClientImpl client = billingManager.billingClient;
        if (client != null) {
            // Lifecycle event 12 is logged before any teardown step runs.
            client.f.logLifecycleEvent(BillingEventFactory.createLifecycleEvent(12));
            try {
                client.d.a();
                if (client.h != null) {
                    BillingServiceConnection connection = client.h;
                    // The listener is cleared and the disconnected flag is set under the
                    // connection's lock, so code that synchronises on the same lock sees both
                    // changes together.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }
                }
                // Unbinding happens only when both h and g are set, and h is then cleared; g is
                // cleared whether or not the unbind ran.
                if (client.h != null && client.g != null) {
                    BillingLog.info("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                // shutdownNow asks running tasks to stop and discards queued ones, and the field
                // is then nulled.
                ExecutorService executor = client.t;
                if (executor != null) {
                    executor.shutdownNow();
                    client.t = null;
                }
            } catch (Exception e) {
                BillingLog.warnException("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // This sits in finally, so field a becomes 3 even when a step above throws; the
                // exception itself is only logged.
                client.a = 3;
            }
        }
        super.onDestroy();
    }

    /**
     * Handles each location delivered through LocationChangeNotifier. It stores the location and
     * marks location as available in BillingEventFactory. It then updates the map page and the
     * locate page independently, so a missing map fragment does not stop the locate update. The
     * map marker is touched only once the map fragment's map is non-null.
     */
    @Override
    public final void onLocationChanged(Location location) {
        System.out.println("Location Changed");
        lastLocation = location;
        BillingEventFactory.isLocationAvailable = true;
        if (mapFragment == null) {
            // The pager page at position 0 is looked up by a tag made of the pager's view id and
            // the position; the cast assumes that page is a MapFragment.
            mapFragment = (MapFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        }
        if (mapFragment != null) {
            // The coordinates and accuracy reach the BillingEventFactory statics only when the map
            // fragment exists, and the marker code below reads them back from there.
            BillingEventFactory.latitude = location.getLatitude();
            BillingEventFactory.longitude = location.getLongitude();
            float accuracy = location.getAccuracy();
            BillingEventFactory.currentAccuracy = accuracy;

            if (mapFragment.map != null) {
                MapHelper markerHelper = mapFragment.mapHelper;
                double latitude = BillingEventFactory.latitude;
                double longitude = BillingEventFactory.longitude;
                // The marker title comes from the map fragment's activity resources.
                String title = mapFragment.activity.getString(R.string.current_location);
                MarkerEntry marker = markerHelper.marker;
                // When a marker already exists, it is moved and relabelled; otherwise a new marker
                // is added at the location with the same title and accuracy.
                if (marker != null) {
                    // Move the existing marker and refresh its texts
                    LatLng position = new LatLng(latitude, longitude);
                    // A RemoteException from the marker delegate is rethrown as the unchecked
                    // MapRuntimeException, which propagates out of this callback.
                    try {
                        marker.delegate.setPosition(position);
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    try {
                        marker.delegate.setTitle(title);
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    // An accuracy of exactly 0.0 leaves the previous snippet unchanged.
                    if (accuracy != 0.0F) {
                        // For example, an accuracy of 12.5 yields the accurate_to text, then 12.5,
                        // then the meters text, joined with no added spaces.
                        String snippet = markerHelper.context.getString(R.string.accurate_to) + accuracy
                                + markerHelper.context.getString(R.string.meters);
                        try {
                            marker.delegate.setSnippet(snippet);
                        } catch (RemoteException e) {
                            throw new MapRuntimeException(e);
                        }
                    }
                    // The map is recentred on every location, after the marker has moved.
                    markerHelper.centerOn(latitude, longitude);
                    boolean infoWindowShown;
                    // An info window that is already open is shown again so it displays the new
                    // title and snippet; a closed one stays closed.
                    try {
                        infoWindowShown = marker.delegate.isInfoWindowShown();
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    if (infoWindowShown) {
                        try {
                            marker.delegate.showInfoWindow();
                        } catch (RemoteException e) {
                            throw new MapRuntimeException(e);
                        }
                    }
                } else {
                    markerHelper.addMarker(latitude, longitude, accuracy, title);
                }
            }
        }

        // The locate page is updated even when the map fragment was not found.
        if (locateFragment == null) {
            // Uses the same tag scheme as the map page, for position 1.
            locateFragment = (LocateFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        }
        if (locateFragment != null) {
            locateFragment.updateLocationStatus();
        }
    }

    /**
     * Dispatches the menu actions. The store actions try the market scheme first and fall back to
     * a web store page when no app handles it. The layers action opens a context menu on the
     * pager. Remove ads builds purchase parameters for the remove_ads product and launches the
     * purchase flow on the billing client. When a capability check or the request fails, it logs
     * and reports a failure result. Every case ends by returning the superclass result.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The publisher search uses the publisher_name string; an ActivityNotFoundException
            // from the market intent triggers the web fallback with the same query.
            case R.id.action_more_apps: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:"
                            + menuActions.context.getString(R.string.publisher_name)));
                    startActivityFromContext(menuActions.context, intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("http://play.google.com/store/search?q=pub:"
                                    + menuActions.context.getString(R.string.publisher_name)));
                    startActivityFromContext(menuActions.context, intent);
                }
                break;
            }
            case R.id.action_rate: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Rating opens the details page for this package, with the same
                    // market-then-web fallback.
                    intent.setData(Uri.parse("market://details?id=" + menuActions.packageName));
                    startActivityFromContext(menuActions.context, intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                            + menuActions.packageName));
                    startActivityFromContext(menuActions.context, intent);
                }
                break;
            }
            case R.id.action_share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is share_text_1, the web store link for this package and
                // share_text_2, joined with no separator.
                intent.putExtra(Intent.EXTRA_TEXT,
                        menuActions.context.getString(R.string.share_text_1)
                                + "http://play.google.com/store/apps/details?id="
                                + menuActions.packageName + menuActions.context.getString(R.string.share_text_2));
                startActivityFromContext(menuActions.context, intent);
                break;
            }
            case R.id.action_privacy_policy: {
                // Unlike the store actions, this one has no fallback, so the tap does nothing when
                // no app can open the link.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/pub"));
                    startActivityFromContext(menuActions.context, intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the link
                }
                break;
            }
            case R.id.action_about:
                startActivityFromContext(this, new Intent(this, AboutActivity.class));
                break;
            case R.id.action_layers:
                // The context menu is registered only while openContextMenu runs, so a long press
                // on the pager does not open it at other times.
                registerForContextMenu(viewPager);
                openContextMenu(viewPager);
                unregisterForContextMenu(viewPager);
                // Checks the entry for the current layer. The items are assigned by
                // onCreateContextMenu while the menu opens, and a baseLayer other than normal or
                // hybrid leaves both unchecked.
                switch (baseLayer) {
                    case GoogleMap.MAP_TYPE_NORMAL:
                        normalLayerItem.setChecked(true);
                        break;
                    case GoogleMap.MAP_TYPE_HYBRID:
                        satelliteLayerItem.setChecked(true);
                        break;
                }
                break;
            case R.id.action_remove_ads: {
                BillingManager manager = billingManager;
                Map<String, ProductDetails> productDetailsMap = manager.productDetailsMap;
                // A purchase is attempted only after product details have been loaded into the
                // manager; with a null or empty map the tap does nothing.
                if (productDetailsMap != null && productDetailsMap.size() > 0) {
                    // Build the flow parameters for the remove_ads product
                    ProductDetailsParams.Builder paramsBuilder = new ProductDetailsParams.Builder();
                    // The remove_ads entry drives the purchase; the builder checks below throw
                    // NullPointerException when the details, or the value taken from
                    // removeAdsDetails.a(), is missing.
                    ProductDetails removeAdsDetails = manager.productDetailsMap.get("remove_ads");
                    paramsBuilder.a = removeAdsDetails;
                    if (removeAdsDetails.a() != null) {
                        paramsBuilder.b = removeAdsDetails.a().a;
                    }
                    if (paramsBuilder.a == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (paramsBuilder.b == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                    }
                    ProductDetailsParams productParams = new ProductDetailsParams(paramsBuilder);
                    ArrayList<ProductDetailsParams> paramsList = new ArrayList<>();
                    paramsList.add(productParams);
                    // The list holds exactly one entry here, so the type and package-name loops
                    // below pass trivially; they only matter when more products are added.
                    ArrayList<ProductDetailsParams> productParamsList = new ArrayList<>(paramsList);
                    boolean hasProducts = !productParamsList.isEmpty();
                    if (!hasProducts) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    ProductDetailsParams firstParams = productParamsList.get(0);
                    for (int index = 0; index < productParamsList.size(); index++) {
                        ProductDetailsParams params = productParamsList.get(index);
                        if (params == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                        // Each product after the first must match the first product's type in
                        // field d, unless its own type is play_pass_subs.
                        if (index != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                    // Package names come from optString on field b of each product's details and
                    // are compared against the first product's value; play_pass_subs on either
                    // side is exempt.
                    String packageName = firstParams.a.b.optString("packageName");
                    for (ProductDetailsParams params : productParamsList) {
                        if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                                && !packageName.equals(params.a.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All products must have the same package name.");
                        }
                    }
                    BillingFlowParams flowParams = new BillingFlowParams();
                    // Set true when the first product has a non-empty packageName; this value
                    // alone can make the extra-params check further down require client.k.
                    flowParams.a = hasProducts && !productParamsList.get(0).a.b.optString("packageName").isEmpty();
                    flowParams.b = null;
                    flowParams.c = null;
                    boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                    boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                    if (hasOldPurchase && hasExternalTransaction) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    // All the subscription update values are null or zero, so no proration mode,
                    // old purchase token or external transaction id is sent.
                    SubscriptionUpdateParams updateParams = new SubscriptionUpdateParams();
                    updateParams.a = null;
                    updateParams.c = 0;
                    updateParams.d = 0;
                    updateParams.b = null;
                    flowParams.d = updateParams;
                    flowParams.f = new ArrayList<>();
                    flowParams.g = false;
                    // The products are stored as an ImmutableItemList copy, and the list in f is
                    // left empty, so the launch below takes the ProductDetails path.
                    flowParams.e = ImmutableItemList.copyOf(productParamsList);

                    // Launch the billing flow
                    BillingClientImpl client = manager.billingClient;
                    // The manager's context is cast to Activity, so it must be one: the buy intent
                    // is started from it and its launch intent is read for proxy extras.
                    Activity activity = (Activity) manager.context;
                    c_2 result;
                    // The labelled block lets both the success path and the non-zero response path
                    // leave without reaching the shared failure logging further down. Each failure
                    // is logged with createFailureEvent(reason, 2, result) and handed to client.c.
                    // The reasons used here are 2, 9, 18, 19, 20, 21, 3, 4 and 5.
                    launch: {
                        // When client.a() returns false, nothing is built and the f_2.j result is
                        // reported with reason 2.
                        if (!client.a()) {
                            result = f_2.j;
                            client.f.logFailure(BillingEventFactory.createFailureEvent(2, 2, result));
                            client.c(result);
                        } else {
                            // The first entry of each list is taken as the primary item, and
                            // productId and productType come from the first product.
                            ArrayList skuDetailsList = new ArrayList<>();
                            skuDetailsList.addAll(flowParams.f);
                            ImmutableItemList productList = flowParams.e;
                            Iterator skuIterator = skuDetailsList.iterator();
                            SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                            Iterator productIterator = productList.iterator();
                            ProductDetailsParams firstProduct = (ProductDetailsParams) (productIterator.hasNext()
                                    ? productIterator.next() : null);
                            if (skuDetails != null) {
                                throw null;
                            }
                            ProductDetails productDetails = firstProduct.a;
                            String productId = productDetails.c;
                            String productType = productDetails.d;
                            // A subs product goes ahead only when client.i is true, and otherwise
                            // fails with reason 9 and f_2.l; any other product type passes this
                            // check.
                            if (!productType.equals("subs") || client.i) {
                                SubscriptionUpdateParams update = flowParams.d;
                                // With the parameters built above, b, c, update.b, update.c,
                                // update.d and g are all empty, so this reduces to flowParams.a.
                                // For example, a present packageName with client.k false gives
                                // reason 18 and f_2.f.
                                boolean hasExtraParams = flowParams.b != null || flowParams.c != null
                                        || update.b != null || update.c != 0 || update.d != 0
                                        || flowParams.a || flowParams.g;
                                if (hasExtraParams && !client.k) {
                                    BillingLog.warn("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    result = f_2.f;
                                    client.f.logFailure(BillingEventFactory.createFailureEvent(18, 2, result));
                                    client.c(result);
                                } else if (skuDetailsList.size() > 1 && !client.o) {
                                    BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                                    result = f_2.m;
                                    client.f.logFailure(BillingEventFactory.createFailureEvent(19, 2, result));
                                    client.c(result);
                                } else if (productList.isEmpty() || client.p) {
                                    int failureReason;
                                    // Failures that break out of this inner block carry a result
                                    // and a reason into the logging after it, while success and
                                    // the non-zero response code leave through launch instead.
                                    request: {
                                        Callable callable;
                                        // When client.k is true, the request carries a bundle of
                                        // extra parameters; otherwise a plain BillingCallable with
                                        // the product id, the type and 1 is used.
                                        if (client.k) {
                                            boolean pendingPurchasesEnabled = client.l;
                                            boolean alternativeBillingEnabled = client.s;
                                            String libraryVersion = client.b;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            SubscriptionUpdateParams subscriptionUpdate = flowParams.d;
                                            // Field d takes priority over c for the prorationMode
                                            // entry; for example, d 0 and c 2 would write 2. Both
                                            // are 0 here, so no prorationMode key is added.
                                            int replacementMode = subscriptionUpdate.d;
                                            if (replacementMode != 0) {
                                                bundle.putInt("prorationMode", replacementMode);
                                            } else {
                                                int prorationMode = subscriptionUpdate.c;
                                                if (prorationMode != 0) {
                                                    bundle.putInt("prorationMode", prorationMode);
                                                }
                                            }
                                            // Optional strings are added only when non-empty, so
                                            // an absent value leaves no key in the bundle.
                                            if (!TextUtils.isEmpty(flowParams.b)) {
                                                bundle.putString("accountId", flowParams.b);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.c)) {
                                                bundle.putString("obfuscatedProfileId", flowParams.c);
                                            }
                                            if (flowParams.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(flowParams.d.a)) {
                                                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.d.b)) {
                                                bundle.putString("originalExternalTransactionId", flowParams.d.b);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            // The pending purchases and alternative billing flags
                                            // are copied from client.l and client.s.
                                            if (pendingPurchasesEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBillingEnabled) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            if (!skuDetailsList.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                Iterator skuTokenIterator = skuDetailsList.iterator();
                                                if (skuTokenIterator.hasNext()) {
                                                    skuTokenIterator.next();
                                                    throw null;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (skuDetailsList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                    if (1 < skuDetailsList.size()) {
                                                        skuDetailsList.get(1);
                                                        throw null;
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            } else {
                                                // For each product, its offer value b goes into
                                                // SKU_OFFER_ID_TOKEN_LIST, and its f and g strings
                                                // are added only when non-empty. Products after the
                                                // first become additionalSkus, along with their
                                                // types. For example, one product gives a one-entry
                                                // offer list and empty additional lists, so no
                                                // additionalSkus key is written.
                                                ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                                for (int index = 0; index < productList.size(); index++) {
                                                    ProductDetailsParams params = (ProductDetailsParams) productList.get(index);
                                                    ProductDetails details = params.a;
                                                    if (!details.f.isEmpty()) {
                                                        skuDetailsTokens.add(details.f);
                                                    }
                                                    // Added even when null, which keeps the offer list
                                                    // index-aligned with the product list.
                                                    offerIdTokens.add(params.b);
                                                    if (!TextUtils.isEmpty(details.g)) {
                                                        serializedDocIds.add(details.g);
                                                    }
                                                    if (index > 0) {
                                                        additionalSkus.add(((ProductDetailsParams) productList.get(index)).a.c);
                                                        additionalSkuTypes.add(((ProductDetailsParams) productList.get(index)).a.d);
                                                    }
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!serializedDocIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // A bundle holding the offer list needs client.m;
                                            // without it the request fails with reason 21 and
                                            // f_2.n.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                                                result = f_2.n;
                                                failureReason = 21;
                                                break request;
                                            }
                                            if (skuDetails != null) {
                                                throw null;
                                            }
                                            boolean hasSkuPackageName;
                                            // skuPackageName is written only for a non-empty
                                            // package name, and whether it was written feeds the
                                            // version choice below.
                                            if (!TextUtils.isEmpty(firstProduct.a.b.optString("packageName"))) {
                                                bundle.putString("skuPackageName", firstProduct.a.b.optString("packageName"));
                                                hasSkuPackageName = true;
                                            } else {
                                                hasSkuPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // If the activity was launched with a PROXY_PACKAGE
                                            // extra, that name and its installed version name are
                                            // forwarded; a package that is not installed is
                                            // recorded as package not found.
                                            Intent activityIntent = activity.getIntent();
                                            if (activityIntent == null) {
                                                BillingLog.warn("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // Picks a version from the client flags: 17 when
                                            // client.p is set and there are products, else 15 when
                                            // client.n is set and skuPackageName was written, else
                                            // 9 when client.l is set, else 6. For example, p
                                            // false, n true and a present packageName give 15,
                                            // while n true with no packageName and l true give 9.
                                            int apiVersion = client.p && !productList.isEmpty() ? 17
                                                    : client.n && hasSkuPackageName ? 15 : client.l ? 9 : 6;
                                            callable = new BuyIntentExtraParamsCallable(client, apiVersion, productId,
                                                    productType, flowParams, bundle);
                                        } else {
                                            callable = new BillingCallable(client, productId, productType, 1);
                                        }
                                        // The request is submitted through client.f with a value
                                        // of 5000, and the returned future is then waited on for
                                        // at most 5000 ms.
                                        Future future = client.f(callable, 5000L, null, client.c);
                                        try {
                                            Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            // The response code and the debug message are read
                                            // from the returned bundle; any non-zero code ends the
                                            // launch with reason 3 and a result built from that
                                            // code and message.
                                            int responseCode = BillingLog.getResponseCode(response, "BillingClient");
                                            String debugMessage = BillingLog.getDebugMessage(response, "BillingClient");
                                            if (responseCode != 0) {
                                                BillingLog.warn("BillingClient",
                                                        "Unable to buy item, Error response code: " + responseCode);
                                                result = new c_2();
                                                result.a = responseCode;
                                                result.b = debugMessage;
                                                client.f.logFailure(BillingEventFactory.createFailureEvent(3, 2, result));
                                                client.c(result);
                                                break launch;
                                            }
                                            // On code 0, the BUY_INTENT pending intent is passed
                                            // to ProxyBillingActivity, which is started from the
                                            // purchasing activity; the launch then ends with f_2.i
                                            // and no failure is logged.
                                            Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT",
                                                    (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            startActivityFromActivity(activity, buyIntent);
                                        } catch (TimeoutException | CancellationException e) {
                                            // A timeout or a cancellation while waiting gives
                                            // reason 4 with f_2.k.
                                            BillingLog.warnException("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", e);
                                            result = f_2.k;
                                            failureReason = 4;
                                            break request;
                                        } catch (Exception e) {
                                            // Any other exception gives reason 5 with f_2.j; this
                                            // includes an ExecutionException wrapping a failure in
                                            // the request itself.
                                            BillingLog.warnException("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", e);
                                            result = f_2.j;
                                            failureReason = 5;
                                            break request;
                                        }
                                        result = f_2.i;
                                        break launch;
                                    }
                                    // Shared failure exit for every break out of the request
                                    // block.
                                    client.f.logFailure(BillingEventFactory.createFailureEvent(failureReason, 2, result));
                                    client.c(result);
                                } else {
                                    BillingLog.warn("BillingClient",
                                            "Current client doesn't support purchases with ProductDetails.");
                                    result = f_2.o;
                                    client.f.logFailure(BillingEventFactory.createFailureEvent(20, 2, result));
                                    client.c(result);
                                }
                            } else {
                                BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                                result = f_2.l;
                                client.f.logFailure(BillingEventFactory.createFailureEvent(9, 2, result));
                                client.c(result);
                            }
                        }
                    }
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops location updates and saves the latest location. removeUpdates is called only when fine
     * or coarse location permission is granted; without either permission the removal is skipped.
     */
    @Override
    public final void onPause() {
        LocationHelper helper = locationHelper;
        if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(helper.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            helper.locationManager.removeUpdates(helper.locationListener);
        }
        // The location is saved before super.onPause, so updateLastKnownLocation can fall back to
        // it on a later start.
        if (lastLocation != null)
            settings.saveLocation(lastLocation);
        super.onPause();
    }

    /**
     * Queries owned in-app purchases on every resume, then restarts location updates unless
     * permission was denied. Each failure path reports its result with an empty purchase list to
     * BillingResponseHandler. It also logs the failure with createFailureEvent(reason, 9, result).
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Query the owned in-app purchases
        BillingManager manager = billingManager;
        BillingClientImpl client = manager.billingClient;
        BillingResponseHandler responseHandler = new BillingResponseHandler(manager);
        c_2 result;
        // When client.a() returns false, the query fails with reason 2 and f_2.j.
        if (!client.a()) {
            result = f_2.j;
            client.f.logFailure(BillingEventFactory.createFailureEvent(2, 9, result));
            responseHandler.onQueryPurchasesResponse(result, RegularItemList.EMPTY);
        } else if (!TextUtils.isEmpty("inapp")) {
            // The query runs through client.f with a value of 30000 and a BillingTimeoutRunnable
            // for the same handler; a null return is treated as failure, with reason 25 and the
            // result from client.d().
            if (client.f(new BillingCallable(client, "inapp", responseHandler, 0), 30000L,
                    new BillingTimeoutRunnable(client, responseHandler, 0), client.b()) == null) {
                c_2 failure = client.d();
                client.f.logFailure(BillingEventFactory.createFailureEvent(25, 9, failure));
                responseHandler.onQueryPurchasesResponse(failure, RegularItemList.EMPTY);
            }
        } else {
            BillingLog.warn("BillingClient", "Please provide a valid product type.");
            result = f_2.e;
            client.f.logFailure(BillingEventFactory.createFailureEvent(50, 9, result));
            responseHandler.onQueryPurchasesResponse(result, RegularItemList.EMPTY);
        }
        // A denial recorded in onRequestPermissionsResult keeps updates off on every later resume.
        if (!locationPermissionDenied) {
            locationHelper.startLocationUpdates();
        }
    }

    /**
     * Starts the intent from an activity after writing a fixed log line; a null intent returns
     * early instead of reaching startActivity.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Context variant used by the menu actions, with the same log line and the same early return
     * on a null intent.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Builds the layers context menu and keeps its two items, so the layers action can set the
     * check mark once the menu is open.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_layers, menu);
        normalLayerItem = menu.findItem(R.id.normal);
        satelliteLayerItem = menu.findItem(R.id.satellite);
    }

    /**
     * Request codes 1 and 2 are handled the same way, and only the first grant result is checked.
     * A grant refreshes the last known location and starts updates. A denial, or the empty result
     * array an interrupted request delivers, sets locationPermissionDenied. Other request codes
     * are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateLastKnownLocation();
                    locationHelper.startLocationUpdates();
                } else {
                    locationPermissionDenied = true;
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateLastKnownLocation();
                    locationHelper.startLocationUpdates();
                } else {
                    locationPermissionDenied = true;
                }
                break;
            }
        }
    }

    /**
     * Stores the selected tab index under selected_tab, for onCreate to restore.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", tabLayout.getSelectedTabPosition());
    }

    /**
     * Shows the interstitial only when it exists, reports ready, and remove ads has not been
     * bought; returns true only when showAd was called.
     */
    public final boolean showInterstitialAd() {
        MaxInterstitialAd interstitialAd = bannerAds.interstitialAd;
        if (interstitialAd != null && interstitialAd.isReady() && !bannerAds.settings.isRemoveAdsPurchased()) {
            bannerAds.interstitialAd.showAd();
            return true;
        }
        return false;
    }

    /**
     * Finds a starting location and copies it into the BillingEventFactory statics. GPS is tried
     * first, when the device has it and fine permission is granted. The network provider is tried
     * next when coarse permission is granted, and both are skipped without a location manager. A
     * location found this way is saved to settings; otherwise the cached coordinates are used.
     */
    public final void updateLastKnownLocation() {
        LocationHelper helper = locationHelper;
        Location location = null;
        if (helper.locationManager != null) {
            if (helper.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                    && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = helper.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is consulted only when GPS gave nothing.
            if (location == null
                    && helper.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)
                    && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = helper.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location != null) {
            settings.saveLocation(location);
        } else {
            // Fall back to the cached location
            float latitude = settings.preferences.getFloat("cache_latitude", 0.0F);
            float longitude = settings.preferences.getFloat("cache_longitude", 0.0F);
            float accuracy = settings.preferences.getFloat("accuracy", 0.0F);
            // A stored zero on either axis counts as no cache, since 0.0 is also the default for a
            // missing key. For example, a cached latitude of 0.0 with a longitude of 10.0 restores
            // nothing, and the statics keep their previous values.
            if (latitude != 0.0F && longitude != 0.0F) {
                // The rebuilt Location is labelled with the GPS provider name.
                location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                location.setAccuracy(accuracy);
            }
        }
        // The statics change only when a location was found or restored from the cache.
        if (location != null) {
            BillingEventFactory.latitude = location.getLatitude();
            BillingEventFactory.longitude = location.getLongitude();
            BillingEventFactory.currentAccuracy = location.getAccuracy();
        }
    }
}
