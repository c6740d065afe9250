/*
 * Builds the message bubble page at runtime. onCreateView themes the activity, inflates a scroll
 * layout and overlays a built action bar. It then pads the list below that bar, creates the row
 * listeners, fills the list and starts listening to shared preferences. Four color rows show a
 * stored choice index as a summary and, for one index each, a circle in a custom color;
 * showColorDialog and showNightColorDialog let the user change those indexes. The update methods
 * follow theme changes: they animate while the activity is resumed and set values directly
 * otherwise.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings page for message bubble colors and avatar visibility. All rows are built in code, and
 * every value is read through getActivity() cast to SettingsActivity, so the host must be a SettingsActivity
 * or each call throws ClassCastException.
 */
public class MessageBubbleSettingsFragment extends android.support.v4.app.Fragment {

    /**
     * View that displays this page.
     */
    private View rootView;

    /**
     * LinearLayout that holds our settings.
     */
    private LinearLayout listLayout;

    /**
     * ViewGroup that holds the action bar.
     */
    private RelativeLayout viewHolder;

    /**
     * ViewGroup that holds the ListLayout.
     */
    private ScrollView scrollView;

    /**
     * Action bar at the top of the page.
     */
    ActionBarView bubblePreview;

    /**
     * Titles for each section.
     */
    project.awsms.custom.preference.TitlePreferenceView bubbleTitle, avatarTitle, advancedTitle;

    /**
     * Different options for bubble preferences.
     */
    project.awsms.custom.preference.CheckPreference sentAvatarCheck, receivedAvatarCheck;
    /**
     * Set by createListeners and passed to the two avatar check rows; they are still null if the
     * rows are built before createListeners runs.
     */
    private project.awsms.custom.preference.CheckCallback sentAvatarListener, receivedAvatarListener;
    /**
     * Opens through advancedListener, which createListeners builds as a DelayedFragmentOpener.
     */
    private project.awsms.custom.preference.OptionPreferenceView advancedItem;
    private project.awsms.custom.preference.ButtonClickCallback advancedListener;
    /**
     * Day and night color rows for sent and received bubbles; the four update methods below
     * refresh their circles and summaries.
     */
    private project.awsms.custom.preference.CircleColorPreference sentColorPref, sentNightColorPref, receivedColorPref, receivedNightColorPref;

    /**
     * Font provider for theme fonts.
     */
    FontProvider typefaces;

    /**
     * Animation duration.
     */
    int animDuration;

    /**
     * Shared preferences to listen for theme toggle.
     */
    private SharedPreferences prefs;
    /**
     * Kept so onDestroy() can unregister the same instance that was registered; null until
     * registerPrefsListener() runs.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Background color last applied to rootView. updateBackground uses it as the start color of
     * its transition and then overwrites it.
     */
    private int backgroundColor;

