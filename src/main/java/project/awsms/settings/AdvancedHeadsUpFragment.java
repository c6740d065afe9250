/*
 * Builds a settings screen with a live heads-up preview shown over the device wallpaper, above a
 * list of heads-up options, and keeps the preview, the stored style settings and the screen colors
 * in step. onCreateView inflates the layout, builds the action bar and preview in initViews, fills
 * the list in addPreferences and registers a night-mode listener. Each check box and option row
 * gets a small callback object holding this fragment. Check boxes save and apply their state at
 * once; option rows open a single-choice dialog after themeDelay, and the pick is saved and pushed
 * into headsUpView. When the night-mode preference changes, colors are re-read from the activity's
 * settings, animated if the activity is resumed and set directly otherwise.
 */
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;
import project.awsms.headsup.HeadsUpBuilder;
import project.awsms.headsup.HeadsUpView;

public class AdvancedHeadsUpFragment extends Fragment {
    /**
     * Live preview of a heads-up, built in initViews and changed directly by the option callbacks
     * without being rebuilt.
     */
    HeadsUpView headsUpView;
    View rootView;
    /**
     * Check boxes whose callbacks read isChecked to save the new value and apply it to the
     * preview.
     */
    SharedCheckPreference systemFontPref, fitScreenWidthPref, belowStatusBarPref, layeredShadowPref;
    private RelativeLayout actionBarHolder, avatarHolder;
    private LinearLayout listLayout;
    private ScrollView scrollView;
    ActionBarView actionBar;
    /**
     * Section headers tinted with the accent color; updateThemeColors and
     * TextColorAnimatorListener recolor all four together.
     */
    TitlePreferenceView fontPref, composeThemeTitlePref, generalPref, themePref;
    /**
     * Option rows whose summaries show the current choice as an entry of a string array, refreshed
     * by the dialog selection listeners.
     */
    OptionPreferenceView headsUpThemePref, composeThemePref;
    private SharedPreferences preferences;
    /**
     * Kept in a field so onDestroy can unregister it, and so it stays referenced, since
     * SharedPreferences holds registered listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Milliseconds that pass between a click on an option row and its dialog opening: 200 when the
     * activity reports Lollipop, 50 otherwise.
     */
    int themeDelay;
    /**
     * Background color last applied to rootView; updateBackgroundColor fades from this value, so
     * it has to be reassigned every time the background changes.
     */
    private int backgroundColor;
    /**
     * Font source from the activity, used for every typeface lookup in this screen and also handed
     * to the preview as its photo loader.
     */
    FontProvider fontManager;

    /**
     * Order matters here: rootView must be inflated before initViews looks up views, and
     * fontManager must be set before initViews and addPreferences call getTypeface.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.advanced_heads_up_settings, container, false);
        fontManager = ((SettingsActivity) getActivity()).getHeaderSettings();
        // Creates actionBar and the preview; the action bar is only attached to its holder on the
        // next line.
        initViews();
        actionBarHolder.addView(actionBar);
        // The listener is registered after all preference views exist, because a night-mode change
        // recolors them.
        addPreferences();
        registerPreferenceListener();
        themeDelay = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
        // Dark theme picks the dark background color and any other case the light one; the same
        // value is stored in backgroundColor so the first fade starts from it.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor());
        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor();
        return rootView;
    }

    /**
     * Looks up the holder views, then builds the action bar and heads-up preview from the
     * activity's current settings and places the preview over the wallpaper.
     */
    public void initViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // The title text color is computed by ColorUtils.contrastingTextColor from the same theme
        // color the bar uses; the options button is hidden and back presses go through
        // HeadsUpActionBarListener.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.advanced_heads_up)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isTintedStatusBar())
                .hideOptionsButton(true)
                .setCallbacks(new HeadsUpActionBarListener(this))
                .build();
        // Theme 2 follows the app's dark/light setting
        int headsUpTheme = ((SettingsActivity) getActivity()).getStyleSettings().getHeadsUpTheme();
        // Example: a stored theme of 2 becomes 1 with dark theme on and 0 with it off; stored
        // values 0 and 1 pass through unchanged.
        if (headsUpTheme == 2) headsUpTheme = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? 1 : 0;
        // The builder receives the stored values as they stand: setOffset gets the resolved theme,
        // setLimit the compose theme, setMaxCount the color settings' shape, setSound the
        // layered-shadow flag, setSticky the below-status-bar flag and setShowIcon the full-width
        // flag. The font is Typeface.DEFAULT when the system-font setting is on, otherwise the app
        // font.
        headsUpView = new HeadsUpBuilder(getActivity())
                .setColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setOffset(headsUpTheme)
                .setVibrate(true)
                .setPhotoLoader(fontManager)
                .setLimit(((SettingsActivity) getActivity()).getStyleSettings().getComposeTheme())
                .setFont(((SettingsActivity) getActivity()).getStyleSettings().isHeadsUpUseSystemFont() ? Typeface.DEFAULT : fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setMaxCount(((SettingsActivity) getActivity()).getColorSettings().getShape())
                .setTitleSize(((SettingsActivity) getActivity()).getStyleSettings().getHeadsUpNameTextSize())
                .setBodySize(((SettingsActivity) getActivity()).getStyleSettings().getHeadsUpMessageTextSize())
                .setSound(((SettingsActivity) getActivity()).getStyleSettings().isHeadsUpIsLayeredShadow())
                .setSticky(((SettingsActivity) getActivity()).getStyleSettings().isHeadsUpIsBelowStatus())
                .setShowIcon(((SettingsActivity) getActivity()).getStyleSettings().isHeadsUpIsFullWidth())
                .build();
        avatarHolder.addView(headsUpView);
        // resizeToText runs 20 ms later through HeadsUpRefreshRunnable, after the preview has been
        // added to its holder.
        new Handler().postDelayed(new HeadsUpRefreshRunnable(this), 20);
        // The current system wallpaper becomes the backdrop behind the preview.
        Drawable wall = WallpaperManager.getInstance(getActivity()).getDrawable();
        avatarHolder.setBackground(wall);
    }

