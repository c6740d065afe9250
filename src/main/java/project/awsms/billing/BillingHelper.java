/*
 * Wraps a billing service connection behind listener callbacks. startSetup connects and, in a task
 * posted to the main-thread handler, sets setupDone once the service reports in-app support; until
 * then queryInventoryAsync and launchPurchaseFlow answer IABHELPER_NOT_SET_UP. A purchase spans
 * two calls: launchPurchaseFlow stores the request code and listener, and handleActivityResult,
 * fed from the activity's onActivityResult, matches and clears them before reporting. Every
 * outcome is wrapped in an IabResult whose code is either the service's own or one of the negative
 * helper codes that getResponseDesc names.
 */
package project.awsms.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.PlayBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's client of Google Play's in-app billing service (API version 3). startSetup connects
 * and checks that in-app billing is supported; queryInventoryAsync lists the purchases the user
 * owns; launchPurchaseFlow starts a purchase, whose end comes back through the activity's
 * onActivityResult and handleActivityResult. Results reach the listeners on the main thread.
 */
public class BillingHelper {
    /**
     * Success code; IabResult.isSuccess compares against it, and every RESPONSE_CODE read below
     * defaults to it when the key is absent.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper's own codes are negative, apart from the 0 to 8 service codes that
     * getResponseDesc names.
     */
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_NOT_SET_UP = -1009;

    /**
     * Passed on every service call; setup fails if the service rejects this version for in-app
     * items.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;
    /**
     * Setup and inventory work is posted here, so it runs after the calling method returns and its
     * listener is called on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    /**
     * Set by startSetup; the query and purchase methods use it only after checking setupDone,
     * which becomes true only after a successful support check.
     */
    private PlayBillingService service;
    private boolean setupDone;

    /**
     * Pending purchase state: handleActivityResult treats a non-null purchaseListener as a running
     * flow. Only one flow is tracked, so a second launch replaces the first.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    /**
     * base64PublicKey is the app's key from the Play console, for checking the signatures on the
     * service's purchase data. The app ships no key and the service stand-in signs nothing, so no
     * signature is checked here.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        // Prefers the application context, so the helper does not keep a passed-in Activity; the
        // context is used only to connect and to read the package name.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Connects to the billing service. The listener hears, after this call returns, whether in-app
     * billing can be used.
     */
    public void startSetup(final SetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // Calling startSetup again replaces the service and repeats the support check.
        service = PlayBillingService.connect(context);
        // The check is posted rather than run inline, so the listener is called after startSetup
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                // Any non-zero response, e.g. 3 (Billing Unavailable), leaves setupDone false, so
                // later queries and purchases report IABHELPER_NOT_SET_UP.
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                    return;
                }
                setupDone = true;
                listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Lists the purchases the user owns, page by page, and hands them to the listener after this
     * call returns.
     */
    public void queryInventoryAsync(final ConsumeListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                // Checked inside the posted task: the handler runs tasks in order, so a query made
                // right after startSetup runs after the support check and sees its result.
                if (!setupDone) {
                    listener.onQueryInventoryFinished(new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), inventory);
                    return;
                }
                // A null token asks for the first page; each page's INAPP_CONTINUATION_TOKEN is
                // fed back until it is null or empty.
                String continuationToken = null;
                do {
                    Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                    int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                    ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    if (response != BILLING_RESPONSE_RESULT_OK || skus == null || data == null || signatures == null) {
                        // A service error code is passed on as is; a success with any list missing
                        // becomes IABHELPER_BAD_RESPONSE. The inventory filled from earlier pages
                        // is still handed over.
                        listener.onQueryInventoryFinished(new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE, "Error refreshing inventory (querying owned items)."), inventory);
                        return;
                    }
                    // Data and signatures are paired by index; the SKU list is only checked for
                    // null.
                    for (int i = 0; i < data.size(); i++) {
                        try {
                            // Inventory keys by SKU, so a later entry with the same productId
                            // replaces an earlier one.
                            inventory.addPurchase(new InventoryResult(data.get(i), signatures.get(i)));
                        } catch (JSONException e) {
                            // One unparseable entry ends the whole query, keeping the purchases
                            // read before it.
                            listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase data."), inventory);
                            return;
                        }
                    }
                    continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                } while (!TextUtils.isEmpty(continuationToken));
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Asks the service for the SKU's buy screen and starts it for a result with requestCode. When
     * the service gives no buy screen the listener hears at once why.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData) {
        // Unlike the query, this check and the failures below call the listener synchronously on
        // the caller's thread.
        if (!setupDone) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), null);
            return;
        }
        logDebug("Constructing buy intent for " + sku);
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // Stored only once a buy intent exists, so an earlier failure leaves a previously pending
        // flow untouched.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        try {
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so handleActivityResult will not report a flow that never started.
            purchaseListener = null;
            listener.onPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Ends a running purchase flow with the buy screen's result. Returns false, and does nothing,
     * for any other activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also rejects a second delivery for the same request code, since the listener is cleared
        // below.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before any callback, so a listener that starts a new purchase keeps its new
        // pending state.
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Both codes decide: RESULT_OK with response 0 is a success; RESULT_OK with e.g. 7 reports
        // 7 (Item Already Owned); RESULT_CANCELED becomes IABHELPER_USER_CANCELLED whatever the
        // response; any other result code is unknown.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            try {
                listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new InventoryResult(purchaseData, dataSignature));
            } catch (JSONException | NullPointerException e) {
                listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Labels each IabResult message; unnamed codes fall to the default, e.g. 12 gives "Unknown
     * error 12".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 2: return "Unknown";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Invalid API request";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case IABHELPER_BAD_RESPONSE: return "Bad response received";
            case IABHELPER_SEND_INTENT_FAILED: return "Send intent failed";
            case IABHELPER_USER_CANCELLED: return "User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            case IABHELPER_NOT_SET_UP: return "Billing not set up";
            default: return "Unknown error " + code;
        }
    }

    /**
     * Off unless enableDebugLogging(true) was called.
     */
    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("BillingHelper", msg);
        }
    }
}
