// A stand-in for the Play Billing library's AcknowledgePurchaseParams (the library is not served
// here).
package billing;

public final class TokenParams {

    public String purchaseToken;
}
