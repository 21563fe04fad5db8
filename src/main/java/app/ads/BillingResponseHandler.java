/*
 * Receives billing results for one BillingManager. Product details replace its productDetailsMap,
 * queried purchases go to BillingManager.handlePurchases, and a successful acknowledgement grants
 * remove-ads.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import billing.BillingResponseListener;
import billing.ProductDetailsListener;
import billing.PurchasesRestoreListener;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BillingResponseHandler implements BillingResponseListener, PurchasesRestoreListener, ProductDetailsListener {

    public final BillingManager manager;

    /**
     * A new map is built only when result.a is 0, keyed by each ProductDetails' c. A failure
     * leaves the earlier map, or null, in place, while a successful empty list leaves an empty
     * map.
     */
    public void onProductDetailsResponse(@NonNull c_2 result, @NonNull ArrayList productDetails)  {
        if (result.a == 0) {

            manager.productDetailsMap = new HashMap<String, ProductDetails>();
            for (ProductDetails details : (ArrayList<ProductDetails>) productDetails) {
                this.manager.productDetailsMap.put(details.c, details);
            }
        }
    }

    public void onQueryPurchasesResponse(@NonNull c_2 result, @NonNull List purchases) {

        Log.d("InAppBillingUtils", "restorePurchase: onQueryPurchasesResponse");
        BillingManager.handlePurchases(this.manager, result, purchases);
    }


    public void onAcknowledged(@NonNull c_2 result) {
        Log.d("InAppBillingUtils",
                        "onAcknowledgePurchaseResponse: billingResult: " + result.toString());
        // Any result whose a is not 0 is only logged, so no grant happens here.
        if (result.a == 0) {
            this.manager.grantRemoveAds();
        }
    }

    public BillingResponseHandler(BillingManager manager) {

        super();
        this.manager = manager;
    }
}
