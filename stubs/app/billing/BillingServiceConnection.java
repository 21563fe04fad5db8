// A stand-in for part of the Play Billing library (not served here): the connection to the store's
// billing service. Once bound, it asks the service on the client's executor which API versions it
// supports, sets the client's state and feature flags, and tells the listener on the UI thread.
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.schema.BillingLog;

import billing.BillingStateListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.vending.billing.InAppBillingService;

import common.BillingEventFactory;

public final class BillingServiceConnection implements ServiceConnection {

    public final Object lock = new Object();

    public BillingStateListener listener;

    /** Set when the client ends the connection; the listener is then told nothing more. */
    public boolean disconnected;

    private final BillingClientImpl client;

    public BillingServiceConnection(BillingClientImpl client, BillingStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BillingLog.debug("BillingClient", "Billing service connected.");
        client.g = service instanceof InAppBillingService ? (InAppBillingService) service : null;
        Runnable onTimeout = () -> {
            client.a = 0;
            client.g = null;
            client.f.logFailure(BillingEventFactory.createFailureEvent(24, 6, f_2.k));
            setupFinished(f_2.k);
        };
        if (client.f(this::setUp, 30000L, onTimeout, client.b()) == null) {
            c_2 result = client.d();
            client.f.logFailure(BillingEventFactory.createFailureEvent(25, 6, result));
            setupFinished(result);
        }
    }

    /** Runs on the executor: finds the highest API version the service supports for in-app items. */
    private Object setUp() {
        synchronized (lock) {
            if (disconnected) {
                return null;
            }
        }
        InAppBillingService service = client.g;
        String packageName = client.e.getPackageName();
        int version = 0;
        for (int candidate = 17; service != null && candidate >= 3; candidate--) {
            if (service.isBillingSupported(candidate, packageName, "inapp") == 0) {
                version = candidate;
                break;
            }
        }
        c_2 result;
        if (version == 0) {
            client.a = 0;
            client.g = null;
            result = f_2.c;
            client.f.logFailure(BillingEventFactory.createFailureEvent(42, 6, result));
        } else {
            client.i = service.isBillingSupported(version, packageName, "subs") == 0;
            client.k = version >= 6;
            client.l = version >= 9;
            client.o = version >= 12;
            client.m = version >= 14;
            client.n = version >= 15;
            client.p = version >= 17;
            client.a = 2;
            result = f_2.i;
            client.f.logSuccess(BillingEventFactory.successEvent(6));
        }
        if (!Thread.interrupted()) {
            client.c.post(() -> setupFinished(result));
        }
        return null;
    }

    private void setupFinished(c_2 result) {
        synchronized (lock) {
            if (!disconnected && listener != null) {
                listener.onBillingSetupFinished(result);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingLog.warn("BillingClient", "Billing service disconnected.");
        client.g = null;
        client.a = 0;
        synchronized (lock) {
            if (listener != null) {
                listener.onBillingServiceDisconnected();
            }
        }
    }
}
