/*
 * Builds the advanced settings screen. onCreateView inflates a scroll view layout, puts a themed
 * action bar in its view holder, creates the row click listeners and then appends header and
 * preference rows to a vertical list, all styled from the host activity's main, theme and avatar
 * settings. Tapping an option row runs a click listener that posts a runnable after the delay
 * field. The runnable calls one of the show...Dialog methods, which opens a single-choice
 * MaterialDialog preselected with the current value. Each dialog's callback stores the pick in the
 * default SharedPreferences and in the host's settings object, then refreshes the affected rows;
 * check rows report toggles to their own SharedCheckCallback classes instead.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings screen for general, keyboard, font, status bar and support options. Every cast of getActivity()
 * assumes the host is a SettingsActivity, and that cast fails otherwise.
 */
public class AdvancedSettingsFragment extends Fragment {

    /**
     * Wait in milliseconds between a row tap and its dialog opening. Each click listener reads it
     * at tap time, so setting it late in onCreateView is enough.
     */
    int delay;

    private View rootView;
    private LinearLayout optionsList;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    private ActionBarView actionBar;
    /**
     * Comes from the host's getHeaderSettings(). Every typeface on this screen is
     * fontManager.getTypeface(fontWeight), and it also holds the current font family index.
     */
    private FontProvider fontManager;
    /**
     * Same color the root view is painted with in onCreateView.
     */
    private int backgroundColor;

    /**
     * Section headers are kept as fields so updateTypeface and updateTextSizes can restyle them
     * after a font change.
     */
    private TitlePreferenceView fontHeader;
    private TitlePreferenceView keyboardHeader;

    private TitlePreferenceView generalHeader;
    private TitlePreferenceView supportHeader;

    private TitlePreferenceView statusBarHeader;

    /**
     * Left package-private, like fontWeightPref and keyboardTypePref, so the dialog callbacks in
     * this package can set the row summary after a choice.
     */
    OptionPreferenceView fontFamilyPref;
    OptionPreferenceView fontWeightPref;
    private OptionPreferenceView fontSizePref;
    OptionPreferenceView keyboardTypePref;

    private SharedCheckPreference pushBulletPref;
    private SharedCheckPreference twentyFourHourPref;
    /**
     * Package-private because YappyCallback and StatusBarCallback read isChecked() on these rows
     * when they toggle.
     */
    SharedCheckPreference yappyPref;
    SharedCheckPreference statusBarPref;

