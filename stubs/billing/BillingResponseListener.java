// A stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (the library is not
// served here).
package billing;

import com.android.billingclient.api.c_2;

public interface BillingResponseListener {

    void onAcknowledged(c_2 result);
}
