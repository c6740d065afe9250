/*
 * Builds the conversation header settings screen: a preview area holding the settings toolbar and
 * a thread toolbar preview, above a list of preference views. The list holds a night preview
 * switch, a theme spinner, a buttons option and day and night colour pickers. Each preference
 * hands its events to a small listener class in this package that keeps a reference back to this
 * fragment and uses its package-private fields and methods. The colour and button listeners save a
 * value to shared preferences and appSettings, update their preference view and call
 * refreshThreadPreview. In onCreateView, initToolBar must run first because it finds the
 * containers the other steps fill, and initPreferences must run before initThreadToolBar because
 * the avatar drawable reads nightPreviewSwitch. A shared-preference listener registered in
 * onCreateView and removed in onDestroy re-colours the screen when night mode changes.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.CustomSwitchPreference;
import project.awsms.custom.preference.NewCustomCheckBox;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.custom.views.SpinnerView;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.ui.thread.ThreadToolBar;
import project.awsms.ui.thread.ThreadToolBarBuilder;
import project.awsms.conversation.ChoiceDialogBuilder;
import project.awsms.conversation.ChoiceDialogs;
import project.awsms.conversation.DialogBuilder;
import project.awsms.conversation.ColorDialogs;
import project.awsms.conversation.ThemeColors;

public class ConversationHeaderPreviewFragment extends android.support.v4.app.Fragment
{
    /**
     * Package-private so the listener classes can read and change the header settings directly.
     */
    SettingsRegistry appSettings;
    private FontProvider fontProvider;

    /**
     * Both fields are kept so onDestroy can unregister the same listener; SharedPreferences does
     * not hold a strong reference to registered listeners, so the field also keeps it alive.
     */
    private SharedPreferences sharedPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;

    private SpinnerView themeSpinner;

    TitlePreferenceView themeTitlePref;
    TitlePreferenceView colorsTitlePref;
    TitlePreferenceView nightColorsTitlePref;

    /**
     * Package-private views that the listener classes update after a dialog result, for example by
     * setting a new summary or circle colour.
     */
    OptionPreferenceView buttonsPref;

    CircleColorButtonPreference iconTextColorPref;
    CircleColorButtonPreference iconTextColorNightPref;
    CircleColorButtonPreference toolbarColorPref;
    CircleColorButtonPreference toolbarColorNightPref;

    private NewCustomCheckBox overrideIconTextCheck;
    private NewCustomCheckBox overrideIconTextNightCheck;

    private View previewView;
    private FrameLayout previewFrame;
    private LinearLayout settingsList;
    private RelativeLayout actionBarHolder;
    private ScrollView scrollView;

    private CustomSwitchPreference nightPreviewSwitch;

    ActionBarView toolBar;

    private ThreadToolBar threadToolBar;

    private int previewPadding;
    /**
     * Remembers the background colour currently shown, so updateBackground can fade from it to the
     * new one.
     */
    private int previewBackgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with attachToRoot set to false because the framework attaches the
        // returned view itself.
        previewView = inflater.inflate(R.layout.preference_preview, container, false);

        // Each cast requires the host activity to be a SettingsActivity; any other host throws
        // ClassCastException here.
        appSettings = ((SettingsActivity) getActivity()).getThemeManager();
        fontProvider = ((SettingsActivity) getActivity()).getHeaderSettings();
        initToolBar();
        // The toolbar built in initToolBar is added to the holder that initToolBar looked up.
        actionBarHolder.addView(toolBar);

        initPreferences();

        previewPadding = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // Registered here and removed again in onDestroy.
        registerPrefListener();

        // The night background is used when night mode is enabled and the day background
        // otherwise. The same colour is stored in previewBackgroundColor so the first fade in
        // updateBackground starts from it.
        previewView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
        previewBackgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        // The thread toolbar layout is inflated without a parent; initThreadToolBar adds it to
        // previewFrame once it is set up.
        initThreadToolBar(inflater.inflate(R.layout.thread_tool_bar_preview, null , false));

        return previewView;
    }

    // Tool bar view (not thread tool bar)
    public void initToolBar()
    {
        // Looks up the containers that later steps fill: settingsList is used by initPreferences
        // and previewFrame by initThreadToolBar, so this has to run before both.
        settingsList = (LinearLayout) previewView.findViewById(R.id.list);
        actionBarHolder = (RelativeLayout) previewView.findViewById(R.id.action_bar_holder);
        scrollView = (ScrollView) previewView.findViewById(R.id.scroll_view);
        previewFrame = (FrameLayout) previewView.findViewById(R.id.preview);

        // The title text colour is picked to contrast with the theme colour, the options button is
        // hidden, and back presses go to PreviewActionBarListener.
        ActionBarViewBuilder builder = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.tool_bar)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled())
                .hideOptionsButton(true)
                .setCallbacks(new PreviewActionBarListener(this));

        // The built view is not attached here; onCreateView adds it to actionBarHolder.
        toolBar = builder.build();
    }

    // not the tool bar view, but the conversation thread preview
    private void initThreadToolBar(View previewView)
    {
        // The first colours follow the saved night setting. refreshThreadPreview later uses the
        // night preview switch instead, which starts with the same value.
        int color = ThemeColors.getAvatarColorFor(appSettings.getNightSettings().isEnabled(), appSettings);
        int textColor = ThemeColors.getBubbleColorFor(appSettings.getNightSettings().isEnabled(), appSettings, color);

        // Here previewView is the parameter, the inflated thread toolbar layout, which hides the
        // field of the same name.
        threadToolBar = (ThreadToolBar) previewView.findViewById(R.id.thread_tool_bar);

        threadToolBar.setTheme(appSettings.getConversationHeader().getTheme());
        threadToolBar.setAvatarVisible(appSettings.getConversationHeader().isAvatarShown());
        threadToolBar.setCallVisible(appSettings.getConversationHeader().isCallShown());
        threadToolBar.setBackVisible(appSettings.getConversationHeader().isBackShown());
        threadToolBar.setStatusBarVisible(false);

        threadToolBar.setDimensionUtils(((SettingsActivity) getActivity()).getDataManager());

        // The first typeface comes from the appearance font, while refreshThreadPreview uses the
        // header's name font weight.
        threadToolBar.setTypeFace(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()));

        threadToolBar.setThemeColor(color);
        threadToolBar.setTextColor(textColor);
        threadToolBar.setIconColor(textColor);
        threadToolBar.setStatusBarColor(appSettings.getColorSettings().getSystemBarColor(color));

        threadToolBar.setPhoneVisible(appSettings.getConversationHeader().isPhoneShown());
        threadToolBar.setPhoneText("555-555-5555");

        // createAvatarDrawable reads nightPreviewSwitch, so initPreferences must already have run.
        threadToolBar.setAvatarDrawable(createAvatarDrawable());

        previewFrame.addView(previewView);
    }

    /**
     * Re-applies every header setting to the existing thread toolbar in one builder pass. The
     * listener classes call it after each change.
     */
    void refreshThreadPreview()
    {
        // Before initThreadToolBar has run there is nothing to refresh, so the call does nothing.
        if(threadToolBar != null) {
            // Colours follow the night preview switch rather than the saved night setting, so
            // toggling the switch shows day or night colours.
            int color = ThemeColors.getAvatarColorFor(nightPreviewSwitch.isChecked(), appSettings);
            int textColor = ThemeColors.getBubbleColorFor(nightPreviewSwitch.isChecked(), appSettings, color);

            Typeface typeFace = appSettings.getFontProvider().getTypeface(appSettings.getConversationHeader().getNameFontWeight());

            ThreadToolBarBuilder builder = new ThreadToolBarBuilder(threadToolBar);

            builder.setEnabled(true)
                    .setTheme(appSettings.getConversationHeader().getTheme())
                    .setThemeColor(color)
                    .setStatusBarColor(appSettings.getColorSettings().getSystemBarColor(color))
                    .setTextColor(textColor)
                    .setIconColor(textColor)
                    .setTypeface(typeFace)
                    .setBackVisible(appSettings.getConversationHeader().isBackShown())
                    .setCallVisible(appSettings.getConversationHeader().isCallShown())
                    .setAvatarVisible(appSettings.getConversationHeader().isAvatarShown())
                    .setPhoneVisible(appSettings.getConversationHeader().isPhoneShown())
                    .setStatusBarVisible(false);

            // applyState takes the whole builder. The name, phone text and avatar are set
            // separately afterwards.
            threadToolBar.applyState(builder);
            threadToolBar.setNameText(getString(R.string.preview));
            threadToolBar.setPhoneText("555-555-5555");
            // A new avatar is built each time because its colours depend on the switch and the
            // avatar settings.
            threadToolBar.setAvatarDrawable(createAvatarDrawable());
        }
    }

    /**
     * Creates each preference view and appends it to settingsList, so the order of the addView
     * calls is the order on screen. Body text is white in night mode and black otherwise.
     */
    private void initPreferences()
    {
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK;

        nightPreviewSwitch = new CustomSwitchPreference(getActivity());

        nightPreviewSwitch.setTitle(getString(R.string.show_night_preview));
        nightPreviewSwitch.setTextColor(textColor);
        nightPreviewSwitch.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        nightPreviewSwitch.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        nightPreviewSwitch.setSwitchColor(appSettings.getColorSettings().getAccentColor());
        // The switch starts at the saved night setting.
        nightPreviewSwitch.setChecked(appSettings.getNightSettings().isEnabled());
        nightPreviewSwitch.setOnSwitchListener(new RefreshOnToggleListener(this));
        settingsList.addView(nightPreviewSwitch);

        // Theme
        themeTitlePref = new TitlePreferenceView(getActivity());
        themeTitlePref.setBoldTitle(getResources().getString(R.string.theme));
        // Section titles are two sizes smaller than body text and use the accent colour.
        themeTitlePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        themeTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        themeTitlePref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        settingsList.addView(themeTitlePref);

        themeSpinner = new SpinnerView(getActivity());
        themeSpinner.setCallbacks(new StyleSelectListener(this));

        themeSpinner.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        themeSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.conversation_toolbar_themes));
        // The saved header theme value is used as the index of the selected spinner entry.
        themeSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getThemeManager().getConversationHeader().getTheme());
        themeSpinner.setTextColor(textColor);

        settingsList.addView(themeSpinner);

        buttonsPref = new OptionPreferenceView(getActivity(), new BackgroundRefreshListener(this));
        buttonsPref.setTitle(getString(R.string.buttons));
        // The summary lists the shown buttons, as built by getButtonsSummary.
        buttonsPref.setSummary(getButtonsSummary());
        buttonsPref.setTextColor(textColor);
        buttonsPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        buttonsPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        settingsList.addView(buttonsPref);

        // Colors title
        colorsTitlePref = new TitlePreferenceView(getActivity());
        colorsTitlePref.setBoldTitle(getResources().getString(R.string.colors));
        colorsTitlePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        colorsTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        colorsTitlePref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        settingsList.addView(colorsTitlePref);

        // Icon and text color
        iconTextColorPref = new CircleColorButtonPreference(getActivity(), new ResetDefaultsListener(this));
        iconTextColorPref.setTitle(getString(R.string.icon_and_text_color));
        iconTextColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        iconTextColorPref.setTextColor(textColor);
        iconTextColorPref.setCircleColor(appSettings.getConversationHeader().getTextColor());
        iconTextColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        // override icon and text color option
        overrideIconTextCheck = new NewCustomCheckBox(getActivity());

        // The check state is loaded under this key, with false as the default.
        overrideIconTextCheck.loadState("conversation_header_override_font_color", false);
        overrideIconTextCheck.setTitle(getString(R.string.override_icon_and_text_color));
        overrideIconTextCheck.setSummary(getString(R.string.override_text_color_summary));
        overrideIconTextCheck.setTextColor(textColor);
        overrideIconTextCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        overrideIconTextCheck.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        overrideIconTextCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The icon colour preference sits inside the checkbox through addInnerView, so it is never
        // added to settingsList on its own.
        overrideIconTextCheck.addInnerView(iconTextColorPref);
        overrideIconTextCheck.setCallbacks(new ConversationBooleanListener(this));

        settingsList.addView(overrideIconTextCheck);

        // toolbar color
        toolbarColorPref = new CircleColorButtonPreference(getActivity());

        toolbarColorPref.setTitle(getString(R.string.toolbar_color));
        // The colour option is used as an index into the options array; a value outside the array
        // throws in getStringArrayItem.
        toolbarColorPref.setSummary(getStringArrayItem(R.array.conversation_toolbar_color_options, appSettings.getConversationHeader().getColorOption()));
        toolbarColorPref.setTextColor(textColor);
        toolbarColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());

        // Only option 2 shows the saved custom colour in the circle; every other option clears the
        // circle with null.
        if(appSettings.getConversationHeader().getColorOption() == 2)
        {
            toolbarColorPref.setCircleColor(appSettings.getConversationHeader().getCustomColor());
        }
        else
        {
            toolbarColorPref.setCircle(null);
        }
        toolbarColorPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        toolbarColorPref.setCallbacks(new ResetAllListener(this));

        settingsList.addView(toolbarColorPref);

        // Night colors title
        nightColorsTitlePref = new TitlePreferenceView(getActivity());
        nightColorsTitlePref.setBoldTitle(getResources().getString(R.string.night_colors));
        nightColorsTitlePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        nightColorsTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        nightColorsTitlePref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        settingsList.addView(nightColorsTitlePref);

        // Icon and text color night
        iconTextColorNightPref = new CircleColorButtonPreference(getActivity(), new ResetNightListener(this));
        iconTextColorNightPref.setTitle(getString(R.string.icon_and_text_color_night));
        iconTextColorNightPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        iconTextColorNightPref.setTextColor(textColor);
        iconTextColorNightPref.setCircleColor(((SettingsActivity) getActivity()).getThemeManager().getConversationHeader().getTextColorNight());
        iconTextColorNightPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        // override icon and text color night option
        overrideIconTextNightCheck = new NewCustomCheckBox(getActivity());

        // The night checkbox keeps its own key and follows the same pattern as the day checkbox,
        // with the night colour preference nested inside it.
        overrideIconTextNightCheck.loadState("conversation_header_override_font_color_night", false);
        overrideIconTextNightCheck.setTitle(getString(R.string.override_icon_and_text_color_night));
        overrideIconTextNightCheck.setSummary(getString(R.string.override_text_color_summary));
        overrideIconTextNightCheck.setTextColor(textColor);
        overrideIconTextNightCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        overrideIconTextNightCheck.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        overrideIconTextNightCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        overrideIconTextNightCheck.addInnerView(iconTextColorNightPref);
        overrideIconTextNightCheck.setCallbacks(new ConversationToggleListener(this));

        settingsList.addView(overrideIconTextNightCheck);

        // toolbar color night
        toolbarColorNightPref = new CircleColorButtonPreference(getActivity());

        toolbarColorNightPref.setTitle(getString(R.string.toolbar_color_night));
        // This follows the same rule as the day toolbar colour, using the night colour option and
        // the night custom colour.
        toolbarColorNightPref.setSummary(getStringArrayItem(R.array.conversation_toolbar_color_options, appSettings.getConversationHeader().getNightColorOption()));
        toolbarColorNightPref.setTextColor(textColor);
        toolbarColorNightPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());

        if(appSettings.getConversationHeader().getNightColorOption() == 2)
        {
            toolbarColorNightPref.setCircleColor(appSettings.getConversationHeader().getCustomColorNight());
        }
        else
        {
            toolbarColorNightPref.setCircle(null);
        }
        toolbarColorNightPref.setTypeFace(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));

        // A press on this preference opens the colour option dialog in night mode through
        // ToolbarColorNightListener.
        toolbarColorNightPref.setCallbacks(new ToolbarColorNightListener(this));

        settingsList.addView(toolbarColorNightPref);
    }

    /**
     * Pre-selects the shown buttons using index 0 for back, 1 for call and 2 for avatar. This must
     * match the order of conversation_toolbar_buttons and the mapping in ButtonsDialogCallback;
     * with back and avatar shown, the selection is {0, 2}.
     */
    final void showButtonsDialog()
    {
        ArrayList<Integer> array = new ArrayList<>();

        if(appSettings.getConversationHeader().isBackShown())
        {
            array.add(0);
        }
        if(appSettings.getConversationHeader().isCallShown())
        {
            array.add(1);
        }
        if(appSettings.getConversationHeader().isAvatarShown())
        {
            array.add(2);
        }

        Integer[] selectedIndices = array.toArray(new Integer[array.size()]);

        // The dialog uses the dark theme when night mode is enabled.
        Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;

        // alwaysCallMultiChoiceCallback makes ButtonsDialogCallback run on every tick, so the
        // settings, summary and preview change while the dialog is open, not only when Done is
        // pressed.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.notification_buttons)
                .theme(theme)
                .typeface(fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), fontProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .alwaysCallMultiChoiceCallback()
                .items(R.array.conversation_toolbar_buttons)
                .itemsCallbackMultiChoice(selectedIndices, new ButtonsDialogCallback(this))
                .positiveText(R.string.abc_action_mode_done)
                .show();
    }

    /**
     * Joins the names of the shown buttons with ", " in back, call, avatar order, and uses index
     * to count how many have been added. With call and avatar shown, the result is array[1] + ", "
     * + array[2]; with none shown, it is the "none" string.
     */
    final String getButtonsSummary()
    {
        String summary = "";
        // Assumes the array has at least three entries.
        String[] array = getResources().getStringArray(R.array.conversation_toolbar_buttons);
        int index = 0;

        if(appSettings.getConversationHeader().isBackShown())
        {
            summary = array[0];
            index++;
        }

        if(appSettings.getConversationHeader().isCallShown())
        {
            if(index > 0)
            {
                summary = summary + ", " + array[1];
            }
            else
            {
                summary = array[1];
            }

            index++;
        }
        if(appSettings.getConversationHeader().isAvatarShown())
        {
            if(index > 0)
            {
                summary = summary + ", " + array[2];
            }
            else
            {
                summary = array[2];
            }

            index++;
        }

        if(index == 0)
        {
            summary = getString(R.string.none);
        }

        return summary;
    }

    /**
     * Opens a colour grid pre-selected with the night or day icon and text colour. The same flag
     * is passed to IconColorSelectListener so the result is saved to the matching setting.
     */
    void showIconColorDialog(boolean isNightMode)
    {
        int color = isNightMode ? appSettings.getConversationHeader().getTextColorNight() : appSettings.getConversationHeader().getTextColor();
        DialogBuilder builder = new DialogBuilder(getActivity())
                .setSelection(color)
                .setPosition(appSettings.getColorSettings().getAccentColor())
                .setTitleTypeface(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setMessageTypeface(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setTitle(isNightMode ? R.string.icon_and_text_color_night : R.string.icon_and_text_color)
                .setMessage(R.string.color_select_explanation)
                .setKeepOpen(appSettings.getDialogSettings().isEnabled())
                .setCancelable(appSettings.getNightSettings().isEnabled())
                .setCallback(new IconColorSelectListener(this, isNightMode));

        ColorDialogs.showColorGrid(builder);
    }

    /**
     * Works like showIconColorDialog but for the custom toolbar colour. The result goes to
     * ToolbarColorSelectListener with the same night flag.
     */
    public void showToolbarColorDialog(boolean isNightMode)
    {
        int color = isNightMode ? appSettings.getConversationHeader().getCustomColorNight() : appSettings.getConversationHeader().getCustomColor();
        DialogBuilder builder = new DialogBuilder(getActivity())
                .setSelection(color)
                .setPosition(appSettings.getColorSettings().getAccentColor())
                .setTitleTypeface(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setMessageTypeface(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setTitle(isNightMode ? R.string.toolbar_color_night : R.string.toolbar_color)
                .setMessage(R.string.color_select_explanation)
                .setKeepOpen(appSettings.getDialogSettings().isEnabled())
                .setCancelable(appSettings.getNightSettings().isEnabled())
                .setCallback(new ToolbarColorSelectListener(this, isNightMode));

        ColorDialogs.showColorGrid(builder);
    }

    /**
     * While the activity is resumed, the section titles and the toolbar are animated to the new
     * accent and theme colours; otherwise the colours are set at once.
     */
    final void updateTextColors()
    {
        if (((SettingsActivity) getActivity()).isResumed())
        {
            // The start value is the theme title's current colour, and NightColorAnimatorListener
            // applies each step to all three titles.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), themeTitlePref.getTextColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

            valueAnimator.addUpdateListener(new NightColorAnimatorListener(this));

            valueAnimator.start();

            toolBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        else
        {
            themeTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            colorsTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            nightColorsTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

            // update the actionbar colors
            toolBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            toolBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            toolBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }

        // The checkbox colours are set at once in both cases.
        overrideIconTextNightCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        overrideIconTextCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Uses the same white-or-black rule as initPreferences. The change is a transition when the
     * activity is resumed and immediate otherwise.
     */
    final void updatePreferenceColors()
    {
        if (((SettingsActivity) getActivity()).isResumed())
        {
            toolbarColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            toolbarColorNightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            buttonsPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            nightPreviewSwitch.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            iconTextColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            iconTextColorNightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            overrideIconTextCheck.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            overrideIconTextNightCheck.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        }
        else
        {
            toolbarColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            toolbarColorNightPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            buttonsPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            nightPreviewSwitch.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            iconTextColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            iconTextColorNightPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);

            overrideIconTextCheck.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            overrideIconTextNightCheck.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Fades the background from the stored colour to the current day or night colour when resumed,
     * and otherwise sets it at once. In both cases the stored colour is updated so the next call
     * starts from it.
     */
    final void updateBackground()
    {
        if (((SettingsActivity) getActivity()).isResumed())
        {
            ColorDrawable[] color = {
                    new ColorDrawable(previewBackgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor())
            };

            previewBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();

            // The TransitionDrawable runs from the first colour to the second, with each
            // transition lasting 500 ms.
            TransitionDrawable trans = new TransitionDrawable(color);
            previewView.setBackground(trans);

            trans.startTransition(500);
            trans.startTransition(500);
        }
        else
        {
            previewBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            previewView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    public void registerPrefListener()
    {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        prefChangeListener = new HeaderNightModeListener(this);

        sharedPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    /**
     * Opens a choice dialog pre-selected with the current day or night colour option. The result
     * goes to HeaderColorSelectListener with the same night flag.
     */
    void showToolbarColorOptions(boolean isNightMode)
    {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getActivity())
                .setItemsRes(appSettings.getColorSettings().getAccentColor())
                .setTitleFont(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setContentFont(appSettings.getFontProvider().getTypeface(appSettings.getAppearanceSettings().getFont()))
                .setMessage(isNightMode ? R.string.toolbar_color_night : R.string.toolbar_color)
                .setTitleRes(R.array.conversation_toolbar_color_options)
                .setSelectedIndex(isNightMode ? appSettings.getConversationHeader().getNightColorOption() : appSettings.getConversationHeader().getColorOption())
                .setCancelable(appSettings.getDialogSettings().isEnabled())
                .setDarkTheme(appSettings.getNightSettings().isEnabled())
                .setCallback(new HeaderColorSelectListener(this, isNightMode));

        ChoiceDialogs.show(builder);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // prefChangeListener is null if onCreateView never ran; in that case there is nothing to
        // unregister.
        if (prefChangeListener != null)
        {
            sharedPrefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        }
    }

    /**
     * There is no range check, so a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getStringArrayItem(int arrayId, int position)
    {
        return getResources().getStringArray(arrayId)[position];
    }

    // the avatar drawable shown in the thread toolbar preview
    public Drawable createAvatarDrawable()
    {
        // Needs nightPreviewSwitch, so it can only run after initPreferences.
        int color;
        int borderColor;

        // Night avatar colours are used only when the preview switch is on and night settings keep
        // separate avatar settings. A multi-colour set uses its first colour.
        if(nightPreviewSwitch.isChecked() && appSettings.getNightSettings().isSeparateAvatarSettings())
        {
            color = appSettings.getNightAvatarColors().isSingleColor() ? appSettings.getNightAvatarColors().getColor() : appSettings.getNightAvatarColors().getColorAt(0);
            borderColor = appSettings.getNightAvatarColors().getBorderColor(color);
        }
        else
        {
            color = appSettings.getAvatarColors().isSingleColor() ? appSettings.getAvatarColors().getColor() : appSettings.getAvatarColors().getColorAt(0);
            borderColor = appSettings.getAvatarColors().getBorderColor(color);
        }

        // The text size is 50 dp in pixels times the avatar text size factor, cut to an int; at
        // density 2 with a factor of 0.5 that gives 100 × 0.5 = 50 px.
        return new AvatarDrawableBuilder()
                .setBackgroundColor(color)
                .setText(appSettings.getAvatarPrefs().formatInitials("AwSMS"))
                .setTextColor(ColorUtils.contrastingTextColor(color))
                .setTypeface(appSettings.getFontProvider().getTypeface(appSettings.getAvatarPrefs().getTextWeight()))
                .setTextSize((int) (((SettingsActivity) getActivity()).getDataManager().dpToPx(50.0F) * appSettings.getAvatarPrefs().getTextSize()))
                .setBorderWidth(appSettings.getAvatarPrefs().getBorderSize())
                .setBorderColor(borderColor)
                .build();
    }
}
