/*
 * Builds the compose view settings screen: an action bar, a column of option and color rows, and a
 * live preview of the compose view. Rows hand presses to small listener classes in this package;
 * shown ones such as TextColorPickedListener write a preference and themeSettings, update their
 * row through the package-private fields, then call updatePreview. The night preview switch
 * decides whether updatePreview draws day or night colors. updateThemeColors, updateTextColors and
 * updateBackground recolor the screen itself, animating when the host's shouldAnimate() is true.
 * onCreateView creates every view the other methods touch, so it runs first; onDestroy removes the
 * preference listener it registered.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.conversation.ChoiceDialogBuilder;
import project.awsms.conversation.ChoiceDialogs;
import project.awsms.conversation.ColorDialogs;
import project.awsms.conversation.DialogBuilder;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.ThemeColors;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.CustomSwitchPreference;
import project.awsms.custom.preference.NewCustomCheckBox;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.custom.views.SpinnerView;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.ui.thread.ComposeTextBuilder;
import project.awsms.ui.thread.ComposeTextView;

/**
 * Settings screen for the compose view, with a live preview
 */
public class ComposePreviewFragment extends Fragment {

    /**
     * previewHolder receives the inflated compose preview and actionBarHolder the built action
     * bar; both are looked up in initViews.
     */
    private FrameLayout previewHolder;
    private RelativeLayout actionBarHolder;

    /**
     * Its checked state picks day or night colors on every updatePreview; it starts checked when
     * themeSettings' night setting is enabled, and ComposeToggleListener is given its switch
     * events.
     */
    private CustomSwitchPreference nightPreviewSwitch;

    /**
     * Fields without private are read and written by the listener classes in this package; for
     * example TextColorPickedListener and BackgroundColorPickedListener set the circle color of
     * textColorPref, textColorNightPref, backgroundColorPref or backgroundColorNightPref after a
     * pick.
     */
    ActionBarView actionBar;
    TitlePreferenceView themePref;
    TitlePreferenceView colorsPref;
    TitlePreferenceView nightColorsPref;
    private SpinnerView themeSpinner;
    OptionPreferenceView messageCountPref;
    CircleColorButtonPreference textColorPref;
    CircleColorButtonPreference textColorNightPref;
    CircleColorButtonPreference bubbleColorPref;
    CircleColorButtonPreference bubbleColorNightPref;
    CircleColorButtonPreference backgroundColorPref;
    CircleColorButtonPreference backgroundColorNightPref;
    private NewCustomCheckBox overrideTextColorBox;
    private NewCustomCheckBox overrideTextColorNightBox;
    private ScrollView scrollView;

    /**
     * Color the root view currently shows; updateBackground uses it as the starting layer of its
     * fade and then advances it, so consecutive fades chain without a jump.
     */
    private int previewBackgroundColor;

    /**
     * Turns the conversation settings' stored sizes into pixels via toPixels for margins, padding
     * and send button size.
     */
    private DimensionUtils dimensionUtils;
    private ComposeTextView composeView;
    private View rootView;

    private FontProvider typefaceProvider;
    /**
     * Theme manager shared with the listeners: they update it before calling updatePreview, which
     * reads every preview value from it.
     */
    SettingsRegistry themeSettings;
    private LinearLayout listLayout;

    /**
     * Set once in onCreateView to 200 when the host reports isLollipop(), otherwise 50.
     */
    private int previewPadding;

