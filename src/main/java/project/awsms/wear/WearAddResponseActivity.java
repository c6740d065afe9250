/*
 * Hosts the two quick-reply pages in a single fragment holder and gives them a shared look:
 * night-mode theme, status and navigation bar tint, colour indices and typefaces. onCreate must
 * load the preferences before it picks the theme and tints the window, since both read the loaded
 * fields. Fragments report their page through setCurrentPage, and back presses depend on it: from
 * page 0 the activity closes, and from any other page the groups list is put back. Preferences are
 * read only in onCreate, so later changes take effect only when the activity is recreated.
 */
package project.awsms.wear;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import project.awsms.BubbleResources;
import project.awsms.R;

public class WearAddResponseActivity extends FragmentActivity {
    /**
     * 0 for the groups list and 1 for a group's responses; each fragment sets it as its view is
     * created.
     */
    private int currentPage;
    private boolean prefsLoaded;
    private boolean nightMode;
    /**
     * Selects the night background colour in getStatusBarColorHex: 0, 1 and 2 have their own
     * values, and anything else falls back to the value for 1.
     */
    private int nightModeType;
    private int colorIndex;
    private Typeface headerTypeface;
    private Typeface bodyTypeface;
    private Typeface subHeaderTypeface;
    /**
     * Created only when a bar is tinted; otherwise it stays null.
     */
    private com.readystatesoftware.systembartint.SystemBarTintManager tintManager;
    private boolean tintedStatusBar;
    private boolean tintedNavBar;
    /**
     * The fix flags make a bar translucent without giving it a tint colour.
     */
    private boolean statusBarFix;
    private boolean navBarFix;
    /**
     * 0 tints through setTintColor from the colour string; 1 sets only the status bar from
     * wColorArray; any other value enables the status tint without setting a colour.
     */
    private int statusBarStyle;
    /**
     * 0 selects Roboto, 1 Roboto Condensed, and 2 or any other value the system default;
     * fontWeight selects among 0, 1 and 2 within the first two families.
     */
    private int fontFamily;
    private int fontWeight;
    /**
     * True on any API level above 18; it gates whether navigation-bar settings alone can start
     * applyWindowTint.
     */
    private boolean lollipopOrNewer;
    private int selectedIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = 0;
        // Must run before setTheme and applyWindowTint, because both read nightMode, nightModeType
        // and the tint flags that it sets.
        loadPreferences();
        if (nightMode) {
            // setTheme is called before setContentView so that the inflated layout uses the chosen
            // theme.
            setTheme(R.style.MyCustomThemeNight);
            // The window background takes the same night colour that getStatusBarColorHex returns.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getStatusBarColorHex())));
        } else {
            setTheme(R.style.MyCustomTheme);
        }
        checkLollipopOrNewer();
        applyWindowTint();
        setContentView(R.layout.wear_add_response_actvity);

