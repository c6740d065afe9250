/*
 * Runs after the billing helper finishes an inventory query. When the helper still exists and the
 * query succeeded, the premium purchase counts only if it is present and the activity's
 * handleInventory accepts it. The outcome is written to is_pro_user, so a missing or rejected
 * purchase resets the flag to false.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.util.Log;

import project.awsms.billing.ConsumeListener;
import project.awsms.billing.IabResult;
import project.awsms.billing.Inventory;
import project.awsms.billing.InventoryResult;

// Listener that's called after we finish querying the inventory
class IabQueryInventoryListener implements ConsumeListener {

    final SettingsActivity activity;

    IabQueryInventoryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("AwSMS", "Query inventory finished.");

        // is this an error?
        if (activity.billingHelper == null || result.isFailure()) {
            // After a failure, is_pro_user keeps its stored value.
            return;
        }

        Log.d("AwSMS", "Query inventory was successful.");

        // do we have premium?
        InventoryResult premiumPurchase = inventory.getPurchase("awsms_premium");
        // The null check short-circuits, so handleInventory never receives a null purchase.
        boolean isPremium = (premiumPurchase != null && activity.handleInventory(premiumPurchase));
        if (isPremium) {
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("is_pro_user", true)
                    .apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("is_pro_user", false)
                    .apply();
        }

        Log.d("AwSMS", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
        Log.d("AwSMS", "Initial inventory query finished; enabling main UI.");
    }
}
