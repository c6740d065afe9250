/*
 * Continues billing startup. When setup succeeds and the activity still holds the helper, it
 * starts the asynchronous inventory query whose result goes to the activity's inventoryListener.
 * On failure, the chain stops here with no retry.
 */
package project.awsms.initial.setup;

import android.util.Log;

import project.awsms.billing.IabResult;

class SetupFinishedListener implements project.awsms.billing.SetupFinishedListener {
    final InitialSetupActivity activity;

    SetupFinishedListener(InitialSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("AwSMS", "Setup finished.");

        if(result.isSuccess() && activity.iabHelper != null) {
            Log.d("AwSMS", "Setup successful. Querying inventory.");
            activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
        }
    }
}
