/*
 * Hosts the quick compose fragment. onCreate turns a shared text or image from an ACTION_SEND
 * intent into pendingShare and sizes the fragment container to the display. It then adds a
 * ComposeFragment, creates a bitmap cache and builds the settings helpers. The fragment reads all
 * styling and MMS options back through the getters. Several getters pick the dark variant only
 * when night mode is on, the user is pro and the matching separate-settings flag is set. commit()
 * only schedules the fragment transaction, so the helpers built afterwards in the same onCreate
 * are ready when the fragment's view is created.
 */
package project.awsms.quickcompose;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import project.awsms.SharedContent;
import project.awsms.R;
import project.awsms.Recipient;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.AvatarSettings;
import project.awsms.settings2.BubbleStyle;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.MmsSettings;
import project.awsms.settings2.ProUserSettings;
import project.awsms.settings2.ThemeSettings;

public class QuickCompose extends android.support.v4.app.FragmentActivity {

    private android.support.v4.util.LruCache<String, Bitmap> bitmapCache;

    private ColorScheme lightColors;
    private ColorScheme darkColors;

    private AvatarPrefs lightSendMode;
    private AvatarPrefs darkSendMode;

    private AvatarSettings lightSendTheme;
    private AvatarSettings darkSendTheme;

    private ConvoListItemSettings attachmentsHelper;

    private MmsSettings headerHelper;
    private BubbleStyle mediaHelper;
    private FontProvider toolbarHelper;
    private AppSettings adapterSettings;
    private ThemeSettings appSettings;
    private ProUserSettings connectivity;

    private SharedContent pendingShare;
    private ComposeFragment composeFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quick_compose);

        /*
         * Share a content feature to quick compose
         */
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) { // Text file
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                pendingShare = new SharedContent(0, sharedText, null);
            } else if (type != null && type.startsWith("image/")) { // Image
                Uri sharedImage = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                Log.d("Image:", String.valueOf(sharedImage));
                if (sharedImage != null)
                    pendingShare = new SharedContent(1, null, type, sharedImage);
            }
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.heightPixels;
        int displayWidth = displaymetrics.widthPixels;

        FrameLayout view = (FrameLayout) findViewById(R.id.fragment_container);
        // The container's minimum size is the full display size in pixels.
        view.setMinimumHeight(displayHeight);
        view.setMinimumWidth(displayWidth);

        composeFragment = new ComposeFragment();

        android.support.v4.app.FragmentActivity supportActivity = this;
        FragmentTransaction fragmentSupportTransaction = supportActivity.getSupportFragmentManager().beginTransaction();
        fragmentSupportTransaction.add(R.id.fragment_container, composeFragment);
        fragmentSupportTransaction.commit();

        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // getMemoryClass is in megabytes, and the cache gets one sixteenth of it in bytes. A
        // memory class of 64 gives 67,108,864 bytes; divided by 8 and then by 2 that is 4,194,304
        // bytes.
        final int maxMemory = 1024 * 1024 * memoryClass;
        final int cache = maxMemory / 8 / 2;

        // BitmapLruCache measures entries by bitmap byte count, so the limit is a byte budget.
        bitmapCache = new BitmapLruCache(this, cache);

        initHelpers();
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public AvatarSettings getSendTheme() {
        // The dark theme is used only when all three conditions hold. With night mode on but no
        // pro status, the light theme is returned.
        return appSettings.isNightModeEnabled() && connectivity.isProUser() && appSettings.isSeparateAvatarSettings() ? darkSendTheme : lightSendTheme;
    }

    public int getSendColor() {
        // Option 1 uses the theme's custom color. Option 0, and any other value, fall back to the
        // primary color of the current color scheme.
        switch (getSendTheme().getColorOption()) {
            case 0:
                return getColorTheme().getPrimaryColor();
            case 1:
                return getSendTheme().getCustomColor();
            default:
                return getColorTheme().getPrimaryColor();
        }
    }

    /**
     * Each helper is built from this context. The boolean argument selects the light (false) or
     * dark (true) variant.
     */
    private void initHelpers() {
        appSettings = new ThemeSettings(this);
        headerHelper = new MmsSettings(this);
        toolbarHelper = new FontProvider(this);
        adapterSettings = new AppSettings(this);
        connectivity = new ProUserSettings(this);

        lightColors = new ColorScheme(this, false);
        darkColors = new ColorScheme(this, true);
        lightSendMode = new AvatarPrefs(this, false);
        darkSendMode = new AvatarPrefs(this, true);
        lightSendTheme = new AvatarSettings(this, false);
        darkSendTheme = new AvatarSettings(this, true);
        attachmentsHelper = new ConvoListItemSettings(this, false);
        mediaHelper = new BubbleStyle(this, false);
    }

    public AppSettings getThemeHelper() {
        return adapterSettings;
    }

    public FontProvider getToolbarHelper() {
        return toolbarHelper;
    }

    public AvatarPrefs getSendModeTheme() {
        // This follows the same rule as getSendTheme and is based on the separate-avatar flag.
        return appSettings.isNightModeEnabled() && connectivity.isProUser() && appSettings.isSeparateAvatarSettings() ? darkSendMode : lightSendMode;
    }

    public ConvoListItemSettings getAttachmentsHelper() {
        return attachmentsHelper;
    }

    public ColorScheme getColorTheme() {
        // Unlike the avatar getters, this depends on the separate-theme flag.
        return appSettings.isNightModeEnabled() && connectivity.isProUser() && appSettings.isSeparateThemeSettings() ? darkColors : lightColors;
    }

    public ThemeSettings getSettingsHolder() {
        return appSettings;
    }

    public boolean hasSharedContent() {
        // True only when onCreate recognized a share.
        return pendingShare != null;
    }

    public SharedContent getSharedContent() {
        return pendingShare;
    }

    public android.support.v4.util.LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public void addItem(Recipient recipient) {
        // Delegates to the fragment, whose view must already be created.
        composeFragment.addItem(recipient);
    }

    public MmsSettings getHeaderHelper() {

        return headerHelper;
    }
}
