// A stand-in for part of the Play Billing library (not served here): what runs when the owned
// purchases query (kind 0) took too long. It logs the timeout and tells the listener no purchases.
package app.billing;

import app.schema.RegularItemList;

import billing.PurchasesRestoreListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

import common.BillingEventFactory;

public final class BillingTimeoutRunnable implements Runnable {

    private final BillingClientImpl client;
    private final PurchasesRestoreListener listener;

    public BillingTimeoutRunnable(BillingClientImpl client, PurchasesRestoreListener listener, int kind) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.f.logFailure(BillingEventFactory.createFailureEvent(24, 9, f_2.k));
        listener.onQueryPurchasesResponse(f_2.k, RegularItemList.EMPTY);
    }
}
