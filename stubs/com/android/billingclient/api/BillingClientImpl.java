// A stand-in for the Play Billing library's BillingClientImpl (the library is not served here). It
// keeps the connection state and runs the calls to the store's billing service on its own executor
// with time limits; the app's code does the rest of the client's work itself. It talks only to
// the stand-in service in com.android.vending.billing, bound in process.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.BillingServiceConnection;
import app.billing.PurchasesUpdatedListener;
import app.schema.BillingLog;

import billing.BillingEventLogger;
import billing.BroadcastRegistrar;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BillingClientImpl {

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;

    /** The library version sent to the service. */
    public final String b = "6.0.1";

    /** The UI thread's handler. */
    public final Handler c = new Handler(Looper.getMainLooper());

    /** The purchases broadcast's receiver. */
    public final BroadcastRegistrar d;

    public final Context e;

    public final BillingEventLogger f = new BillingEventLogger();

    /** The bound service; null while not connected. */
    public volatile InAppBillingService g;

    public BillingServiceConnection h;

    /**
     * What the service supports, set when it connects: subscriptions (i), extra buy parameters (k),
     * acknowledging (l), offer tokens (m), the package name in buy intents (n), multi-item
     * purchases (o), product details (p), alternative billing (s, never asked for).
     */
    public volatile boolean i, k, l, m, n, o, p, s;

    /** Runs the service calls, one at a time; made on first use. */
    public ExecutorService t;

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.e = context.getApplicationContext();
        this.d = new BroadcastRegistrar(this.e, listener);
    }

    /** True when connected and ready for calls. */
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    /** The handler for a call's time limit: the calling thread's, else the UI thread's. */
    public Handler b() {
        Looper looper = Looper.myLooper();
        return looper == null ? c : new Handler(looper);
    }

    /** Hands a purchase flow's result to the purchases listener on the UI thread. */
    public void c(c_2 result) {
        c.post(() -> d.listener.onPurchasesUpdated(result, null));
    }

    /** The result of a call that could not be started. */
    public c_2 d() {
        return a == 0 || a == 3 ? f_2.j : f_2.h;
    }

    /**
     * Runs the call on the executor. When it has not finished within the timeout it is cancelled
     * and onTimeout runs on the handler. Returns null when the call could not be started.
     */
    public Future f(Callable callable, long timeout, Runnable onTimeout, Handler handler) {
        try {
            if (t == null) {
                t = Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            Future future = t.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeout);
            return future;
        } catch (Exception e) {
            BillingLog.warnException("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }
}
