// A stand-in for the Play Billing library's PurchasesResponseListener (the library is not served
// here): told the owned purchases.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface PurchasesRestoreListener {

    void onQueryPurchasesResponse(c_2 result, List<Purchase> purchases);
}
