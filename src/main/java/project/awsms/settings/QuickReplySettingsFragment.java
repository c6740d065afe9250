/*
 * Builds the quick reply settings screen in code. onCreateView inflates a scroll layout, builds
 * the action bar, offsets the list below the status bar, adds a quick reply section with three
 * check preferences and an advanced section with one, then registers a preference listener.
 * Colors, fonts and sizes are read at use time from the hosting SettingsActivity, so getActivity()
 * must return that activity whenever these methods run. On a night mode change,
 * QuickReplyNightModeListener calls updateBackground, updateThemeColors and updateTextColors,
 * which animate or set colors directly depending on shouldAnimate(). currentBackgroundColor
 * carries the last applied background between those calls.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings page for quick reply options plus an advanced section. It follows live day/night
 * switches and removes its listener in onDestroy().
 */
public class QuickReplySettingsFragment extends android.support.v4.app.Fragment {

    private int transitionDuration;
    /**
     * Last background given to rootView; updateBackground starts its cross-fade from it, so every
     * background change must also update this field.
     */
    private int currentBackgroundColor;

    private View rootView;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    /**
     * Package-visible so the night mode listener can set its night state.
     */
    ActionBarView quickReplyBar;

    /**
     * Package-visible so QuickReplyColorAnimatorListener can write each animated color into it;
     * only this title is animated, not the advanced one.
     */
    TitlePreferenceView titlePreference;
    /**
     * Second section title; its color is set directly even when other colors animate.
     */
    private TitlePreferenceView advancedPreference;
    /**
     * The four check preferences are each bound to their own stored key in addPreferences and are
     * recolored together in updateThemeColors and updateTextColors.
     */
    private SharedCheckPreference lockScreenPreference;
    private SharedCheckPreference autoOpenKeyboardPreference;
    private SharedCheckPreference autoCloseReplyPreference;
    private SharedCheckPreference headsUpPreference;

    private SharedPreferences prefs;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private FontProvider typefaces;

