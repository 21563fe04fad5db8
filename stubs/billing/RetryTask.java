// A stand-in for part of the Play Billing library (not served here): what runs when a
// QueryPurchasesTask of the same kind took too long. It logs the timeout and tells the listener.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;

import common.BillingEventFactory;

import java.util.ArrayList;

public final class RetryTask implements Runnable {

    private final int kind;
    private final BillingClientImpl client;
    private final Object listener;

    public RetryTask(int kind, BillingClientImpl client, Object listener) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        c_2 result = f_2.k;
        client.f.logFailure(BillingEventFactory.createFailureEvent(24, kind == 0 ? 7 : 3, result));
        if (kind == 0) {
            ((ProductDetailsListener) listener).onProductDetailsResponse(result, new ArrayList<>());
        } else {
            ((BillingResponseListener) listener).onAcknowledged(result);
        }
    }
}
