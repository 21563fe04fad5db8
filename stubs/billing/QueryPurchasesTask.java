// A stand-in for part of the Play Billing library (not served here): a call to the store's billing
// service run on the client's executor. Kind 0 asks for product details (params: the query), kind
// 1 acknowledges a purchase (params: its token); the listener is told the result.
package billing;

import android.os.Bundle;

import app.schema.BillingLog;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;

import common.BillingEventFactory;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryPurchasesTask implements Callable<Object> {

    private final BillingClientImpl client;
    private final Object params;
    private final Object listener;
    private final int kind;

    public QueryPurchasesTask(BillingClientImpl client, Object params, Object listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        int operation = kind == 0 ? 7 : 3;
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", client.b);
        String packageName = client.e.getPackageName();
        ArrayList<ProductDetails> details = new ArrayList<>();
        c_2 result;
        try {
            Bundle response;
            if (kind == 0) {
                ArrayList<String> ids = new ArrayList<>();
                String type = "inapp";
                for (e_2.b_2 product : ((e_2) params).a) {
                    ids.add(product.a);
                    type = product.b;
                }
                Bundle products = new Bundle();
                products.putStringArrayList("ITEM_ID_LIST", ids);
                response = client.g.getSkuDetailsExtraParams(17, packageName, type, products, extras);
                ArrayList<String> list = response.getStringArrayList("DETAILS_LIST");
                if (list != null) {
                    for (String json : list) {
                        details.add(new ProductDetails(json));
                    }
                }
            } else {
                response = client.g.acknowledgePurchaseExtraParams(9, packageName,
                        ((TokenParams) params).purchaseToken, extras);
            }
            result = BillingLog.getBillingResult(response, "BillingClient");
            if (result.a == 0) {
                client.f.logSuccess(BillingEventFactory.successEvent(operation));
            } else {
                client.f.logFailure(BillingEventFactory.createFailureEvent(23, operation, result));
            }
        } catch (Exception e) {
            BillingLog.warnException("BillingClient", "The billing service call failed.", e);
            result = f_2.j;
            client.f.logFailure(BillingEventFactory.createFailureEvent(28, operation, result));
        }
        // A call cancelled for taking too long has been answered by its RetryTask already.
        if (Thread.interrupted()) {
            return null;
        }
        if (kind == 0) {
            ((ProductDetailsListener) listener).onProductDetailsResponse(result, details);
        } else {
            ((BillingResponseListener) listener).onAcknowledged(result);
        }
        return null;
    }
}
