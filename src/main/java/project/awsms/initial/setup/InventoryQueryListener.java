/*
 * Receives the result of the startup inventory query and records in shared preferences whether the
 * premium item is owned. If the activity's billing helper is null or the query failed, it returns
 * without writing, so any stored flag stays as it was. After a successful query it always writes
 * is_pro_user, either true or false, replacing the earlier value.
 */
package project.awsms.initial.setup;

import android.preference.PreferenceManager;
import android.util.Log;

import project.awsms.billing.ConsumeListener;
import project.awsms.billing.Inventory;
import project.awsms.billing.IabResult;
import project.awsms.billing.InventoryResult;

class InventoryQueryListener implements ConsumeListener {
    final InitialSetupActivity activity;

    InventoryQueryListener(InitialSetupActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        Log.d("AwSMS", "Query inventory finished.");
        if (activity.iabHelper == null) return;

        if (result.isFailure()) {
            return;
        }

        Log.d("AwSMS", "Query inventory was successful.");

        boolean isPremiumUser;

        InventoryResult purchase = inventory.getPurchase("awsms_premium");
        // A missing purchase short-circuits, so verifyPurchase is called only when the inventory
        // actually holds the premium SKU.
        isPremiumUser = purchase != null && activity.verifyPurchase(purchase);

        if(isPremiumUser) {
            // commit writes synchronously, so the flag is stored before this callback returns.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pro_user", true).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pro_user", false).commit();
        }

        Log.d("AwSMS", "User is " + (isPremiumUser ? "PREMIUM" : "NOT PREMIUM"));
        Log.d("AwSMS", "Initial inventory query finished; enabling main UI.");
    }
}
