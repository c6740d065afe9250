package project.awsms.billing;

/**
 * Told once BillingHelper.startSetup has reached the billing service, or failed to.
 */
public interface SetupFinishedListener {
    void onSetupFinished(IabResult result);
}
