/*
 * Shows a list of the user's apps on a settings screen themed from the hosting SettingsActivity's
 * settings. onCreateView inflates the layout, builds the action bar, pads the list for the status
 * bar, starts a background load of the app list and registers a shared-preference listener. The
 * load builds adapter off the main thread and posts back to listView to install it. The listener
 * reacts to night-mode changes by calling updateBackgroundTransition and updateActionBarTheme.
 * backgroundColor holds the color currently shown, so the next night-mode switch can fade from it.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.UserAppLister;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.settings2.FontProvider;

public class AppFilterFragment extends android.support.v4.app.Fragment
{
    /**
     * Built by LoadAppListTask on its background thread and set on listView by SetAdapterTask on
     * the UI thread; null until that load finishes.
     */
    AppFilterAdapter adapter;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private FontProvider settings;
    private View rootView;
    private RelativeLayout viewHolder;
    /**
     * Package-visible so the load task can post to it; initViews must assign it before loadAppList
     * starts that task.
     */
    ListView listView;
    ActionBarView actionBar;
    /**
     * Color the root view currently shows; updateBackgroundTransition fades from it and then
     * overwrites it with the new color.
     */
    private int backgroundColor;
    private int animationDuration;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(project.awsms.R.layout.preference_list_view, container, false);
        settings = ((SettingsActivity) getActivity()).getHeaderSettings();

        initViews();

        // actionBar is only built inside initViews, so it can be added to viewHolder only after
        // that call.
        viewHolder.addView(actionBar);

        // Example: with the status bar shown, a height of 24 and a top padding of 8, the list gets
        // a top padding of 32; with it hidden the padding stays 8. Left, right and bottom padding
        // become 0.
        int statusBarOffset = 0;
        if (((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
            statusBarOffset = ((SettingsActivity) getActivity()).getStatusBarHeight();

        listView.setPadding(0, statusBarOffset + listView.getPaddingTop(), 0, 0);

        // Starts the background load, which needs listView already set; from the registration on,
        // night-mode changes are handled.
        loadAppList();
        registerPreferenceListener();

        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
        // Same day/night choice as the background just set, kept as the start color of a later
        // fade.
        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor()
                : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        animationDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        return rootView;
    }

    /**
     * Reads settings, so onCreateView() has to assign it before calling this.
     */
    public void initViews()
    {
        listView = (ListView) rootView.findViewById(project.awsms.R.id.list_view);
        viewHolder = (RelativeLayout) rootView.findViewById(project.awsms.R.id.view_holder);

        // setup action bar
        ActionBarViewBuilder actionBarBuilder2 = new ActionBarViewBuilder(getActivity());
        actionBar = actionBarBuilder2
                .setTitleRes(project.awsms.R.string.heads_up_filter)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(settings.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFontIndex()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false).hideOptionsButton(true)
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setCallbacks(new ActionBarClickListener(this)).build();
    }

    private void loadAppList()
    {
        // load the app list on a background thread
        UserAppLister settingsAdapterHelper = new UserAppLister(getActivity());
        new Thread(new LoadAppListTask(this, settingsAdapterHelper)).start();
     }

    /**
     * Recolors the action bar from the current avatar theme color and status bar color, with a
     * text color chosen to contrast with the theme color. While the activity is resumed the change
     * is animated; otherwise the three colors are applied directly without animation.
     */
    final void updateActionBarTheme()
    {
        if (((SettingsActivity) getActivity()).isResumed())
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        else
        {
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
    }

    /**
     * Moves the root background to the day or night color from main settings. While the activity
     * is resumed it cross-fades over 500 ms from the stored color to the new one; otherwise it
     * sets the new color directly. Both paths store the new color in backgroundColor.
     */
    final void updateBackgroundTransition()
    {
        if (((SettingsActivity) getActivity()).isResumed())
        {
            // Captured before backgroundColor is overwritten below; e.g. switching to night fades
            // from the stored day color to the night color, and switching back fades from that
            // night color.
            ColorDrawable colorDrawable1 = new ColorDrawable(backgroundColor);
            ColorDrawable colorDrawable2 = new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                    ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                    ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            ColorDrawable[] transitionDrawables = {
                    colorDrawable1,
                    colorDrawable2
            };
            TransitionDrawable drawable = new TransitionDrawable(transitionDrawables);
            rootView.setBackground(drawable);
            drawable.startTransition(500);
        }
        else
        {
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                    ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                    ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor()
                    : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    public void registerPreferenceListener()
    {
        // The same preferences instance is used to unregister in onDestroy().
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Held in a field so onDestroy can unregister this same instance.
        preferenceListener = new AppFilterPreferenceListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // preferenceListener stays null if onCreateView never ran; then preferences is unset too
        // and nothing was registered.
        if (preferenceListener != null)
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
