package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import project.awsms.ApnLoader;
import project.awsms.ColorUtils;
import project.awsms.ConversationStrings;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarBuilder2;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings screen for SMS, MMS and APN options; it rebuilds its colours and background when the
 * "is_night_mode" preference changes.
 */
public class AdvancedSettingsFragment2 extends android.support.v4.app.n {

    private View rootView;

    private RelativeLayout viewHolder;

    private SharedPreferences preferences;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * backgroundColor holds the colour the root view was last given, so that updateBackground can
     * crossfade from it.
     */
    private int fadeDuration, backgroundColor;

    private FontProvider themeHelper;

    ScrollView scrollView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Every step below depends on rootView, so it must be inflated first.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        themeHelper = ((SettingsActivity) d()).getHeaderSettings();

        // The views and actionBar must exist before actionBar is added and before the scroll view
        // padding is adjusted.
        initViews();

        viewHolder.addView(actionBar);

        // The status bar height is added only with a translucent status bar, where content would
        // otherwise sit under it; otherwise the padding is 0.
        int actionBarPadding = ((SettingsActivity) d()).getThemeSettings().isTranslucentStatusBar() ?
                ((SettingsActivity) d()).getStatusBarHeight() :
                0;

        // Example: a top padding of 56 and a status bar height of 24 give 80. Side and bottom
        // padding are forced to 0.
        scrollView.setPadding(0, scrollView.getPaddingTop() + actionBarPadding, 0, 0);

        // The listeners must be created before addPreferences, which passes them to the
        // OptionPreferenceView constructors; in the other order those rows would get null
        // listeners.
        initPreferenceListeners();

        addPreferences();

        // Registered only after every preference view exists, because the change handler recolours
        // those views.
        registerPreferenceListener();

        fadeDuration = ((SettingsActivity) d()).isLollipop() ? (int) 200 : (int) 50;

