package project.awsms.billing;

/**
 * Receives the result of BillingHelper.queryInventoryAsync: the purchases the user holds.
 */
public interface ConsumeListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
