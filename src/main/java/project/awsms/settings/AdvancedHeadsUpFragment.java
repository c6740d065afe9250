package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.n;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import project.awsms.ColorUtil;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarBuilder2;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;
import project.awsms.headsup.HeadsUpBuilder;
import project.awsms.headsup.HeadsUpView;

/**
 * Settings screen for the heads-up popup: a live preview over the wallpaper at the top, and theme,
 * layout, font and compose-area options below. Every value is read through SettingsActivity, so
 * the fragment must be attached to one whenever any method here runs.
 */
public class AdvancedHeadsUpFragment extends n {
    HeadsUpView headsUpView;
    View rootView;
    SharedCheckPreference systemFontPref, fitScreenWidthPref, belowStatusBarPref, layeredShadowPref;
    private RelativeLayout actionBarHolder, avatarHolder;
    private LinearLayout listLayout;
    private ScrollView scrollView;
    ActionBarView actionBar;
    TitlePreferenceView fontPref, composeThemeTitlePref, generalPref, themePref;
    OptionPreferenceView headsUpThemePref, composeThemePref;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Milliseconds to wait after a theme option is clicked before its dialog opens. Set during
     * view creation to 200 or 50.
     */
    int themeDelay;
    /**
     * Last background color applied. It is the start color for the next crossfade in
     * updateBackgroundColor.
     */
    private int backgroundColor;
    FontProvider fontManager;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.advanced_heads_up_settings, container, false);
        // Must be assigned before initViews and addPreferences, which both call
        // fontManager.getTypeface.
        fontManager = ((SettingsActivity) d()).getHeaderSettings();
        // initViews builds actionBar, so it has to run before the next line adds it. It also finds
        // listLayout, which addPreferences fills.
        initViews();
        actionBarHolder.addView(actionBar);
        addPreferences();
        // Registered only after the preference views exist, because a night-mode change recolors
        // them.
        registerPreferenceListener();
        // 200 ms when isLollipop() is true, otherwise 50 ms.
        themeDelay = ((SettingsActivity) d()).isLollipop() ? 200 : 50;
        rootView.setBackgroundColor(!((SettingsActivity) d()).getMainSettings().isDarkTheme() ? ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor());
        // Same color as the line above, stored so a later night-mode switch can fade from it.
        backgroundColor = !((SettingsActivity) d()).getMainSettings().isDarkTheme() ? ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor();
        return rootView;
    }

    /**
     * Finds the holders, builds the action bar and the heads-up preview from the current settings,
     * and puts the device wallpaper behind the preview.
     */
    public void initViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        actionBar = new ActionBarBuilder2(d())
                .setTitle(R.string.advanced_heads_up)
                .setDarkTheme(((SettingsActivity) d()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtil.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setBoldFont(((SettingsActivity) d()).getThemeSettings().isBoldFont())
                .setStatusBarHeight(((SettingsActivity) d()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor())
                .setColoredStatusBar(((SettingsActivity) d()).getMainSettings().isColoredStatusBar())
                .setShowOptionsButton(false)
                .setShowBackButton(true).setCallbacks(new HeadsUpActionBarListener(this))
                .build();
        // Theme 2 follows the app's dark/light setting
        int headsUpTheme = ((SettingsActivity) d()).getStyleSettings().getHeadsUpTheme();
        // The stored theme stays 2. Only the preview gets 1 in dark theme and 0 in light theme.
        if (headsUpTheme == 2) headsUpTheme = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ? 1 : 0;
        headsUpView = new HeadsUpBuilder(d())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTheme(headsUpTheme)
                .setPreview(true)
                .setFontProvider(fontManager)
                .setShowTime(((SettingsActivity) d()).getStyleSettings().isShowTime())
                .setShowCallButton(((SettingsActivity) d()).getStyleSettings().isShowCallButton())
                .setComposeTheme(((SettingsActivity) d()).getStyleSettings().getComposeTheme())
                .setShowMarkReadButton(((SettingsActivity) d()).getStyleSettings().isShowMarkReadButton())
                .setShowDeleteButton(((SettingsActivity) d()).getStyleSettings().isShowDeleteButton())
                .setShowComposeArea(((SettingsActivity) d()).getStyleSettings().isShowComposeArea())
                .setTimeout(((SettingsActivity) d()).getStyleSettings().getTimeout())
                .setTypeface(((SettingsActivity) d()).getStyleSettings().isUseSystemFont() ? Typeface.DEFAULT : fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setBubbleColor(((SettingsActivity) d()).getColorSettings().getBubbleColor())
                .setNameTextSize(((SettingsActivity) d()).getThemeSettings().getNameTextSize())
                .setMessageTextSize(((SettingsActivity) d()).getThemeSettings().getMessageTextSize())
                .setShowActions(((SettingsActivity) d()).getStyleSettings().isShowActions())
                .setLayeredShadow(((SettingsActivity) d()).getStyleSettings().isLayeredShadow())
                .setBelowStatusBar(((SettingsActivity) d()).getStyleSettings().isBelowStatusBar())
                .setFullWidth(((SettingsActivity) d()).getStyleSettings().isFullWidth())
                .setShowAvatar(((SettingsActivity) d()).getStyleSettings().isShowAvatar())
                .build();
        avatarHolder.addView(headsUpView);
        // The resize is deferred 20 ms, until after the preview has been added to its holder.
        new Handler().postDelayed(new HeadsUpRefreshRunnable(this), 20);
        Drawable wall = WallpaperManager.getInstance(d()).getDrawable();
        avatarHolder.setBackground(wall);
    }

    /**
     * Adds four sections in display order: theme, general, font, compose theme. Section titles use
     * the accent color and a text size 2 below the options, e.g. options at 16 give titles at 14.
     */
    private void addPreferences() {
        // Option text is white in dark theme and black otherwise. updateTextColors applies the
        // same rule.
        int contrastingColor = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK;
        // Theme
        themePref = new TitlePreferenceView(d());
        themePref.setBoldTitle(e().getString(R.string.theme));
        themePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        themePref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        themePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(themePref);
        headsUpThemePref = new OptionPreferenceView(d());
        headsUpThemePref.setTitle(a(R.string.heads_up_theme));
        // The summary always indexes the paid array, so the stored theme must be a valid index
        // there or getStringArrayItem throws.
        headsUpThemePref.setSummary(getStringArrayItem(R.array.heads_up_theme_paid, ((SettingsActivity) d()).getStyleSettings().getHeadsUpTheme()));
        headsUpThemePref.setTextColor(contrastingColor);
        headsUpThemePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        headsUpThemePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        headsUpThemePref.setCallbacks(new HeadsUpThemeCallback(this));
        listLayout.addView(headsUpThemePref);
        // General
        generalPref = new TitlePreferenceView(d());
        generalPref.setBoldTitle(e().getString(R.string.general));
        generalPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        generalPref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        generalPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(generalPref);
        fitScreenWidthPref = new SharedCheckPreference(d());
        // The second argument is the default when nothing is stored; off here.
        fitScreenWidthPref.setKey("heads_up_is_full_width", false);
        fitScreenWidthPref.setTitle(a(R.string.fit_screen_width));
        fitScreenWidthPref.setSummary(a(R.string.fit_screen_width_summary));
        fitScreenWidthPref.setTextColor(contrastingColor);
        fitScreenWidthPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        fitScreenWidthPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        fitScreenWidthPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        fitScreenWidthPref.setCallbacks(new FitScreenWidthListener(this));
        listLayout.addView(fitScreenWidthPref);
        belowStatusBarPref = new SharedCheckPreference(d());
        belowStatusBarPref.setKey("heads_up_is_below_status", false);
        belowStatusBarPref.setTitle(a(R.string.below_status_bar));
        belowStatusBarPref.setSummary(a(R.string.below_status_bar_summary));
        belowStatusBarPref.setTextColor(contrastingColor);
        belowStatusBarPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        belowStatusBarPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        belowStatusBarPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        belowStatusBarPref.setCallbacks(new BelowStatusBarListener(this));
        listLayout.addView(belowStatusBarPref);
        // Font
        fontPref = new TitlePreferenceView(d());
        fontPref.setBoldTitle(e().getString(R.string.font));
        fontPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        fontPref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        fontPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(fontPref);
        systemFontPref = new SharedCheckPreference(d());
        // Unlike the other check options, this one defaults to on.
        systemFontPref.setKey("head_ups_use_system_font", true);
        systemFontPref.setTitle(a(R.string.use_system_font));
        systemFontPref.setSummary(a(R.string.use_system_font_summary));
        systemFontPref.setTextColor(contrastingColor);
        systemFontPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        systemFontPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        systemFontPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        systemFontPref.setCallbacks(new SystemFontListener(this));
        listLayout.addView(systemFontPref);
        // Compose Theme
        composeThemeTitlePref = new TitlePreferenceView(d());
        composeThemeTitlePref.setBoldTitle(e().getString(R.string.compose_theme));
        composeThemeTitlePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        composeThemeTitlePref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        composeThemeTitlePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(composeThemeTitlePref);
        composeThemePref = new OptionPreferenceView(d());
        composeThemePref.setTitle(a(R.string.compose_theme));
        // The stored compose theme must be a valid index into R.array.heads_up_compose_theme.
        composeThemePref.setSummary(getStringArrayItem(R.array.heads_up_compose_theme, ((SettingsActivity) d()).getStyleSettings().getComposeTheme()));
        composeThemePref.setTextColor(contrastingColor);
        composeThemePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        composeThemePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        composeThemePref.setCallbacks(new ComposeThemeCallback(this));
        listLayout.addView(composeThemePref);
        layeredShadowPref = new SharedCheckPreference(d());
        layeredShadowPref.setKey("heads_up_is_layered_shadow", false);
        layeredShadowPref.setTitle(a(R.string.layered_compose_area));
        layeredShadowPref.setSummary(a(R.string.layered_compose_area_summary));
        layeredShadowPref.setTextColor(contrastingColor);
        layeredShadowPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        layeredShadowPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        layeredShadowPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        layeredShadowPref.setCallbacks(new LayeredShadowListener(this));
        listLayout.addView(layeredShadowPref);
    }

    /**
     * Single-choice dialog over R.array.heads_up_compose_theme. It is given the current compose
     * theme, the dark/light choice, the accent color and the app font. A pick is handled by
     * ComposeThemeSelectListener.
     */
    final void showComposeThemeDialog() {
        com.afollestad.materialdialogs.k builder = new com.afollestad.materialdialogs.k(d())
                .a(R.string.compose_theme).a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .a(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(R.array.heads_up_compose_theme)
                .a(((SettingsActivity) d()).getStyleSettings().getComposeTheme(), new ComposeThemeSelectListener(this))
                .d(R.string.choose);
        builder.h();
    }


    /**
     * Licensed users get R.array.heads_up_theme_paid and others R.array.heads_up_theme. The picked
     * index is always shown through the paid array, so entries that both lists share need the same
     * position.
     */
    final void showHeadsUpThemeDialog() {
        com.afollestad.materialdialogs.k builder = new com.afollestad.materialdialogs.k(d())
                .a(R.string.heads_up_theme).a(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .a(fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), fontManager.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(((SettingsActivity) d()).isLicensed() ? R.array.heads_up_theme_paid : R.array.heads_up_theme)
                .a(((SettingsActivity) d()).getStyleSettings().getHeadsUpTheme(), new HeadsUpThemeSelectListener(this))
                .d(R.string.choose);
        builder.h();
    }

    /**
     * Recolors the section titles, action bar and checkboxes to the current avatar colors. When
     * the activity is resumed, the titles animate from fontPref's current color, which assumes all
     * four titles share one color. Otherwise everything is set at once. Checkbox colors are never
     * animated.
     */
    final void updateThemeColors() {
        if (((SettingsActivity) d()).isResumed()) {
            Integer colorFrom = fontPref.getTextColor();
            Integer colorTo = ((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new TextColorAnimatorListener(this));
            colorAnimation.start();
            actionBar.animateThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtil.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            fontPref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            composeThemeTitlePref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            generalPref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            themePref.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtil.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        }
        systemFontPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        fitScreenWidthPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        belowStatusBarPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        layeredShadowPref.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Sets option text to white in dark theme and black in light theme. It transitions only while
     * the activity is resumed.
     */
    final void updateTextColors() {
        if (((SettingsActivity) d()).isResumed()) {
            systemFontPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            fitScreenWidthPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            belowStatusBarPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            layeredShadowPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            headsUpThemePref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeThemePref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        } else {
            systemFontPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            fitScreenWidthPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            belowStatusBarPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            layeredShadowPref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeThemePref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            headsUpThemePref.setTextColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * When resumed, crossfades the root background over 500 ms from backgroundColor to the color
     * for the current theme. Otherwise it switches at once.
     */
    final void updateBackgroundColor() {
        if (((SettingsActivity) d()).isResumed()) {
            ColorDrawable[] colorDrawables = {
                    new ColorDrawable(backgroundColor),
                    new ColorDrawable(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor())
            };
            // Updated before the fade starts, so the next switch fades from this color.
            backgroundColor = ((SettingsActivity) d()).getMainSettings().isDarkTheme() ? ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor();
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            rootView.setBackgroundColor(((SettingsActivity) d()).getMainSettings().isDarkTheme() ? ((SettingsActivity) d()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getLightBackgroundColor());
        }
    }

    /**
     * The listener is kept in a field because SharedPreferences holds registered listeners only
     * weakly. A local variable would let it be collected, and it would stop firing.
     */
    public void registerPreferenceListener() {
        preferences = PreferenceManager.getDefaultSharedPreferences(d());
        preferenceListener = new NightModeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override public void q() {
        super.q();
        // This guard covers the case where registerPreferenceListener never ran; preferences is
        // then null as well.
        if (preferenceListener != null) preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * There is no bounds check: an item outside the array throws ArrayIndexOutOfBoundsException.
     */
    public String getStringArrayItem(int arrayRes, int item) {
        return e().getStringArray(arrayRes)[item];
    }
}
