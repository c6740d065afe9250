/*
 * Builds the conversation list settings screen by hand. A custom action bar sits in a holder view,
 * and a scrolling column holds category titles, check preferences and option rows, all styled from
 * the settings objects of the hosting SettingsActivity. Each checkbox and the advanced row get
 * their own action object from createListeners. Those objects and the NightModeWatcher registered
 * on default shared preferences are handed this fragment, which exposes package-visible views and
 * update methods. updateThemeColors, updateTextColors and updateBackground animate when the
 * activity reports it is resumed, and set values directly otherwise. onCreateView must have run
 * before any of them, since they all touch the views it creates.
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

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.settings2.FontProvider;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.CheckCallback;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;

public class ConversationListSettingsFragment extends android.support.v4.app.Fragment {
    /**
     * Inflated root holding every other view; updateBackground also replaces its background.
     */
    private View rootView;
    /**
     * Its top padding is enlarged in onCreateView to clear the status bar and the settings bar.
     */
    private ScrollView scrollView;
    private LinearLayout preferenceList;
    /**
     * Holder that receives the action bar once initViews has built it.
     */
    private RelativeLayout viewHolder;
    /**
     * The last background color applied. updateBackground fades from this value to the new one, so
     * every background change must update it.
     */
    private int backgroundColor;
    /**
     * Package-visible, like the title and check preferences below, so classes in this package that
     * hold the fragment can reach it.
     */
    ActionBarView actionBar;
    /**
     * Comes from the activity's header settings in onCreateView; initViews and addPreferences ask
     * it for typefaces, so it must be set first.
     */
    private FontProvider typefaceProvider;
    /**
     * Assigned together with preferenceChangeListener, so it is non-null whenever the listener is.
     */
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    TitlePreferenceView listTitlePreference, avatarTitlePreference, advancedTitlePreference;
    CheckPreference showAvatarPreference, messageCountPreference, imagePreviewPreference,
            singleAvatarGroupPreference, dividersPreference;
    private OptionPreferenceView listTypePreference, advancedSettingsPreference;

    /**
     * One action object per check preference; each is created in createListeners with this
     * fragment as its owner.
     */
    private CheckCallback showAvatarListener, messageCountListener, imagePreviewListener,
            singleAvatarGroupListener, dividersListener;
    private ButtonClickCallback advancedListener;

    int bannerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because initViews looks up every view from rootView.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        // Must be set before initViews, whose action bar builder asks it for the title typeface.
        typefaceProvider = ((SettingsActivity) getActivity()).getHeaderSettings();
        initViews();
        // initViews must have run by now, or actionBar would still be null.
        viewHolder.addView(actionBar);

        // The top offset is the status bar height when that bar is shown, plus 50 dp when
        // isSettingsVisible() is true. For example, a height of 63 and dpToPx(50) returning 150
        // add 213 to the layout's own top padding.
        int paddingTop = ((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible() ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        paddingTop += ((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible() ? ((SettingsActivity) getActivity()).dpToPx(50) : 0;
        // Left, right and bottom padding are set to 0; only the top keeps the layout's value plus
        // the computed offset.
        scrollView.setPadding(0, paddingTop + scrollView.getPaddingTop(), 0, 0);

        // Listeners are created first because addPreferences passes them to the preference
        // constructors; in the other order those rows would receive null callbacks.
        createListeners();
        addPreferences();
        // Registered only after the preference views exist; unregistered again in onDestroy().
        registerPreferenceListener();
        bannerHeight = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        // The day background is used unless night colors are on.
        rootView.setBackgroundColor(
                !((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                        ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() :
                        ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());

        // The same color is stored so that the first updateBackground call has a starting color to
        // fade from.
        backgroundColor =
                !((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                        ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() :
                        ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        return rootView;
    }

    /**
     * rootView must already be inflated, since every view here is looked up from it. Action bar
     * callbacks go to ConversationListActionBarListener.
     */
    public void initViews() {
        preferenceList = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // Night mode drives both setNightMode and setEditingNight. The text color is
        // ColorUtils.contrastingTextColor applied to the theme color, and the options button is
        // hidden.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.conversation_list)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().useNightColors())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().useNightColors())
                .hideOptionsButton(true)
                .setCallbacks(new ConversationListActionBarListener(this))
                .build();
    }



    /**
     * Creates the rows in display order, since each appears where it is added to preferenceList.
     * createListeners must have run and typefaceProvider must be set.
     */
    private void addPreferences() {
        // Black text on day backgrounds and white on night ones, the same rule updateTextColors
        // applies later.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().useNightColors() ? Color.WHITE : Color.BLACK;

        /**
         * Create the title view for the list settings category and add it to the layout.
         */
        listTitlePreference = new TitlePreferenceView(getActivity());
        listTitlePreference.setBoldTitle(getResources().getString(R.string.conversation_list));
        // Category titles are 2 smaller than the body text size and use the accent color; for
        // example, a theme text size of 16 gives titles of 14.
        listTitlePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        listTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        listTitlePreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        // Rows show in the order they are added, so this title stays first.
        preferenceList.addView(listTitlePreference);

        /**
         * Create the Conversation List type preference.
         */
        listTypePreference = new OptionPreferenceView(getActivity());
        listTypePreference.setTitle(getString(R.string.conversation_list_type));
        // The summary is the entry at getListTheme() in conversation_list_type_array; that index
        // must be within the array or getStringArrayItem throws.
        listTypePreference.setSummary(getStringArrayItem(R.array.conversation_list_type_array, ((SettingsActivity) getActivity()).getAvatarSettings().getListTheme()));
        listTypePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        listTypePreference.setTextColor(textColor);
        listTypePreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));

        /**
         * Create the divider preference settings and add them to the layout.
         */
        dividersPreference = new CheckPreference(getActivity(), dividersListener);
        dividersPreference.setTitle(getString(R.string.conversation_list_dividers));
        dividersPreference.setSummary(getString(R.string.conversation_list_dividers_summary));
        dividersPreference.setTextColor(textColor);
        dividersPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Each checkbox starts from its stored value in the avatar settings and is tinted with the
        // accent color, like the other check rows.
        dividersPreference.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getDivider());
        dividersPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        dividersPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(dividersPreference);

        /**
         * Create the message count preference settings and add them to the layout.
         */
        messageCountPreference = new CheckPreference(getActivity(), messageCountListener);
        messageCountPreference.setTitle(getString(R.string.message_count));
        messageCountPreference.setSummary(getString(R.string.message_count_summary));
        messageCountPreference.setTextColor(textColor);
        messageCountPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        messageCountPreference.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getMessageCount());
        messageCountPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        messageCountPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(messageCountPreference);

        /**
         * Create the image preview preference settings.
         */
        imagePreviewPreference = new CheckPreference(getActivity(), imagePreviewListener);
        imagePreviewPreference.setTitle(getString(R.string.onversation_list_image_preview));
        imagePreviewPreference.setSummary(getString(R.string.onversation_list_image_preview_summary));
        imagePreviewPreference.setTextColor(textColor);
        imagePreviewPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        imagePreviewPreference.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getShowImagePreview());
        imagePreviewPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        imagePreviewPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));

        /**
         * Create the title view for the avatar settings category and add it to the layout.
         */
        avatarTitlePreference = new TitlePreferenceView(getActivity());
        // Each category title copies listTitlePreference's styling, so updateThemeColors can treat
        // all three alike.
        avatarTitlePreference.setBoldTitle(getResources().getString(R.string.avatar));
        avatarTitlePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarTitlePreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(avatarTitlePreference);

        /**
         * Create the show avatar preference settings and add them to the layout.
         */
        showAvatarPreference = new CheckPreference(getActivity(), showAvatarListener);
        showAvatarPreference.setTitle(getString(R.string.show_avatar));
        showAvatarPreference.setSummary(getString(R.string.show_avatar_summary));
        showAvatarPreference.setTextColor(textColor);
        showAvatarPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        showAvatarPreference.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getShowAvatar());
        showAvatarPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        showAvatarPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(showAvatarPreference);

        /**
         * Create the single avatar preference settings and add them to the layout.
         */
        singleAvatarGroupPreference = new CheckPreference(getActivity(), singleAvatarGroupListener);
        singleAvatarGroupPreference.setTitle(getString(R.string.use_single_avatar_group));
        singleAvatarGroupPreference.setSummary(getString(R.string.use_single_avatar_group_summary));
        singleAvatarGroupPreference.setTextColor(textColor);
        singleAvatarGroupPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        singleAvatarGroupPreference.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().isGroupSingleAvatar());
        singleAvatarGroupPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        singleAvatarGroupPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(singleAvatarGroupPreference);

        /**
         * Create the title view for the advanced settings category and add it to the layout.
         */
        advancedTitlePreference = new TitlePreferenceView(getActivity());
        advancedTitlePreference.setBoldTitle(getResources().getString(R.string.advanced));
        advancedTitlePreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        advancedTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        advancedTitlePreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(advancedTitlePreference);

        /**
         * Create the advanced settings preference and add it to the layout.
         */
        advancedSettingsPreference = new OptionPreferenceView(getActivity(), advancedListener);
        // This row was built with advancedListener, so a tap reaches the
        // AdvancedConversationOpener created in createListeners.
        advancedSettingsPreference.setTitle(getString(R.string.advanced_conversation_settings));
        advancedSettingsPreference.setSummary(getString(R.string.advanced_conversation_settings_summary));
        advancedSettingsPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        advancedSettingsPreference.setTextColor(textColor);
        advancedSettingsPreference.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getTitleFont()));
        preferenceList.addView(advancedSettingsPreference);
    }

    /**
     * Each action object is handed this fragment; this must run before addPreferences reads the
     * listener fields.
     */
    private void createListeners() {
        showAvatarListener = new ShowAvatarPreferenceAction(this);
        messageCountListener = new MessageCountPreferenceAction(this);
        imagePreviewListener = new ImagePreviewPreferenceAction(this);
        singleAvatarGroupListener = new GroupSingleAvatarPreferenceAction(this);
        dividersListener = new DividerPreferenceAction(this);
        advancedListener = new AdvancedConversationOpener(this);
    }

    /**
     * Update elements with the new theme color or animate them if the preference activity is visible.
     */
    final void updateThemeColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // The animation starts from the list title's current color; addPreferences and the
            // else branch below give all three titles the same color.
            Integer colorFrom = listTitlePreference.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            // ArgbEvaluator interpolates each ARGB channel separately, so every animated value
            // delivered to ColorAnimationUpdater is an Integer color.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new ColorAnimationUpdater(this));
            colorAnimation.start();
            // The action bar animates its theme, status bar and contrasting text colors itself,
            // alongside the title animation.
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            listTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            avatarTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            advancedTitlePreference.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }

        // Checkbox tints change at once in both branches; only the titles and the action bar are
        // ever animated.
        showAvatarPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        messageCountPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        imagePreviewPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        singleAvatarGroupPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        dividersPreference.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

    }

    /**
     * Update the preference text colors for night or day mode, or animate them
     * if the preference activity is visible.
     */
    final void updateTextColors() {
        if (((SettingsActivity) getActivity()).isResumed()) {

            // The resumed branch uses setTransitionTextColor and the other branch uses
            // setTextColor. Both give white for night colors and black for day.
            advancedSettingsPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            showAvatarPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            messageCountPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            imagePreviewPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            singleAvatarGroupPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            dividersPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
        } else {
            advancedSettingsPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            showAvatarPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            messageCountPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            imagePreviewPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            singleAvatarGroupPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
            dividersPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Update the preference fragments background color to match night or day colors. Also
     * fade between the colors if the preference activity is visible.
     */
    final void updateBackground() {
        if (((SettingsActivity) getActivity()).isResumed()) {

            // The first layer is the previous backgroundColor and the second is the new day or
            // night color. For example, turning night colors on fades from the day color to the
            // night color.
            final ColorDrawable colors[] = {new ColorDrawable(backgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                            ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                            ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor())};
            // Updated before the fade starts, so the next call fades from this new color even
            // while this transition is still running.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();

            // TransitionDrawable crossfades from its first layer to its second.
            final TransitionDrawable transition = new TransitionDrawable(colors);
            rootView.setBackground(transition);
            // The crossfade runs for 500 ms.
            transition.startTransition(500);
        } else {
            // Keeps backgroundColor in step without animating, so a later animated change starts
            // from the color actually shown.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().useNightColors() ?
                    ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() :
                    ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }


    /**
     * Register a preference change listener to update views if night mode
     * preference is changed.
     */
    public void registerPreferenceListener() {
        // Any listener from an earlier call is unregistered first, so calling this twice does not
        // leave two watchers registered.
        if (preferenceChangeListener != null) preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // A fresh NightModeWatcher holding this fragment is created on each call.
        preferenceChangeListener = new NightModeWatcher(this);
        // SharedPreferences keeps registered listeners only weakly, so the field is what keeps the
        // watcher alive until onDestroy.
        preferences.registerOnSharedPreferenceChangeListener
                (preferenceChangeListener);
    }

    /**
     * Unregister the preference listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // preferences is non-null here because registerPreferenceListener sets it together with
        // the listener.
        if (preferenceChangeListener != null)
            preferences.unregisterOnSharedPreferenceChangeListener
                    (preferenceChangeListener);
    }

    final void refreshActionBar() {
        if (((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible() && actionBar.isEditingNight()) {
        }
    }

    /**
     * A convenience method to retrieve the text from a String array.
     * @param resId the text resource id
     * @param arrayIndex the index of the text in the resource
     * @return the String referenced by the resource and index
     */
    public String getStringArrayItem(int resId, int arrayIndex) {
        // Loads the whole array on each call. An index outside the array throws
        // ArrayIndexOutOfBoundsException, and an unknown resource id throws
        // Resources.NotFoundException.
        return getResources().getStringArray(resId)[arrayIndex];
    }
}
