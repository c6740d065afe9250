/*
 * Builds the notification settings screen inside a SettingsActivity and keeps it in step with that
 * activity's settings objects and the default SharedPreferences. onCreateView inflates the layout,
 * builds the action bar, fills a vertical list with section headers and option rows, and registers
 * a preference-change listener. Each option row opens a MaterialDialog through a helper callback,
 * and the dialog's listener writes the choice back and refreshes the row summary. The update
 * methods recolour headers, text and background, animating only while the activity reports it is
 * resumed.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.adapter.PlainCircleAdapter;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Every getActivity() result is cast to SettingsActivity, so hosting this fragment in any other
 * activity fails with a ClassCastException on first use.
 */
public class NotificationSettingsFragment extends Fragment {
    private View rootView;
    /**
     * Turns the font setting from the display settings into the Typeface given to every header,
     * row, dialog and the action bar.
     */
    private FontProvider themeHelper;
    private RelativeLayout viewHolder;

    private LinearLayout preferenceList;
    private ScrollView scrollView;
    /**
     * Background colour last applied to rootView; updateBackground uses it as the starting colour
     * of its crossfade, so it must always match what is on screen.
     */
    private int backgroundColor;
    /**
     * Package-visible so helper classes in this package can read it; set once per view creation.
     */
    int animationDuration;

    ActionBarView actionBar;
    TitlePreferenceView notificationsHeader;
    TitlePreferenceView soundHeader;
    TitlePreferenceView vibrateHeader;
    TitlePreferenceView ledHeader;
    TitlePreferenceView advancedHeader;

    private SharedCheckPreference notificationsAllPref;
    private SharedCheckPreference enableLedPref;
    private SharedCheckPreference wakeScreenPref;
    private OptionPreferenceView soundPref;
    OptionPreferenceView priorityPref;
    OptionPreferenceView vibratePatternPref;
    OptionPreferenceView vibratePref;
    OptionPreferenceView securePref;
    OptionPreferenceView ledColorPref;
    OptionPreferenceView buttonsPref;

    /**
     * Created in initListeners and passed to the OptionPreferenceView constructors, so they must
     * exist before addPreferences runs.
     */
    private ButtonClickCallback soundCallback;
    private ButtonClickCallback patternCallback;
    private ButtonClickCallback buttonsCallback;
    private ButtonClickCallback vibrateCallback;
    private ButtonClickCallback ledColorCallback;
    private ButtonClickCallback secureCallback;

    private SharedPreferences sharedPreferences;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener
     * held only locally could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // All later view lookups go through rootView, so this inflation must come first.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        // Must be set before initActionBar, which asks it for the action bar typeface.
        themeHelper = ((SettingsActivity) getActivity()).getFontProvider();

        // initActionBar also assigns viewHolder, preferenceList and scrollView, so it has to run
        // before any of them is used here.
        initActionBar();
        viewHolder.addView(actionBar);

        // Leaves room under a translucent status bar: the offset is the status bar height when it
        // is translucent, otherwise 0.
        int statusBarOffset = ((SettingsActivity) getActivity()).getDisplaySettings().isTranslucentStatusBar() ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        int navbarOffset = ((SettingsActivity) getActivity()).getMainSettings().isSeparateThemeSettings() ? ((SettingsActivity) getActivity()).dpToPx(50) : 0;

        // Pushes the list below the overlaid bars, for example a 24 px status bar plus dpToPx(50)
        // for the separate settings bar is added to the scroll view's existing top padding; the
        // other sides are set to 0.
        scrollView.setPadding(0, statusBarOffset + navbarOffset + scrollView.getPaddingTop(), 0, 0);

        // Must come before addPreferences, or the rows would be constructed with null callbacks.
        initListeners();
        addPreferences();

        // Registered on every view creation and unregistered in onDestroyView, so each view has
        // one live listener.
        registerPreferenceListener();

