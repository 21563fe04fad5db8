// A stand-in for the Play Billing library's QueryProductDetailsParams (the library is not served
// here): the products whose details are asked for, with their builders.
package com.android.billingclient.api;

import app.schema.ImmutableItemList;

public final class e_2 {

    /** The products asked for. */
    public final ImmutableItemList<b_2> a;

    public e_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public ImmutableItemList<b_2> a;
    }

    /** One product: id and type. */
    public static final class b_2 {
        public final String a, b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a, b;
        }
    }
}