    /**
     * Adds four sections in this order: Theme, General, Font and Compose Theme. Headers use the
     * accent color; rows use white text on dark theme and black on light.
     */
    private void addPreferences() {
        int contrastingColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK;
        // Theme
        themePref = new TitlePreferenceView(getActivity());
        themePref.setBoldTitle(getResources().getString(R.string.theme));
        // Headers are two sizes smaller than the rows, e.g. a theme text size of 16 gives 14.
        themePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        themePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        themePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(themePref);
        headsUpThemePref = new OptionPreferenceView(getActivity());
        headsUpThemePref.setTitle(getString(R.string.heads_up_theme));
        // The summary is the stored theme index looked up in heads_up_theme_paid; an index outside
        // that array makes getStringArrayItem throw.
        headsUpThemePref.setSummary(getStringArrayItem(R.array.heads_up_theme_paid, ((SettingsActivity) getActivity()).getStyleSettings().getHeadsUpTheme()));
        headsUpThemePref.setTextColor(contrastingColor);
        headsUpThemePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        headsUpThemePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        // A click does not open the dialog directly; HeadsUpThemeCallback posts it after
        // themeDelay.
        headsUpThemePref.setCallbacks(new HeadsUpThemeCallback(this));
        listLayout.addView(headsUpThemePref);
        // General
        generalPref = new TitlePreferenceView(getActivity());
        generalPref.setBoldTitle(getResources().getString(R.string.general));
        generalPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        generalPref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        generalPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(generalPref);
        fitScreenWidthPref = new SharedCheckPreference(getActivity());
        // Bound to key heads_up_is_full_width with false as the second argument; toggles go
        // through FitScreenWidthListener, which saves the state and updates the preview.
        fitScreenWidthPref.setKey("heads_up_is_full_width", false);
        fitScreenWidthPref.setTitle(getString(R.string.fit_screen_width));
        fitScreenWidthPref.setSummary(getString(R.string.fit_screen_width_summary));
        fitScreenWidthPref.setTextColor(contrastingColor);
        fitScreenWidthPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        fitScreenWidthPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        fitScreenWidthPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        fitScreenWidthPref.setCallbacks(new FitScreenWidthListener(this));
        listLayout.addView(fitScreenWidthPref);
        belowStatusBarPref = new SharedCheckPreference(getActivity());
        // Bound to heads_up_is_below_status with false as the second argument; toggles go through
        // BelowStatusBarListener.
        belowStatusBarPref.setKey("heads_up_is_below_status", false);
        belowStatusBarPref.setTitle(getString(R.string.below_status_bar));
        belowStatusBarPref.setSummary(getString(R.string.below_status_bar_summary));
        belowStatusBarPref.setTextColor(contrastingColor);
        belowStatusBarPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        belowStatusBarPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        belowStatusBarPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        belowStatusBarPref.setCallbacks(new BelowStatusBarListener(this));
        listLayout.addView(belowStatusBarPref);
        // Font
        fontPref = new TitlePreferenceView(getActivity());
        fontPref.setBoldTitle(getResources().getString(R.string.font));
        fontPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        fontPref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        fontPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(fontPref);
        systemFontPref = new SharedCheckPreference(getActivity());
        // The key is used as it stands; this check box passes true as its second argument, unlike
        // the other three.
        systemFontPref.setKey("head_ups_use_system_font", true);
        systemFontPref.setTitle(getString(R.string.use_system_font));
        systemFontPref.setSummary(getString(R.string.use_system_font_summary));
        systemFontPref.setTextColor(contrastingColor);
        systemFontPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        systemFontPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        systemFontPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        systemFontPref.setCallbacks(new SystemFontListener(this));
        listLayout.addView(systemFontPref);
        // Compose Theme
        composeThemeTitlePref = new TitlePreferenceView(getActivity());
        composeThemeTitlePref.setBoldTitle(getResources().getString(R.string.compose_theme));
        composeThemeTitlePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        composeThemeTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        composeThemeTitlePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(composeThemeTitlePref);
        composeThemePref = new OptionPreferenceView(getActivity());
        composeThemePref.setTitle(getString(R.string.compose_theme));
        // The summary is the stored compose theme index looked up in heads_up_compose_theme.
        composeThemePref.setSummary(getStringArrayItem(R.array.heads_up_compose_theme, ((SettingsActivity) getActivity()).getStyleSettings().getComposeTheme()));
        composeThemePref.setTextColor(contrastingColor);
        composeThemePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        composeThemePref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        composeThemePref.setCallbacks(new ComposeThemeCallback(this));
        listLayout.addView(composeThemePref);
        layeredShadowPref = new SharedCheckPreference(getActivity());
        // Bound to heads_up_is_layered_shadow; its state reaches the preview through
        // LayeredShadowListener.
        layeredShadowPref.setKey("heads_up_is_layered_shadow", false);
        layeredShadowPref.setTitle(getString(R.string.layered_compose_area));
        layeredShadowPref.setSummary(getString(R.string.layered_compose_area_summary));
        layeredShadowPref.setTextColor(contrastingColor);
        layeredShadowPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        layeredShadowPref.setTypeFace(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        layeredShadowPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        layeredShadowPref.setCallbacks(new LayeredShadowListener(this));
        listLayout.addView(layeredShadowPref);
    }

    /**
     * Shows a single-choice dialog over heads_up_compose_theme with the stored compose theme
     * preselected; ComposeThemeSelectListener handles the pick. Called from
     * ComposeThemeDialogRunnable after themeDelay.
     */
    final void showComposeThemeDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.compose_theme).theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.heads_up_compose_theme)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getStyleSettings().getComposeTheme(), new ComposeThemeSelectListener(this))
                .positiveText(R.string.choose);
        builder.show();
    }


    /**
     * Lists heads_up_theme_paid when the activity reports a license and heads_up_theme otherwise,
     * with the stored heads-up theme preselected; HeadsUpThemeSelectListener handles the pick.
     */
    final void showHeadsUpThemeDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.heads_up_theme).theme(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), fontManager.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(((SettingsActivity) getActivity()).isLicensed() ? R.array.heads_up_theme_paid : R.array.heads_up_theme)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getStyleSettings().getHeadsUpTheme(), new HeadsUpThemeSelectListener(this))
                .positiveText(R.string.choose);
        builder.show();
    }

    /**
     * When the activity is resumed, the four headers fade from their current color to the new
     * accent color and the action bar animates; otherwise every color is set at once. Check boxes
     * are recolored without animation in both cases.
     */
    final void updateThemeColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // fontPref's color stands for all four headers, since this class sets them together
            // everywhere.
            Integer colorFrom = fontPref.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            // ArgbEvaluator blends the two colors channel by channel instead of interpolating the
            // packed int; each frame is applied by TextColorAnimatorListener.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new TextColorAnimatorListener(this));
            colorAnimation.start();
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            fontPref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            composeThemeTitlePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            generalPref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            themePref.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        systemFontPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        fitScreenWidthPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        belowStatusBarPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        layeredShadowPref.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Row text becomes white for dark theme and black for light; setTransitionTextColor is used
     * when the activity is resumed and setTextColor otherwise. Headers are left to
     * updateThemeColors.
     */
    final void updateTextColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            systemFontPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            fitScreenWidthPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            belowStatusBarPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            layeredShadowPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            headsUpThemePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeThemePref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        } else {
            systemFontPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            fitScreenWidthPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            belowStatusBarPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            layeredShadowPref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeThemePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            headsUpThemePref.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Fades the background over 500 ms when the activity is resumed, and sets it at once
     * otherwise; in both branches backgroundColor ends up holding the new color, so the next call
     * starts from it.
     */
    final void updateBackgroundColor() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // The first drawable must hold the old backgroundColor, so the array is built before
            // the field is reassigned.
            ColorDrawable[] colorDrawables = {
                    new ColorDrawable(backgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor())
            };
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
            // Replaces any earlier background, including an earlier TransitionDrawable, with a new
            // two-layer transition.
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDarkBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getLightBackgroundColor());
        }
    }

    /**
     * Listens on the default SharedPreferences, where the night-mode key is watched by
     * NightModeListener.
     */
    public void registerPreferenceListener() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferenceListener = new NightModeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before registerPreferenceListener ran.
        if (preferenceListener != null) preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Returns the entry at index item of a string array resource, e.g. item 1 gives the second
     * entry; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public String getStringArrayItem(int arrayRes, int item) {
        return getResources().getStringArray(arrayRes)[item];
    }
}
