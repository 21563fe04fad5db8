package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import billing.BillingResponseListener;
import billing.ProductDetailsListener;
import billing.PurchasesRestoreListener;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BillingResponseHandler implements BillingResponseListener, PurchasesRestoreListener, ProductDetailsListener {

    public final BillingManager manager;

    public void onProductDetailsResponse(@NonNull c_2 result, @NonNull ArrayList productDetails)  {
        if (result.a == 0) {

            manager.skuDetails = new HashMap<String, d_2>();
            for (d_2 details : (ArrayList<d_2>) productDetails) {
                this.manager.skuDetails.put(details.c, details);
            }
        }
    }

    public void onPurchasesRestored(@NonNull c_2 result, @NonNull List purchases) {

        Log.d("InAppBillingUtils", "restorePurchase: onQueryPurchasesResponse");
        BillingManager.handlePurchases(this.manager, result, purchases);
    }


    public void onAcknowledged(@NonNull c_2 result) {
        Log.d("InAppBillingUtils",
                        "onAcknowledgePurchaseResponse: billingResult: " + result.toString());
        if (result.a == 0) {
            this.manager.grantRemoveAds();
        }
    }

    public BillingResponseHandler(BillingManager manager) {

        super();
        this.manager = manager;
    }
}