    /**
     * Built by createListeners and handed to the OptionPreferenceView constructors in
     * addPreferences.
     */
    private ButtonClickCallback keyboardTypeClick;
    private ButtonClickCallback fontWeightClick;
    private ButtonClickCallback fontFamilyClick;
    private ButtonClickCallback fontSizeClick;

    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Order matters here. fontManager must be set before initViews because the action bar typeface
     * uses it, and initViews must run before the action bar is added. createListeners must run
     * before addPreferences, otherwise the option rows would be built with null click callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);

        fontManager = ((SettingsActivity)getActivity()).getHeaderSettings();

        initViews();
        // initViews only builds the action bar; it is attached to viewHolder here.
        viewHolder.addView(actionBar);

        // With a tinted status bar the content is pushed below it; otherwise no extra top padding
        // is added.
        int statusBarHeight = ((SettingsActivity)getActivity()).getThemeSettings().isTintedStatusBar() ?
                ((SettingsActivity)getActivity()).getStatusBarHeight() : 0;
        // Adds to the layout's existing top padding rather than replacing it, e.g. a 24 px status
        // bar plus 56 px padding gives 80 px. Left, right and bottom padding are forced to 0.
        scrollView.setPadding(0, statusBarHeight + scrollView.getPaddingTop(), 0, 0);

        createListeners();
        addPreferences();

        // 200 ms when the host reports Lollipop, 50 ms otherwise.
        delay = ((SettingsActivity)getActivity()).isLollipop() ? 200 : 50;

        // Light background unless the main settings select the dark theme; the same value is
        // cached in backgroundColor below.
        rootView.setBackgroundColor(!((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity)getActivity()).getMainSettings().getLightBackgroundColor()
                : ((SettingsActivity)getActivity()).getMainSettings().getDarkBackgroundColor());
        backgroundColor = !((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity)getActivity()).getMainSettings().getLightBackgroundColor()
                : ((SettingsActivity)getActivity()).getMainSettings().getDarkBackgroundColor();

        return rootView;
    }

    /**
     * Finds the list, holder and scroll view inside rootView, so onCreateView's inflate must come
     * first. Builds the action bar but does not add it; onCreateView does that.
     */
    public void initViews() {
        optionsList = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // Uses the avatar theme color with a text color chosen by ColorUtils to contrast with it,
        // and passes the tinted-status-bar flag as the status bar visibility. Hides the settings
        // and options buttons and reports back taps through ActionBarListener.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.advanced)
                .setNightMode(((SettingsActivity)getActivity()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity())
                        .getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()))
                .setStatusBarVisible(((SettingsActivity)getActivity()).getThemeSettings().isTintedStatusBar())
                .setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false)
                .hideOptionsButton(true)
                .setEditingNight(((SettingsActivity)getActivity()).getMainSettings().isDarkTheme())
                .setCallbacks(new ActionBarListener(this))
                .build();
    }

    /**
     * Appends rows to optionsList in display order: General (24-hour check), Keyboard (type
     * option), Font (family, weight, size), Status and navigation bar (API 19+ only), then Support
     * (Yappy and PushBullet checks). Every row gets the theme text size and the weight-based
     * typeface. Headers use the avatar accent color and rows use textColor.
     */
    private void addPreferences() {

        // Row text is white on the dark theme and black on the light one.
        int textColor = ((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK;

        generalHeader = new TitlePreferenceView(getActivity());
        generalHeader.setBoldTitle(getResources().getString(R.string.general));
        // Headers are two smaller than rows, e.g. a text size of 16 gives 14.
        generalHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        generalHeader.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        generalHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(generalHeader);

        twentyFourHourPref = new SharedCheckPreference(getActivity());
        // Loads the check state stored under this exact key, unchecked when nothing is saved.
        twentyFourHourPref.loadCheck("disply_24_hour_mode", false);
        twentyFourHourPref.setTitle(getString(R.string.twenty_four_hour_mode));
        twentyFourHourPref.setSummary(getString(R.string.twenty_four_hour_mode_summary));
        twentyFourHourPref.setTextColor(textColor);
        twentyFourHourPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        twentyFourHourPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        twentyFourHourPref.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        twentyFourHourPref.setCallbacks(new TwentyFourHourCallback(this));
        optionsList.addView(twentyFourHourPref);

        keyboardHeader = new TitlePreferenceView(getActivity());
        keyboardHeader.setBoldTitle(getResources().getString(R.string.keyboard));
        keyboardHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        keyboardHeader.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        keyboardHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(keyboardHeader);

        // Index into R.array.keyboard_type: 0 default, 1 smiley, 2 enter
        int keyboardType = 0;
        if (((SettingsActivity)getActivity()).getThemeSettings().isEnterKeyboard()) {
            keyboardType = 2;
        }
        // Checked after the enter flag, so if both flags are true the smiley type (1) wins; with
        // neither set the index stays 0. showKeyboardTypeDialog repeats this mapping for its
        // preselected item.
        if (((SettingsActivity)getActivity()).getThemeSettings().isSmileyKeyboard()) {
            keyboardType = 1;
        }

        // Passes keyboardTypeClick, so createListeners must already have run.
        keyboardTypePref = new OptionPreferenceView(getActivity(), keyboardTypeClick);
        keyboardTypePref.setTitle(getString(R.string.keyboard_type));
        // getArrayItem indexes the string array directly, so the index must lie within
        // R.array.keyboard_type.
        keyboardTypePref.setSummary(getArrayItem(R.array.keyboard_type, keyboardType));
        keyboardTypePref.setTextColor(textColor);
        keyboardTypePref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        keyboardTypePref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(keyboardTypePref);

        // Add font pref
        fontHeader = new TitlePreferenceView(getActivity());
        fontHeader.setBoldTitle(getResources().getString(R.string.font));
        fontHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        fontHeader.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        fontHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(fontHeader);

        fontFamilyPref = new OptionPreferenceView(getActivity(), fontFamilyClick);
        fontFamilyPref.setTitle(getString(R.string.font_family));
        // The stored font family index doubles as the position in R.array.font_family;
        // FontFamilyDialogCallback writes the picked position back the same way.
        fontFamilyPref.setSummary(getArrayItem(R.array.font_family, fontManager.getFontFamily()));
        fontFamilyPref.setTextColor(textColor);
        fontFamilyPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontFamilyPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(fontFamilyPref);

        fontWeightPref = new OptionPreferenceView(getActivity(), fontWeightClick);
        fontWeightPref.setTitle(getString(R.string.font_weight));
        // The font weight index picks both this summary text and, through fontManager, the
        // typeface of every row.
        fontWeightPref.setSummary(getArrayItem(R.array.font_weight, ((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        fontWeightPref.setTextColor(textColor);
        fontWeightPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontWeightPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(fontWeightPref);

        fontSizePref = new OptionPreferenceView(getActivity(), fontSizeClick);
        fontSizePref.setTitle(getString(R.string.font_size));
        // The font size index from the theme settings names the chosen entry of R.array.font_size.
        fontSizePref.setSummary(getArrayItem(R.array.font_size, ((SettingsActivity)getActivity()).getThemeSettings().getFontSize()));
        fontSizePref.setTextColor(textColor);
        fontSizePref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontSizePref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(fontSizePref);

        statusBarHeader = new TitlePreferenceView(getActivity());
        statusBarHeader.setBoldTitle(getResources().getString(R.string.status_and_navigation_bar));
        statusBarHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        statusBarHeader.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        statusBarHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));

        // Status bar color
        statusBarPref = new SharedCheckPreference(getActivity());
        // Defaults to checked on API 19 and above and to unchecked below, when nothing has been
        // saved.
        statusBarPref.loadCheck("app_tinted_status_bar", Build.VERSION.SDK_INT >= 19);
        statusBarPref.setTitle(getString(R.string.status_bar));
        statusBarPref.setSummary(getString(R.string.status_bar_summary));
        statusBarPref.setTextColor(textColor);
        statusBarPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        statusBarPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        statusBarPref.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        // StatusBarCallback copies the new check state into the theme settings.
        statusBarPref.setCallbacks(new StatusBarCallback(this));

        // The header and check row are created on every API level but shown only from API 19.
        // updateTypeface and updateTextSizes apply the same check before touching them.
        if (Build.VERSION.SDK_INT >= 19) {
            optionsList.addView(statusBarHeader);
            optionsList.addView(statusBarPref);
        }

        supportHeader = new TitlePreferenceView(getActivity());
        supportHeader.setBoldTitle(getResources().getString(R.string.support));
        supportHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        supportHeader.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        supportHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        optionsList.addView(supportHeader);

        // Yappy support
        yappyPref = new SharedCheckPreference(getActivity());
        // Unchecked unless a saved value exists; YappyCallback enables or disables a component
        // when it is toggled.
        yappyPref.loadCheck("yappy_support", false);
        yappyPref.setTitle(getString(R.string.yappy_support));
        yappyPref.setSummary(getString(R.string.yappy_summary));
        yappyPref.setTextColor(textColor);
        yappyPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        yappyPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        yappyPref.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        yappyPref.setCallbacks(new YappyCallback(this));
        optionsList.addView(yappyPref);

        // PushBullet support
        pushBulletPref = new SharedCheckPreference(getActivity());
        // Unchecked by default; PushBulletCallback takes no action on toggles.
        pushBulletPref.loadCheck("push_bullet_support", false);
        pushBulletPref.setTitle(getString(R.string.push_bullet));
        pushBulletPref.setSummary(getString(R.string.push_bullet_summary));
        pushBulletPref.setTextColor(textColor);
        pushBulletPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        pushBulletPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        pushBulletPref.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        pushBulletPref.setCallbacks(new PushBulletCallback(this));
        optionsList.addView(pushBulletPref);
    }

    /**
     * Creates the four option click callbacks, each holding this fragment. addPreferences passes
     * them to the rows, so this must run first.
     */
    private void createListeners() {

        keyboardTypeClick = new KeyboardTypeClickListener(this);

        fontFamilyClick = new FontFamilyClickListener(this);

        fontWeightClick = new FontWeightClickListener(this);

        fontSizeClick = new FontSizeClickListener(this);
    }

    /**
     * Opens the keyboard type picker, preselecting the index from the same flag mapping as
     * addPreferences, where smiley wins over enter.
     */
    final void showKeyboardTypeDialog() {

        // The dialog follows the app's dark or light choice.
        Theme dialog_theme = ((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        int keyboardType = 0;
        if (((SettingsActivity)getActivity()).getThemeSettings().isEnterKeyboard()) {
            keyboardType = 2;
        }
        if (((SettingsActivity)getActivity()).getThemeSettings().isSmileyKeyboard()) {
            keyboardType = 1;
        }

        // Unlike the font dialogs, this one sets alwaysCallSingleChoiceCallback, so
        // KeyboardTypeDialogCallback runs on each item tap instead of only on the positive button,
        // and the callback dismisses the dialog itself. Both typefaces given to the builder are
        // the same weight-based font.
        MaterialDialog.Builder keyboardTypeDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.keyboard_type)
                .theme(dialog_theme)
                .alwaysCallSingleChoiceCallback()
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()),
                        fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.keyboard_type)
                .itemsCallbackSingleChoice(keyboardType, new KeyboardTypeDialogCallback(this))
                .positiveText(R.string.abc_action_mode_done);

        keyboardTypeDialog.show();
    }

    /**
     * Opens the font family picker preselected at fontManager's current family index;
     * FontFamilyDialogCallback applies the choice.
     */
    final void showFontFamilyDialog() {

        Theme dialog_theme = ((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        int fontFamily = fontManager.getFontFamily();

        MaterialDialog.Builder fontFamilyDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.font_family)
                .theme(dialog_theme)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()),
                        fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.font_family)
                .itemsCallbackSingleChoice(fontFamily, new FontFamilyDialogCallback(this))
                .positiveText(R.string.choose);

        fontFamilyDialog.show();
    }

    /**
     * Opens the font weight picker preselected at the theme settings' weight index;
     * FontWeightDialogCallback applies the choice.
     */
    final void showFontWeightDialog() {

        Theme dialog_theme = ((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        int fontWeight = ((SettingsActivity)getActivity()).getThemeSettings().getFontWeight();

        MaterialDialog.Builder fontWeightDialogBuilder = new MaterialDialog.Builder(getActivity())
                .title(R.string.font_weight)
                .theme(dialog_theme)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()),
                        fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.font_weight)
                .itemsCallbackSingleChoice(fontWeight, new FontWeightDialogCallback(this))
                .positiveText(R.string.choose);

        fontWeightDialogBuilder.show();
    }

    /**
     * Opens the font size picker preselected at the current font size index;
     * FontSizeDialogCallback applies the choice.
     */
    final void showFontSizeDialog() {

        Theme dialog_theme = ((SettingsActivity)getActivity()).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        int fontSize = ((SettingsActivity)getActivity()).getThemeSettings().getFontSize();

        MaterialDialog.Builder fontSizeDialogBuilder = new MaterialDialog.Builder(getActivity())
                .title(R.string.font_size)
                .theme(dialog_theme)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()),
                        fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()))
                .widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.font_size)
                .itemsCallbackSingleChoice(fontSize, new FontSizeDialogCallback(this))
                .positiveText(R.string.choose);

        fontSizeDialogBuilder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a listener has been set, so preferences is not touched otherwise.
        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Reapplies the weight-based typeface to every row and header after a font family or weight
     * change. It reads fontManager and the theme settings at call time, so the callbacks must
     * update those first.
     */
    final void updateTypeface() {
        yappyPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        fontHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        keyboardHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        generalHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        supportHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        fontFamilyPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        fontWeightPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        fontSizePref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        pushBulletPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        twentyFourHourPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        keyboardTypePref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));

        // The status bar rows are shown only from API 19, matching the guard in addPreferences.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeader.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
            statusBarPref.setTypeFace(fontManager.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFontWeight()));
        }
    }

    /**
     * Re-reads the theme text size and reapplies it, keeping headers two smaller than rows as in
     * addPreferences; called after the font size changes.
     */
    final void updateTextSizes() {
        yappyPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        keyboardHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        generalHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        supportHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
        fontFamilyPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontWeightPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        fontSizePref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        pushBulletPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        twentyFourHourPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        keyboardTypePref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());

        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeader.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize() - 2);
            statusBarPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        }
    }

    /**
     * Returns the string at pos in the given array resource. A negative or too-large pos throws
     * ArrayIndexOutOfBoundsException, so stored indices must stay within the array.
     */
    public String getArrayItem(int res, int pos) {
        String arr[] = getResources().getStringArray(res);
        return arr[pos];
    }
}
