// A stand-in for the Play Billing library's BillingFlowParams (the library is not served here): what
// a purchase flow asks the store for.
package com.android.billingclient.api;

import app.schema.ImmutableItemList;

import java.util.ArrayList;

public final class BillingFlowParams {

    /** True when the first product names its package (an extra parameter for the buy intent). */
    public boolean a;

    /** Obfuscated account id and profile id. */
    public String b, c;

    public SubscriptionUpdateParams d;

    /** The products to buy. */
    public ImmutableItemList<ProductDetailsParams> e;

    /** The older product descriptions to buy. */
    public ArrayList<SkuDetails> f;

    /** Whether the offer is personalized. */
    public boolean g;

    public static final class ProductDetailsParams {

        public final ProductDetails a;

        /** The offer token. */
        public final String b;

        public ProductDetailsParams(Builder builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }

    public static final class SubscriptionUpdateParams {

        /** Old purchase token and original external transaction id. */
        public String a, b;

        /** Proration mode and replacement mode. */
        public int c, d;
    }
}
