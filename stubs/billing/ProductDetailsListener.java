// A stand-in for the Play Billing library's ProductDetailsResponseListener (the library is not
// served here).
package billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.c_2;

import java.util.ArrayList;

public interface ProductDetailsListener {

    void onProductDetailsResponse(c_2 result, ArrayList<ProductDetails> productDetails);
}