    /**
     * The order of steps matters. typefaces must be set before bindViews, which uses it. bindViews
     * must run before the action bar is added, because it assigns viewHolder and bubblePreview.
     * createListeners must run before addPreferenceViews, which passes those listeners to the
     * rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is chosen from the night flag before any view of this page is inflated or
        // built.
        getActivity().setTheme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? R.style.MyCustomThemeNight : R.style.MyCustomTheme);

        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        typefaces = ((SettingsActivity) getActivity()).getHeaderSettings();

        bindViews();

        viewHolder.addView(bubblePreview);

        // Both offsets are 0 when the status bar or the overlaid action bar is hidden, so the list
        // starts at the top.
        int statusBarHeight = ((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible() ? ((SettingsActivity) getActivity()).getStatusBarHeight() : 0;
        // Fifty dp is the height of the action bar placed over the scroll view.
        int actionBarHeight = ((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible() ? ((SettingsActivity) getActivity()).dpToPx(50) : 0;

        // Left, right and bottom padding are reset to 0, and the top grows by both bar heights.
        // For example, with a 72 px status bar and dpToPx(50) at 150, a top padding of 0 becomes
        // 222.
        scrollView.setPadding(0, scrollView.getPaddingTop() + statusBarHeight + actionBarHeight, 0, 0);

        createListeners();

        addPreferenceViews();

        registerPrefsListener();

        // 200 ms when isLollipop() is true, otherwise 50 ms.
        animDuration = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;

        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());

        // Same day-or-night choice as the line above, kept so the first updateBackground call
        // fades from the color actually on screen.
        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNightMode() ?
                ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();

        return rootView;
    }

    /**
     * Bind our views.
     */
    public void bindViews() {
        // These ids come from the preference_scroll_view layout inflated in onCreateView; any
        // missing id gives null and fails on first use.
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // The title bar text color is computed to contrast with the avatar theme color, and
        // presses go to a BubblePreviewListener bound to this fragment. Both night-mode setters
        // take the same current night flag.
        bubblePreview = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.message_bubble)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .hideOptionsButton(true)
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setCallbacks(new BubblePreviewListener(this))
                .build();
    }

    /**
     * Add preference views to our LinearLayout.
     */
    private void addPreferenceViews() {
        // Row text is white at night and black by day. Section titles instead use the accent
        // color.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;

        bubbleTitle = new TitlePreferenceView(getActivity());
        bubbleTitle.setBoldTitle(getResources().getString(R.string.message_bubble));
        // Section titles are drawn 2 units smaller than the rows below them.
        bubbleTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        bubbleTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        bubbleTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(bubbleTitle);

        // Each color row gets its own click listener. Its update call runs after the row is added,
        // to fill the circle and summary from the stored settings.
        sentColorPref = new CircleColorPreference(getActivity(), new SentColorChoiceListener(this));
        sentColorPref.setTitle(getString(R.string.sent_conversation_bubble_color));
        sentColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sentColorPref.setTextColor(textColor);
        sentColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(sentColorPref);
        updateSentBubbleColor();

        sentNightColorPref = new CircleColorPreference(getActivity(), new SentNightColorChoiceListener(this));
        // Without a license, the title is prefixed with the bracketed pro-feature string; the row
        // is still built and added.
        sentNightColorPref.setTitle(((SettingsActivity) getActivity()).isLicensed() ? getString(R.string.sent_conversation_bubble_color_night) :
                "(" + getString(R.string.pro_feature) + ") " + getString(R.string.sent_conversation_bubble_color_night));
        sentNightColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sentNightColorPref.setTextColor(textColor);
        sentNightColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(sentNightColorPref);
        updateSentNightBubbleColor();

        receivedColorPref = new CircleColorPreference(getActivity(), new ReceivedColorClick(this));
        receivedColorPref.setTitle(getString(R.string.received_message_bubble_color));
        receivedColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        receivedColorPref.setTextColor(textColor);
        receivedColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(receivedColorPref);
        updateReceivedBubbleColor();

        receivedNightColorPref = new CircleColorPreference(getActivity(), new ReceivedNightColorClick(this));
        receivedNightColorPref.setTitle(((SettingsActivity) getActivity()).isLicensed() ? getString(R.string.received_message_bubble_color_night) :
                "(" + getString(R.string.pro_feature) + ") " + getString(R.string.received_message_bubble_color_night));
        receivedNightColorPref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        receivedNightColorPref.setTextColor(textColor);
        receivedNightColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(receivedNightColorPref);
        updateReceivedNightBubbleColor();

        avatarTitle = new TitlePreferenceView(getActivity());
        avatarTitle.setBoldTitle(getResources().getString(R.string.avatar));
        avatarTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(avatarTitle);

        // sentAvatarListener must already be set by createListeners, because the row keeps
        // whatever reference it is given here.
        sentAvatarCheck = new CheckPreference(getActivity(), sentAvatarListener);
        sentAvatarCheck.setTitle(getString(R.string.show_sent_conversation_avatar));
        sentAvatarCheck.setSummary(getString(R.string.show_sent_conversation_avatar_summary));
        sentAvatarCheck.setTextColor(textColor);
        sentAvatarCheck.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The initial check state comes from the color settings, so the row matches the stored
        // value when the page opens.
        sentAvatarCheck.setCheck(((SettingsActivity) getActivity()).getColorSettings().getShowAvatarSent());
        sentAvatarCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        listLayout.addView(sentAvatarCheck);

        receivedAvatarCheck = new CheckPreference(getActivity(), receivedAvatarListener);
        receivedAvatarCheck.setTitle(getString(R.string.show_received_conversation_avatar));
        receivedAvatarCheck.setSummary(getString(R.string.show_received_conversation_avatar_summary));
        receivedAvatarCheck.setTextColor(textColor);
        receivedAvatarCheck.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheck(((SettingsActivity) getActivity()).getColorSettings().showReceivedAvatar());
        receivedAvatarCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        listLayout.addView(receivedAvatarCheck);

        advancedTitle = new TitlePreferenceView(getActivity());
        advancedTitle.setBoldTitle(getResources().getString(R.string.advanced));
        advancedTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        advancedTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        advancedTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(advancedTitle);

        // Uses the DelayedFragmentOpener created in createListeners as its click callback.
        advancedItem = new OptionPreferenceView(getActivity(), advancedListener);
        advancedItem.setTitle(getString(R.string.advanced_bubble));
        advancedItem.setSummary(getString(R.string.advanced_bubble_summary));
        advancedItem.setTextColor(textColor);
        advancedItem.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        advancedItem.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(advancedItem);
    }

    /**
     * Update our dots to the current bubble colors.
     */
    final void updateSentBubbleColor() {
        // Logs the stored sent choice index on each refresh.
        Log.d("Sent Bubble ", ((SettingsActivity) getActivity()).getColorSettings().getSentBubbleColor() + "");
        // Only index 3 shows a circle, filled with the sent custom color; any other index clears
        // the circle with setCircle(null).
        if (((SettingsActivity) getActivity()).getColorSettings().getSentBubbleColor() == 3) {
            sentColorPref.setCircleColor(((SettingsActivity) getActivity()).getColorSettings().getSentCustomColor());
        } else {
            sentColorPref.setCircle(null);
        }
        // The summary is the bubble_color entry at the stored index; for example, a stored 3 gives
        // item 3 of that array. An index outside the array throws ArrayIndexOutOfBoundsException.
        sentColorPref.setSummary(getArrayItem(R.array.bubble_color, ((SettingsActivity) getActivity()).getColorSettings().getSentBubbleColor()));
    }

    /**
     * Update our dots to the current sent night bubble colors.
     */
    final void updateSentNightBubbleColor() {
        Log.d("Sent Night Bubble ", ((SettingsActivity) getActivity()).getColorSettings().getSentNightBubbleColor() + "");
        // The night rows use index 4 for the custom circle, not 3, and read their summaries from
        // the sent_bubble_color_night array instead of bubble_color.
        if (((SettingsActivity) getActivity()).getColorSettings().getSentNightBubbleColor() == 4) {
            sentNightColorPref.setCircleColor(((SettingsActivity) getActivity()).getColorSettings().getSentNightCustomColor());
        } else {
            sentNightColorPref.setCircle(null);
        }
        // The summary index must be valid for sent_bubble_color_night, which is the same array the
        // night dialog lists.
        sentNightColorPref.setSummary(getArrayItem(R.array.sent_bubble_color_night, ((SettingsActivity) getActivity()).getColorSettings().getSentNightBubbleColor()));
    }

    /**
     * Update our dots to the current received bubble colors.
     */
    final void updateReceivedBubbleColor() {
        Log.d("Received Bubble ", ((SettingsActivity) getActivity()).getColorSettings().getReceivedBubbleColor() + "");
        // Same rule as the sent row: index 3 shows the received custom color, and any other index
        // clears the circle.
        if (((SettingsActivity) getActivity()).getColorSettings().getReceivedBubbleColor() == 3) {
            receivedColorPref.setCircleColor(((SettingsActivity) getActivity()).getColorSettings().getReceivedCustomColor());
        } else {
            receivedColorPref.setCircle(null);
        }
        receivedColorPref.setSummary(getArrayItem(R.array.bubble_color, ((SettingsActivity) getActivity()).getColorSettings().getReceivedBubbleColor()));
    }

    /**
     * Update our dots to the current received night bubble colors.
     */
    final void updateReceivedNightBubbleColor() {
        Log.d("Received Night Bubble ", ((SettingsActivity) getActivity()).getColorSettings().getReceivedNightBubbleColor() + "");
        // Index 4 shows the received night custom color, matching the sent night row.
        if (((SettingsActivity) getActivity()).getColorSettings().getReceivedNightBubbleColor() == 4) {
            receivedNightColorPref.setCircleColor(((SettingsActivity) getActivity()).getColorSettings().getReceivedNightCustomColor());
        } else {
            receivedNightColorPref.setCircle(null);
        }
        // The summary comes from received_bubble_color_night at the stored night index.
        receivedNightColorPref.setSummary(getArrayItem(R.array.received_bubble_color_night, ((SettingsActivity) getActivity()).getColorSettings().getReceivedNightBubbleColor()));
    }

    /**
     * Opens a single-choice list for the sent or received night color, preselected with the stored
     * night index. The pick is handed to a NightBubbleColorSelect that carries the same sent flag.
     */
    void showNightColorDialog(boolean sent) {
        // The dialog is dark or light to match night mode, with the accent color on the button and
        // the radio widgets. The same typeface is passed for both of the builder's typeface
        // arguments.
        new MaterialDialog.Builder(getActivity())
                .title(sent ? R.string.sent_conversation_bubble_color_night : R.string.received_message_bubble_color_night)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(sent ? R.array.sent_bubble_color_night : R.array.received_bubble_color_night)
                .itemsCallbackSingleChoice(sent ? ((SettingsActivity) getActivity()).getColorSettings().getSentNightBubbleColor() : ((SettingsActivity) getActivity()).getColorSettings().getReceivedNightBubbleColor(),
                        new NightBubbleColorSelect(this, sent))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Show dialog to set bubble color.
     *
     * @param sent whether it's a sent or received bubble.
     */
    void showColorDialog(boolean sent) {
        // Sent and received bubbles share the bubble_color item list. Only the title, the
        // preselected index and the sent flag given to BubbleColorSelect differ.
        new MaterialDialog.Builder(getActivity())
                .title(sent ? R.string.sent_conversation_bubble_color : R.string.received_message_bubble_color)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.bubble_color)
                .itemsCallbackSingleChoice(sent ? ((SettingsActivity) getActivity()).getColorSettings().getSentBubbleColor() : ((SettingsActivity) getActivity()).getColorSettings().getReceivedBubbleColor(),
                        new BubbleColorSelect(this, sent))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Create our listeners for the different items in our fragment.
     */
    private void createListeners() {
        // Each listener is built bound to this fragment. The rows later receive these exact
        // instances, so this method must run before addPreferenceViews.
        advancedListener = new DelayedFragmentOpener(this);
        sentAvatarListener = new AvatarToggleListener(this);
        receivedAvatarListener = new ReceivedAvatarListener(this);
    }

    /**
     * Animate to new theme color, or just set the new color.
     */
    final void updateThemeColors() {
        // While the activity is resumed, the change is animated; otherwise the colors are set
        // directly with no animation.
        if (((SettingsActivity) getActivity()).isResumed()) {
            // The animation starts from the bubble title's current text color and ends at the new
            // accent color; BubbleTitleColorListener applies each frame.
            Integer colorFrom = bubbleTitle.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new BubbleTitleColorListener(this));
            colorAnimation.start();

            // The action bar fades to the new theme and status bar colors, with text that
            // contrasts with the theme color.
            bubblePreview.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            // Without animation, all three section titles and the action bar are set straight to
            // their final colors.
            bubbleTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            avatarTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            advancedTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());

            bubblePreview.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            bubblePreview.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            bubblePreview.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }

        // Checkbox colors are set directly in both branches, so they never animate.
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Animate to new text color, or just set the new text colors.
     */
    final void updateTextColors() {
        // While the activity is resumed, rows get transition text colors toward white at night or
        // black by day; otherwise the check rows and the advanced row are set directly.
        if (((SettingsActivity) getActivity()).isResumed()) {
            sentAvatarCheck.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            advancedItem.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            sentColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sentNightColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            receivedColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedNightColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            sentAvatarCheck.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            advancedItem.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            // All four color rows take setTransitionTextColor in this branch as well.
            sentColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sentNightColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            receivedColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedNightColorPref.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Update our background color.
     */
    final void updateBackground() {
        // While the activity is resumed, the background cross-fades; otherwise it is set at once.
        if (((SettingsActivity) getActivity()).isResumed()) {
            // Layer 0 holds the previous background and layer 1 the new day or night color. For
            // example, switching to night fades from the stored day color to the night color.
            ColorDrawable[] color = {new ColorDrawable(backgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor())};

            // Updated before the fade starts, so the next call begins from this new color even if
            // the fade has not finished.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();

            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);

            // The cross-fade from layer 0 to layer 1 takes 500 ms.
            trans.startTransition(500);
        } else {
            // Without animation, both the stored color and the view background take the new day or
            // night color at once.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Register our shared prefs listener.
     */
    public void registerPrefsListener() {
        // The old listener is removed first, so repeated onCreateView calls do not leave several
        // listeners registered. prefs is always set together with prefsListener, so it is not null
        // here.
        if (prefsListener != null) prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The field also keeps a strong reference to the listener, which SharedPreferences itself
        // does not hold.
        prefsListener = new ThemeChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when registerPrefsListener never ran, for example if no view was created;
        // unregistering is then skipped.
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }

    /**
     * Get an item from an array.
     *
     * @param array the array to get from.
     * @param ind   the index.
     * @return the item.
     */
    public String getArrayItem(int array, int ind) {
        // Returns the entry at index ind of the string array resource. An index outside the array
        // throws ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(array)[ind];
    }

}
