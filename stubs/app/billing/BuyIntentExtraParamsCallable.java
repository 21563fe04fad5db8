// A stand-in for part of the Play Billing library (not served here): asks the store's billing
// service for a buy intent with extra parameters, on the client's executor, and returns the answer.
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;

import java.util.concurrent.Callable;

public final class BuyIntentExtraParamsCallable implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final int apiVersion;
    private final String productId;
    private final String productType;
    private final Bundle extraParams;

    public BuyIntentExtraParamsCallable(BillingClientImpl client, int apiVersion, String productId,
            String productType, BillingFlowParams flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.g.getBuyIntentExtraParams(apiVersion, client.e.getPackageName(), productId, productType,
                null, extraParams);
    }
}
