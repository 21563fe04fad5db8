// A stand-in for the Play Billing library's Purchase (the library is not served here): a purchase
// as the store's service describes it in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    /** The purchase data: productId, purchaseToken, purchaseState, acknowledged. */
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
