/*
 * Exercises the remove-ads purchase of MainActivity through the Play Billing client. An
 * InAppBillingService object is registered to answer the store's bind intent. installStore() has
 * to run before start(), because the client binds while the activity is set up, and a test that
 * skips it sees billing as unavailable. The client's service calls run on an executor and post
 * their results to the main thread, and settle() drains both. Results are judged from the
 * remove_ads preference, the banner's visibility, the remove-ads menu item and logged messages.
 */
package evdalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.billing.BillingServiceConnection;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import studios.applab.evdalio.R;

/** Remove ads (Play Billing) from MainActivity, with the store's billing service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    Application app;
    SharedPreferences prefs;
    InAppBillingService store;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    BillingClientImpl client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
        // The signed-in user is stored before any activity is built.
        prefs.edit().putInt("user_id", 1).putString("user_name", "ann").putBoolean("is_login", true).commit();
        // A fresh store per test. Purchases added through addPurchase show up in later queries
        // against it.
        store = new InAppBillingService(app);
    }

    /** The host's part: the stand-in answers as com.android.vending's billing service. */
    void installStore(InAppBillingService service) {
        // The package manager has to resolve this bind intent to a service of com.android.vending
        // before the client tries to bind.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // bindService for that component then connects to the given service object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
    }

    void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The client is read before settling, because settle() waits on the client's executor.
        client = activity.billingManager.billingClient;
        settle();
    }

    /** Lets the client's service calls and what they hand to the UI thread run to the end. */
    void settle() throws Exception {
        // One round waits for work queued on the executor and then runs what it posted to the main
        // looper. A callback can queue another service call, so the rounds are repeated to let
        // such chains finish.
        for (int round = 0; round < 4; round++) {
            ExecutorService executor = client.t;
            // The executor can be absent, or shut down after destroy, and submitting to a
            // shut-down executor throws RejectedExecutionException.
            if (executor != null && !executor.isShutdown()) {
                // The empty task is queued behind earlier work. get() fails the test with a
                // TimeoutException if it has not run within 10 seconds.
                executor.submit(() -> null).get(10, TimeUnit.SECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void removeAds() throws Exception {
        // The handler is called with a RoboMenuItem carrying only the id, so no inflated menu is
        // needed.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        settle();
    }

    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
    }

    /**
     * Ads stay only if all three hold: preference unset, banner visible, remove-ads item visible.
     */
    void assertAdsStay() {
        assertFalse(prefs.getBoolean("remove_ads", false));
        assertEquals(View.VISIBLE, activity.bannerAds.bannerView.getVisibility());
        assertTrue(activity.removeAdsItem.isVisible());
    }

    void assertAdsGone() {
        assertTrue(prefs.getBoolean("remove_ads", false));
        assertEquals(View.GONE, activity.bannerAds.bannerView.getVisibility());
        assertFalse(activity.removeAdsItem.isVisible());
    }

    @Test
    public void startConnectsAndLoadsTheRemoveAdsProduct() throws Exception {
        installStore(store);
        start();
        assertTrue(client.a());
        assertEquals("offer:remove_ads", activity.billingManager.productDetailsMap.get("remove_ads").a().a);
    }

    @Test
    public void withoutTheStoreBillingIsUnavailableAndRemoveAdsDoesNothing() throws Exception {
        start();
        assertEquals(0, client.a);
        assertTrue(logged("Billing service unavailable on device."));
        removeAds();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertAdsStay();
    }

    @Test
    public void removeAdsLaunchesThePurchaseFlowAndTheUnpaidAnswerGrantsNothing() throws Exception {
        installStore(store);
        start();
        removeAds();
        Intent proxyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxyIntent.getComponent().getClassName());
        // The purchase flow first opens ProxyBillingActivity, which carries the store's buy intent
        // as a parcelable extra.
        assertNotNull(proxyIntent.getParcelableExtra("BUY_INTENT"));

        // The buy intent opens the store's purchase screen, which ends without payment.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        Intent screenIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), screenIntent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PurchaseActivity.class, screenIntent).setup().get();
        // Robolectric does not pass results between activities on its own, so the purchase
        // screen's result is handed to the proxy by hand.
        shadowOf(proxy).callOnActivityResult(100, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        // The proxy finishes and the cancellation is logged; without payment the ads stay.
        assertTrue(proxy.isFinishing());
        assertTrue(logged("user cancelled the purchase"));
        assertAdsStay();
    }

    @Test
    public void everyResumeQueriesPurchasesAndNoneLeavesTheAds() throws Exception {
        installStore(store);
        start();
        // Logs are cleared so that only messages from the resume below are matched.
        ShadowLog.clear();
        controller.pause().resume();
        settle();
        assertTrue(logged("restorePurchase: onQueryPurchasesResponse"));
        assertTrue(logged("operation 9 succeeded"));
        assertAdsStay();
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedAndRemovesTheAds() throws Exception {
        installStore(store);
        start();
        // The purchase is added after start(), so only the query made on resume can find it.
        store.addPurchase("remove_ads");
        controller.pause().resume();
        settle();
        assertAdsGone();
        // The store's own record of owned items is read to check that the purchase was
        // acknowledged.
        Bundle owned = store.getPurchasesExtraParams(9, app.getPackageName(), "inapp", null, null);
        assertTrue(new JSONObject(owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0)).getBoolean("acknowledged"));
    }

    @Test
    public void removeAdsOfAnItemAlreadyOwnedGrantsIt() throws Exception {
        installStore(store);
        start();
        store.addPurchase("remove_ads");
        removeAds();
        // For an item already owned, remove ads starts no flow yet still removes the ads.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertAdsGone();
    }

    @Test
    public void destroyEndsTheConnection() throws Exception {
        installStore(store);
        start();
        // Connection and executor are captured before destroy, which ends both: the connection is
        // unbound and the executor shut down.
        BillingServiceConnection connection = client.h;
        ExecutorService executor = client.t;
        controller.pause().stop().destroy();
        assertEquals(3, client.a);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertTrue(executor.isShutdown());
    }

    @Test
    public void aLostServiceMakesRemoveAdsFailUntilTheDelayedReconnect() throws Exception {
        installStore(store);
        start();
        // Simulates the service dropping. The next remove ads fails with a logged error and starts
        // nothing.
        client.h.onServiceDisconnected(null);
        removeAds();
        assertTrue(logged("operation 2 failed, reason 2"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing the main looper 5000 ms runs the delayed reconnect. Afterwards the manager's
        // retry delay reads 10000 ms, and remove ads starts an activity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        settle();
        assertTrue(client.a());
        assertEquals(10000, activity.billingManager.retryDelayMs);
        removeAds();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoreThatDoesNotAnswerTimesTheFlowOut() throws Exception {
        // This store never answers the buy request within a minute. An interrupted sleep is
        // swallowed and the call returns null.
        installStore(new InAppBillingService(app) {
            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String productId, String type,
                    String developerPayload, Bundle extras) {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    // the client gave up
                }
                return null;
            }
        });
        start();
        // The client gives up, logs the timeout and starts no activity.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        assertTrue(logged("Time out while launching billing flow"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity is destroyed inside the test, which ends the connection and shuts the
        // executor down as destroyEndsTheConnection shows.
        controller.pause().stop().destroy();
    }
}
