// A stand-in for the Play Billing library's PurchasesUpdatedListener (the library is not served
// here): told the result of a purchase flow and the purchases it made.
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(c_2 result, List<Purchase> purchases);
}
