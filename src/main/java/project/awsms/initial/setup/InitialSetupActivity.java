/*
 * Hosts the first-run setup flow: a four-page ViewPager whose pages call back into this activity
 * for fonts, colors and theme settings, plus a billing helper that checks at start whether the
 * premium item is owned. onCreate loads settings first, because the window flags and the pages
 * read themeManager. PageChangeListener fades the window background between white and the primary
 * color as the pager leaves or returns to the first page. Billing runs as a callback chain:
 * startSetup reaches SetupFinishedListener, which queries inventory for InventoryQueryListener,
 * and onActivityResult routes returned results into the helper.
 */
package project.awsms.initial.setup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import project.awsms.R;
import project.awsms.billing.BillingHelper;
import project.awsms.billing.ConsumeListener;
import project.awsms.billing.InventoryResult;
import project.awsms.billing.PurchaseListener;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.SettingsRegistry;

public class InitialSetupActivity extends android.support.v4.app.FragmentActivity {
    /**
     * The single source of the color scheme, font settings and font provider for this activity and
     * its pages. It is created in loadPreferences, so a getter that runs before onCreate
     * dereferences null.
     */
    private SettingsRegistry themeManager;
    /**
     * Set in onCreate by the same test isKitKatOrNewer uses, SDK_INT above 18.
     */
    private boolean kitKatOrNewer;
    private boolean tintedStatusBar;
    private boolean tintedNavBar;
    private boolean navBarFix;
    private boolean statusBarFix;
    private boolean created;
    private ViewPager pager;
    private SetupPagerAdapter pagerAdapter;
    /**
     * Tracks whether the pager is on page 0, so PageChangeListener fades only on a real move
     * between page 0 and the other pages. It starts true in onCreate, which matches the white
     * background set there.
     */
    boolean onFirstPage;
    /**
     * Package-private so the billing listeners can read it; each of them returns early while it is
     * null.
     */
    BillingHelper iabHelper;

    PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    /**
     * SetupFinishedListener passes this to queryInventoryAsync once billing setup succeeds.
     */
    ConsumeListener inventoryListener = new InventoryQueryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before applyWindowFlags and before the pager creates its pages, since both
        // read themeManager, which is built here.
        loadPreferences();
        setTheme(R.style.MyCustomTheme);
        // White is the first page's background; every fade starts from or ends at white.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        onFirstPage = true;
        setContentView(R.layout.initial_setup_activity);
        // API 19 and up counts as newer. For example, SDK_INT 19 gives true and 18 gives false.
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 18) {
            kitKatOrNewer = true;
        } else {
            kitKatOrNewer = false;
        }

        applyWindowFlags();

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new SetupPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The listener keeps onFirstPage in step with the selected page and triggers the
        // background fades.
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // A NullPointerException thrown while billing starts is caught here, so the setup pages
        // still open.
        try {
            initIabHelper();
        } catch(NullPointerException e) {

        }
    }

    /**
     * Picks at most one window treatment from the font settings. On API 21 and up with a tinted
     * status bar, content is laid out under a transparent status bar. On API 19 and 20, it uses a
     * translucent status bar with the same layout flags. Otherwise, if only the nav bar fix is
     * set, the status bar is made translucent with no layout flags. With neither setting on, the
     * window is left unchanged.
     */
    private void applyWindowFlags() {
        if(themeManager.getFontSettings().isTintedStatusBar() || themeManager.getFontSettings().isTintedNavBarFix()) {
            if (themeManager.getFontSettings().isTintedStatusBar() && isLollipopOrNewer()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Color 0 is fully transparent, so the window background shows through the status
                // bar.
                getWindow().setStatusBarColor(0);
            } else if (themeManager.getFontSettings().isTintedStatusBar() && isKitKatOrNewer()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (themeManager.getFontSettings().isTintedNavBarFix() && !themeManager.getFontSettings().isTintedStatusBar()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Also reads four bar preferences. By default the tinted bars are on and both fixes are off.
     */
    private void loadPreferences() {
        created = true;

        themeManager = new SettingsRegistry(this);

        tintedStatusBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tinted_status_bar", true);
        navBarFix = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nav_bar_fix", false);
        statusBarFix = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("status_bar_fix", false);
        tintedNavBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tinted_nav_bar", true);
    }

    /**
     * Replaces the window background with a 200 ms cross-fade from the current primary color to
     * white; PageChangeListener calls this on returning to page 0.
     */
    public void fadeFromThemeColor() {
        ColorDrawable[] color = {new ColorDrawable(((themeManager.getColorScheme().getPrimaryColor()))), new ColorDrawable(Color.WHITE)};
        TransitionDrawable trans = new TransitionDrawable(color);
        getWindow().setBackgroundDrawable(trans);
        trans.startTransition(200);
    }

    /**
     * The old primary color goes into the array before setPrimaryColor overwrites it. Reversing
     * those steps would fade from the new color to itself. The new color is stored only in the
     * in-memory scheme; nothing here writes it to preferences.
     */
    public void setThemeColor(int color) {
        ColorDrawable[] colors = {new ColorDrawable(((themeManager.getColorScheme().getPrimaryColor()))), new ColorDrawable(color)};
        themeManager.getColorScheme().setPrimaryColor(color);
        TransitionDrawable trans = new TransitionDrawable(colors);
        getWindow().setBackgroundDrawable(trans);
        trans.startTransition(200);
        pagerAdapter.refresh();
    }

    public FontProvider getTypefaceProvider() {
        return themeManager.getFontProvider();
    }

    /**
     * The reverse of fadeFromThemeColor: a 200 ms fade from white to the primary color, followed
     * by a refresh request to the adapter.
     */
    public void fadeToThemeColor() {
        ColorDrawable[] color = {new ColorDrawable(Color.WHITE), new ColorDrawable(((themeManager.getColorScheme().getPrimaryColor())))};
        TransitionDrawable trans = new TransitionDrawable(color);
        getWindow().setBackgroundDrawable(trans);
        trans.startTransition(200);
        pagerAdapter.refresh();
    }

    /**
     * True once onCreate has run loadPreferences; nothing here resets it.
     */
    public boolean isCreated() {
        return created;
    }

    public ColorScheme getThemePrefs() {
        return themeManager.getColorScheme();
    }

    public AppSettings getThemeStyle() {
        return themeManager.getFontSettings();
    }

    /**
     * Starts billing setup asynchronously with debug logging off. The outcome arrives at
     * SetupFinishedListener, which queries inventory only if setup succeeded and iabHelper is
     * still set.
     */
    public void initIabHelper() {
        Log.d("AwSMS", "Creating IAB helper.");
        iabHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        iabHelper.enableDebugLogging(false);
        Log.d("AwSMS", "Starting setup.");
        iabHelper.startSetup(new SetupFinishedListener(this));
    }

    boolean verifyPurchase(InventoryResult purchase) {
        purchase.getPayload();
        return true;
    }

    /**
     * The billing helper gets the first claim on each result, and only results it does not handle
     * go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AwSMS", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper != null) {
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("AwSMS", "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * True only for SDK_INT above 20, which means API 21 and up.
     */
    public boolean isLollipopOrNewer() {
        if(Build.VERSION.SDK_INT > 20) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isKitKatOrNewer() {
        if(Build.VERSION.SDK_INT > 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the same provider as getTypefaceProvider, and getFontSetting below returns the same
     * object as getThemeStyle.
     */
    public FontProvider getFontProvider() {
        return getTypefaceProvider();
    }

    public AppSettings getFontSetting() {
        return getThemeStyle();
    }

    /**
     * The theme grid opens a base colour's shades on the first tap, and the pick is made among
     * those shades, as in the settings' colour grids.
     */
    public boolean isShadeSelectionEnabled() {
        return true;
    }
}
