/*
 * Builds the open source licenses screen: it inflates a scroll layout, adds a custom action bar,
 * then fills a list with one row per library, each with a title, a license summary, the theme's
 * font and text size, and its own delayed click callback. All colors and sizes come from the
 * SettingsActivity settings objects. A default SharedPreferences listener calls back into
 * refreshAppearance, updateStatusBarStyle and updateStatusBarHeight when night mode changes, and
 * onDestroy unregisters it.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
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
import project.awsms.custom.preference.ActionCallback;
import project.awsms.custom.preference.OpenSourcePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * The open source list, opened from AboutFragment: one row per library with its license. The rows'
 * callbacks wait delayMillis and then do nothing.
 */
public class PreferencesFragment extends android.support.v4.app.Fragment {

    /**
     * Set in onCreateView before the rows exist: 200 ms when isLollipop is true, 50 ms otherwise.
     * It is package-visible so the row callbacks, which get this fragment, can read it.
     */
    int delayMillis;

    private View rootView;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    /**
     * The scroll view's top padding from the layout, captured once. Each updateStatusBarHeight
     * call adds the status bar to this base rather than to its own earlier result, so repeated
     * calls do not pile up padding.
     */
    private int scrollPaddingTop;
    ActionBarView actionBar;

    private OpenSourcePreferenceView[] libraryPrefs;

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
        delayMillis = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // initViews must run first, because it finds viewHolder and scrollView and builds
        // actionBar, and the next lines use all three.
        initViews();
        viewHolder.addView(actionBar);

        scrollPaddingTop = scrollView.getPaddingTop();
        updateStatusBarHeight();

        // Rows are added before refreshAppearance, which loops over libraryPrefs and needs the
        // array to exist.
        addPreferences();
        registerPrefListener();
        refreshAppearance();

        return rootView;
    }

    private void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.open_source_licenses)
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
                .setCallbacks(new SettingsFragmentActionListener(this))
                .build();
    }

    /**
     * The three arrays are parallel and indexed together. The loop runs over names.length, so
     * licenses and callbacks need at least as many entries. Index 2, for example, pairs lib_smsmms
     * with license_apache and DelayedCallbackAlt.
     */
    private void addPreferences() {
        int[] names = {R.string.lib_material_dialogs, R.string.lib_glide, R.string.lib_smsmms,
                R.string.lib_material_menu, R.string.lib_flow_layout};
        int[] licenses = {R.string.license_mit, R.string.license_glide, R.string.license_apache,
                R.string.license_apache, R.string.license_apache};
        ActionCallback[] callbacks = {new DelayedActionListener(this), new DelayedCallback2(this),
                new DelayedCallbackAlt(this), new DelayedCallbackThird(this), new DelayedToggleListener(this)};

        libraryPrefs = new OpenSourcePreferenceView[names.length];
        for (int i = 0; i < names.length; i++) {
            libraryPrefs[i] = new OpenSourcePreferenceView(getActivity());
            libraryPrefs[i].setTitle(getString(names[i]));
            libraryPrefs[i].setSummary(getString(licenses[i]));
            libraryPrefs[i].setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
            libraryPrefs[i].setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontWeight()));
            libraryPrefs[i].setCallbacks(callbacks[i]);
            listLayout.addView(libraryPrefs[i]);
        }
    }

    /**
     * Background and row text in the day or night colors.
     */
    final void refreshAppearance() {
        boolean night = ((SettingsActivity) getActivity()).getMainSettings().isNightModeEnabled();
        rootView.setBackgroundColor(night ? ((SettingsActivity) getActivity()).getMainSettings().getNightColor()
                : ((SettingsActivity) getActivity()).getMainSettings().getDayColor());
        for (OpenSourcePreferenceView pref : libraryPrefs) {
            // Opaque white text goes on the night background and opaque black on the day one.
            pref.setTextColor(night ? 0xffffffff : 0xff000000);
        }
    }

    /**
     * Action bar and status bar in the theme colors now in use.
     */
    final void updateStatusBarStyle() {
        int themeColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getPrimaryColor();
        actionBar.setThemeColor(themeColor);
        actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getSystemBarColor());
        // The text color comes from the same primary color as the bar, so the title stays in
        // contrast when the theme color changes.
        actionBar.setTextColor(ColorUtils.contrastingTextColor(themeColor));
    }

    /**
     * Pushes the list below the status bar when the screens draw under it.
     */
    final void updateStatusBarHeight() {
        int padding = ((SettingsActivity) getActivity()).getThemeSettings().isTintedStatusBar() ?
                ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        // Example: a tinted status bar 24 px high with 8 px of layout padding gives 32 px, and an
        // untinted one gives 8 px. Left, right and bottom padding are set to 0.
        scrollView.setPadding(0, padding + scrollPaddingTop, 0, 0);
    }

    private void registerPrefListener() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsListener = new PreferencesNightModeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prefsListener is set only after registerPrefListener has run, so a fragment destroyed
        // before onCreateView skips unregistering. Whenever this branch runs, prefs is non-null.
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }
}
