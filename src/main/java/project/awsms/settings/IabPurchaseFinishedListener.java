/*
 * Receives the outcome of a purchase from the billing helper. It returns without writing anything
 * when the activity's helper is gone, the result is a failure, or the activity's handleInventory
 * rejects the purchase. Otherwise, a purchase of the premium SKU sets is_pro_user to true in the
 * default shared preferences.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.util.Log;

import project.awsms.billing.IabResult;
import project.awsms.billing.InventoryResult;
import project.awsms.billing.PurchaseListener;

// Callback for when a purchase is finished
class IabPurchaseFinishedListener implements PurchaseListener {

    final SettingsActivity activity;

    IabPurchaseFinishedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, InventoryResult purchase) {
        Log.d("AwSMS", "Purchase finished: " + result + ", purchase: " + purchase);

        if (activity.billingHelper == null) return;

        if (result.isFailure()) {
            return;
        }

        if (!activity.handleInventory(purchase)) {
            return;
        }

        Log.d("AwSMS", "Purchase successful.");

        // Accepted purchases of other SKUs leave is_pro_user as it was.
        if (purchase.getSku().equals("awsms_premium")) {
            // bought the premium upgrade
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("is_pro_user", true)
                    .apply();
        }
    }
}