    /**
     * Kept in fields so onDestroy() can unregister the same instance. SharedPreferences holds registered
     * listeners only weakly, so a local variable could be collected and stop receiving changes.
     */
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Builds the screen. Every manager comes from getActivity() cast to SettingsActivity, so these casts
     * throw ClassCastException under any other host.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container.
        rootView = inflater.inflate(R.layout.preference_preview, container, false);
        // These three must be set before initViews and addPreferences, which read typefaceProvider
        // and themeSettings while building views.
        themeSettings = ((SettingsActivity) getActivity()).getThemeManager();
        dimensionUtils = ((SettingsActivity) getActivity()).getDataManager();
        typefaceProvider = ((SettingsActivity) getActivity()).getHeaderSettings();
        // initViews finds actionBarHolder and listLayout, so it has to come before the next two
        // lines, which add views to them.
        initViews();
        actionBarHolder.addView(actionBar);
        addPreferences();
        previewPadding = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
        registerPrefsListener();
        // Root background and previewBackgroundColor start equal, so updateBackground's first fade
        // begins from the color already on screen; the dark main theme picks the night background
        // color.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
        previewBackgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();
        // Built last, after addPreferences: composeView stays null until here, so any
        // updatePreview triggered while rows are set up does nothing, and nightPreviewSwitch
        // already exists whenever composeView does.
        initComposeView(inflater.inflate(R.layout.compose_preview, null, false));
        return rootView;
    }

    /**
     * Looks up the layout containers and builds the action bar from the host's app colors and text
     * settings; it reads typefaceProvider, so onCreateView sets that first.
     */
    public void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        previewHolder = (FrameLayout) rootView.findViewById(R.id.preview);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // Title text uses contrastingTextColor of the theme color; settings and options buttons
        // are hidden, night mode and editing-night both follow the main dark theme, and
        // ComposePreviewActionListener receives the button presses.
        actionBar  = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.compose_view)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor()))
                .setTypeface(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getTextSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getAppColors().getStatusBarColor())
                .setSettingsVisible(false)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .hideOptionsButton(true)
                .setCallbacks(new ComposePreviewActionListener(this))
                .build();

    }

    /**
     * Gives the preview its first render through direct setters; updatePreview later applies the
     * same kinds of values through a ComposeTextBuilder.
     */
    private void initComposeView(View composeViewLayout) {
        composeView = (ComposeTextView) composeViewLayout.findViewById(R.id.compose_view);
        // Local names don't match their uses: getTextColor's value becomes the bubble color,
        // getHintColor's the back color and getLinkColor's the text color. updatePreview keeps
        // this mapping but calls the For variants with the night switch state, while this first
        // render calls the variants without it.
        int bubbleColor = ThemeColors.getTextColor(themeSettings);
        int backColor = ThemeColors.getHintColor(themeSettings, themeSettings.getColorSettings().getPrimaryColor());
        int textColor = ThemeColors.getLinkColor(themeSettings, backColor, bubbleColor);
        composeView.setDimensionUtils(dimensionUtils);
        composeView.setTheme(themeSettings.getComposeSettings().getComposeTheme());
        composeView.setBubbleShape(themeSettings.getConversationSettings().getBubbleShape());
        composeView.setBubbleColor(bubbleColor);
        composeView.setTextSize(themeSettings.getConversationSettings().getTextSize());
        composeView.setMessageCountOption(themeSettings.getComposeSettings().getMessageCountOption());
        // Margins are passed horizontal then vertical, each converted from the stored value to
        // pixels.
        composeView.setTextMargins(dimensionUtils.toPixels(themeSettings.getConversationSettings().getTextHorizontalMargin()), dimensionUtils.toPixels(themeSettings.getConversationSettings().getTextVerticalMargin()));
        composeView.setHorizontalPadding(dimensionUtils.toPixels(themeSettings.getConversationSettings().getHorizontalPadding()));
        composeView.setSendButtonSize(dimensionUtils.toPixels(themeSettings.getConversationSettings().getSendButtonSize()));
        composeView.setSendButtonColor(ThemeColors.getSendColor(themeSettings));
        composeView.setIsAlignTop(ThemeColors.usesCustomTheme(themeSettings));
        composeView.setTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getConversationSettings().getMessageFont()));
        composeView.setIsSmileyButton(themeSettings.getGeneralSettings().isSmileyButton());
        composeView.setIsEnterToSend(themeSettings.getGeneralSettings().isEnterToSend());
        composeView.setTextColor(textColor);
        composeView.setBackColor(backColor);
        // Icons take contrastingTextColor of the back color, matching the setIconColor call in
        // updatePreview.
        composeView.setIconColor(ColorUtils.contrastingTextColor(backColor));
        composeView.setIsPreviewMode(true);
        // The preview layout was inflated with a null parent, so its root's layout_ attributes are
        // dropped and previewHolder's default FrameLayout params apply.
        previewHolder.addView(composeViewLayout);
    }

    /**
     * Adds the rows to listLayout in display order: night preview switch, theme title and spinner,
     * message count, day colors, then night colors. Needs listLayout from initViews and
     * themeSettings set beforehand. Summaries index string arrays by stored option values, so each
     * stored option must be a valid index into its array.
     */
    private void addPreferences() {
        // Row text is white on the dark main theme and black otherwise; updateTextColors later
        // reapplies the same rule.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK;

        nightPreviewSwitch = new CustomSwitchPreference(getActivity());
        nightPreviewSwitch.setTitle(getString (R.string.show_night_preview));
        nightPreviewSwitch.setTextColor(textColor);
        nightPreviewSwitch.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        nightPreviewSwitch.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        nightPreviewSwitch.setSwitchColor(themeSettings.getColorSettings().getAccentColor());
        nightPreviewSwitch.setChecked(themeSettings.getNightSettings().isEnabled());
        nightPreviewSwitch.setOnSwitchListener(new ComposeToggleListener(this));
        listLayout.addView(nightPreviewSwitch);

        themePref = new TitlePreferenceView(getActivity());
        themePref.setBoldTitle(getResources().getString(R.string.theme));
        // Section titles are two units smaller than row text, e.g. a text size of 16 gives 14, and
        // use the host's highlight color, which updateThemeColors changes later.
        themePref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize() - 2);
        themePref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        themePref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        listLayout.addView(themePref);

        themeSpinner = new SpinnerView(getActivity());
        themeSpinner.setCallbacks(new ThemeSelectedListener(this));
        themeSpinner.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        themeSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.compose_theme_options));
        // The spinner preselects the stored compose theme index; ThemeSelectedListener receives
        // later choices.
        themeSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getThemeManager().getComposeSettings().getComposeTheme());
        themeSpinner.setTextColor(textColor);
        listLayout.addView(themeSpinner);

        // Summary shows the array entry at the stored message count index; MessageCountListener
        // rewrites it after each pick.
        messageCountPref = new OptionPreferenceView(getActivity(), new ComposeClickListener(this));
        messageCountPref.setTitle(getString(R.string.show_message_character_count));
        messageCountPref.setSummary(getStringArrayItem(R.array.compose_show_message_count_option, themeSettings.getComposeSettings().getMessageCountOption()));
        messageCountPref.setTextColor(textColor);
        messageCountPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        messageCountPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        listLayout.addView(messageCountPref);

        colorsPref = new TitlePreferenceView(getActivity());
        colorsPref.setBoldTitle(getResources().getString(R.string.colors));
        colorsPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize() - 2);
        colorsPref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        colorsPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        listLayout.addView(colorsPref);

        // Not added to listLayout itself: addInnerView below places it inside
        // overrideTextColorBox.
        textColorPref = new CircleColorButtonPreference(getActivity(), new ComposeResetListener(this));
        textColorPref.setTitle(getString(R.string.text_color));
        textColorPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        textColorPref.setTextColor(textColor);
        textColorPref.setCircleColor(((SettingsActivity) getActivity()).getThemeManager().getComposeSettings().getTextColor());
        textColorPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));

        overrideTextColorBox = new NewCustomCheckBox(getActivity());
        overrideTextColorBox.loadState("conversation_compose_view_override_text_color", false);
        overrideTextColorBox.setTitle(getString(R.string.override_text_color));
        overrideTextColorBox.setSummary(getString(R.string.override_text_color_summary));
        overrideTextColorBox.setTextColor(textColor);
        overrideTextColorBox.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        overrideTextColorBox.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        overrideTextColorBox.setCheckBoxColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        overrideTextColorBox.addInnerView(textColorPref);
        // The day box reports changes to ComposeOptionListener; the night box below uses
        // ComposeSwitchListener instead.
        overrideTextColorBox.setCallbacks(new ComposeOptionListener(this));
        listLayout.addView(overrideTextColorBox);

        bubbleColorPref = new CircleColorButtonPreference(getActivity());
        bubbleColorPref.setTitle(getString(R.string.compose_bubble_color));
        bubbleColorPref.setSummary(getStringArrayItem(R.array.compose_bubble_options, themeSettings.getComposeSettings().getBubbleOption()));
        bubbleColorPref.setTextColor(textColor);
        bubbleColorPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        // Only bubble option index 1 shows the stored custom bubble color in the circle; any other
        // index clears it with null. The night bubble row applies the same rule to the night
        // option.
        if (themeSettings.getComposeSettings().getBubbleOption() == 1) {
            bubbleColorPref.setCircleColor(themeSettings.getComposeSettings().getCustomBubbleColor());
        } else {
            bubbleColorPref.setCircle(null);
        }
        bubbleColorPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        bubbleColorPref.setCallbacks(new ComposeResetBackgroundListener(this));
        listLayout.addView(bubbleColorPref);

        backgroundColorPref = new CircleColorButtonPreference(getActivity());
        backgroundColorPref.setTitle(getString(R.string.compose_background_color));
        backgroundColorPref.setSummary(getStringArrayItem(R.array.compose_background_options, themeSettings.getComposeSettings().getBackgroundOption()));
        backgroundColorPref.setTextColor(textColor);
        backgroundColorPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        // Background rows use index 2 instead of 1 for showing the custom color, e.g. background
        // option 1 leaves the circle cleared.
        if (themeSettings.getComposeSettings().getBackgroundOption() == 2) {
            backgroundColorPref.setCircleColor(themeSettings.getComposeSettings().getCustomBackColor());
        } else {
            backgroundColorPref.setCircle(null);
        }
        backgroundColorPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        backgroundColorPref.setCallbacks(new ComposeResetAdvancedListener(this));
        listLayout.addView(backgroundColorPref);

        nightColorsPref = new TitlePreferenceView(getActivity());
        nightColorsPref.setBoldTitle(getResources().getString(R.string.night_colors));
        nightColorsPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize() - 2);
        nightColorsPref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        nightColorsPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        listLayout.addView(nightColorsPref);

        // Mirrors the day text color row and, like it, sits inside its override box instead of
        // listLayout.
        textColorNightPref = new CircleColorButtonPreference(getActivity(), new ComposeResetNightListener(this));
        textColorNightPref.setTitle(getString(R.string.text_color_night));
        textColorNightPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        textColorNightPref.setTextColor(textColor);
        textColorNightPref.setCircleColor(((SettingsActivity) getActivity()).getThemeManager().getComposeSettings().getTextColorNight());
        textColorNightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));

        overrideTextColorNightBox = new NewCustomCheckBox(getActivity());
        overrideTextColorNightBox.loadState("conversation_compose_view_override_text_color_night", false);
        overrideTextColorNightBox.setTitle(getString(R.string.override_text_color_night));
        overrideTextColorNightBox.setSummary(getString(R.string.override_text_color_summary));
        overrideTextColorNightBox.setTextColor(textColor);
        overrideTextColorNightBox.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        overrideTextColorNightBox.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        overrideTextColorNightBox.setCheckBoxColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        overrideTextColorNightBox.addInnerView(textColorNightPref);
        // ComposeSwitchListener stores the checked state as the night override and refreshes the
        // preview.
        overrideTextColorNightBox.setCallbacks(new ComposeSwitchListener(this));
        listLayout.addView(overrideTextColorNightBox);

        bubbleColorNightPref = new CircleColorButtonPreference(getActivity());
        bubbleColorNightPref.setTitle(getString(R.string.compose_bubble_color_night));
        bubbleColorNightPref.setSummary(getStringArrayItem(R.array.compose_bubble_options, themeSettings.getComposeSettings().getBubbleOptionNight()));
        bubbleColorNightPref.setTextColor(textColor);
        bubbleColorNightPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        if (themeSettings.getComposeSettings().getBubbleOptionNight() == 1) {
            bubbleColorNightPref.setCircleColor(themeSettings.getComposeSettings().getCustomBubbleColorNight());
        } else {
            bubbleColorNightPref.setCircle(null);
        }
        bubbleColorNightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        // Both night color rows open their option dialogs with night set to true through these
        // listeners.
        bubbleColorNightPref.setCallbacks(new NightBubbleOptionsListener(this));
        listLayout.addView(bubbleColorNightPref);

        backgroundColorNightPref = new CircleColorButtonPreference(getActivity());
        backgroundColorNightPref.setTitle(getString(R.string.compose_background_color_night));
        backgroundColorNightPref.setSummary(getStringArrayItem(R.array.compose_background_options, themeSettings.getComposeSettings().getBackgroundOptionNight()));
        backgroundColorNightPref.setTextColor(textColor);
        backgroundColorNightPref.setTextSize(((SettingsActivity) getActivity()).getTextSettings().getTextSize());
        if (themeSettings.getComposeSettings().getBackgroundOptionNight() == 2) {
            backgroundColorNightPref.setCircleColor(themeSettings.getComposeSettings().getCustomBackColorNight());
        } else {
            backgroundColorNightPref.setCircle(null);
        }
        backgroundColorNightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getTextSettings().getFont()));
        backgroundColorNightPref.setCallbacks(new NightBackgroundOptionsListener(this));
        listLayout.addView(backgroundColorNightPref);
    }

    /**
     * Opens a choice dialog built from R.array.compose_show_message_count_option with the stored
     * option index preselected; MessageCountListener handles the picked position. Like the other
     * dialogs here, its dark mode follows themeSettings' night setting, not the main dark theme
     * that colors the rows.
     */
    final void showMessageCountDialog() {
        ChoiceDialogs.show(new ChoiceDialogBuilder(getActivity())
                .setItemsRes(themeSettings.getColorSettings().getAccentColor())
                .setTitleFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setContentFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setMessage(R.string.show_message_character_count)
                .setTitleRes(R.array.compose_show_message_count_option)
                .setSelectedIndex(themeSettings.getComposeSettings().getMessageCountOption())
                .setCancelable(themeSettings.getDialogSettings().getStyle())
                .setDarkTheme(themeSettings.getNightSettings().isEnabled())
                .setCallback(new MessageCountListener(this)));
    }

    /**
     * Seeds the color grid with the current day or night text color and matching title;
     * TextColorPickedListener, created with the same night flag, stores whichever color is picked.
     */
    void showTextColorDialog(boolean night) {
        ColorDialogs.showColorGrid(new DialogBuilder(getActivity())
                .setColor(night ? themeSettings.getComposeSettings().getTextColorNight() : themeSettings.getComposeSettings().getTextColor())
                .setAccentColor(themeSettings.getColorSettings().getAccentColor())
                .setTitleTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setBodyTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setTitle(night ? R.string.text_color_night : R.string.text_color)
                .setMessage(R.string.color_select_explanation)
                .setStyle(themeSettings.getDialogSettings().getStyle())
                .setNightMode(themeSettings.getNightSettings().isEnabled())
                .setCallback(new TextColorPickedListener(this, night)));
    }

    /**
     * Same dialog as showTextColorDialog but seeded with the day or night custom bubble color;
     * ComposeBubbleColorPickedListener gets the pick along with the night flag.
     */
    public void showBubbleColorDialog(boolean night) {
        ColorDialogs.showColorGrid(new DialogBuilder(getActivity())
                .setColor(night ? themeSettings.getComposeSettings().getCustomBubbleColorNight() : themeSettings.getComposeSettings().getCustomBubbleColor())
                .setAccentColor(themeSettings.getColorSettings().getAccentColor())
                .setTitleTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setBodyTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setTitle(night ? R.string.compose_bubble_color_night : R.string.compose_bubble_color)
                .setMessage(R.string.color_select_explanation)
                .setStyle(themeSettings.getDialogSettings().getStyle())
                .setNightMode(themeSettings.getNightSettings().isEnabled())
                .setCallback(new ComposeBubbleColorPickedListener(this, night)));
    }

    /**
     * Seeded with the day or night custom background color; BackgroundColorPickedListener commits
     * the picked string, updates the matching circle and refreshes the preview.
     */
    public void showBackgroundColorDialog(boolean night) {
        ColorDialogs.showColorGrid(new DialogBuilder(getActivity())
                .setColor(night ? themeSettings.getComposeSettings().getCustomBackColorNight() : themeSettings.getComposeSettings().getCustomBackColor())
                .setAccentColor(themeSettings.getColorSettings().getAccentColor())
                .setTitleTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setBodyTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setTitle(night ? R.string.compose_background_color_night : R.string.compose_background_color)
                .setMessage(R.string.color_select_explanation)
                .setStyle(themeSettings.getDialogSettings().getStyle())
                .setNightMode(themeSettings.getNightSettings().isEnabled())
                .setCallback(new BackgroundColorPickedListener(this, night)));
    }

    /**
     * Recolors the section titles, action bar and both override check boxes from the host's
     * current app colors, fading when shouldAnimate() is true.
     */
    final void updateThemeColors() {
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            // Only themePref's current color seeds the fade; per-frame values go to
            // ComposeTextColorListener, so this branch doesn't itself set colorsPref or
            // nightColorsPref. With no duration set, ValueAnimator's default of 300 ms applies.
            Integer startColor1 = themePref.getTextColor();
            Integer endColor1 = ((SettingsActivity) getActivity()).getAppColors().getHighlightColor();
            ValueAnimator colorAnimation5 = ValueAnimator.ofObject(new ArgbEvaluator(), startColor1, endColor1);
            colorAnimation5.addUpdateListener(new ComposeTextColorListener(this));
            colorAnimation5.start();
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor(), ((SettingsActivity) getActivity()).getAppColors().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor()));
        } else {
            themePref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
            colorsPref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
            nightColorsPref.setTextColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getAppColors().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getAppColors().getThemeColor()));
        }

        // Check box colors are set without animation on both paths.
        overrideTextColorNightBox.setCheckBoxColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
        overrideTextColorBox.setCheckBoxColor(((SettingsActivity) getActivity()).getAppColors().getHighlightColor());
    }

    /**
     * Resets each listed row's text to white on the dark main theme or black otherwise, using the
     * transition setters when shouldAnimate() is true.
     */
    final void updateTextColors() {
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            bubbleColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            bubbleColorNightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            backgroundColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            backgroundColorNightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            messageCountPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            nightPreviewSwitch.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            textColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            textColorNightPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            overrideTextColorBox.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            // Tests !isDarkTheme with the colors swapped, which yields the same color as the other
            // rows.
            overrideTextColorNightBox.setTransitionTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.BLACK : Color.WHITE);
        } else {
            bubbleColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            bubbleColorNightPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            backgroundColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            backgroundColorNightPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            messageCountPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            nightPreviewSwitch.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            textColorPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            textColorNightPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            overrideTextColorBox.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            overrideTextColorNightBox.setTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Switches the root background to the main settings' day or night background color, with a 500
     * ms fade when shouldAnimate() is true.
     */
    final void updateBackground() {
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            // Layer 0 is the color on screen before this call and layer 1 the new one; e.g.
            // turning the dark theme on after a light start fades from the day to the night
            // background color.
            final ColorDrawable[] color = {new ColorDrawable(previewBackgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                            ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor())};
            // Advanced right after building the layers so the next call fades from this call's end
            // color.
            previewBackgroundColor =  ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor();
            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);
            trans.startTransition(500);
            trans.startTransition(500);
        } else {
            // Kept in step here too, so a later animated call starts from the color this branch
            // set.
            previewBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getBackgroundColor());

        }
    }

    /**
     * Listens on the default preferences. The listener stays registered until onDestroy() removes it.
     */
    public void registerPrefsListener() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsListener = new ComposeNightModeListener(this);
        // Called once from onCreateView; a second call would replace both fields and leave the
        // earlier listener registered with nothing left to unregister it.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

    }

    /**
     * Opens the bubble option choices from R.array.compose_bubble_options with the day or night
     * option preselected; BubbleColorSelectedListener gets the pick with the same night flag.
     */
    void showBubbleOptionsDialog(boolean night) {
        ChoiceDialogs.show(new ChoiceDialogBuilder(getActivity())
                .setItemsRes(themeSettings.getColorSettings().getAccentColor())
                .setTitleFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setContentFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setMessage(!night ? R.string.compose_bubble_color : R.string.compose_bubble_color_night)
                .setTitleRes(R.array.compose_bubble_options)
                .setSelectedIndex(!night ? themeSettings.getComposeSettings().getBubbleOption() : themeSettings.getComposeSettings().getBubbleOptionNight())
                .setCancelable(themeSettings.getDialogSettings().getStyle())
                .setDarkTheme(themeSettings.getNightSettings().isEnabled())
                .setCallback(new BubbleColorSelectedListener(this, night)));
    }

    /**
     * Opens the background option choices from R.array.compose_background_options with the day or
     * night option preselected; BackgroundColorSelectedListener gets the pick with the same night
     * flag.
     */
    void showBackgroundOptionsDialog(boolean night) {
        ChoiceDialogs.show(new ChoiceDialogBuilder(getActivity())
                .setItemsRes(themeSettings.getColorSettings().getAccentColor())
                .setTitleFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setContentFont(themeSettings.getFontManager().loadTypeface(themeSettings.getGeneralSettings().getDialogFont()))
                .setMessage(!night ? R.string.compose_background_color : R.string.compose_background_color_night)
                .setTitleRes(R.array.compose_background_options)
                .setSelectedIndex(!night ? themeSettings.getComposeSettings().getBackgroundOption() : themeSettings.getComposeSettings().getBackgroundOptionNight())
                .setCancelable(themeSettings.getDialogSettings().getStyle())
                .setDarkTheme(themeSettings.getNightSettings().isEnabled())
                .setCallback(new BackgroundColorSelectedListener(this, night)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // prefsListener is null if onCreateView never ran; when it is set, prefs was set alongside
        // it, so prefs is non-null here.
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }

    /**
     * Reads the whole array on each call and indexes it; position must be in range, e.g. 0 to 2
     * for a three-item array, or ArrayIndexOutOfBoundsException is thrown.
     */
    public String getStringArrayItem(int resource, int position) {
        return getResources().getStringArray(resource)[position];
    }

    /**
     * Rebuilds the preview from themeSettings' current values, in day or night colors by the night
     * preview switch; listener classes call it after each change they make.
     */
    final void updatePreview() {
        if (composeView != null) {
            // Same role swap as initComposeView: the text color feeds the bubble, the hint color
            // the back and icons, the link color the text.
            int textColor = ThemeColors.getTextColorFor(nightPreviewSwitch.isChecked(), themeSettings);
            int bubbleColor = ThemeColors.getHintColorFor(nightPreviewSwitch.isChecked(), themeSettings, themeSettings.getColorSettings().getPrimaryColor());
            int linkColor = ThemeColors.getLinkColorFor(nightPreviewSwitch.isChecked(), themeSettings, bubbleColor, textColor);
            // The builder is bound to composeView and collects the values, which applySettings
            // then receives in one call.
            ComposeTextBuilder composeSettings = new ComposeTextBuilder(composeView);
            composeSettings
                    .setPreviewMode(true)
                    .setTheme(themeSettings.getComposeSettings().getComposeTheme())
                    .setBubbleShape(themeSettings.getConversationSettings().getBubbleShape())
                    .setBubbleColor(textColor)
                    .setTextColor(linkColor)
                    .setIconColor(ColorUtils.contrastingTextColor(bubbleColor))
                    .setBackColor(bubbleColor)
                    .setMessageCountOption(themeSettings.getComposeSettings().getMessageCountOption())
                    .setTextSize(themeSettings.getConversationSettings().getTextSize())
                    .setSmileyButton(themeSettings.getGeneralSettings().isSmileyButton())
                    .setEnterToSend(themeSettings.getGeneralSettings().isEnterToSend())
                    .setSendButtonColor(ThemeColors.getSendColor(themeSettings))
                    .setHorizontalPadding(dimensionUtils.toPixels(themeSettings.getConversationSettings().getHorizontalPadding()))
                    .setSendButtonSize(dimensionUtils.toPixels(themeSettings.getConversationSettings().getSendButtonSize()))
                    .setTextVerticalMargin(dimensionUtils.toPixels(themeSettings.getConversationSettings().getTextVerticalMargin()))
                    .setTextHorizontalMargin(dimensionUtils.toPixels(themeSettings.getConversationSettings().getTextHorizontalMargin()))
                    .setTypeface(themeSettings.getFontManager().loadTypeface(themeSettings.getConversationSettings().getMessageFont()))
                    .setAlignTop(ThemeColors.usesCustomTheme(themeSettings));
            composeView.applySettings(composeSettings);
        }
    }
}
