/*
 * Handles the end of a purchase flow. It returns early if the activity's billing helper is null,
 * the purchase failed, or verifyPurchase rejects it. Otherwise a purchase of the premium SKU sets
 * is_pro_user to true in shared preferences. Any other SKU is only logged, and nothing here ever
 * writes false.
 */
package project.awsms.initial.setup;

import android.preference.PreferenceManager;
import android.util.Log;

import project.awsms.billing.IabResult;
import project.awsms.billing.InventoryResult;
import project.awsms.billing.PurchaseListener;

class PurchaseFinishedListener implements PurchaseListener {
    final InitialSetupActivity activity;

    PurchaseFinishedListener(InitialSetupActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPurchaseFinished(IabResult result, InventoryResult purchase) {
        Log.d("AwSMS", "Purchase finished: " + result + ", purchase: "
                + purchase);

        if (activity.iabHelper == null) return;
        if (result.isFailure()) {
            return;
        }
        if(!activity.verifyPurchase(purchase)) {
            return;
        }

        Log.d("AwSMS", "Purchase successful.");

        if(purchase.getSku().equals("awsms_premium")) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pro_user", true).commit();
        }
    }
}
