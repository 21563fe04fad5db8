// A stand-in for part of the Play Billing library (not served here): a call to the store's billing
// service run on the client's executor. Kind 0 asks for the owned purchases of a product type and
// tells the listener; kind 1 asks for a buy intent without extra parameters and returns the answer.
package app.billing;

import android.os.Bundle;

import app.schema.BillingLog;

import billing.PurchasesRestoreListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;

import common.BillingEventFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BillingCallable implements Callable<Object> {

    private final BillingClientImpl client;
    private final Object first;
    private final Object second;
    private final int kind;

    /** Kind 0: (product type, PurchasesRestoreListener); kind 1: (product id, product type). */
    public BillingCallable(BillingClientImpl client, Object first, Object second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() {
        String packageName = client.e.getPackageName();
        if (kind == 1) {
            return client.g.getBuyIntentExtraParams(3, packageName, (String) first, (String) second, null, new Bundle());
        }
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", client.b);
        List<Purchase> purchases = new ArrayList<>();
        c_2 result;
        try {
            Bundle response = client.g.getPurchasesExtraParams(9, packageName, (String) first, null, extras);
            result = BillingLog.getBillingResult(response, "BillingClient");
            if (result.a == 0) {
                purchases = BillingLog.getPurchases(response);
                client.f.logSuccess(BillingEventFactory.successEvent(9));
            } else {
                client.f.logFailure(BillingEventFactory.createFailureEvent(23, 9, result));
            }
        } catch (Exception e) {
            BillingLog.warnException("BillingClient", "Got exception trying to get purchases, try to reconnect", e);
            result = f_2.j;
            client.f.logFailure(BillingEventFactory.createFailureEvent(28, 9, result));
        }
        // A call cancelled for taking too long has been answered by its BillingTimeoutRunnable.
        if (!Thread.interrupted()) {
            ((PurchasesRestoreListener) second).onQueryPurchasesResponse(result, purchases);
        }
        return null;
    }
}
