package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * About screen: the app's name, its version, and a row that opens the open source list
 * (PreferencesFragment). It follows live day/night switches through ChatNightModeWatcher.
 */
public class AboutFragment extends android.support.v4.app.Fragment {

    /**
     * The last background color applied. updateBackground fades from it.
     */
    private int currentBackgroundColor;

    private View rootView;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    ActionBarView actionBar;

    TitlePreferenceView appNameView;
    private OptionPreferenceView versionPref;
    private OptionPreferenceView openSourcePref;

    private SharedPreferences prefs;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private FontProvider typefaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        typefaces = ((SettingsActivity) getActivity()).getHeaderSettings();

        initViews();
        viewHolder.addView(actionBar);

        int padding = 0;
        if (((SettingsActivity) getActivity()).getThemeSettings().isTintedStatusBar()) {
            padding = ((SettingsActivity) getActivity()).getStatusBarHeight();
        }
        scrollView.setPadding(0, padding + scrollView.getPaddingTop(), 0, 0);

        addPreferences();
        registerPrefListener();

        currentBackgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ?
                ((SettingsActivity) getActivity()).getMainSettings().getNightColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayColor();
        rootView.setBackgroundColor(currentBackgroundColor);

        return rootView;
    }

    private void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.about)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getPrimaryColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontWeight()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isTintedStatusBar())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getSystemBarColor())
                .setSettingsVisible(false)
                .hideOptionsButton(true)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled())
                .setCallbacks(new ActionBarCallbackListener(this))
                .build();
    }

    private void addPreferences() {
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? 0xffffffff : 0xff000000;
        int textSize = ((SettingsActivity) getActivity()).getThemeSettings().getTextSize();

        appNameView = new TitlePreferenceView(getActivity());
        appNameView.setBoldTitle(getString(R.string.app_name));
        appNameView.setTextSize(textSize + 8);
        appNameView.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontWeight()));
        appNameView.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        listLayout.addView(appNameView);

        versionPref = new OptionPreferenceView(getActivity(), new NoOpClickListener(this));
        versionPref.setTitle(getString(R.string.version));
        versionPref.setSummary(getVersionName());
        versionPref.setTextSize(textSize);
        versionPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontWeight()));
        versionPref.setTextColor(textColor);
        listLayout.addView(versionPref);

        openSourcePref = new OptionPreferenceView(getActivity(), new ShortDelayClickCallback(this));
        openSourcePref.setTitle(getString(R.string.open_source_licenses));
        openSourcePref.setSummary(getString(R.string.open_source_licenses_summary));
        openSourcePref.setTextSize(textSize);
        openSourcePref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontWeight()));
        openSourcePref.setTextColor(textColor);
        listLayout.addView(openSourcePref);
    }

    /**
     * The versionName of the installed package, "" when the package manager has none.
     */
    private String getVersionName() {
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Fades the app name to the accent color, and the action bar to the theme colors, now in use.
     */
    final void animateTheme() {
        int colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
        int themeColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getPrimaryColor();
        int statusBarColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getSystemBarColor();
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), appNameView.getTextColor(), colorTo);
            colorAnimation.addUpdateListener(new ActionBarTextColorListener(this));
            colorAnimation.start();
            actionBar.animateThemeColor(themeColor, statusBarColor, ColorUtils.contrastingTextColor(themeColor));
        } else {
            appNameView.setTextColor(colorTo);
            actionBar.setThemeColor(themeColor);
            actionBar.setStatusBarColor(statusBarColor);
            actionBar.setTextColor(ColorUtils.contrastingTextColor(themeColor));
        }
    }

    /**
     * Sets the rows' text to white at night and black by day.
     */
    final void updateChangelogColor() {
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ? 0xffffffff : 0xff000000;
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            versionPref.setTransitionTextColor(textColor);
            openSourcePref.setTransitionTextColor(textColor);
        } else {
            versionPref.setTextColor(textColor);
            openSourcePref.setTextColor(textColor);
        }
    }

    /**
     * Cross-fades the background to the day or night color over 500 ms, or sets it at once
     * without animations.
     */
    final void updateBackground() {
        int newColor = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled() ?
                ((SettingsActivity) getActivity()).getMainSettings().getNightColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayColor();
        if (((SettingsActivity) getActivity()).shouldAnimate()) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new ColorDrawable[]{
                    new ColorDrawable(currentBackgroundColor), new ColorDrawable(newColor)});
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            rootView.setBackgroundColor(newColor);
        }
        currentBackgroundColor = newColor;
    }

    private void registerPrefListener() {
        if (prefsListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsListener = new ChatNightModeWatcher(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }
}
