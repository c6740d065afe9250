package project.awsms.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the billing service holds for this app, by SKU.
 */
public class Inventory {
    private final Map<String, InventoryResult> purchases = new HashMap<>();

    /**
     * The purchase of the SKU, or null when it was not bought.
     */
    public InventoryResult getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(InventoryResult purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
