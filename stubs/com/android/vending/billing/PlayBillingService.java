package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Play's in-app billing service (billing API version 3), which an app reaches
 * on a device by binding "com.android.vending.billing.InAppBillingService.BIND" in the Play Store
 * app; neither the Play Store nor its service can be had here. It answers as Play does for a user
 * who has bought nothing: in-app billing is supported, the list of purchases is empty, and every
 * purchase flow ends cancelled by the user, so nothing is paid. Only a test's own call to
 * recordPurchase puts a purchase on the list; the app never calls it. Each application instance
 * sees its own service, as each device has its own Play account.
 */
public final class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;

    private static final Map<Context, PlayBillingService> SERVICES = new WeakHashMap<>();

    private final ArrayList<String> ownedSkus = new ArrayList<>();
    private final ArrayList<String> purchaseData = new ArrayList<>();

    private PlayBillingService() {
    }

    /**
     * The service as bound by the given app.
     */
    public static synchronized PlayBillingService connect(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PlayBillingService service = SERVICES.get(app);
        if (service == null) {
            service = new PlayBillingService();
            SERVICES.put(app, service);
        }
        return service;
    }

    /**
     * For tests only: records that the user owns the SKU, as a completed purchase would.
     */
    public static void recordPurchase(Context context, String sku) {
        PlayBillingService service = connect(context);
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "test." + sku);
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", "");
            purchase.put("purchaseToken", "test-token." + sku);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (service) {
            service.ownedSkus.add(sku);
            service.purchaseData.add(purchase.toString());
        }
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_ITEM_UNAVAILABLE;
    }

    /**
     * The purchases owned, all in one page (no continuation token). The stand-in signs nothing, so
     * each signature is empty.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        ArrayList<String> signatures = new ArrayList<>();
        for (int i = 0; i < ownedSkus.size(); i++) {
            signatures.add("");
        }
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /**
     * A purchase flow here ends at once, cancelled by the user: no buy intent, nothing bought.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }
}
