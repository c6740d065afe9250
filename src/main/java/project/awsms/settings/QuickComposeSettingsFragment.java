/*
 * Builds the quick compose settings screen in code. onCreateView inflates a scroll layout, builds
 * the action bar, offsets the list below the status bar, adds a section title and one check
 * preference, then registers a preference listener. Colors, fonts and sizes are read at use time
 * from the hosting SettingsActivity, so getActivity() must return that activity whenever these
 * methods run. On a night mode change, QuickComposeNightModeListener calls updateBackground,
 * updateThemeColors and updateTextColors, each of which animates or sets colors directly depending
 * on shouldAnimate(). currentBackgroundColor carries the last applied background between those
 * calls.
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
import project.awsms.ThemeBackupManager;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings page for the quick compose notification toggle. It follows live day/night switches
 * through a shared preference listener and removes that listener in onDestroy().
 */
public class QuickComposeSettingsFragment extends android.support.v4.app.Fragment {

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
    ActionBarView quickComposeBar;

    /**
     * Package-visible so QuickComposeColorAnimatorListener can write each animated color into it.
     */
    TitlePreferenceView titlePreference;
    /**
     * Read by NotificationToggleListener to choose between showing and cancelling the
     * notification.
     */
    SharedCheckPreference notificationPreference;

    private SharedPreferences prefs;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private FontProvider typefaces;
    private ThemeBackupManager helper;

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
        // builds quickComposeBar, all of which are used below.
        initViews();

        helper = new ThemeBackupManager(getActivity());

        viewHolder.addView(quickComposeBar);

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
        // notificationPreference and quickComposeBar.
        registerPrefListener();

        // The same day or night color also seeds currentBackgroundColor below, so the first
        // cross-fade starts from what is shown.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());

        // 200 when the activity reports Lollipop, 50 otherwise.
        transitionDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        currentBackgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNight() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        return rootView;
    }

    public void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // The bar follows the current theme: theme and status bar colors come from the current
        // avatar settings, its text uses the contrast color for the theme color, and both night
        // flags follow isNight(). The settings and options buttons are hidden, and
        // QuickComposeActionListener handles back presses.
        quickComposeBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.quick_compose)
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
                .setCallbacks(new QuickComposeActionListener(this))
                .build();
    }

    /**
     * Add the preferences to the view
     */
    private void addPreferences() {
        // Opaque white for night, opaque black for day; updateTextColors uses the same pair.
        int titleTextColor = ((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000;

        titlePreference = new TitlePreferenceView(getActivity());
        titlePreference.setBoldTitle(getResources().getString(R.string.quick_compose));
        // Section titles are 2 smaller than the theme text size, so 16 gives 14.
        titlePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        titlePreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        // The title uses the accent color rather than titleTextColor; updateThemeColors animates
        // from whatever color it holds.
        titlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

        listLayout.addView(titlePreference);

        notificationPreference = new SharedCheckPreference(getActivity());
        // Bound to the show_quick_compose_notification key, with false passed as the default.
        notificationPreference.loadCheck("show_quick_compose_notification", false);
        notificationPreference.setTitle(getString(R.string.quick_compose));
        notificationPreference.setSummary(getString(R.string.quick_compose_description));
        notificationPreference.setTextColor(titleTextColor);
        notificationPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        notificationPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        notificationPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Each toggle shows or cancels the notification through NotificationToggleListener.
        notificationPreference.setCallbacks(new NotificationToggleListener(this));

        listLayout.addView(notificationPreference);
    }

    private void setupExtras() {
    }

    /**
     * Update the theme colors to a new set
     */
    final void updateThemeColors() {
        // With animation, the title fades to the new accent color and the bar animates its colors;
        // without it, every color is set at once.
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            // Boxed because ValueAnimator.ofObject takes Object values, which ArgbEvaluator
            // interpolates channel by channel.
            Integer colorFrom = titlePreference.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new QuickComposeColorAnimatorListener(this));
            colorAnimation.start();

            quickComposeBar.animateThemeColor(
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            titlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            quickComposeBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            quickComposeBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            quickComposeBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        // The checkbox color is set directly in both cases.
        notificationPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Update the text colors to the day or night colors
     */
    final void updateTextColors() {

        // Animated changes go through setTransitionTextColor and others through setTextColor; both
        // pick white for night and black for day.
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            notificationPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
        } else {
            notificationPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNight() ? 0xffffffff : 0xff000000);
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
        prefsListener = new QuickComposeNightModeListener(this);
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
