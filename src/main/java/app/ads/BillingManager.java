/*
 * Connects to the billing service, fetches details for the single in-app product "remove_ads", and
 * turns purchase results into the stored "remove_ads" flag. startConnection binds the service with
 * a listener. Its setup callback starts the product query, and its disconnect callback posts
 * delayed work on the main-thread handler with a doubling delay. Purchase lists from
 * purchasesUpdatedListener and BillingResponseHandler.onQueryPurchasesResponse go to
 * handlePurchases, which acknowledges unacknowledged purchases or calls grantRemoveAds. That
 * method sets the preference read by SettingsStore.isRemoveAdsPurchased.
 */
package app.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.BillingEventLogger;
import app.billing.BillingServiceConnection;
import billing.BillingStateListener;
import billing.BroadcastRegistrar;
import app.billing.PurchasesUpdatedListener;
import billing.QueryPurchasesTask;
import billing.ReceiverState;
import billing.RetryTask;
import billing.TokenParams;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.f_2;

import evdalio.activities.MainActivity;

import app.schema.BillingLog;
import app.schema.ImmutableItemList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import common.BillingEventFactory;

import org.json.JSONObject;

public final class BillingManager {

    public Context context;
    public BillingClientImpl billingClient;
    public SettingsStore settings;


    /**
     * Stays null until BillingResponseHandler.onProductDetailsResponse gets a result whose a is 0.
     * It is then replaced whole, keyed by each ProductDetails' c field.
     */
    public Map<String, ProductDetails> productDetailsMap;
    public MainActivity activity;

    /**
     * Bound to the main looper. The disconnect callback clears all pending messages before
     * posting, so at most one delayed task from it is queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Doubled after each disconnect and not reset anywhere in this class, so the waits run 5000,
     * 10000, 20000 ms and so on.
     */
    public long retryDelayMs = 5000; //Start with 5 sec;