        rootView.setBackgroundColor(!((SettingsActivity) d()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor() :
                ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor());

        // Same value as the background just set; it is kept as the starting colour for the next
        // crossfade.
        backgroundColor = !((SettingsActivity) d()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor() :
                ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor();

        Bundle extras = g_();
        // With no bundle, or no "scroll_to_bottom" entry, the screen opens at the top.
        boolean shouldScrollToBottom = extras != null ? extras.getBoolean("scroll_to_bottom", false) : false;

        if (shouldScrollToBottom) {
            // Posted rather than run now, so the scroll happens after the views have been laid out
            // and the content height is known.
            scrollView.post(new ScrollToBottomTask(this));
        }

        return rootView;

    }

    /**
     * Looks up the layout views and builds the action bar from the current theme, font and status
     * bar settings.
     */
    public void initViews() {

        preferenceContainer = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);


        // The text colour is derived from the theme colour so the title contrasts with the bar.
        actionBar = new ActionBarBuilder2(d())
                .setTitle(R.string.advanced)
                .setDarkTheme(((SettingsActivity) d()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setTranslucentStatusBar(((SettingsActivity) d()).getThemeSettings().isTranslucentStatusBar())
                .setStatusBarHeight(((SettingsActivity) d()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor())
                .setSwitchVisible(false)
                .setNightMode(((SettingsActivity) d()).getMainSettings().isDarkTheme())
                .setCallbacks(new ActionBarCallbacks2(this))
                .build();

    }

    private LinearLayout preferenceContainer;

    ActionBarView actionBar;
    /**
     * The three section headers; updateColors and TextColorAnimatorListener4 recolour them to the
     * accent colour.
     */
    TitlePreferenceView smsTitle, mmsTitle, apnTitle;

    /**
     * autoToggleDataPref can stay null (see addPreferences), so code that touches it must check
     * for null first.
     */
    private SharedCheckPreference deliveryReportsPref, autoToggleDataPref,
            sendMmsWifiPref, disableWifiPref,
            sendLongMmsPref, stripUnicodePref, groupMessagePref,
            autoSaveMmsPref;
    private OptionPreferenceView autoConfigureApnPref;
    OptionPreferenceView mmscPref, mmsProxyPref, mmsPortPref;

    private ButtonClickCallback autoConfigureListener, mmsProxyListener, mmscListener,
            mmsPortListener;

    /**
     * Builds the rows in display order; the order of the addView calls is the order on screen.
     */
    private void addPreferences() {

        // Row text is white on the dark theme and black on the light theme, matching
        // updateTextColors.
        int textColor = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ?
                Color.WHITE :
                Color.BLACK;

        smsTitle = new TitlePreferenceView(d());
        smsTitle.setBoldTitle(e().getString(R.string.sms));
        // Headers are 2 smaller than row text; for example, a text size of 16 gives 14.
        smsTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        smsTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        smsTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(smsTitle);

        deliveryReportsPref = new SharedCheckPreference(d());
        // The second argument is the default used when the key is unset. Only "group_message" and
        // "is_send_long_mms" default to true.
        deliveryReportsPref.setPreferenceKey("is_delivery_reports", false);
        deliveryReportsPref.setTitle(a(R.string.delivery_reports));
        deliveryReportsPref.setSummary(a(R.string.delivery_reports_summary));
        deliveryReportsPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        deliveryReportsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        deliveryReportsPref.setTextColor(textColor);
        deliveryReportsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(deliveryReportsPref);

        stripUnicodePref = new SharedCheckPreference(d());
        stripUnicodePref.setPreferenceKey("is_strip_unicode", false);
        stripUnicodePref.setTitle(a(R.string.remove_unicode_characters));
        stripUnicodePref.setSummary(a(R.string.remove_unicode_characters_summary));
        stripUnicodePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        stripUnicodePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        stripUnicodePref.setTextColor(textColor);
        stripUnicodePref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(stripUnicodePref);

        mmsTitle = new TitlePreferenceView(d());
        mmsTitle.setBoldTitle(e().getString(R.string.mms));
        mmsTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        mmsTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        mmsTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(mmsTitle);

        autoSaveMmsPref = new SharedCheckPreference(d());
        autoSaveMmsPref.setPreferenceKey("auto_save_mms", false);
        autoSaveMmsPref.setTitle(a(R.string.auto_save_mms_attachments));
        autoSaveMmsPref.setSummary(a(R.string.auto_save_mms_attachments_summary));
        autoSaveMmsPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        autoSaveMmsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        autoSaveMmsPref.setTextColor(textColor);
        autoSaveMmsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(autoSaveMmsPref);

        // This row is created only below SDK 21 or when isMmsReady() is true; otherwise the field
        // stays null.
        if (Build.VERSION.SDK_INT < 21 || ((SettingsActivity) d()).isMmsReady()) {

            autoToggleDataPref = new SharedCheckPreference(d());
            autoToggleDataPref.setPreferenceKey("is_auto_toggle_data", false);
            autoToggleDataPref.setTitle(a(R.string.auto_enable_data));
            autoToggleDataPref.setSummary(a(R.string.auto_enable_data_summary));
            autoToggleDataPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
            autoToggleDataPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
            autoToggleDataPref.setTextColor(textColor);
            autoToggleDataPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            preferenceContainer.addView(autoToggleDataPref);

        }

        sendMmsWifiPref = new SharedCheckPreference(d());
        sendMmsWifiPref.setPreferenceKey("send_mms_wifi", false);
        sendMmsWifiPref.setTitle(a(R.string.send_mms_wifi));
        sendMmsWifiPref.setSummary(a(R.string.send_mms_wifi_summary));
        sendMmsWifiPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sendMmsWifiPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sendMmsWifiPref.setTextColor(textColor);
        sendMmsWifiPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(sendMmsWifiPref);

        disableWifiPref = new SharedCheckPreference(d());
        disableWifiPref.setPreferenceKey("is_disable_wifi", false);
        disableWifiPref.setTitle(a(R.string.wifi_fix));
        disableWifiPref.setSummary(a(R.string.wifi_fix_summary));
        disableWifiPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        disableWifiPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        disableWifiPref.setTextColor(textColor);
        disableWifiPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(disableWifiPref);

        groupMessagePref = new SharedCheckPreference(d());
        groupMessagePref.setPreferenceKey("group_message", true);
        groupMessagePref.setTitle(a(R.string.group_messageing));
        groupMessagePref.setSummary(a(R.string.group_messaging_summary));
        groupMessagePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        groupMessagePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        groupMessagePref.setTextColor(textColor);
        groupMessagePref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(groupMessagePref);

        sendLongMmsPref = new SharedCheckPreference(d());
        sendLongMmsPref.setPreferenceKey("is_send_long_mms", true);
        sendLongMmsPref.setTitle(a(R.string.send_long_mms));
        sendLongMmsPref.setSummary(a(R.string.send_long_mms_summary));
        sendLongMmsPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sendLongMmsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sendLongMmsPref.setTextColor(textColor);
        sendLongMmsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(sendLongMmsPref);

        apnTitle = new TitlePreferenceView(d());
        apnTitle.setBoldTitle(e().getString(R.string.apn));
        apnTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        apnTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        apnTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(apnTitle);

        // These rows open dialogs through the listeners created in initPreferenceListeners.
        autoConfigureApnPref = new OptionPreferenceView(d(), autoConfigureListener);
        autoConfigureApnPref.setTitle(a(R.string.auto_configure_apn));
        autoConfigureApnPref.setSummary(a(R.string.auto_configure_apn_summary));
        autoConfigureApnPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        autoConfigureApnPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        autoConfigureApnPref.setTextColor(textColor);
        preferenceContainer.addView(autoConfigureApnPref);

        mmscPref = new OptionPreferenceView(d(), mmscListener);
        mmscPref.setTitle(a(R.string.mmsc));
        // The summary shows the stored value, or an empty string if it was never set; the input
        // callbacks write the same keys.
        mmscPref.setSummary(PreferenceManager.getDefaultSharedPreferences(d()).getString("mmsc_url", ""));
        mmscPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        mmscPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        mmscPref.setTextColor(textColor);
        preferenceContainer.addView(mmscPref);

        mmsProxyPref = new OptionPreferenceView(d(), mmsProxyListener);
        mmsProxyPref.setTitle(a(R.string.mms_proxy));
        mmsProxyPref.setSummary(PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_proxy", ""));
        mmsProxyPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        mmsProxyPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        mmsProxyPref.setTextColor(textColor);
        preferenceContainer.addView(mmsProxyPref);

        mmsPortPref = new OptionPreferenceView(d(), mmsPortListener);
        mmsPortPref.setTitle(a(R.string.mms_port));
        mmsPortPref.setSummary(PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_port", ""));
        mmsPortPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        mmsPortPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        mmsPortPref.setTextColor(textColor);
        preferenceContainer.addView(mmsPortPref);

    }

    /**
     * Each ButtonClickCallback gets this fragment so it can open the matching dialog.
     */
    private void initPreferenceListeners() {

        autoConfigureListener = new DayStartPickerDelay(this);

        mmsProxyListener = new DayBackgroundDelay(this);

        mmscListener = new NightBackgroundDelay(this);

        mmsPortListener = new AlarmUpdateDelay(this);

    }

    /**
     * Lists the loaded APNs and preselects the one whose MMSC, proxy and port match the stored
     * values.
     */
    final void showApnDialog() {

        String currentMmsc = PreferenceManager.getDefaultSharedPreferences(d()).getString("mmsc_url", "");
        String currentMmsProxy = PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_proxy", "");
        String currentMmsPort = PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_port", "");

        // A null result means no APNs were found and leads to the explanatory dialog. An empty
        // list leads to no dialog at all.
        ArrayList<ConversationStrings> apns = ApnLoader.loadApns(d());

        if (apns != null) {

            // -1 means no APN matches the stored settings, so nothing is preselected.
            int currentApn = -1;

            CharSequence[] items = new CharSequence[apns.size()];

            for (int i = 0; i < apns.size(); i++) {
                // Entries are numbered from 1, e.g. "1. " followed by the first APN's name.
                items[i] = (i + 1) + ". " + apns.get(i).name;
            }

            // Preselect the APN that matches the stored settings
            for (int i = 0; i < apns.size(); i++) {
                // All three fields must match, ignoring case; the first match wins.
                if (apns.get(i).mmsc.equalsIgnoreCase(currentMmsc) && apns.get(i).proxy.equalsIgnoreCase(currentMmsProxy) && apns.get(i).port.equalsIgnoreCase(currentMmsPort)) {
                    currentApn = i;
                    break;
                }
            }

            com.afollestad.materialdialogs.ae theme = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT;

            // A non-null but empty list shows nothing, since a single-choice list with no items
            // would be meaningless.
            if (items.length > 0) {

                new com.afollestad.materialdialogs.k(d())
                        .a(R.string.select_apn)
                        .a(theme)
                        .a(items)
                        .a(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                        .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                        .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                        .g(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                        .a(currentApn, new ProxyPresetSelectCallback(this, currentApn, apns))
                        .d(R.string.accept)
                        .h();

            }

        } else {

            // Tells the user to enter the values by hand in the MMSC, proxy and port rows below.
            new com.afollestad.materialdialogs.k(d())
                    .a(R.string.no_apns_found)
                    .b(R.string.manually_enter_apn_settings_below)
                    .a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                    .a(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                    .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                    .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                    .d(R.string.ok)
                    .h();

        }

    }

    /**
     * Text input dialog prefilled with the stored "mms_port" value, or empty if none is stored.
     */
    final void showMmsPortDialog() {


        new com.afollestad.materialdialogs.k(d())
                .a(R.string.mms_port)
                .a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .a(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .g(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .d(R.string.accept)
                .h(android.R.string.cancel)
                .k(1)
                .a(a(R.string.enter_mms_port), PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_port", ""), new PortInputCallback(this))
                .h();

    }

    /**
     * Text input dialog prefilled with the stored "mmsc_url" value; the result is stored and shown
     * as the row's summary.
     */
    final void showMmscDialog() {

        new com.afollestad.materialdialogs.k(d())
                .a(R.string.mmsc)
                .a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .a(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .g(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .d(R.string.accept)
                .h(android.R.string.cancel)
                .k(1)
                .a(a(R.string.enter_mmsc), PreferenceManager.getDefaultSharedPreferences(d()).getString("mmsc_url", ""), new MmscInputCallback(this))
                .h();


    }

    /**
     * Text input dialog prefilled with the stored "mms_proxy" value; the result is stored and
     * shown as the row's summary.
     */
    final void showMmsProxyDialog() {

        new com.afollestad.materialdialogs.k(d())
                .a(R.string.mms_proxy)
                .a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .a(themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .g(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .d(R.string.accept)
                .h(android.R.string.cancel)
                .k(1)
                .a(a(R.string.enter_proxy), PreferenceManager.getDefaultSharedPreferences(d()).getString("mms_proxy", ""), new MmsProxyInputCallback(this))
                .h();


    }

    /**
     * Applies the current accent, theme and status bar colours, animated only while the activity
     * is resumed.
     */
    final void updateColors() {

        if (((SettingsActivity) d()).isResumed()) {

            // The animation starts from mmsTitle's colour, which assumes all three headers
            // currently share one colour.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mmsTitle.getTextColor(), ((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            colorAnimator.addUpdateListener(new TextColorAnimatorListener4(this));
            colorAnimator.start();

            actionBar.animateThemeColor(
                    ((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));

        } else {

            // When the screen is not visible, colours are set at once instead of animated.
            smsTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            mmsTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            apnTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

            actionBar.setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));

        }

        // Null when the auto-enable-data row was not created.
        if (autoToggleDataPref != null) {

            autoToggleDataPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        }

        deliveryReportsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        groupMessagePref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        sendMmsWifiPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        disableWifiPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        sendLongMmsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        stripUnicodePref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

        autoSaveMmsPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

    }

    /**
     * Switches row text between white (dark theme) and black (light theme), with a transition only
     * while the activity is resumed.
     */
    final void updateTextColors() {

        if (((SettingsActivity) d()).isResumed()) {

            if (autoToggleDataPref != null) {
                autoToggleDataPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            }

            deliveryReportsPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendMmsWifiPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            disableWifiPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendLongMmsPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            autoConfigureApnPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            stripUnicodePref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            groupMessagePref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            autoSaveMmsPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            mmscPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsProxyPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            // The reversed condition gives the same result as the other rows: black on light,
            // white on dark.
            mmsPortPref.setTransitionTextColor(!((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xff000000 : (int) 0xffffffff);

        } else {

            if (autoToggleDataPref != null) {
                autoToggleDataPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            }

            deliveryReportsPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendMmsWifiPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            disableWifiPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendLongMmsPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            autoConfigureApnPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            stripUnicodePref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            groupMessagePref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            autoSaveMmsPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            mmscPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsProxyPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsPortPref.setTextColor(!((SettingsActivity) d()).getMainSettings().isDarkTheme() ? (int) 0xff000000 : (int) 0xffffffff);

        }

    }

    /**
     * Crossfades the background from the last stored colour to the one for the current theme, or
     * sets it directly when not resumed.
     */
    final void updateBackground() {

        if (((SettingsActivity) d()).isResumed()) {

            ColorDrawable backgrounds[] = new ColorDrawable[2];

            // The starting layer must be the colour currently shown, which is the stored
            // backgroundColor.
            backgrounds[0] = new ColorDrawable(backgroundColor);
            backgrounds[1] = new ColorDrawable(
                    (((SettingsActivity) d()).getMainSettings().isDarkTheme()) ?
                            ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() :
                            ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor());

            // Updated before the fade starts so the next change crossfades from this colour.
            backgroundColor = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ?
                    ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() :
                    ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor();

            TransitionDrawable crossfader = new TransitionDrawable(backgrounds);

            rootView.setBackground(crossfader);
            // The fade runs over 500 ms.
            crossfader.startTransition(500);

        } else {

            rootView.setBackgroundColor(
                    (((SettingsActivity) d()).getMainSettings().isDarkTheme()) ?
                            ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() :
                            ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor());

        }

    }

    /**
     * Listens on the default shared preferences; only "is_night_mode" changes trigger a redraw.
     */
    public void registerPreferenceListener() {

        preferences = PreferenceManager.getDefaultSharedPreferences(d());

        preferenceListener = new NightModeListener3(this);

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

    }

    @Override
    public void q() {
        super.q();
        // preferences is assigned before preferenceListener, so when the listener is non-null the
        // preferences object is too.
        if (preferenceListener != null)
           preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

}
