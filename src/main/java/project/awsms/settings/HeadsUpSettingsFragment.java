/*
 * Builds and runs the heads-up settings screen: onCreateView inflates the scroll layout, builds
 * the action bar and a vertical list of header, checkbox and option rows, then registers a shared
 * preference listener. Each value, colour and font comes from the hosting activity cast to
 * SettingsActivity, so the fragment must be attached to that activity whenever these methods run.
 * Rows hand clicks to small callback classes in this package; some of them wait animDelay and then
 * call back into the dialog methods here, and dialog choices go to listener classes that receive
 * this fragment. The update methods recolour the rows already built, animating when the activity
 * has animations enabled, and onDestroy unregisters the listener.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class HeadsUpSettingsFragment extends Fragment {

    /**
     * Fields without the private modifier are package-private so that callback classes in this
     * package, such as AmbientFixCallback and AnimatedDelayCallback, can read them directly.
     */
    ActionBarView actionBar;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;

    /**
     * Vertical container filled by addPreferences; rows appear on screen in the order of its
     * addView calls.
     */
    private LinearLayout preferenceList;

    TitlePreferenceView headsUpHeader;
    TitlePreferenceView themeHeader;
    TitlePreferenceView positionHeader;
    TitlePreferenceView actionsHeader;
    TitlePreferenceView advancedHeader;
    TitlePreferenceView lockHeader;
    SharedCheckPreference headsUpCheckBox;
    SharedCheckPreference ambientFixCheckBox;
    OptionPreferenceView themePref;
    OptionPreferenceView lockScreenTimePref;
    OptionPreferenceView unlockScreenTimePref;
    OptionPreferenceView showHeadsUpPref;
    OptionPreferenceView swipeLeftPref;
    OptionPreferenceView swipeUpPref;
    OptionPreferenceView swipeRightPref;
    private OptionPreferenceView advancedHeadsUpPref;
    private OptionPreferenceView filterPref;

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private SharedPreferences prefs;

    private FontProvider settingsTheme;
    /**
     * Colour last applied to rootView's background. updateBackground uses it as the start of its
     * cross-fade, so every background change must also update this field.
     */
    private int backgroundColor;
    /**
     * Milliseconds the click callbacks wait before opening a dialog or fragment; set once in
     * onCreateView.
     */
    int animDelay;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would attach it twice and fail.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        // Use proper font provider for text views
        settingsTheme = ((SettingsActivity) getActivity()).getFontProvider();

        // Initialize views
        initViews();

        // initViews has to run first: it assigns viewHolder and creates actionBar, both null until
        // then.
        viewHolder.addView(actionBar);

        // When the status bar is shown, the list's top padding grows by its height; for example a
        // 24 px status bar on 10 px existing padding gives 34 px. Left, right and bottom padding
        // are reset to 0 either way.
        int statusBarPadding = ((SettingsActivity) getActivity()).getAppearance().isStatusBarVisible()
                ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        scrollView.setPadding(0, scrollView.getPaddingTop() + statusBarPadding, 0, 0);

        // Needs preferenceList from initViews and settingsTheme from above.
        addPreferences();

        // Create and register the shared preference listener
        registerPrefListener();

        // With ripples on, the callbacks wait 200 ms after a click; without, 50 ms.
        animDelay = ((SettingsActivity) getActivity()).isRippleEnabled() ? 200 : 50;

        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getNightMode().isNight() ?
                ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor()
                : ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor());
        // Repeats the same day or night pick so that the first cross-fade in updateBackground
        // starts from the colour actually on screen.
        backgroundColor = !((SettingsActivity) getActivity()).getNightMode().isNight()
                ? ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor() :
                ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor();

        return rootView;
    }

    /**
     * Looks up the layout holders and builds the action bar from the activity's theme, font, night
     * flag and status-bar state. Needs rootView inflated and settingsTheme set, since both are
     * used here. The title colour is derived from the primary colour through
     * ColorUtils.contrastingTextColor, and the action bar's callbacks get this fragment through
     * HeadsUpSettingsActionBarListener.
     */
    public void initViews() {
        // Preference views
        preferenceList = (LinearLayout) rootView.findViewById(R.id.list);

        // Other
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.heads_up_quick_reply)
                .setNightMode(((SettingsActivity) getActivity()).getNightMode().isNight())
                .setThemeColor(((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(
                        ((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor()))
                .setTypeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getAppearance().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getThemeColors().getStatusBarColor())
                .setSettingsVisible(false)
                .hideOptionsButton(true)
                .setEditingNight(((SettingsActivity) getActivity()).getNightMode().isNight())
                .setCallbacks(new HeadsUpSettingsActionBarListener(this))
                .build();
    }

    /**
     * Adds the rows in screen order. Headers use the accent colour at the base text size minus 2,
     * e.g. 14 for a base size of 16; other rows use the base size. Each row is kept in a field so
     * updateThemeColors and updateTextColors can recolour it later.
     */
    private void addPreferences() {
        // Heads up preferences
        headsUpHeader = new TitlePreferenceView(getActivity());
        headsUpHeader.setBoldTitle(getResources().getString(R.string.heads_up));
        headsUpHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        headsUpHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        headsUpHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        preferenceList.addView(headsUpHeader);

        // Computed once for this pass; updateTextColors repeats the same white-at-night,
        // black-by-day rule when the mode changes.
        int textColor = ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK;

        headsUpCheckBox = new SharedCheckPreference(getActivity());
        // loadCheck takes a preferences key and a default; this switch defaults to on, unlike the
        // ambient-fix box, which defaults to off.
        headsUpCheckBox.loadCheck("heads_up_notifications", true);
        headsUpCheckBox.setTitle(getString(R.string.heads_up_quick_reply));
        headsUpCheckBox.setSummary(getString(R.string.heads_up_quick_reply_summary));
        headsUpCheckBox.setTextColor(textColor);
        headsUpCheckBox.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        headsUpCheckBox.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        headsUpCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        headsUpCheckBox.setCallbacks(new CheckPreferenceListener(this));
        preferenceList.addView(headsUpCheckBox);

        themeHeader = new TitlePreferenceView(getActivity());
        themeHeader.setBoldTitle(getResources().getString(R.string.theme));
        themeHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        themeHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        themeHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        preferenceList.addView(themeHeader);

        themePref = new OptionPreferenceView(getActivity());
        themePref.setTitle(getString(R.string.heads_up_theme));
        // The summary is the stored theme index looked up in R.array.heads_up_theme_paid; that
        // index has to lie inside this array or getArrayItem throws.
        themePref.setSummary(getArrayItem(R.array.heads_up_theme_paid,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpTheme()));
        themePref.setTextColor(textColor);
        themePref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        themePref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        themePref.setCallbacks(new DelayedShowFirstCallback(this));
        preferenceList.addView(themePref);

        lockHeader = new TitlePreferenceView(getActivity());
        lockHeader.setBoldTitle(getResources().getString(R.string.lock_and_unlock_screen));
        lockHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        lockHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        lockHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        preferenceList.addView(lockHeader);

        showHeadsUpPref = new OptionPreferenceView(getActivity());
        showHeadsUpPref.setTitle(getString(R.string.show_heads_up));
        // Summary index and dialog items both come from R.array.show_heads_up_array, so the text
        // shown here matches the entry showHeadsUpDialog preselects.
        showHeadsUpPref.setSummary(getArrayItem(R.array.show_heads_up_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpShowScreen()));
        showHeadsUpPref.setTextColor(textColor);
        showHeadsUpPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        showHeadsUpPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        showHeadsUpPref.setCallbacks(new DelayedHeadsUpDialogCallback(this));
        preferenceList.addView(showHeadsUpPref);

        lockScreenTimePref = new OptionPreferenceView(getActivity());
        lockScreenTimePref.setTitle(getString(R.string.lock_screen_time));
        // Lock and unlock rows share R.array.popup_notification_lockscreen_array, the same array
        // showLockScreenDialog lists, but read separate stored indexes.
        lockScreenTimePref.setSummary(getArrayItem(R.array.popup_notification_lockscreen_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpLockscreen()));
        lockScreenTimePref.setTextColor(textColor);
        lockScreenTimePref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        lockScreenTimePref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        lockScreenTimePref.setCallbacks(new DelayedToggleTrueCallback(this));
        preferenceList.addView(lockScreenTimePref);

        unlockScreenTimePref = new OptionPreferenceView(getActivity());
        unlockScreenTimePref.setTitle(getString(R.string.unlock_screen_time));
        unlockScreenTimePref.setSummary(getArrayItem(R.array.popup_notification_lockscreen_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpUnlocked()));
        unlockScreenTimePref.setTextColor(textColor);
        unlockScreenTimePref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        unlockScreenTimePref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        unlockScreenTimePref.setCallbacks(new DelayedToggleFalseCallback(this));
        preferenceList.addView(unlockScreenTimePref);

        filterPref = new OptionPreferenceView(getActivity());
        filterPref.setTitle(getString(R.string.heads_up_filter));
        // Unlike the other option rows, the filter row has a fixed summary string and no stored
        // index.
        filterPref.setSummary(getString(R.string.heads_up_filter_summary));
        filterPref.setTextColor(textColor);
        filterPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        filterPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        filterPref.setCallbacks(new DelayedCheckAndShowCallback(this));
        preferenceList.addView(filterPref);

        // Created for color updates but not added to the list
        positionHeader = new TitlePreferenceView(getActivity());
        positionHeader.setBoldTitle(getResources().getString(R.string.position));
        positionHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        positionHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        positionHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));

        actionsHeader = new TitlePreferenceView(getActivity());
        actionsHeader.setBoldTitle(getResources().getString(R.string.actions));
        actionsHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        actionsHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        actionsHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        preferenceList.addView(actionsHeader);

        swipeUpPref = new OptionPreferenceView(getActivity());
        // Users without pro get the pro-feature string in brackets before the title; with strings
        // P and S the title becomes "(P) S". The same rule is applied to the left and right swipe
        // rows.
        swipeUpPref.setTitle(((SettingsActivity) getActivity()).isPro() ? getString(R.string.swipe_up_action) : "(" +
                getString(R.string.pro_feature) + ") " + getString(R.string.swipe_up_action));
        // All three swipe rows take their summaries from R.array.heads_up_actions_array, the same
        // array showActionDialog lists.
        swipeUpPref.setSummary(getArrayItem(R.array.heads_up_actions_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeUpAction()));
        swipeUpPref.setTextColor(textColor);
        swipeUpPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        swipeUpPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        swipeUpPref.setCallbacks(new DelayedCheckInitCallback(this));
        preferenceList.addView(swipeUpPref);

        swipeLeftPref = new OptionPreferenceView(getActivity());
        swipeLeftPref.setTitle(((SettingsActivity) getActivity()).isPro() ? getString(R.string.swipe_left_action) : "(" +
                getString(R.string.pro_feature) + ") " + getString(R.string.swipe_left_action));
        swipeLeftPref.setSummary(getArrayItem(R.array.heads_up_actions_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeLeftAction()));
        swipeLeftPref.setTextColor(textColor);
        swipeLeftPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        swipeLeftPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        swipeLeftPref.setCallbacks(new DelayedCheckInitOneCallback(this));
        preferenceList.addView(swipeLeftPref);

        swipeRightPref = new OptionPreferenceView(getActivity());
        swipeRightPref.setTitle(((SettingsActivity) getActivity()).isPro() ? getString(R.string.swipe_right_action) :
                "(" + getString(R.string.pro_feature) + ") " + getString(R.string.swipe_right_action));
        swipeRightPref.setSummary(getArrayItem(R.array.heads_up_actions_array,
                ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeRightAction()));
        swipeRightPref.setTextColor(textColor);
        swipeRightPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        swipeRightPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        // Clicking this row waits animDelay and then opens the action dialog for side 2, but only
        // for pro users, through AnimatedDelayCallback and ActionDelayRunnable.
        swipeRightPref.setCallbacks(new AnimatedDelayCallback(this));
        preferenceList.addView(swipeRightPref);

        advancedHeader = new TitlePreferenceView(getActivity());
        advancedHeader.setBoldTitle(getResources().getString(R.string.advanced));
        advancedHeader.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize() - 2);
        advancedHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        advancedHeader.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        preferenceList.addView(advancedHeader);

        ambientFixCheckBox = new SharedCheckPreference(getActivity());
        // Defaults to off. Each toggle is also copied into the activity's heads-up settings by
        // AmbientFixCallback, which reads this field.
        ambientFixCheckBox.loadCheck("head_ups_wake_display", false);
        ambientFixCheckBox.setTitle(getString(R.string.ambient_display_fix));
        ambientFixCheckBox.setSummary(getString(R.string.ambient_display_fix_summary));
        ambientFixCheckBox.setTextColor(textColor);
        ambientFixCheckBox.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        ambientFixCheckBox.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        ambientFixCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        ambientFixCheckBox.setCallbacks(new AmbientFixCallback(this));
        preferenceList.addView(ambientFixCheckBox);

        advancedHeadsUpPref = new OptionPreferenceView(getActivity());
        advancedHeadsUpPref.setTitle(getString(R.string.advanced_heads_up));
        advancedHeadsUpPref.setSummary(getString(R.string.advanced_heads_up_summary));
        advancedHeadsUpPref.setTextColor(textColor);
        advancedHeadsUpPref.setTextSize(((SettingsActivity) getActivity()).getAppearance().getTextSize());
        advancedHeadsUpPref.setTypeFace(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()));
        // A click waits animDelay, then replaces this fragment with a new AdvancedHeadsUpFragment
        // and adds the change to the back stack.
        advancedHeadsUpPref.setCallbacks(new OpenFragmentCallback(this));
        preferenceList.addView(advancedHeadsUpPref);
    }

    // Shows the popup lockscreen options dialog
    void showLockScreenDialog(boolean lockscreen) {
        // The flag chooses the title and the preselected index: true uses getHeadsUpLockscreen,
        // false getHeadsUpUnlocked. Both cases list the same array, and LockscreenChoiceListener
        // receives the same flag.
        Theme dialogTheme = (((SettingsActivity) getActivity()).getNightMode().isNight() ? Theme.DARK
                : Theme.LIGHT);

        // The same font is passed to both typeface slots of the builder, so the dialog shows a
        // single face throughout.
        new MaterialDialog.Builder(getActivity())
                .title(lockscreen ? R.string.lock_screen_time : R.string.unlock_screen_time)
                .theme(dialogTheme)
                .positiveColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .typeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()),
                        settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .items(R.array.popup_notification_lockscreen_array)
                .itemsCallbackSingleChoice(lockscreen ? ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpLockscreen()
                        : ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpUnlocked(),
                        new LockscreenChoiceListener(this, lockscreen))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Side codes are 0 swipe up, 1 swipe left, 2 swipe right and 3 click; the stored action for
     * that side becomes the preselected item. Any other code falls back to the swipe-up action,
     * e.g. 7 behaves like 0 for preselection, but the raw code is still handed to the choice
     * listener.
     */
    void showActionDialog(int side) {
        Theme dialogTheme = ((SettingsActivity) getActivity()).getNightMode().isNight() ?
                Theme.DARK : Theme.LIGHT;

        // This starting value is overwritten in every branch of the switch below, the default
        // branch included.
        int selectedAction = 0;

        switch (side) {
            case 0:
                selectedAction = ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeUpAction();
                break;
            case 1:
                selectedAction = ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeLeftAction();
                break;
            case 2:
                selectedAction = ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeRightAction();
                break;
            case 3:
                selectedAction = ((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpClickAction();
                break;
            default:
                selectedAction = ((SettingsActivity) getActivity()).getHeadsUpSettings().getSwipeUpAction();
                break;
        }

        new MaterialDialog.Builder(getActivity())
                .title(R.string.actions)
                .theme(dialogTheme)
                .positiveColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .typeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()),
                        settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .items(R.array.heads_up_actions_array)
                .itemsCallbackSingleChoice(selectedAction, new HeadsUpActionChoiceListener(this, side))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Pro users see R.array.heads_up_theme_paid, others R.array.heads_up_theme; the stored theme
     * index is preselected in whichever array is shown.
     */
    final void showThemeDialog() {
        Theme dialogTheme = (((SettingsActivity) getActivity()).getNightMode().isNight() ? Theme.DARK
                : Theme.LIGHT);

        new MaterialDialog.Builder(getActivity())
                .title(R.string.heads_up_theme)
                .theme(dialogTheme)
                .positiveColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .typeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()),
                        settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .items(((SettingsActivity) getActivity()).isPro() ? R.array.heads_up_theme_paid
                        : R.array.heads_up_theme)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpTheme(),
                        new ThemeChoiceListener(this))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Preselects the stored show-screen index in R.array.show_heads_up_array;
     * ShowScreenChoiceListener receives the choice.
     */
    final void showHeadsUpDialog() {
        Theme dialogTheme = (((SettingsActivity) getActivity()).getNightMode().isNight() ? Theme.DARK
                : Theme.LIGHT);

        new MaterialDialog.Builder(getActivity())
                .title(R.string.show_heads_up)
                .theme(dialogTheme)
                .positiveColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .typeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()),
                        settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .items(R.array.show_heads_up_array)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getHeadsUpSettings().getHeadsUpShowScreen(),
                        new ShowScreenChoiceListener(this))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Recolours headers, action bar and checkboxes to the current theme colours. With animations
     * on, one animator runs from headsUpHeader's present colour to the accent colour, and
     * TextColorAnimationListener receives each frame with this fragment; only headsUpHeader is
     * sampled, so this relies on all headers sharing its colour. Without animations, each colour
     * is set at once.
     */
    final void updateThemeColors() {
        if (((SettingsActivity) getActivity()).isAnimationEnabled()) {
            // Boxed to Integer because ValueAnimator.ofObject takes Object values and
            // ArgbEvaluator works on Integer colours.
            Integer beginColor = headsUpHeader.getTextColor();
            Integer endColor = ((SettingsActivity) getActivity()).getThemeColors().getAccentColor();

            ValueAnimator color = ValueAnimator.ofObject(new ArgbEvaluator(), beginColor,
                    endColor);

            color.addUpdateListener(new TextColorAnimationListener(this));
            color.start();

            // The action bar animates to the primary colour, the status-bar colour, and a text
            // colour derived from the primary colour.
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor(),
                    ((SettingsActivity) getActivity()).getThemeColors().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor()));
        } else {
            headsUpHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
            themeHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
            lockHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
            positionHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
            actionsHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
            advancedHeader.setTextColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());

            actionBar.setThemeColor(((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getThemeColors().getStatusBarColor());
            // The action bar text gets the contrasting text colour, as in the animated path.
            actionBar.setTextColor(ColorUtils.contrastingTextColor(
                    ((SettingsActivity) getActivity()).getThemeColors().getPrimaryColor()));
        }

        // Runs after both branches, so checkbox colours switch at once even when the headers
        // animate.
        headsUpCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
        ambientFixCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor());
    }

    /**
     * Applies the night or day text colour, white or black, to every non-header row built in
     * addPreferences; headers are recoloured by updateThemeColors instead. With animations on,
     * each row gets setTransitionTextColor, otherwise setTextColor.
     */
    final void updateTextColors() {
        // Animate preference text colors when animations are enabled
        if (((SettingsActivity) getActivity()).isAnimationEnabled()) {
            headsUpCheckBox.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE
                    : Color.BLACK);
            themePref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE
                    : Color.BLACK);
            lockScreenTimePref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color
                    .WHITE : Color.BLACK);
            unlockScreenTimePref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ?
                    Color.WHITE : Color.BLACK);
            showHeadsUpPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color
                    .WHITE : Color.BLACK);
            swipeLeftPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE :
                    Color.BLACK);
            swipeUpPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE :
                    Color.BLACK);
            swipeRightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE :
                    Color.BLACK);
            advancedHeadsUpPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color
                    .WHITE : Color.BLACK);
            ambientFixCheckBox.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color
                    .WHITE : Color.BLACK);
            filterPref.setTransitionTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE
                    : Color.BLACK);
        } else {
            headsUpCheckBox.setTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            themePref.setTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            lockScreenTimePref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            unlockScreenTimePref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            showHeadsUpPref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            swipeLeftPref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            swipeUpPref.setTextColor(((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            swipeRightPref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            advancedHeadsUpPref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            ambientFixCheckBox.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
            filterPref.setTextColor(
                    ((SettingsActivity) getActivity()).getNightMode().isNight() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Switches the root background to the colour for the current night or day mode. With
     * animations on, it cross-fades over 500 ms from backgroundColor to the new colour; if the
     * mode has not changed, both layers are the same colour and nothing visibly moves.
     */
    final void updateBackground() {
        if (((SettingsActivity) getActivity()).isAnimationEnabled()) {
            // First layer is the old colour from the field, second the new target; the
            // TransitionDrawable fades from the first layer to the second.
            ColorDrawable[] color = {new ColorDrawable(backgroundColor), new ColorDrawable(
                    ((SettingsActivity) getActivity()).getNightMode().isNight()
                            ? ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor() :
                            ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor())};
            // Stored before the fade starts, so a call arriving mid-fade begins from this target
            // rather than from the old colour.
            backgroundColor = ((SettingsActivity) getActivity()).getNightMode().isNight()
                    ? ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor();
            TransitionDrawable trans = new TransitionDrawable(color);
            // Replaces the previous background drawable, including any earlier TransitionDrawable.
            rootView.setBackground(trans);
            trans.startTransition(500);
        } else {
            // Kept in step here too, so a later animated call starts from the right colour.
            backgroundColor = ((SettingsActivity) getActivity()).getNightMode().isNight()
                    ? ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getNightMode().isNight()
                    ? ((SettingsActivity) getActivity()).getNightMode().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getNightMode().getDayBackgroundColor());
        }
    }

    /**
     * Keeps both the preferences and the listener in fields. SharedPreferences holds registered
     * listeners only weakly, so an unreferenced listener could be collected. onDestroy() also needs the
     * same instance to unregister it.
     */
    public void registerPrefListener() {
        // A repeat call first drops the old listener, so this fragment registers at most one. On
        // the first call prefListener is null and prefs is still unset, which is why the null
        // check must come before prefs is used.
        if (prefListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The listener receives this fragment, so this instance is what the preferences notify on
        // each change.
        prefListener = new HeadsUpNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Two-button dialog, cancel and enable, both tinted with the accent colour;
     * DismissDialogListener receives the button callbacks with this fragment.
     */
    public void showEnableAccessDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.enable_app_access)
                .content(R.string.enable_app_access_summary)
                .theme(((SettingsActivity) getActivity()).getNightMode().isNight() ? Theme.DARK : Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .negativeColor(((SettingsActivity) getActivity()).getThemeColors().getAccentColor())
                .typeface(settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()),
                        settingsTheme.getTypeface(((SettingsActivity) getActivity()).getAppearance().getFont()))
                .negativeText(R.string.cancel)
                .positiveText(R.string.enable)
                .callback(new DismissDialogListener(this))
                .show();
    }

    // Get array item with given index
    public String getArrayItem(int arrayId, int index) {
        // Loads the whole array from resources on each call; an index outside 0 to length minus 1
        // throws ArrayIndexOutOfBoundsException, e.g. index 3 in a three-item array.
        return getResources().getStringArray(arrayId)[index];
    }

    @Override
    public void onDestroy() {
        // prefListener stays null only if onCreateView never registered it, and then prefs is null
        // too, so the check protects both fields.
        super.onDestroy();

        // Unregister shared preference listener
        if (prefListener != null)
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }
}
