package project.awsms.initial.setup;

import android.util.Log;

import project.awsms.b.IabResult;
import project.awsms.b.IabSetupListener;

class SetupFinishedListener implements IabSetupListener {
    final InitialSetupActivity activity;

    SetupFinishedListener(InitialSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("AwSMS", "Setup finished.");

        if(result.isSuccess() && activity.iabHelper != null) {
            Log.d("AwSMS", "Setup successful. Querying inventory.");
            activity.iabHelper.queryInventory(activity.inventoryListener);
        }
    }
}
