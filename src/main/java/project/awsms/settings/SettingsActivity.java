package project.awsms.settings;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import project.awsms.R;
import project.awsms.billing.BillingHelper;
import project.awsms.billing.ConsumeListener;
import project.awsms.billing.InventoryResult;
import project.awsms.billing.PurchaseListener;
import project.awsms.conversation.DimensionUtils;
import project.awsms.mms.RootChecker;
import project.awsms.settings2.AccessSettings;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.AvatarSettings;
import project.awsms.settings2.BubbleStyle;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.HeadsUpSettings;
import project.awsms.settings2.NotificationSettings;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.settings2.ThemeSettings;

/**
 * Hosts the settings screens in R.id.fragment_holder. Every screen casts its activity to this class
 * and reads the settings objects through the getters below; several getters are the same object
 * under the different names the screens use. Screens replace each other with
 * addToBackStack("settings"), so back returns one screen and finishes the activity from the first.
 * The int extra "open_to" starts on About (0) or SMS and MMS (1) instead of the main list.
 */
public class SettingsActivity extends android.support.v4.app.FragmentActivity {

    SettingsRegistry themeManager;
    // The registry holds only the day conversation list settings and no fixed day avatar, so the
    // activity keeps these itself.
    private ConvoListItemSettings nightConversationListSettings;
    private AvatarSettings dayMyAvatar;
    private DimensionUtils screenHelper;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener nightModeListener;

    BillingHelper billingHelper;

    ConsumeListener consumeListener = new IabQueryInventoryListener(this);

    PurchaseListener purchaseListener = new IabPurchaseFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferences();
        screenHelper = new DimensionUtils(this);
        setTheme(getMainSettings().isNightModeEnabled() ? R.style.MyCustomThemeNight : R.style.MyCustomTheme);
        setContentView(R.layout.activity_settings);
        applyWindowFlags();
        applyTaskDescription();

