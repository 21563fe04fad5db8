// A stand-in for the Play Billing library's ProxyBillingActivity (the library is not served here).
// It opens the store's purchase screen from the service's BUY_INTENT and hands the screen's answer
// to the billing client as the "com.android.vending.billing.PURCHASES_UPDATED" broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import app.schema.BillingLog;

public class ProxyBillingActivity extends Activity {

    private static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            BillingLog.warnException("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
            sendResult(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            int responseCode = BillingLog.getResponseCode(data == null ? null : data.getExtras(), "ProxyBillingActivity");
            if (resultCode != RESULT_OK || responseCode != 0) {
                BillingLog.warn("ProxyBillingActivity", "Activity finished with resultCode " + resultCode
                        + " and billing's responseCode: " + responseCode);
            }
            sendResult(data);
        }
        finish();
    }

    /** Broadcasts the screen's answer to this app's billing client; no answer is an error. */
    private void sendResult(Intent data) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        if (data != null && data.getExtras() != null) {
            intent.putExtras(data.getExtras());
        } else {
            intent.putExtra("RESPONSE_CODE", 6).putExtra("DEBUG_MESSAGE", "An internal error occurred.");
        }
        sendBroadcast(intent);
    }
}
