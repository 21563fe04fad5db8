package androidx.core.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Receiver registration for API 33 and above, where a receiver must say whether it is exported. */
public final class h_2 {

    /**
     * Registers the billing client's purchases receiver. Its broadcasts come from this app's own
     * ProxyBillingActivity, so it is not exported.
     */
    public static void i(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
