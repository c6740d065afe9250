package project.awsms.billing;

/**
 * Receives the end of a purchase flow started by BillingHelper.launchPurchaseFlow. The purchase is
 * null unless the result is a success.
 */
public interface PurchaseListener {
    void onPurchaseFinished(IabResult result, InventoryResult purchase);
}
