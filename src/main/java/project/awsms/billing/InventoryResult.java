package project.awsms.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON purchase data and the service's
 * signature of that data.
 */
public class InventoryResult {
    private final String sku;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    public InventoryResult(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The extra data the app passed when it started the purchase flow.
     */
    public String getPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
