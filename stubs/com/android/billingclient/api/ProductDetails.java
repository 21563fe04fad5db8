// A stand-in for the Play Billing library's ProductDetails (the library is not served here): a
// product as the store's service describes it in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {

    /** The product's JSON. */
    public final JSONObject b;

    /** Product id, product type ("inapp" or "subs"), details token and serialized doc id. */
    public final String c, d, f, g;

    public ProductDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
        this.c = b.optString("productId");
        this.d = b.optString("type");
        this.f = b.optString("skuDetailsToken");
        this.g = b.optString("serializedDocid");
    }

    /** The one-time purchase offer, or null when the product has none. */
    public OneTimePurchaseOfferDetails a() {
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    public static final class OneTimePurchaseOfferDetails {

        /** The offer token that a purchase of this offer sends. */
        public final String a;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            this.a = offer.optString("offerIdToken");
        }
    }
}