    /**
     * Purchases are examined only when result.a is 0 and the list is non-null. A code of 1 is only
     * logged, 7 grants remove-ads without reading the list, and any other code does nothing. Each
     * eligible purchase is either sent for acknowledgement or, if already acknowledged, granted.
     */
    public static void handlePurchases(BillingManager billingManager, c_2 result, List<Purchase> purchases) {
        int responseCode = result.a;
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                JSONObject json = purchase.c;
                // Prefers the "token" key and falls back to "purchaseToken" when that key is
                // absent.
                String token = json.optString("token", json.optString("purchaseToken"));
                // Purchase state 4 is treated as not purchased
                int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // A missing purchaseState defaults to 1, so such a purchase counts as purchased
                // and continues.
                if (state == 1) {
                    // A missing acknowledged key defaults to true, so such purchases skip
                    // acknowledgement and go to the grant check below.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        // The BillingResponseHandler receives the outcome in onAcknowledged, which
                        // grants remove-ads only when that result's a is 0.
                        TokenParams tokenParams = new TokenParams();
                        tokenParams.purchaseToken = token;
                        BillingClientImpl billingClient = billingManager.billingClient;
                        BillingResponseHandler billingResponseListener = new BillingResponseHandler(billingManager);
                        // When billingClient.a() is false, f_2.j is logged and handed to
                        // onAcknowledged at once, and the loop moves to the next purchase.
                        if (!billingClient.a()) {
                            BillingEventLogger logger = billingClient.f;
                            c_2 disconnected = f_2.j;
                            logger.logFailure(BillingEventFactory.createFailureEvent(2, 3, disconnected));
                            billingResponseListener.onAcknowledged(disconnected);
                            continue;
                        }
                        if (TextUtils.isEmpty(tokenParams.purchaseToken)) {
                            BillingLog.error("BillingClient", "Please provide a valid purchase token.");
                            c_2 invalidToken = f_2.g;
                            billingClient.f.logFailure(BillingEventFactory.createFailureEvent(26, 3, invalidToken));
                            billingResponseListener.onAcknowledged(invalidToken);
                        } else if (!billingClient.l) {
                            c_2 unsupported = f_2.b;
                            billingClient.f.logFailure(BillingEventFactory.createFailureEvent(27, 3, unsupported));
                            billingResponseListener.onAcknowledged(unsupported);
                        } else if (billingClient.f(new QueryPurchasesTask(billingClient, tokenParams, billingResponseListener, 1),
                                30000L, new RetryTask(1, billingClient, billingResponseListener), billingClient.b()) == null) {
                            // When f returns null, the result of d() is logged under code 25 and
                            // given to onAcknowledged, so the handler still hears of the failure.
                            c_2 futureResult = billingClient.d();
                            billingClient.f.logFailure(BillingEventFactory.createFailureEvent(25, 3, futureResult));
                            billingResponseListener.onAcknowledged(futureResult);
                        }
                        // An unacknowledged purchase never reaches the grant below in this pass;
                        // any grant for it comes from onAcknowledged.
                        continue;
                    }
                    // The stored flag is checked first, so a purchase seen again does not rewrite
                    // the preference or repost UI work.
                    if (purchase.c.optBoolean("acknowledged", true) && !billingManager.settings.isRemoveAdsPurchased()) {
                        billingManager.grantRemoveAds();
                        continue;
                    }
                    purchase.c.optBoolean("acknowledged", true);
                }
            }
        } else if (responseCode == 1) {
            Log.i("InAppBillingUtils", "user cancelled the purchase");
        } else if (responseCode == 7) {
            billingManager.grantRemoveAds();
        }
    }

    public PurchasesUpdatedListener purchasesUpdatedListener =       new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(@NonNull c_2 result, @Nullable List<Purchase> purchases) {

            Log.d("InAppBillingUtils", "onPurchasesUpdated");
            handlePurchases(BillingManager.this, result, purchases);

        }
    };

    /**
     * Every path except a successful bind calls stateListener.onBillingSetupFinished exactly once,
     * synchronously. After a successful bind the method returns, and the listener stays with the
     * BillingServiceConnection.
     */
    public final void startConnection() {
        BillingClientImpl billingClient = this.billingClient;
        BillingStateListener stateListener = new BillingStateListener() {
            // Clears pending handler work, posts a new task after the current retryDelayMs, then
            // doubles it, so the first wait is 5000 ms and the next 10000 ms.
            public void onBillingServiceDisconnected() {
                Log.d("InAppBillingUtils", "onBillingServiceDisconnected");
                BillingManager.this.handler.removeCallbacksAndMessages(null);
                BillingManager manager = BillingManager.this;
                manager.handler.postDelayed(new androidx.activity.e_2(manager, 12), manager.retryDelayMs);
                // Double the delay for the next retry
                long delay = manager.retryDelayMs;
                manager.retryDelayMs = delay + delay;
            }

            // Only a result whose a is 0 starts the product query; other results are only logged.
            public void onBillingSetupFinished(@NonNull c_2 billingResult) {
                Log.d("InAppBillingUtils", "onBillingSetupFinished: billingResult: " + billingResult.toString());
                if (billingResult.a == 0) {
                    BillingManager manager = BillingManager.this;

                    com.android.billingclient.api.e_2.b_2.a_2 managedQueryInfo = new com.android.billingclient.api.e_2.b_2.a_2();
                    managedQueryInfo.a = "remove_ads";
                    managedQueryInfo.b= "inapp";

                    com.android.billingclient.api.e_2.b_2 elem = new com.android.billingclient.api.e_2.b_2(managedQueryInfo);
                    ArrayList<com.android.billingclient.api.e_2.b_2> products = new ArrayList<com.android.billingclient.api.e_2.b_2>();
                    products.add(elem);
                    com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
                    if (products.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    // Collects product types, ignoring "play_pass_subs", and throws if more than
                    // one distinct type remains. With the single "inapp" entry the set holds one
                    // type and the check passes.
                    HashSet productTypes = new HashSet<>();
                    for (com.android.billingclient.api.e_2.b_2 product : products) {
                        if (!"play_pass_subs".equals(product.b)) {
                            productTypes.add(product.b);
                        }
                    }
                    if (productTypes.size() > 1) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    paramsBuilder.a = ImmutableItemList.copyOf(products);
                    com.android.billingclient.api.e_2 queryParams = new com.android.billingclient.api.e_2(paramsBuilder);
                    BillingClientImpl client = manager.billingClient;
                    BillingResponseHandler billingResponseHandler = new BillingResponseHandler(manager);
                    c_2 queryResult;
                    ArrayList details;
                    // When not connected, f_2.j and an empty list reach onProductDetailsResponse
                    // below, which leaves productDetailsMap untouched.
                    if (!client.a()) {
                        queryResult = f_2.j;
                        client.f.logFailure(BillingEventFactory.createFailureEvent(2, 7, queryResult));
                        details = new ArrayList<>();
                    } else {
                        // When client.p is true the query is submitted as a task; if f returns
                        // null, the result of d() and an empty list are reported instead.
                        if (client.p) {
                            if (client.f(new QueryPurchasesTask(client, queryParams, billingResponseHandler, 0), 30000L,
                                    new RetryTask(0, client, billingResponseHandler), client.b()) == null) {
                                c_2 futureResult = client.d();
                                client.f.logFailure(BillingEventFactory.createFailureEvent(25, 7, futureResult));
                                billingResponseHandler.onProductDetailsResponse(futureResult, new ArrayList<>());
                            }
                            // Returning here skips the shared call below, so this path never
                            // reports to the handler twice.
                            return;
                        }
                        BillingLog.error("BillingClient", "Querying product details is not supported.");
                        queryResult = f_2.o;
                        client.f.logFailure(BillingEventFactory.createFailureEvent(20, 7, queryResult));
                        details = new ArrayList<>();
                    }
                    billingResponseHandler.onProductDetailsResponse(queryResult, details);
                }
            }
        };
        // Already connected: success is logged and onBillingSetupFinished runs at once with f_2.i,
        // which starts the query only if its a is 0.
        if (billingClient.a()) {
            BillingLog.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClient.f.logSuccess(BillingEventFactory.successEvent(6));
            stateListener.onBillingSetupFinished(f_2.i);
        } else {
            // Starts at 1 and stays 1 if the first resolved service has a null serviceInfo. The
            // codes 39, 40 and 41 mark the other failure points, and all of them reach the shared
            // failure report at the end.
            int errorCode = 1;
            c_2 failure;
            // In this method billingClient.a is set to 1 before binding and reset to 0 only on a
            // failed bind, so a value of 1 here is reported as a failure instead of binding a
            // second time.
            if (billingClient.a == 1) {
                BillingLog.error("BillingClient", "Client is already in the process of connecting to billing service.");
                failure = f_2.d;
                billingClient.f.logFailure(BillingEventFactory.createFailureEvent(37, 6, failure));
                stateListener.onBillingSetupFinished(failure);
            } else {
                // Check if the client is closed
                if (billingClient.a == 3) {
                    BillingLog.error("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    failure = f_2.j;
                    billingClient.f.logFailure(BillingEventFactory.createFailureEvent(38, 6, failure));
                    stateListener.onBillingSetupFinished(failure);
                } else {
                    billingClient.a = 1;
                    BroadcastRegistrar registrar = billingClient.d;
                    IntentFilter filterPurchases = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    filterPurchases.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

                    // The registered flag is set true after registering and is not cleared in this
                    // method, so repeated connection attempts register the receiver only once.
                    ReceiverState receiverState = registrar.receiverState;
                    Context registrarContext = registrar.context;
                    if (!receiverState.registered) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            androidx.core.view.h_2.i(registrarContext, receiverState.receiverHolder.receiver, filterPurchases);
                        } else {
                            registrarContext.registerReceiver(receiverState.receiverHolder.receiver, filterPurchases);
                        }

                        receiverState.registered = true;
                    }
                    BillingLog.debug("BillingClient", "Starting in-app billing setup.");
                    // The listener is handed to the new connection; on a successful bind this
                    // method returns without calling it.
                    billingClient.h = new BillingServiceConnection(billingClient, stateListener);
                    Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    bindIntent.setPackage("com.android.vending");

                    // Only the first matching service is considered; a null or empty result gives
                    // error code 41.
                    List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(bindIntent, 0);

                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName componentName = new ComponentName(packageName, className);
                                Intent serviceIntent = new Intent(bindIntent);
                                serviceIntent.setComponent(componentName);
                                serviceIntent.putExtra("playBillingLibraryVersion", billingClient.b);

                                // Flag 1 is Context.BIND_AUTO_CREATE; a false return is logged and
                                // gives error code 39.
                                if (billingClient.e.bindService(serviceIntent, billingClient.h, 1)) {
                                    BillingLog.debug("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                BillingLog.error("BillingClient", "Connection to Billing service is blocked.");
                                errorCode = 39;
                            } else {
                                BillingLog.error("BillingClient", "The device doesn't have valid Play Store.");
                                errorCode = 40;
                            }
                        }
                    } else {
                        errorCode = 41;
                    }

                    // Reset to 0 so a later startConnection can try again instead of taking the
                    // already-connecting branch.
                    billingClient.a = 0;
                    BillingLog.debug("BillingClient", "Billing service unavailable on device.");

                    // Every bind failure is reported with f_2.c. For example, a blocked bind logs
                    // the event (39, 6, f_2.c) and then calls onBillingSetupFinished with f_2.c.
                    failure = f_2.c;
                    billingClient.f.logFailure(BillingEventFactory.createFailureEvent(errorCode, 6, failure));

                    stateListener.onBillingSetupFinished(failure);
                }
            }
        }
    }

    /**
     * apply() updates the in-memory preferences at once, so isRemoveAdsPurchased returns true
     * right after this call. context must be an Activity, and runOnUiThread runs the posted task
     * on the UI thread whichever thread calls this method.
     */
    public final void grantRemoveAds() {
        this.settings.preferences.edit().putBoolean("remove_ads", true).apply();
        ((Activity) this.context).runOnUiThread(new androidx.activity.a_2(this, 5));
    }



    /**
     * context must be a MainActivity or the cast throws ClassCastException. billingClient and
     * productDetailsMap are not set here and start null.
     */
    public BillingManager(Context context, SettingsStore settings) {
        this.context = context;
        this.settings = settings;
        this.activity = (MainActivity) this.context;
    }
}