        rootView.setBackgroundColor((!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor()));
        // Same choice as the line above, light colour by day and dark colour at night, stored as
        // the starting point for later background transitions.
        backgroundColor = (!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor());

        // 200 when isLollipop() is true, otherwise 50.
        animationDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        return rootView;
    }

    /**
     * Besides building the action bar, this resolves the three container views from rootView. Back
     * presses go through NotificationActionBarListener.
     */
    public void initActionBar() {
        preferenceList = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // Colours come from the current colour scheme, with the title colour from
        // contrastingTextColor of the primary colour so it stays readable on it; the options
        // button is hidden.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.notifications)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor()))
                .setTypeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getDisplaySettings().isTranslucentStatusBar())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getColorScheme().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) getActivity()).getMainSettings().isSeparateThemeSettings())
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new NotificationActionBarListener(this))
                .build();
    }

    private void addPreferences() {
        // Body text colour for all rows: white in night mode, black otherwise; updateTextColors
        // later applies the same rule.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : (Color.BLACK);

        notificationsHeader = new TitlePreferenceView(getActivity());
        notificationsHeader.setBoldTitle(getResources().getString(R.string.notifications));
        // Headers use a size two below the body text, so a body size of 16 gives headers of 14.
        notificationsHeader.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize() - 2);
        notificationsHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        notificationsHeader.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        preferenceList.addView(notificationsHeader);

        // Configured but not added to the list
        notificationsAllPref = new SharedCheckPreference(getActivity());
        notificationsAllPref.bindPreference("notifications_all", true);
        notificationsAllPref.setTitle(getString(R.string.notifications));
        notificationsAllPref.setSummary(getString(R.string.notifications_summary));
        notificationsAllPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        notificationsAllPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        notificationsAllPref.setTextColor(textColor);
        notificationsAllPref.setCheckBoxColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());

        priorityPref = new OptionPreferenceView(getActivity());
        priorityPref.setTitle(getString(R.string.notification_priority));
        // The stored priority is an index into the notification_priority string array, and the
        // summary shows the item at that index.
        priorityPref.setSummary(getStringArrayItem(R.array.notification_priority, ((SettingsActivity) getActivity()).getNotificationSettings().getNotificationsPriority()));
        priorityPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        priorityPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        priorityPref.setTextColor(textColor);
        // Unlike the other option rows, this one gets its callback through setCallbacks after
        // construction rather than through the constructor.
        priorityPref.setCallbacks(new DelayedAccessDialogAction(this));
        preferenceList.addView(priorityPref);

        // The rows are added in the order they appear on screen: each header, then the rows of its
        // section.
        buttonsPref = new OptionPreferenceView(getActivity(), buttonsCallback);
        buttonsPref.setTitle(getString(R.string.notification_buttons));
        // The summary lists the enabled buttons, built by getButtonsSummary.
        buttonsPref.setSummary(getButtonsSummary());
        buttonsPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        buttonsPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        buttonsPref.setTextColor(textColor);
        preferenceList.addView(buttonsPref);

        soundHeader = new TitlePreferenceView(getActivity());
        soundHeader.setBoldTitle(getResources().getString(R.string.sound));
        soundHeader.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize() - 2);
        soundHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        soundHeader.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        preferenceList.addView(soundHeader);

        soundPref = new OptionPreferenceView(getActivity(), soundCallback);
        soundPref.setTitle(getString(R.string.notification_sound));
        // getSoundTitle resolves the saved sound so the summary shows its name rather than a URI.
        soundPref.setSummary(getSoundTitle());
        soundPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        soundPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        soundPref.setTextColor(textColor);
        preferenceList.addView(soundPref);

        vibrateHeader = new TitlePreferenceView(getActivity());
        vibrateHeader.setBoldTitle(getResources().getString(R.string.vibrate));
        vibrateHeader.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize() - 2);
        vibrateHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        vibrateHeader.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        preferenceList.addView(vibrateHeader);

        vibratePref = new OptionPreferenceView(getActivity(), vibrateCallback);
        vibratePref.setTitle(getString(R.string.vibrate));
        // The stored vibration setting is an index into vibrate_options; VibrateOptionCallback
        // rewrites this summary with the same lookup after a choice.
        vibratePref.setSummary(getStringArrayItem(R.array.vibrate_options, ((SettingsActivity) getActivity()).getNotificationSettings().getVibration()));
        vibratePref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        vibratePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        vibratePref.setTextColor(textColor);
        preferenceList.addView(vibratePref);

        vibratePatternPref = new OptionPreferenceView(getActivity(), patternCallback);
        vibratePatternPref.setTitle(getString(R.string.vibrate_pattern));
        vibratePatternPref.setSummary(getStringArrayItem(R.array.app_vibration_pattern_array, ((SettingsActivity) getActivity()).getNotificationSettings().getVibrationPattern()));
        vibratePatternPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        vibratePatternPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        vibratePatternPref.setTextColor(textColor);
        preferenceList.addView(vibratePatternPref);

        ledHeader = new TitlePreferenceView(getActivity());
        ledHeader.setBoldTitle(getResources().getString(R.string.led));
        ledHeader.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize() - 2);
        ledHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        ledHeader.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        preferenceList.addView(ledHeader);

        enableLedPref = new SharedCheckPreference(getActivity());
        // Bound to the shared preference key "enable_led", with true as the default argument.
        enableLedPref.bindPreference("enable_led", true);
        enableLedPref.setTitle(getString(R.string.led));
        enableLedPref.setSummary(getString(R.string.led_summary));
        enableLedPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        enableLedPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        enableLedPref.setTextColor(textColor);
        enableLedPref.setCheckBoxColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        preferenceList.addView(enableLedPref);

        ledColorPref = new OptionPreferenceView(getActivity(), ledColorCallback);
        ledColorPref.setTitle(getString(R.string.led_color));
        ledColorPref.setSummary(getStringArrayItem(R.array.app_led_array, ((SettingsActivity) getActivity()).getNotificationSettings().getLedColor()));
        ledColorPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        ledColorPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        ledColorPref.setTextColor(textColor);
        preferenceList.addView(ledColorPref);

        advancedHeader = new TitlePreferenceView(getActivity());
        advancedHeader.setBoldTitle(getResources().getString(R.string.advanced));
        advancedHeader.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize() - 2);
        advancedHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        advancedHeader.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        preferenceList.addView(advancedHeader);

        wakeScreenPref = new SharedCheckPreference(getActivity());
        // Bound to "wake_screen" with false as the default argument, unlike the two other check
        // rows, which pass true.
        wakeScreenPref.bindPreference("wake_screen", false);
        wakeScreenPref.setTitle(getString(R.string.wake_screen));
        wakeScreenPref.setSummary(getString(R.string.wake_screen_summary));
        wakeScreenPref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        wakeScreenPref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        wakeScreenPref.setTextColor(textColor);
        wakeScreenPref.setCheckBoxColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        preferenceList.addView(wakeScreenPref);

        securePref = new OptionPreferenceView(getActivity(), secureCallback);
        securePref.setTitle(getString(R.string.secure_notification));
        // The secure setting is an index into secure_message_array.
        securePref.setSummary(getStringArrayItem(R.array.secure_message_array, ((SettingsActivity) getActivity()).getNotificationSettings().getSecureNotification()));
        securePref.setTextSize(((SettingsActivity) getActivity()).getDisplaySettings().getTextSize());
        securePref.setTypeFace(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()));
        securePref.setTextColor(textColor);
        preferenceList.addView(securePref);
    }

    final void showPriorityDialog() {
        // Single-choice list preselected at the stored priority index;
        // NotificationPrioritySelectListener receives the chosen position.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.notification_priority)
                .content(R.string.notification_priority_summary)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .positiveColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .items(R.array.notification_priority)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getNotificationSettings().getNotificationsPriority(), new NotificationPrioritySelectListener(this))
                .positiveText(R.string.abc_action_mode_done)
                .show();
    }

    /**
     * Resolves the stored sound URI string to a ringtone and returns its title for the summary.
     * Silent is stored as "", which no ringtone resolves; it shows "none", as after the pick.
     */
    private String getSoundTitle() {
        // An empty stored string means no sound was picked, so the summary shows the none string
        // without asking RingtoneManager.
        if (((SettingsActivity) getActivity()).getNotificationSettings().getNotificationSound().isEmpty()) return getString(R.string.none);
        // Parses the stored URI string, resolves it to a Ringtone and returns the title that
        // ringtone reports for this context.
        return RingtoneManager.getRingtone(getActivity(), Uri.parse(((SettingsActivity) getActivity()).getNotificationSettings().getNotificationSound())).getTitle(getActivity());
    }

    private void initListeners() {
        // Each callback holds a reference to this fragment so it can call back into the
        // package-visible show and update methods.
        secureCallback = new DelayedReloadAction(this);
        ledColorCallback = new DelayedBackgroundAction(this);
        vibrateCallback = new DelayedTextColorAction(this);
        patternCallback = new DelayedUpdateAction(this);
        soundCallback = new DelayedPreferenceAction(this);
        buttonsCallback = new DelayedRefreshAction(this);
    }

    final void showVibrateDialog() {
        final Theme currentTheme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;
        // The current vibration index is preselected; VibrateOptionCallback stores the new
        // position and refreshes the summary.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.vibrate)
                .theme(currentTheme)
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .items(R.array.vibrate_options)
                .positiveColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getNotificationSettings().getVibration(), new VibrateOptionCallback(this))
                .positiveText(R.string.abc_action_mode_done)
                .show();
    }

    final void showLedColorDialog() {
        final Theme currentTheme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;
        // Built with build() rather than show() so the custom grid view can be filled and wired
        // before the dialog appears.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.led_color_grid, true)
                .theme(currentTheme)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .build();

        // The grid and both text views come from the led_color_grid custom layout, reached through
        // getCustomView().
        final GridView gridView = (GridView) dialog.getCustomView().findViewById(R.id.grid_circles);
        LinearLayout background = (LinearLayout) dialog.getCustomView().findViewById(R.id.background_view);

        TextView headerText = (TextView) dialog.getCustomView().findViewById(R.id.text);
        headerText.setText(getResources().getString(R.string.led_color));

        TextView summary = (TextView) dialog.getCustomView().findViewById(R.id.explanation);
        summary.setText(getString(R.string.led_color_summary));

        // Dialog text is white in night mode and dark grey otherwise, matching the dialog theme
        // chosen above.
        if (((SettingsActivity) getActivity()).getMainSettings().isNightMode()) {
            summary.setTextColor(Color.WHITE);
            headerText.setTextColor(Color.WHITE);
        } else {
            summary.setTextColor(Color.DKGRAY);
            headerText.setTextColor(Color.DKGRAY);
        }

        // Copies the LedColors array into an ArrayList, the element type the adapter takes; list
        // positions match the array indexes.
        final ArrayList<Integer> colorList = new ArrayList<Integer>();
        for (int i = 0; i < BubbleResources.LedColors.length; i++) {
            colorList.add(BubbleResources.LedColors[i]);
        }

        // The current LED colour index from the notification settings is passed to the adapter
        // along with the colours.
        gridView.setAdapter(new PlainCircleAdapter(getActivity(), 0, colorList, ((SettingsActivity) getActivity()).getNotificationSettings().getLedColor()));
        // The listener gets the dialog as well as the fragment, so it can act on the dialog once a
        // circle is tapped.
        gridView.setOnItemClickListener(new LedColorSelectListener(this,dialog));

        dialog.show();
    }

    final void showSecureDialog() {
        final Theme currentTheme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;
        // Preselects the stored secure notification index; SecureMessageSelectListener receives
        // the choice.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.secure_notification)
                .theme(currentTheme)
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .positiveColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .items(R.array.secure_message_array)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getNotificationSettings().getSecureNotification(), new SecureMessageSelectListener(this))
                .positiveText(R.string.abc_action_mode_done)
                .show();
    }

    final void showPatternDialog() {
        final Theme currentTheme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;

        // With autoDismiss(false) and alwaysCallSingleChoiceCallback, the dialog stays open and
        // the listener is called on each tap, so several patterns can be tried in a row; the done
        // button is the negative button and is routed through DialogDismissCallback.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.vibrate_pattern)
                .theme(currentTheme)
                .autoDismiss(false)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .alwaysCallSingleChoiceCallback()
                .items(R.array.app_vibration_pattern_array)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getNotificationSettings().getVibrationPattern(), new VibrationPatternSelectListener(this))
                .callback(new DialogDismissCallback(this))
                .negativeText(R.string.abc_action_mode_done)
                .show();
    }

    final void showButtonsDialog() {
        // Collects the indexes of the enabled buttons in notification_buttons_array order: 0
        // reply, 1 call, 2 mark as read.
        ArrayList<Integer> items = new ArrayList<Integer>();

        if (((SettingsActivity) getActivity()).getNotificationSettings().isReplyButtonEnabled()) {
            items.add(0);
        }
        if (((SettingsActivity) getActivity()).getNotificationSettings().isCallButtonEnabled()) {
            items.add(1);
        }
        if (((SettingsActivity) getActivity()).getNotificationSettings().isMarkAsReadButtonEnabled()) {
            items.add(2);
        }

        // For example, reply and mark as read enabled gives {0, 2} as the initially checked items;
        // an empty array means none are checked.
        final Integer[] selectedIndices = items.toArray(new Integer[items.size()]);
        final Theme currentTheme = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT;

        // alwaysCallMultiChoiceCallback makes NotificationButtonsListener fire on each toggle, not
        // only when done is pressed.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.notification_buttons)
                .theme(currentTheme)
                .typeface(themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()), themeHelper.getTypeface(((SettingsActivity) getActivity()).getDisplaySettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor())
                .alwaysCallMultiChoiceCallback()
                .items(R.array.notification_buttons_array)
                .itemsCallbackMultiChoice(selectedIndices, new NotificationButtonsListener(this))
                .positiveText(R.string.abc_action_mode_done)
                .show();

    }

    /**
     * Builds a comma-separated list of the enabled buttons in reply, call, mark-as-read order.
     */
    final String getButtonsSummary() {
        // count records whether an earlier name was added, which decides if a ", " separator goes
        // in front of the next one.
        int count = 0;
        String summaryString = "";

        if (((SettingsActivity) getActivity()).getNotificationSettings().isReplyButtonEnabled()) {
            summaryString = getString(R.string.reply);
            count++;
        }

        if (((SettingsActivity) getActivity()).getNotificationSettings().isCallButtonEnabled()) {
            // For example, with reply off and call and mark as read on, this sets the call string
            // alone, and the next step appends ", " and the mark-as-read string.
            summaryString = count > 0 ? summaryString + ", " + getString(R.string.call) : getString(R.string.call);
            count++;
        }

        if (((SettingsActivity) getActivity()).getNotificationSettings().isMarkAsReadButtonEnabled()) {
            summaryString = count > 0 ? summaryString + ", " + getString(R.string.mark_as_read) : getString(R.string.mark_as_read);
            count++;
        }

        // With nothing enabled the summary is the none string, not an empty line.
        if (count == 0) {
            summaryString = getString(R.string.none);
        }

        return summaryString;
    }

    /**
     * Looks up item i of a string array resource; i must lie between 0 and the array length minus
     * 1, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public String getStringArrayItem(int id, int i) {
        String s = getResources().getStringArray(id)[i];
        return s;
    }

    // Result of the ringtone picker (request code 5)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code, or a cancelled picker, are ignored and leave the sound
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // The ringtone picker returns a null URI when the silent entry is chosen.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Log.i("SELECTED NOTIFICATION", String.valueOf(uri));
            if (uri != null) {
                ((SettingsActivity) getActivity()).getNotificationSettings().setNotificationSound(uri.toString());
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The choice is written both to the activity's notification settings and to the
                // default preferences under "default_notification_sound", so the two stay the
                // same.
                preferences.edit().putString("default_notification_sound", ((SettingsActivity) getActivity()).getNotificationSettings().getNotificationSound()).apply();
                soundPref.setSummary(getSoundTitle());
            } else {
                ((SettingsActivity) getActivity()).getNotificationSettings().setNotificationSound("");
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                preferences.edit().putString("default_notification_sound", "").apply();
                soundPref.setSummary(getString(R.string.none));
            }
        }
    }

    /**
     * Re-applies the accent and primary colours after a colour scheme change: animated while the
     * activity is resumed, set directly otherwise.
     */
    final void updateTheme() {
        if(((SettingsActivity) getActivity()).isResumed()) {
            Integer colorFrom = notificationsHeader.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getColorScheme().getAccentColor();
            // ArgbEvaluator blends the two colours channel by channel, starting from the current
            // notifications header colour.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            // The animation's update listener receives each blended colour as the animator runs.
            animator.addUpdateListener(new NotificationTextColorAnimatorListener(this));
            animator.start();

            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor(), ((SettingsActivity) getActivity()).getColorScheme().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor()));
        } else {
            // When not resumed there is nothing to animate, so all five headers take the accent
            // colour at once.
            notificationsHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
            soundHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
            vibrateHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
            ledHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
            advancedHeader.setTextColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());

            actionBar.setThemeColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getColorScheme().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getColorScheme().getPrimaryColor()));
        }

        // The checkbox colours are set without animation in both branches.
        wakeScreenPref.setCheckBoxColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
        enableLedPref.setCheckBoxColor(((SettingsActivity) getActivity()).getColorScheme().getAccentColor());
    }

    final void updateTextColors() {
        // Rows fade to the new text colour with setTransitionTextColor while resumed and switch at
        // once otherwise; white in night mode, black by day, as in addPreferences.
        if(((SettingsActivity) getActivity()).isResumed()) {
            enableLedPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            wakeScreenPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            soundPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            vibratePatternPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            vibratePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            securePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            ledColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            buttonsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            priorityPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            enableLedPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            wakeScreenPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            soundPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            vibratePatternPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            vibratePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            securePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            ledColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            buttonsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            priorityPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }

    final void updateBackground() {
        // While resumed, the background crossfades; otherwise it switches at once.
        if(((SettingsActivity) getActivity()).isResumed()) {
            // The first layer must use the old backgroundColor, so this array is built before the
            // field is overwritten below.
            ColorDrawable[] colorDrawables = {new ColorDrawable(backgroundColor), new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor())};
            // The field now holds the target colour, so the next transition starts from it.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
            rootView.setBackground(transitionDrawable);
            // Crossfades from the first layer to the second over 500 ms.
            transitionDrawable.startTransition(500);
        } else {
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();
            rootView.setBackgroundColor(backgroundColor);
        }
    }

    public void registerPreferenceListener() {
        // Keeps the same SharedPreferences instance so both destroy methods can unregister from
        // it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferenceListener = new NotificationNightModeListener(this);
        // NotificationNightModeListener is called for changes to any key in the default
        // preferences.
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment whose view was never created; unregistering an already
        // removed listener does nothing, so running this again in onDestroy does no harm.
        if(preferenceListener != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(preferenceListener != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }
}
