// A stand-in for the Play Billing library's SkuDetails (the library is not served here): the older
// product description. The app buys through ProductDetails, so its list of these stays empty.
package com.android.billingclient.api;

public final class SkuDetails {
}
