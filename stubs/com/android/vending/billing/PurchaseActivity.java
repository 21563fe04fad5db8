// A stand-in for the Play Store's purchase screen, opened by the stand-in billing service's
// BUY_INTENT. No payment can be made here: it ends at once as cancelled by the user (response 1).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent()
                .putExtra("RESPONSE_CODE", 1)
                .putExtra("DEBUG_MESSAGE", "No payment can be made here."));
        finish();
    }
}
