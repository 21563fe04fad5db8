// A stand-in for the Play Billing library's BillingClientStateListener (the library is not served
// here): told when the connection to the store's service is set up or lost.
package billing;

import com.android.billingclient.api.c_2;

public interface BillingStateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(c_2 billingResult);
}
