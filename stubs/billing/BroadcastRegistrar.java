// A stand-in for part of the Play Billing library (not served here): the receiver of the
// "com.android.vending.billing.PURCHASES_UPDATED" broadcast that ProxyBillingActivity sends, which
// hands a purchase flow's result and purchases to the app's purchases listener.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.billing.PurchasesUpdatedListener;
import app.schema.BillingLog;

public final class BroadcastRegistrar {

    public final Context context;

    public final PurchasesUpdatedListener listener;

    public final ReceiverState receiverState = new ReceiverState(this);

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            listener.onPurchasesUpdated(BillingLog.getBillingResult(extras, "BillingBroadcastManager"),
                    BillingLog.getPurchases(extras));
        }
    };

    public BroadcastRegistrar(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Unregisters the receiver if it is registered. */
    public void a() {
        if (receiverState.registered) {
            context.unregisterReceiver(receiver);
            receiverState.registered = false;
        }
    }
}