    /**
     * Create the view
     *
     * @return returns the view to inflate
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        typefaces = ((SettingsActivity) getActivity()).getHeaderSettings();

        // initViews must run first, because it finds viewHolder, listLayout and scrollView and
        // builds quickReplyBar, all of which are used below.
        initViews();

        viewHolder.addView(quickReplyBar);

        int padding = 0;

        // Top padding grows by the status bar height only when the theme shows the status bar; for
        // example, a 24 px status bar over 8 px of layout padding gives 32 px.
        if (((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible()) {
            padding = ((SettingsActivity) getActivity()).getStatusBarHeight();
        }

        // Side and bottom padding are reset to 0.
        scrollView.setPadding(0, padding + scrollView.getPaddingTop(), 0, 0);

        setupExtras();
        // addPreferences fills listLayout, so it depends on initViews having run.
        addPreferences();

        // Registered after the views exist, since the listener's callbacks touch titlePreference,
        // the check preferences and quickReplyBar.
        registerPrefListener();

        // 200 when the activity reports Lollipop, 50 otherwise.
        transitionDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // The same day or night color also seeds currentBackgroundColor below, so the first
        // cross-fade starts from what is shown.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());

        currentBackgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        return rootView;
    }

    /**
     * Looks up the three layout children and builds quickReplyBar; onCreateView calls it before
     * using any of them.
     */
    public void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // The bar follows the current theme: theme and status bar colors come from the current
        // avatar settings, its text uses the contrast color for the theme color, and both night
        // flags follow isNight(). The settings and options buttons are hidden, and
        // QuickReplyActionListener handles back presses.
        quickReplyBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.quick_reply)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNight())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false)
                .hideOptionsButton(true)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNight())
                .setCallbacks(new QuickReplyActionListener(this))
                .build();
    }

    /**
     * Add the preferences to the view
     */
    private void addPreferences() {
        // Opaque white for night, opaque black for day; updateTextColors uses the same pair.
        int titleTextColor = ((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000;

        titlePreference = new TitlePreferenceView(getActivity());
        titlePreference.setBoldTitle(getResources().getString(R.string.quick_reply));
        // Section titles are 2 smaller than the theme text size, so 16 gives 14.
        titlePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        titlePreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        // The title uses the accent color rather than titleTextColor; updateThemeColors animates
        // from whatever color it holds.
        titlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(titlePreference);

        // Each check preference is bound to its own key with a default: lock screen and auto close
        // default to false, while auto open keyboard and heads-up default to true.
        lockScreenPreference = new SharedCheckPreference(getActivity());
        lockScreenPreference.loadCheck("quick_reply_show_on_lock_screen", false);
        lockScreenPreference.setTitle(getString(R.string.quick_reply_lockscreen));
        lockScreenPreference.setSummary(getString(R.string.quick_reply_lockscreen_summary));
        lockScreenPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        lockScreenPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        // Check rows use titleTextColor, unlike the section titles, which use the accent color.
        lockScreenPreference.setTextColor(titleTextColor);
        lockScreenPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(lockScreenPreference);

        autoOpenKeyboardPreference = new SharedCheckPreference(getActivity());
        autoOpenKeyboardPreference.loadCheck("quick_reply_auto_open_keyboard", true);
        autoOpenKeyboardPreference.setTitle(getString(R.string.auto_open_keyboard));
        autoOpenKeyboardPreference.setSummary(getString(R.string.auto_open_keyboard_summary));
        autoOpenKeyboardPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        autoOpenKeyboardPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        autoOpenKeyboardPreference.setTextColor(titleTextColor);
        autoOpenKeyboardPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(autoOpenKeyboardPreference);

        autoCloseReplyPreference = new SharedCheckPreference(getActivity());
        autoCloseReplyPreference.loadCheck("quick_reply_auto_close_reply", false);
        autoCloseReplyPreference.setTitle(getString(R.string.auto_close_quick_reply));
        autoCloseReplyPreference.setSummary(getString(R.string.auto_close_quick_reply_description));
        autoCloseReplyPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        autoCloseReplyPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        autoCloseReplyPreference.setTextColor(titleTextColor);
        autoCloseReplyPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(autoCloseReplyPreference);

        // Advanced section header, styled like the first title but set directly rather than
        // animated in updateThemeColors.
        advancedPreference = new TitlePreferenceView(getActivity());
        advancedPreference.setBoldTitle(getResources().getString(R.string.advanced));
        advancedPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        advancedPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        advancedPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(advancedPreference);

        headsUpPreference = new SharedCheckPreference(getActivity());
        headsUpPreference.loadCheck("quick_reply_use_heads_up_quick_reply", true);
        headsUpPreference.setTitle(getString(R.string.use_heads_up_quick_reply));
        headsUpPreference.setSummary(getString(R.string.use_heads_up_quick_reply_summary));
        headsUpPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        headsUpPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        headsUpPreference.setTextColor(titleTextColor);
        headsUpPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(headsUpPreference);
    }

    private void setupExtras() {
    }

    /**
     * Update the theme colors to a new set
     */
    final void updateThemeColors() {
        // With animation, the title fades to the new accent color and the bar animates its colors;
        // without it, those colors are set at once.
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            // Boxed because ValueAnimator.ofObject takes Object values, which ArgbEvaluator
            // interpolates channel by channel.
            Integer colorFrom = titlePreference.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new QuickReplyColorAnimatorListener(this));
            colorAnimation.start();

            quickReplyBar.animateThemeColor(
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            titlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            quickReplyBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            quickReplyBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            quickReplyBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }

        // Checkbox colors and the advanced title are set directly in both cases, so only the first
        // title and the bar animate.
        lockScreenPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        autoOpenKeyboardPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        autoCloseReplyPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        headsUpPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        advancedPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Update the text colors to the day or night colors
     */
    final void updateTextColors() {

        // Animated changes go through setTransitionTextColor and others through setTextColor; both
        // pick white for night and black for day.
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            lockScreenPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            autoOpenKeyboardPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            autoCloseReplyPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            headsUpPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
        } else {
            lockScreenPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            autoOpenKeyboardPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            autoCloseReplyPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
            headsUpPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
        }
    }

    /**
     * Update the background color
     */
    final void updateBackground() {
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            // Two layers cross-fade over 500 ms from the remembered color to the new day or night
            // color.
            ColorDrawable[] layers = new ColorDrawable[2];
            layers[0] = new ColorDrawable(currentBackgroundColor);
            layers[1] = new ColorDrawable(!((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
            // This is the same color as the second layer, with the condition reversed; storing it
            // before the fade starts means a later change begins from this target.
            currentBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();

            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            // Without animation, the field and the view get the same color at once.
            currentBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Registers a shared preference change listener that gets notified when preferences change
     */
    public void registerPrefListener() {
        // The listener reacts only to the is_night_mode key of the default shared preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsListener = new QuickReplyNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Make sure we remove the preferences listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // prefsListener and prefs are both set in registerPrefListener, so a non-null listener
        // means prefs is set too; if onCreateView never ran, nothing is unregistered.
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }
}
