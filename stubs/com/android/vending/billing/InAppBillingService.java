// A stand-in for the Play Store's in-app billing service (com.android.vending), which is not to be
// had here: the binder that a test registers for "com.android.vending.billing.InAppBillingService
// .BIND". It answers unpaid: it holds no purchases, and its buy intent opens PurchaseActivity,
// which ends without payment. Only a test's own call to addPurchase makes it hold a paid purchase.
// It takes no payment, checks no account and keeps its state in memory.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.schema.ServiceBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends ServiceBinder {

    private final Context context;

    /** The purchases held, by product id. */
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /** For tests only: the store then holds a paid, not yet acknowledged purchase of the product. */
    public synchronized void addPurchase(String productId) throws JSONException {
        purchases.put(productId, new JSONObject()
                .put("packageName", context.getPackageName())
                .put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("acknowledged", false));
    }

    /** 0 for the API versions 3 to 17, else 3 (billing unavailable). */
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && apiVersion <= 17 ? 0 : 3;
    }

    /** Every product asked for is on sale as a one-time purchase; its JSON goes in DETAILS_LIST. */
    public Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle products,
            Bundle extras) throws JSONException {
        ArrayList<String> details = new ArrayList<>();
        for (String id : products.getStringArrayList("ITEM_ID_LIST")) {
            details.add(new JSONObject()
                    .put("productId", id)
                    .put("type", type)
                    .put("title", id)
                    .put("packageName", packageName)
                    .put("skuDetailsToken", "details:" + id)
                    .put("oneTimePurchaseOfferDetails", new JSONObject().put("offerIdToken", "offer:" + id))
                    .toString());
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** 7 for a product already held, else BUY_INTENT opening the purchase screen. */
    public synchronized Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String productId,
            String type, String developerPayload, Bundle extras) {
        if (purchases.containsKey(productId)) {
            return answer(7, "Item is already owned.");
        }
        Intent screen = new Intent(context, PurchaseActivity.class).putExtra("productId", productId);
        Bundle answer = answer(0, "");
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** The purchases held, their JSON in INAPP_PURCHASE_DATA_LIST. */
    public synchronized Bundle getPurchasesExtraParams(int apiVersion, String packageName, String type,
            String continuationToken, Bundle extras) {
        ArrayList<String> data = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            data.add(purchase.toString());
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    /** Marks the purchase with this token acknowledged; 8 (not owned) when none has it. */
    public synchronized Bundle acknowledgePurchaseExtraParams(int apiVersion, String packageName,
            String purchaseToken, Bundle extras) throws JSONException {
        for (JSONObject purchase : purchases.values()) {
            if (purchase.getString("purchaseToken").equals(purchaseToken)) {
                purchase.put("acknowledged", true);
                return answer(0, "");
            }
        }
        return answer(8, "Item is not owned by the user.");
    }

    private static Bundle answer(int code, String message) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }
}
