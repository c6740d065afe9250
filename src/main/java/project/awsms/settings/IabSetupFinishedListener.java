package project.awsms.settings;

import android.util.Log;

import project.awsms.billing.IabResult;
import project.awsms.billing.SetupFinishedListener;

class IabSetupFinishedListener implements SetupFinishedListener {

    final SettingsActivity activity;

    // Callback for when setup is finished on the billing helper
    IabSetupFinishedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("AwSMS", "Setup finished.");

        // Stops when setup failed or when billingHelper is null by the time setup reports back.
        // The query below needs a live helper.
        if (!result.isSuccess() || activity.billingHelper == null) {
            // setup failed or the billing helper is gone
            return;
        }

        Log.d("AwSMS", "Setup successful. Querying inventory.");
        // The query is asynchronous, so this callback returns before any inventory result arrives.
        activity.billingHelper.queryInventoryAsync(activity.consumeListener);
    }
}
