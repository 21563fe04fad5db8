// A stand-in for the Play Billing library's BillingResult (the library is not served here): the
// response code of a billing call and its debug message.
package com.android.billingclient.api;

public final class c_2 {

    /** The response code: 0 OK, 1 user cancelled, 7 item already owned, below 0 a client error. */
    public int a;

    /** The debug message. */
    public String b;

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
