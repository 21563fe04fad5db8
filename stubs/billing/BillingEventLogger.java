// A stand-in for the Play Billing library's event logger (the library is not served here): it
// writes the client's events, made by common.BillingEventFactory, to the log instead of sending
// them to the store.
package billing;

import android.util.Log;

public final class BillingEventLogger {

    private static final String TAG = "BillingLogger";

    public void logFailure(String event) {
        Log.w(TAG, event);
    }

    public void logSuccess(String event) {
        Log.i(TAG, event);
    }

    public void logLifecycleEvent(String event) {
        Log.i(TAG, event);
    }
}
