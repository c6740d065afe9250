/*
 * Builds the conversation settings screen in code: onCreateView inflates a scroll layout, builds a
 * themed action bar and fills a vertical list with two bold section titles and four option rows,
 * whose click handlers are sibling classes. Colors come from the hosting SettingsActivity's
 * day/night and avatar settings. Each row click waits delayMillis before its dialog or screen
 * opens. A default SharedPreferences watcher reacts to night mode by calling updateBackground,
 * applyThemeColors and updateItemTextColors; these animate while the activity is resumed and set
 * colors directly otherwise. onDestroy unregisters that watcher.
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
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

public class ConversationSettingsFragment extends android.support.v4.app.Fragment {

    private OptionPreferenceView bubblesPreference;
    private OptionPreferenceView composeViewPreference;
    /**
     * Package-private so TextColorUpdater can animate it. applyThemeColors also reads its current
     * color as the start of the fade.
     */
    TitlePreferenceView generalPreference;
    /**
     * Package-private so OpenDelayChoiceListener can refresh its summary after a new delay is
     * picked.
     */
    OptionPreferenceView speedPreference;
    private OptionPreferenceView toolBarPreference;
    /**
     * Animated together with generalPreference; both section titles use the accent color.
     */
    TitlePreferenceView advancedPreference;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    private LinearLayout listLayout;
    private View rootView;
    /**
     * Built in initViews and added to viewHolder in onCreateView. ConversationNightModeWatcher
     * pushes the night mode flag into it.
     */
    ActionBarView actionBar;
    private FontProvider typefaces;
    /**
     * Milliseconds to wait before a row click opens its dialog or screen. It is 0 until
     * onCreateView sets it to 200 on Lollipop and 50 otherwise.
     */
    int delayMillis;
    /**
     * Held in a field so the same instance can be unregistered later. This also keeps it strongly
     * reachable, since SharedPreferences keeps registered listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private SharedPreferences preferences;
    /**
     * Last background color applied. updateBackground uses it as the starting color of the
     * cross-fade and then overwrites it with the new color.
     */
    private int backgroundColor;

    /**
     * Order matters. typefaces must be set before initViews and addPreferences use it, and
     * initViews must run before viewHolder.addView because it assigns both viewHolder and
     * actionBar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        typefaces = ((SettingsActivity) getActivity()).getHeaderSettings();
        initViews();
        viewHolder.addView(actionBar);
        // Holds a pixel offset, not a color: the status bar height when the status bar is
        // translucent, else 0.
        int tempColor;
        if (((SettingsActivity) getActivity()).getThemeSettings().isTranslucentStatusBar()) {
            tempColor = ((SettingsActivity) getActivity()).getStatusBarHeight();
        } else {
            tempColor = 0;
        }
        // Pushes the list below a translucent status bar. For example, with 48 px of existing top
        // padding and a 24 px status bar, the top padding becomes 72. Left, right and bottom
        // padding are reset to 0.
        scrollView.setPadding(0, scrollView.getPaddingTop() + tempColor, 0, 0);
        setupExtras();
        addPreferences();
        registerPreferenceListener();
        // Day or night background is chosen by isDarkTheme. The same color is stored in
        // backgroundColor below as the starting point of the next cross-fade.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
        // Set after the rows are built, which is fine because the click handlers read delayMillis
        // only when clicked.
        delayMillis = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();
        return rootView;
    }

    /**
     * Needs rootView already inflated. The action bar text color is derived from the theme color
     * by contrastingTextColor, and editing-night starts in the current dark theme state.
     */
    public void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        actionBar = new ActionBarViewBuilder(getActivity()).setTitleRes(R.string.conversation)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isTranslucentStatusBar())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(false).setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme())
                .setCallbacks(new ConversationActionBarCallbacks(this))
                .build();
    }

    /**
     * Appends rows in display order: General title, open speed, Advanced title, tool bar, message
     * bubbles, compose view. Titles use the accent color at two sizes below the theme text size,
     * while option rows use the full size.
     */
    private void addPreferences() {
        // Again not a temporary value: the option row text color, white on the dark theme and
        // black otherwise.
        int tempColor;
        if (((SettingsActivity) getActivity()).getMainSettings().isDarkTheme()) {
            tempColor = Color.WHITE;
        } else {
            tempColor = Color.BLACK;
        }
        generalPreference = new TitlePreferenceView(getActivity());
        generalPreference.setBoldTitle(getResources().getString(R.string.general));
        generalPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        generalPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        generalPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        listLayout.addView(generalPreference);

        speedPreference = new OptionPreferenceView(getActivity());
        speedPreference.setTitle(getString(R.string.open_conversation_speed));
        // The stored delay is used directly as an index into open_conversation_delay. For example,
        // a stored 2 shows the third entry.
        speedPreference.setSummary(getArrayItem(R.array.open_conversation_delay, ((SettingsActivity) getActivity()).getThemeManager().getOpenDelay().getOpenDelay()));
        speedPreference.setTextColor(tempColor);
        speedPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        speedPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        speedPreference.setCallbacks(new SpeedPreferenceAction(this));
        listLayout.addView(speedPreference);

        advancedPreference = new TitlePreferenceView(getActivity());
        advancedPreference.setBoldTitle(getResources().getString(R.string.advanced));
        advancedPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        advancedPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        advancedPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        listLayout.addView(advancedPreference);

        toolBarPreference = new OptionPreferenceView(getActivity());
        toolBarPreference.setTitle(getString(R.string.tool_bar));
        toolBarPreference.setSummary(getString(R.string.tool_bar_summary));
        toolBarPreference.setTextColor(tempColor);
        toolBarPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        toolBarPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        toolBarPreference.setCallbacks(new ToolBarPreferenceAction(this));
        listLayout.addView(toolBarPreference);

        bubblesPreference = new OptionPreferenceView(getActivity());
        bubblesPreference.setTitle(getString(R.string.message_bubbles));
        bubblesPreference.setSummary(getString(R.string.message_bubbles_summary));
        bubblesPreference.setTextColor(tempColor);
        bubblesPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        bubblesPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        bubblesPreference.setCallbacks(new BubblesPreferenceAction(this));
        listLayout.addView(bubblesPreference);

        composeViewPreference = new OptionPreferenceView(getActivity());
        composeViewPreference.setTitle(getString(R.string.compose_view));
        composeViewPreference.setSummary(getString(R.string.compose_view_summary));
        composeViewPreference.setTextColor(tempColor);
        composeViewPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        composeViewPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        composeViewPreference.setCallbacks(new ComposeViewPreferenceAction(this));
        listLayout.addView(composeViewPreference);
    }

    private void setupExtras() {
    }

    /**
     * Moves the section titles and action bar to the current avatar colors. While the activity is
     * resumed, an ArgbEvaluator fades from the General title's current color to the accent color,
     * and TextColorUpdater applies each frame to both titles. Otherwise every color is set at
     * once.
     */
    final void applyThemeColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // Both titles share one color, so the General title's color serves as the start of the
            // fade for both.
            Integer colorFrom = generalPreference.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimator.addUpdateListener(new TextColorUpdater(this));
            colorAnimator.start();
            // The action bar animates its own theme, status bar and contrasting text colors, in
            // step with the title fade.
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            generalPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            advancedPreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
    }

    /**
     * Sets each option row to white on the dark theme and black otherwise. The color transitions
     * while the activity is resumed and is set directly otherwise. The bubbles row uses the
     * negated test, which yields the same color.
     */
    final void updateItemTextColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            speedPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            bubblesPreference.setTransitionTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.BLACK : Color.WHITE);
            toolBarPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeViewPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        } else {
            speedPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            bubblesPreference.setTextColor(!((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.BLACK : Color.WHITE);
            toolBarPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
            composeViewPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * While the activity is resumed, cross-fades the root background over 500 ms from
     * backgroundColor to the new day or night color; otherwise sets it at once. Both branches
     * update backgroundColor, so the next fade starts from the color now shown.
     */
    final void updateBackground() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // Cross-fades from the previous background color to the new one
            ColorDrawable[] color = {new ColorDrawable(backgroundColor), new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor())};
            // Assigned only after the array is built, because the array's first entry must still
            // hold the old color.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            TransitionDrawable transitionDrawable = new TransitionDrawable(color);
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Watches for "is_night_mode" changes. onDestroy() unregisters this same listener instance.
     */
    public void registerPreferenceListener() {
        // Unregisters any earlier watcher first, so repeated calls leave exactly one listener
        // registered.
        if (preferenceListener != null) preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferenceListener = new ConversationNightModeWatcher(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Shows a single-choice dialog over open_conversation_delay, themed dark or light with the
     * accent color and current font. OpenDelayChoiceListener stores the pick.
     */
    final void showSpeedDialog() {
        Theme theme = ((SettingsActivity) getActivity()).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        // The stored index is passed to itemsCallbackSingleChoice as the preselected item.
        int i = ((SettingsActivity) getActivity()).getThemeManager().getOpenDelay().getOpenDelay();
        new MaterialDialog.Builder(getActivity()).title(R.string.open_conversation_speed)
                .theme(theme)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.open_conversation_delay)
                .itemsCallbackSingleChoice(i, new OpenDelayChoiceListener(this))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Stops the night mode watcher from calling into this fragment after destruction. The null
     * check covers a fragment whose view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Returns the entry at index in a string-array resource. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getArrayItem(int resId, int index) {
        return getResources().getStringArray(resId)[index];
    }
}