        // A restored activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            showFirstFragment(getIntent().getIntExtra("open_to", -1));
        }

        nightModeListener = new SettingsNightModeListener(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(nightModeListener);

        initIabHelper();
    }

    /**
     * 0 opens About and 1 opens the SMS and MMS screen at its APN rows, as the APN warning's setup
     * button asks. Any other value opens the main list. The first screen is not on the back stack.
     */
    private void showFirstFragment(int openTo) {
        Fragment fragment;
        if (openTo == 0) {
            fragment = new AboutFragment();
        } else if (openTo == 1) {
            fragment = new SmsMmsSettingsFragment();
            Bundle args = new Bundle();
            args.putBoolean("scroll_to_bottom", true);
            fragment.setArguments(args);
        } else {
            fragment = new MainSettingsFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, fragment).commit();
    }

    /**
     * Loads every settings object again from the stored preferences, after a restore or reset.
     */
    public void initPreferences() {
        themeManager = new SettingsRegistry(this);
        nightConversationListSettings = new ConvoListItemSettings(this, true);
        dayMyAvatar = new AvatarSettings(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(nightModeListener);
        // The billing listeners stop when they find no helper.
        billingHelper = null;
    }

    /**
     * The action bar's back button. It acts like the system back: the previous screen, or the
     * activity closes from the first one.
     */
    public void navigateBack() {
        onBackPressed();
    }

    /**
     * Tints the recents entry with the primary color. TaskDescription exists from API 21 on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyTaskDescription() {
        if (isLollipop()) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), icon,
                    themeManager.getColorScheme().getPrimaryColor()));
        }
    }

    /**
     * Same branches as InitialSetupActivity: Lollipop draws under a transparent status bar, KitKat
     * under a translucent one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyWindowFlags() {
        if (getThemeSettings().isTintedStatusBar() || getThemeSettings().isTintedNavBarFix()) {
            if (getThemeSettings().isTintedStatusBar() && isLollipop()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(0);
            } else if (getThemeSettings().isTintedStatusBar() && isKitKatOrLater()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (getThemeSettings().isTintedNavBarFix() && !getThemeSettings().isTintedStatusBar()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Called after the tinted status bar is toggled; applies the window flags for the new value.
     */
    public void onBillingReady() {
        applyWindowFlags();
    }

    // Billing

    private void initIabHelper() {
        Log.d("AwSMS", "Creating IAB helper.");
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.enableDebugLogging(false);
        Log.d("AwSMS", "Starting setup.");
        billingHelper.startSetup(new IabSetupFinishedListener(this));
    }

    boolean handleInventory(InventoryResult purchase) {
        purchase.getPayload();
        return true;
    }

    /**
     * Starts the purchase of "awsms_premium". IabPurchaseFinishedListener stores the result.
     */
    public void buyPremium() {
        billingHelper.launchPurchaseFlow(this, "awsms_premium", 10001, purchaseListener, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AwSMS", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The stored pro flag, false when unset. The billing listeners write it.
     */
    public boolean isPro() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_pro_user", false);
    }

    public boolean isLicensed() {
        return isPro();
    }

    public boolean isPurchased() {
        return isPro();
    }

    public boolean isPremium() {
        return isPro();
    }

    // Settings objects

    public SettingsRegistry getThemeManager() {
        return themeManager;
    }

    public SettingsRegistry getAppSettings() {
        return themeManager;
    }

    /**
     * Night mode, backgrounds and the auto night schedule.
     */
    public ThemeSettings getMainSettings() {
        return themeManager.getTheme();
    }

    public ThemeSettings getNightModeSettings() {
        return themeManager.getTheme();
    }

    public ThemeSettings getNightMode() {
        return themeManager.getTheme();
    }

    public ThemeSettings getNightModeManager() {
        return themeManager.getTheme();
    }

    public ThemeSettings getThemePrefs() {
        return themeManager.getTheme();
    }

    public ThemeSettings getDialogPrefs() {
        return themeManager.getTheme();
    }

    public ThemeSettings getDialogSettings() {
        return themeManager.getTheme();
    }

    /**
     * Font weight and size, keyboard type and status bar.
     */
    public AppSettings getThemeSettings() {
        return themeManager.getFontSettings();
    }

    public AppSettings getDisplaySettings() {
        return themeManager.getFontSettings();
    }

    public AppSettings getAppearance() {
        return themeManager.getFontSettings();
    }

    public AppSettings getAppearanceSettings() {
        return themeManager.getFontSettings();
    }

    public AppSettings getGeneralSettings() {
        return themeManager.getFontSettings();
    }

    public AppSettings getTextSettings() {
        return themeManager.getFontSettings();
    }

    public AppSettings getFontPrefs() {
        return themeManager.getFontSettings();
    }

    public AppSettings getSettings() {
        return themeManager.getFontSettings();
    }

    /**
     * The colors in use now, night or day as the registry decides.
     */
    public ColorScheme getCurrentAvatarSettings() {
        return themeManager.getColorScheme();
    }

    public ColorScheme getThemeColors() {
        return themeManager.getColorScheme();
    }

    public ColorScheme getColorScheme() {
        return themeManager.getColorScheme();
    }

    public ColorScheme getAppColors() {
        return themeManager.getColorScheme();
    }

    public ColorScheme getColorSet() {
        return themeManager.getColorScheme();
    }

    public int getAccentColor() {
        return themeManager.getColorScheme().getAccentColor();
    }

    /**
     * The system bar tint style of the colors in use.
     */
    public int getActionBarStyle() {
        return themeManager.getColorScheme().getSystemBarTintStyle();
    }

    public ColorScheme getDayAvatarSettings() {
        return themeManager.getLightColors();
    }

    public ColorScheme getNightAvatarSettings() {
        return themeManager.getDarkColors();
    }

    /**
     * Contact avatar look: the set in use, and the day and night sets.
     */
    public AvatarPrefs getActiveTextSettings() {
        return themeManager.getAvatarPrefs();
    }

    public AvatarPrefs getDayTextSettings() {
        return themeManager.getDayAvatarPrefs();
    }

    public AvatarPrefs getDayAvatarPalette() {
        return themeManager.getDayAvatarPrefs();
    }

    public AvatarPrefs getNightTextSettings() {
        return themeManager.getNightAvatarPrefs();
    }

    public AvatarPrefs getNightAvatarPalette() {
        return themeManager.getNightAvatarPrefs();
    }

    /**
     * The user's own avatar. Primary is the night set and secondary the day set.
     */
    public AvatarSettings getPrimarySettings() {
        return themeManager.getNightAvatarSettings();
    }

    public AvatarSettings getNightMyAvatar() {
        return themeManager.getNightAvatarSettings();
    }

    public AvatarSettings getSecondarySettings() {
        return dayMyAvatar;
    }

    public AvatarSettings getDayMyAvatar() {
        return dayMyAvatar;
    }

    /**
     * Conversation list rows: the day set, and the night set.
     */
    public ConvoListItemSettings getAvatarSettings() {
        return themeManager.getConvoListSettings();
    }

    public ConvoListItemSettings getDayConversationListSettings() {
        return themeManager.getConvoListSettings();
    }

    public ConvoListItemSettings getDefaultAvatarSettings() {
        return themeManager.getConvoListSettings();
    }

    public ConvoListItemSettings getNightConversationListSettings() {
        return nightConversationListSettings;
    }

    public ConvoListItemSettings getPreviewSettings() {
        return nightConversationListSettings;
    }

    public BubbleStyle getBubbleSettings() {
        return themeManager.getBubbleStyle();
    }

    public BubbleStyle getBubblePrefs() {
        return themeManager.getBubbleStyle();
    }

    public BubbleStyle getColorSettings() {
        return themeManager.getBubbleStyle();
    }

    public HeadsUpSettings getStyleSettings() {
        return themeManager.getHeadsUpSettings();
    }

    public HeadsUpSettings getHeadsUpSettings() {
        return themeManager.getHeadsUpSettings();
    }

    public NotificationSettings getNotificationSettings() {
        return themeManager.getNotificationSettings();
    }

    public NotificationSettings getBackgroundSettings() {
        return themeManager.getNotificationSettings();
    }

    public AccessSettings getAccessSettings() {
        return themeManager.getAccessSettings();
    }

    public FontProvider getHeaderSettings() {
        return themeManager.getFontProvider();
    }

    public FontProvider getFontProvider() {
        return themeManager.getFontProvider();
    }

    // Screen measurements

    public DimensionUtils getDataManager() {
        return screenHelper;
    }

    public DimensionUtils getUtils() {
        return screenHelper;
    }

    public int getStatusBarHeight() {
        return screenHelper.getStatusBarHeight();
    }

    public int dpToPx(int dp) {
        return screenHelper.dpToPx(dp);
    }

    /**
     * Above KITKAT_WATCH (20) means API 21 or newer. The screens animate their color changes and
     * use 200 ms instead of 50 ms transitions only then.
     */
    public boolean isLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    public boolean isLollipopOrLater() {
        return isLollipop();
    }

    public boolean useLongDelay() {
        return isLollipop();
    }

    public boolean isRippleEnabled() {
        return isLollipop();
    }

    public boolean isLongTransitions() {
        return isLollipop();
    }

    public boolean shouldAnimate() {
        return isLollipop();
    }

    public boolean isAnimationsEnabled() {
        return isLollipop();
    }

    public boolean isAnimationEnabled() {
        return isLollipop();
    }

    /**
     * Above JELLY_BEAN_MR2 (18) means API 19 or newer.
     */
    public boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * The color grids open a color's shades before the pick, as ColorGridItemClickListener2 does.
     */
    public boolean showsColorShades() {
        return true;
    }

    /**
     * From API 21 mobile data can only be switched on for MMS through a root shell
     * (MobileDataToggler), so the auto-enable row needs root there.
     */
    public boolean isMmsReady() {
        return RootChecker.isRooted();
    }
}
