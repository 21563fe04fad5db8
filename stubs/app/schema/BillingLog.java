// A stand-in for the Play Billing library's logging and Bundle helpers (the library is not served
// here): log lines, and the response code, debug message and purchases in a service's answer.
package app.schema;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.ArrayList;

import org.json.JSONException;

public final class BillingLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warnException(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** RESPONSE_CODE of the answer; 6 (error) for no answer or a code that is no int. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            debug(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        warn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        Object message = bundle == null ? null : bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    public static c_2 getBillingResult(Bundle bundle, String tag) {
        c_2 result = new c_2();
        result.a = getResponseCode(bundle, tag);
        result.b = getDebugMessage(bundle, tag);
        return result;
    }

    /** The purchases in INAPP_PURCHASE_DATA_LIST; one that cannot be read is left out. */
    public static ArrayList<Purchase> getPurchases(Bundle bundle) {
        ArrayList<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    warnException("BillingClient", "Got an exception trying to decode the purchase!", e);
                }
            }
        }
        return purchases;
    }
}
