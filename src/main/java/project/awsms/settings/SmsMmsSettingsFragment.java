/*
 * Builds the SMS and MMS settings screen in code: a custom action bar and, in a scrolling list,
 * three accent-coloured section headers over check rows bound to preference keys and four option
 * rows that open dialogs. The views are made fresh each time onCreateView runs, in a fixed order:
 * font provider, action bar, click callbacks, rows, then the shared-preference listener. When
 * "is_night_mode" changes, SmsMmsNightModeListener calls updateBackground, updateColors and
 * updateTextColors, which animate while the activity is resumed and set values at once otherwise.
 * The APN dialog matches the stored MMSC, proxy and port against the device's APN list; the other
 * three dialogs prefill one stored string each.
 */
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
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class SmsMmsSettingsFragment extends android.support.v4.app.Fragment {

    /**
     * The inflated preference_scroll_view; onCreateView returns it and updateBackground paints it.
     */
    private View rootView;

    private RelativeLayout viewHolder;

    private SharedPreferences preferences;

    /**
     * The field keeps the listener reachable while it is registered and lets the same instance be
     * unregistered later; preferences and this field stay null until registerPreferenceListener
     * runs.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * backgroundColor is the colour last put on rootView; updateBackground crossfades from it to
     * the new one and then stores the new one here.
     */
    private int fadeDuration, backgroundColor;

    /**
     * Turns the font setting into a Typeface for the action bar, the rows and every dialog.
     */
    private FontProvider themeHelper;

    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        // Must be set before initViews and addPreferences, both of which call
        // themeHelper.getTypeface.
        themeHelper = ((SettingsActivity) getActivity()).getHeaderSettings();

        initViews();

        // actionBar is built in initViews, so this call has to come after it.
        viewHolder.addView(actionBar);

        // With the translucent status bar setting on, the status bar height is added to the scroll
        // view's existing top padding, e.g. 56 + 24 = 80 px; with it off 0 is added and the
        // layout's padding stays. Left, right and bottom padding are set to 0.
        int actionBarPadding = ((SettingsActivity) getActivity()).getThemeSettings().isTranslucentStatusBar() ?
                ((SettingsActivity) getActivity()).getStatusBarHeight() :
                0;

        scrollView.setPadding(0, scrollView.getPaddingTop() + actionBarPadding, 0, 0);

        // The click callbacks must exist before addPreferences hands them to the option rows'
        // constructors; run the other way round, the rows would get null.
        initPreferenceListeners();

        addPreferences();

        // Registered only once the rows exist, since the listener's updates reach into them. Each
        // call replaces any earlier listener, which matters because onCreateView runs again when
        // the screen comes back from the back stack.
        registerPreferenceListener();

        fadeDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // Dark theme takes the dark background colour, any other case the light one; the same
        // value goes into backgroundColor next, so the first crossfade starts from what is on
        // screen.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() :
                ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor());

        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() :
                ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor();

        Bundle extras = getArguments();
        // scroll_to_bottom is set by SettingsActivity when it opens straight on this screen with
        // open_to 1; no arguments, or no such key, reads as false.
        boolean shouldScrollToBottom = extras != null ? extras.getBoolean("scroll_to_bottom", false) : false;

        if (shouldScrollToBottom) {
            // Posted to the scroll view so ScrollToBottomTask runs later on the UI thread, not
            // before the view returned below is attached and laid out. The APN rows are the last
            // ones added, so they sit at the bottom.
            scrollView.post(new ScrollToBottomTask(this));
        }

        return rootView;

    }

    /**
     * Finds the row container, the holder the action bar goes into and the scroll view, then
     * builds the action bar; called from onCreateView after themeHelper is set.
     */
    public void initViews() {

        preferenceContainer = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);


        // Colours come from the colour set in use now and the night flags from isDarkTheme; the
        // title text gets a colour contrasting with the theme colour. The status bar strip shows
        // only with the translucent status bar setting, the settings button is hidden, and back
        // goes through SmsMmsActionBarListener to the activity's back navigation.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.advanced)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isTranslucentStatusBar())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setCallbacks(new SmsMmsActionBarListener(this))
                .build();

    }

    /**
     * Holds every row in the order added; addPreferences fills it.
     */
    private LinearLayout preferenceContainer;

    /**
     * Package-private so SmsMmsNightModeListener can switch its night mode.
     */
    ActionBarView actionBar;
    /**
     * The three section headers; updateColors and SmsMmsTextColorAnimatorListener recolour them to the
     * accent colour.
     */
    TitlePreferenceView smsTitle, mmsTitle, apnTitle;

    /**
     * Check rows, each bound to its own preference key. autoToggleDataPref stays null when
     * addPreferences skips that row, so every later use checks it for null.
     */
    private SharedCheckPreference deliveryReportsPref, autoToggleDataPref,
            sendMmsWifiPref, disableWifiPref,
            sendLongMmsPref, stripUnicodePref, groupMessagePref,
            autoSaveMmsPref;
    /**
     * The option rows open dialogs through the callbacks below and have no check box, so
     * updateColors leaves them alone.
     */
    private OptionPreferenceView autoConfigureApnPref;
    /**
     * Their summaries show the stored mmsc_url, mms_proxy and mms_port strings, empty when unset,
     * as read in addPreferences.
     */
    OptionPreferenceView mmscPref, mmsProxyPref, mmsPortPref;

    /**
     * Created by initPreferenceListeners before addPreferences passes them to the option rows.
     */
    private ButtonClickCallback autoConfigureListener, mmsProxyListener, mmscListener,
            mmsPortListener;

    /**
     * Adds rows in display order: SMS header, delivery reports, Unicode removal; MMS header,
     * auto-save, automatic data where allowed, MMS over Wi-Fi, Wi-Fi fix, group messaging, long
     * MMS; APN header, auto-configure, MMSC, proxy, port. Every row takes the text size and font
     * of the app settings.
     */
    private void addPreferences() {

        // Row text is white on the dark theme and black on the light one; headers and check boxes
        // take the accent colour instead.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                Color.WHITE :
                Color.BLACK;

        smsTitle = new TitlePreferenceView(getActivity());
        smsTitle.setBoldTitle(getResources().getString(R.string.sms));
        // Headers are two smaller than the rows: a text size of 16 gives headers of 14. The MMS
        // and APN headers below do the same.
        smsTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        smsTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        smsTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(smsTitle);

        // Every check row follows the same steps: key, title, summary, size, font, text colour,
        // accent check box, then add to the list.
        deliveryReportsPref = new SharedCheckPreference(getActivity());
        deliveryReportsPref.setPreferenceKey("is_delivery_reports", false);
        deliveryReportsPref.setTitle(getString(R.string.delivery_reports));
        deliveryReportsPref.setSummary(getString(R.string.delivery_reports_summary));
        deliveryReportsPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        deliveryReportsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        deliveryReportsPref.setTextColor(textColor);
        deliveryReportsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(deliveryReportsPref);

        stripUnicodePref = new SharedCheckPreference(getActivity());
        stripUnicodePref.setPreferenceKey("is_strip_unicode", false);
        stripUnicodePref.setTitle(getString(R.string.remove_unicode_characters));
        stripUnicodePref.setSummary(getString(R.string.remove_unicode_characters_summary));
        stripUnicodePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        stripUnicodePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        stripUnicodePref.setTextColor(textColor);
        stripUnicodePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(stripUnicodePref);

        mmsTitle = new TitlePreferenceView(getActivity());
        mmsTitle.setBoldTitle(getResources().getString(R.string.mms));
        mmsTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        mmsTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        mmsTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(mmsTitle);

        autoSaveMmsPref = new SharedCheckPreference(getActivity());
        autoSaveMmsPref.setPreferenceKey("auto_save_mms", false);
        autoSaveMmsPref.setTitle(getString(R.string.auto_save_mms_attachments));
        autoSaveMmsPref.setSummary(getString(R.string.auto_save_mms_attachments_summary));
        autoSaveMmsPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        autoSaveMmsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        autoSaveMmsPref.setTextColor(textColor);
        autoSaveMmsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(autoSaveMmsPref);

        // The automatic mobile data row shows on every device below API 21, and from API 21 only
        // when isMmsReady reports root. Example: API 19 shows it; API 23 without root skips it and
        // leaves autoToggleDataPref null.
        if (Build.VERSION.SDK_INT < 21 || ((SettingsActivity) getActivity()).isMmsReady()) {

            autoToggleDataPref = new SharedCheckPreference(getActivity());
            autoToggleDataPref.setPreferenceKey("is_auto_toggle_data", false);
            autoToggleDataPref.setTitle(getString(R.string.auto_enable_data));
            autoToggleDataPref.setSummary(getString(R.string.auto_enable_data_summary));
            autoToggleDataPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
            autoToggleDataPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
            autoToggleDataPref.setTextColor(textColor);
            autoToggleDataPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            preferenceContainer.addView(autoToggleDataPref);

        }

        sendMmsWifiPref = new SharedCheckPreference(getActivity());
        sendMmsWifiPref.setPreferenceKey("send_mms_wifi", false);
        sendMmsWifiPref.setTitle(getString(R.string.send_mms_wifi));
        sendMmsWifiPref.setSummary(getString(R.string.send_mms_wifi_summary));
        sendMmsWifiPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sendMmsWifiPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sendMmsWifiPref.setTextColor(textColor);
        sendMmsWifiPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(sendMmsWifiPref);

        disableWifiPref = new SharedCheckPreference(getActivity());
        disableWifiPref.setPreferenceKey("is_disable_wifi", false);
        disableWifiPref.setTitle(getString(R.string.wifi_fix));
        disableWifiPref.setSummary(getString(R.string.wifi_fix_summary));
        disableWifiPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        disableWifiPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        disableWifiPref.setTextColor(textColor);
        disableWifiPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(disableWifiPref);

        // Group messaging and long MMS are the only rows passed true with their key; all the other
        // check rows pass false.
        groupMessagePref = new SharedCheckPreference(getActivity());
        groupMessagePref.setPreferenceKey("group_message", true);
        groupMessagePref.setTitle(getString(R.string.group_messageing));
        groupMessagePref.setSummary(getString(R.string.group_messaging_summary));
        groupMessagePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        groupMessagePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        groupMessagePref.setTextColor(textColor);
        groupMessagePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(groupMessagePref);

        sendLongMmsPref = new SharedCheckPreference(getActivity());
        sendLongMmsPref.setPreferenceKey("is_send_long_mms", true);
        sendLongMmsPref.setTitle(getString(R.string.send_long_mms));
        sendLongMmsPref.setSummary(getString(R.string.send_long_mms_summary));
        sendLongMmsPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sendLongMmsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sendLongMmsPref.setTextColor(textColor);
        sendLongMmsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(sendLongMmsPref);

        // The APN section comes last, which is what the scroll to the bottom in onCreateView
        // relies on.
        apnTitle = new TitlePreferenceView(getActivity());
        apnTitle.setBoldTitle(getResources().getString(R.string.apn));
        apnTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        apnTitle.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        apnTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        preferenceContainer.addView(apnTitle);

        // Option rows take their click callback in the constructor and get no check box colour.
        autoConfigureApnPref = new OptionPreferenceView(getActivity(), autoConfigureListener);
        autoConfigureApnPref.setTitle(getString(R.string.auto_configure_apn));
        autoConfigureApnPref.setSummary(getString(R.string.auto_configure_apn_summary));
        autoConfigureApnPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        autoConfigureApnPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        autoConfigureApnPref.setTextColor(textColor);
        preferenceContainer.addView(autoConfigureApnPref);

        mmscPref = new OptionPreferenceView(getActivity(), mmscListener);
        mmscPref.setTitle(getString(R.string.mmsc));
        // The summary is the stored MMSC string, empty when nothing is stored; the proxy and port
        // rows below do the same with their keys.
        mmscPref.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mmsc_url", ""));
        mmscPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        mmscPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        mmscPref.setTextColor(textColor);
        preferenceContainer.addView(mmscPref);

        mmsProxyPref = new OptionPreferenceView(getActivity(), mmsProxyListener);
        mmsProxyPref.setTitle(getString(R.string.mms_proxy));
        mmsProxyPref.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_proxy", ""));
        mmsProxyPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        mmsProxyPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        mmsProxyPref.setTextColor(textColor);
        preferenceContainer.addView(mmsProxyPref);

        mmsPortPref = new OptionPreferenceView(getActivity(), mmsPortListener);
        mmsPortPref.setTitle(getString(R.string.mms_port));
        mmsPortPref.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_port", ""));
        mmsPortPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        mmsPortPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        mmsPortPref.setTextColor(textColor);
        preferenceContainer.addView(mmsPortPref);

    }

    /**
     * Creates the click callbacks for the auto-configure, proxy, MMSC and port rows; each gets
     * this fragment.
     */
    private void initPreferenceListeners() {

        autoConfigureListener = new ApnDialogDelay(this);

        mmsProxyListener = new MmsProxyDialogDelay(this);

        mmscListener = new MmscDialogDelay(this);

        mmsPortListener = new MmsPortDialogDelay(this);

    }

    /**
     * Lets the user pick one of the device's APNs, preselecting the one whose MMSC, proxy and port
     * all match the stored values. A null list from ApnLoader gives a notice dialog instead; an
     * empty list shows nothing.
     */
    final void showApnDialog() {

        // Missing keys read as empty strings, so with nothing stored only an APN whose three
        // fields are all empty can match.
        String currentMmsc = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mmsc_url", "");
        String currentMmsProxy = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_proxy", "");
        String currentMmsPort = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_port", "");

        ArrayList<ConversationStrings> apns = ApnLoader.loadApns(getActivity());

        if (apns != null) {

            int currentApn = -1;

            CharSequence[] items = new CharSequence[apns.size()];

            for (int i = 0; i < apns.size(); i++) {
                // Labels count from 1 while indices start at 0: the APN at index 2 is listed as
                // "3. " followed by its name.
                items[i] = (i + 1) + ". " + apns.get(i).name;
            }

            // Preselect the APN that matches the stored settings
            for (int i = 0; i < apns.size(); i++) {
                // All three fields must match, case ignored; the loop stops at the first match, so
                // among duplicates the earliest APN is preselected. With no match currentApn stays
                // -1 and the list starts with nothing chosen.
                if (apns.get(i).mmscUrl.equalsIgnoreCase(currentMmsc) && apns.get(i).mmsProxy.equalsIgnoreCase(currentMmsProxy) && apns.get(i).mmsPort.equalsIgnoreCase(currentMmsPort)) {
                    currentApn = i;
                    break;
                }
            }

            // The dialog follows the dark or light theme of the screen.
            com.afollestad.materialdialogs.Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;

            // A non-null but empty list reaches here, and then no dialog opens.
            if (items.length > 0) {

                // ProxyPresetSelectCallback gets the preselected index and the APN list along with
                // the user's choice. Fonts, check marks and buttons use the current font and
                // accent colour.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                        .title(R.string.select_apn)
                        .theme(theme)
                        .items(items)
                        .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                        .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                        .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                        .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                        .itemsCallbackSingleChoice(currentApn, new ProxyPresetSelectCallback(this, currentApn, apns))
                        .positiveText(R.string.accept)
                        .show();

            }

        } else {

            // A notice with one OK button, in the same theme, font and accent as the list dialog.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .title(R.string.no_apns_found)
                    .content(R.string.manually_enter_apn_settings_below)
                    .theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                    .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                    .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                    .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                    .positiveText(R.string.ok)
                    .show();

        }

    }

    /**
     * Opens a text input prefilled with the stored port, empty when unset; PortInputCallback
     * receives the entered text. Input type 1 is InputType.TYPE_CLASS_TEXT, a plain text field.
     */
    final void showMmsPortDialog() {


        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.mms_port)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveText(R.string.accept)
                .negativeText(android.R.string.cancel)
                .inputType(1)
                .input(getString(R.string.enter_mms_port), PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_port", ""), new PortInputCallback(this))
                .show();

    }

    /**
     * Same dialog as the port one, prefilled with the stored MMSC string and answered by
     * MmscInputCallback.
     */
    final void showMmscDialog() {

        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.mmsc)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveText(R.string.accept)
                .negativeText(android.R.string.cancel)
                .inputType(1)
                .input(getString(R.string.enter_mmsc), PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mmsc_url", ""), new MmscInputCallback(this))
                .show();


    }

    /**
     * Same dialog again for the stored proxy string, answered by MmsProxyInputCallback.
     */
    final void showMmsProxyDialog() {

        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.mms_proxy)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveText(R.string.accept)
                .negativeText(android.R.string.cancel)
                .inputType(1)
                .input(getString(R.string.enter_proxy), PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mms_proxy", ""), new MmsProxyInputCallback(this))
                .show();


    }

    /**
     * Moves the headers, check boxes and action bar to the current accent and theme colours after
     * a night mode change. While the activity is resumed the headers and action bar animate;
     * otherwise they are set at once. Check boxes are set directly in both cases.
     */
    final void updateColors() {

        if (((SettingsActivity) getActivity()).isResumed()) {

            // All three headers share one colour, so mmsTitle's current colour is the start of the
            // animation for each of them.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mmsTitle.getTextColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            colorAnimator.addUpdateListener(new SmsMmsTextColorAnimatorListener(this));
            colorAnimator.start();

            // Animates to the theme colour, the status bar colour and a text colour contrasting
            // with the theme colour, the same three values initViews builds with.
            actionBar.animateThemeColor(
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));

        } else {

            // Not resumed: each header and the action bar's three colours are set directly, with
            // no animation.
            smsTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            mmsTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            apnTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));

        }

        // Null when the automatic data row was not added.
        if (autoToggleDataPref != null) {

            autoToggleDataPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        }

        // The remaining check boxes all exist, as addPreferences always adds them.
        deliveryReportsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        groupMessagePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        sendMmsWifiPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        disableWifiPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        sendLongMmsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        stripUnicodePref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        autoSaveMmsPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

    }

    /**
     * Sets row text to white on the dark theme and black on the light one, with
     * setTransitionTextColor while the activity is resumed and setTextColor otherwise. The headers
     * are not touched and keep the accent colour.
     */
    final void updateTextColors() {

        if (((SettingsActivity) getActivity()).isResumed()) {

            if (autoToggleDataPref != null) {
                // Null check again, for the row that is only added where the automatic data option
                // is allowed.
                autoToggleDataPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            }

            deliveryReportsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendMmsWifiPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            disableWifiPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendLongMmsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            autoConfigureApnPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            stripUnicodePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            groupMessagePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            autoSaveMmsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            mmscPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsProxyPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            // The condition is inverted here but the result is the same: dark gives white, light
            // gives black.
            mmsPortPref.setTransitionTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xff000000 : (int) 0xffffffff);

        } else {

            if (autoToggleDataPref != null) {
                autoToggleDataPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            }

            deliveryReportsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendMmsWifiPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            disableWifiPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            sendLongMmsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            autoConfigureApnPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            stripUnicodePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            groupMessagePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            autoSaveMmsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);

            mmscPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsProxyPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xffffffff : (int) 0xff000000);
            mmsPortPref.setTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? (int) 0xff000000 : (int) 0xffffffff);

        }

    }

    /**
     * Swaps the screen background to the dark or light background colour of the new mode. While
     * resumed it crossfades over 500 ms from backgroundColor; otherwise it sets the colour at
     * once. Both branches leave backgroundColor holding the new colour, so the next change starts
     * from what is shown.
     */
    final void updateBackground() {

        if (((SettingsActivity) getActivity()).isResumed()) {

            ColorDrawable backgrounds[] = new ColorDrawable[2];

            // The old colour is captured before backgroundColor is overwritten below; swapping
            // these steps would make both ends of the fade the same colour.
            backgrounds[0] = new ColorDrawable(backgroundColor);
            backgrounds[1] = new ColorDrawable(
                    (((SettingsActivity) getActivity()).getMainSettings().isDarkTheme()) ?
                            ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor());

            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();

            // The TransitionDrawable draws the first layer and fades to the second once
            // startTransition is called.
            TransitionDrawable crossfader = new TransitionDrawable(backgrounds);

            rootView.setBackground(crossfader);
            // Example: going from day to night fades from the light background to the dark one in
            // 500 ms.
            crossfader.startTransition(500);

        } else {

            backgroundColor = (((SettingsActivity) getActivity()).getMainSettings().isDarkTheme()) ?
                            ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();
            rootView.setBackgroundColor(
                    (((SettingsActivity) getActivity()).getMainSettings().isDarkTheme()) ?
                            ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor());

        }

    }

    /**
     * Registers SmsMmsNightModeListener on the default preferences. Any listener from an earlier
     * call is removed first, so a second onCreateView after a return from the back stack leaves
     * one listener, not two.
     */
    public void registerPreferenceListener() {

        if (preferenceListener != null)
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A new listener for each call; the field keeps it so it can be unregistered later.
        preferenceListener = new SmsMmsNightModeListener(this);

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, in which case nothing was registered and preferences
        // is null as well.
        if (preferenceListener != null)
           preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

}