        // Only on a fresh start; after recreation the fragment manager restores the page that was
        // showing, so adding again would stack two fragments.
        if (savedInstanceState == null) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        QuickReplyGroupsFragment fragment = new QuickReplyGroupsFragment();
        ft.add(R.id.fragment_holder, fragment);
        ft.commit();
        }
    }

    /**
     * Called by each page fragment in onCreateView, so that onBackPressed knows which page is
     * showing.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private void loadPreferences() {
        prefsLoaded = true;
        nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("night_mode", false);
        // These preferences are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException and onCreate fails.
        nightModeType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("night_mode_type", "1"));
        tintedStatusBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tinted_status_bar", true);
        navBarFix = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nav_bar_fix", false);
        statusBarFix = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("status_bar_fix", false);
        tintedNavBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tinted_nav_bar", true);
        statusBarStyle = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("status_bar_style", "0"));
        fontFamily = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("font_family", "0"));
        fontWeight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("font_weight", "0"));
        // The typefaces depend on fontFamily and fontWeight, so they can only be loaded after
        // those two are read.
        loadTypefaces();
    }

    private void checkLollipopOrNewer() {
        // Build.VERSION.SDK is the API level as a string; a value above 18 means API 19 or later,
        // for example "19" gives true.
        if (Integer.valueOf(Build.VERSION.SDK) > 18) {
            lollipopOrNewer = true;
        } else {
            lollipopOrNewer = false;
        }
    }

    private void applyWindowTint() {
        // Nothing happens unless the status bar is tinted or fixed, or, on API above 18, the
        // navigation bar is tinted or fixed.
        if (tintedStatusBar || statusBarFix || ((tintedNavBar || navBarFix) && lollipopOrNewer)) {
            //set window flags
            if (tintedStatusBar || statusBarFix) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                );
            }
            // This flag has no version check of its own, so if a status-bar flag lets the block
            // run, a navigation flag is applied on any API level.
            if ((tintedNavBar || navBarFix)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                );
            }
            //check colors to be used and apply
            if (tintedStatusBar || tintedNavBar) {
                // A manager is made whenever either bar is tinted; when the status bar is tinted,
                // the next branch makes another one in its place.
                tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            }
            if (tintedStatusBar) {
                tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                // Style 0 uses setTintColor with the parsed colour string; style 1 colours only
                // the status bar with the int from wColorArray.
                if (statusBarStyle == 0) {
                    tintManager.setTintColor(Color.parseColor(BubbleResources.Strings[colorIndex]));
                } else if (statusBarStyle == 1) {
                    tintManager.setStatusBarTintColor(BubbleResources.wColorArray[colorIndex]);
                }
            }

            // Runs after the status-bar block, so the navigation colour set here replaces any
            // colour setTintColor gave that bar.
            if (tintedNavBar) {
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setNavigationBarTintColor(Color.parseColor(BubbleResources.Strings[colorIndex]));
            }
        }
    }

    /**
     * Sets the header, body and sub-header faces from fontFamily and fontWeight. Within families 0
     * and 1, weight 0 gives light headers, weight 1 regular headers and weight 2 bold ones; family
     * 2 or any other value gives Typeface.DEFAULT for all three. A weight outside 0 to 2 in family
     * 0 or 1 assigns nothing, so all three stay null on the first load.
     */
    public void loadTypefaces() {
        switch (fontFamily) {
            case 0:
                if (fontWeight == 0) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                } else if (fontWeight == 1) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                    // Replaced two lines below, so with weight 1 the header ends up as
                    // Roboto-Regular.
                    headerTypeface = bodyTypeface;
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                } else if (fontWeight == 2) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
                }
                break;
            case 1:
                if (fontWeight == 0) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
                } else if (fontWeight == 1) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                } else if (fontWeight == 2) {
                    bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                    subHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                    headerTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                }
                break;
            case 2:
                headerTypeface = Typeface.DEFAULT;
                bodyTypeface = Typeface.DEFAULT;
                subHeaderTypeface = Typeface.DEFAULT;
                break;
            default:
                headerTypeface = Typeface.DEFAULT;
                bodyTypeface = Typeface.DEFAULT;
                subHeaderTypeface = Typeface.DEFAULT;
                break;
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Returns the night colour as a hex string for Color.parseColor; type 1 and any unknown type
     * return the same value, and type 2 uses the six-digit form, which parseColor reads as opaque.
     */
    public String getStatusBarColorHex() {
        switch (nightModeType) {
            case 0:
                return "#ff2f2f2f";
            case 1:
                return "#ff131313";
            case 2:
                return "#000000";
            default:
                return "#ff131313";
        }
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public Typeface getHeaderTypeface() {
        return headerTypeface;
    }

    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    /**
     * Lets the pages' back buttons share the hardware back behaviour of onBackPressed.
     */
    public void goBack() {
        onBackPressed();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBackPressed() {
        // No transaction here or in the page fragments goes on a back stack, so returning to page
        // 0 means putting in a new groups fragment. That fragment sets currentPage back to 0 as
        // its view is created, so the next back press closes the activity.
        if (currentPage == 0) {
            super.onBackPressed();
        } else {
            QuickReplyGroupsFragment fragment = new QuickReplyGroupsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
            ft.replace(R.id.fragment_holder, fragment);
            ft.commit();
        }
    }
}
