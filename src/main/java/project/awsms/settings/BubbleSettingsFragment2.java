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

import com.afollestad.materialdialogs.ae;
import com.afollestad.materialdialogs.k;

import project.awsms.ColorHelper;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarBuilder2;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Settings page for message bubble colors and avatar visibility. All rows are built in code, and
 * every value is read through d() cast to SettingsActivity, so the host must be a SettingsActivity
 * or each call throws ClassCastException.
 */
public class BubbleSettingsFragment2 extends android.support.v4.app.n {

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
     * Created in createListeners(); they must be set before addPreferenceViews() passes them to
     * the check rows, or the rows get null callbacks.
     */
    private project.awsms.custom.preference.CheckCallback sentAvatarListener, receivedAvatarListener;
    private project.awsms.custom.preference.OptionPreferenceView advancedItem;
    /**
     * Created in createListeners() together with the avatar listeners and handed to advancedItem.
     */
    private project.awsms.custom.preference.ButtonClickCallback advancedListener;
    /**
     * Day rows use bubble_color; night rows use their own night arrays and carry a pro label in
     * the title when the app is not licensed.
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
     * Kept so q() can unregister the same instance that was registered; null until
     * registerPrefsListener() runs.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Last background color set on rootView, used as the start of the next fade in
     * updateBackground().
     */
    private int backgroundColor;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflating, so the layout below is inflated with the night or day theme
        // already in place.
        d().setTheme(((SettingsActivity) d()).getMainSettings().isNightMode() ? R.style.MyCustomThemeNight : R.style.MyCustomTheme);

        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        // typefaces is read inside bindViews(), so this line must come before it.
        typefaces = ((SettingsActivity) d()).getHeaderSettings();

        bindViews();

        // The preview bar is built in bindViews(), so this must follow that call.
        viewHolder.addView(bubblePreview);

        // A hidden bar adds 0. For example, a 24 px status bar and a 50 dp bar that dpToPx turns
        // into 100 px add 124 px to the top padding.
        int statusBarHeight = ((SettingsActivity) d()).getThemeSettings().isStatusBarVisible() ? ((SettingsActivity) d()).getStatusBarHeight() : 0;
        int actionBarHeight = ((SettingsActivity) d()).getMainSettings().isSettingsVisible() ? ((SettingsActivity) d()).dpToPx(50) : 0;

        // Keeps the layout's own top padding and adds the bar heights, so the first row starts
        // below the bars; side and bottom padding become 0.
        scrollView.setPadding(0, scrollView.getPaddingTop() + statusBarHeight + actionBarHeight, 0, 0);

        // Must run before addPreferenceViews(), which passes these listeners into the rows.
        createListeners();

        addPreferenceViews();

        // Registered only after all rows exist, because a night mode change repaints them through
        // ThemeChangeListener.
        registerPrefsListener();

        animDuration = ((SettingsActivity) d()).isLollipop() ? 200 : 50;

        rootView.setBackgroundColor(!((SettingsActivity) d()).getMainSettings().isNightMode() ?
                ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor());

        // Must match the color just set on rootView, since updateBackground() fades from this
        // value.
        backgroundColor = !((SettingsActivity) d()).getMainSettings().isNightMode() ?
                ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor();

        return rootView;
    }

    /**
     * Bind our views.
     */
    public void bindViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

        // The preview takes the current theme, status bar and night state. setEditingNight follows
        // night mode, and ReceivedAvatarListener uses it to choose between the day and night
        // preference keys.
        bubblePreview = new ActionBarBuilder2(d())
                .setTitleRes(R.string.message_bubble)
                .setNightMode(((SettingsActivity) d()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorHelper.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) d()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) d()).getStatusBarHeight())
                .hideOptionsButton(true)
                .setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) d()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity) d()).getMainSettings().isNightMode())
                .setCallbacks(new BubblePreviewListener(this))
                .build();
    }

    /**
     * Add preference views to our LinearLayout.
     */
    private void addPreferenceViews() {
        // White text on night backgrounds, black on day ones; reused by every row below.
        int textColor = ((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;

        bubbleTitle = new TitlePreferenceView(d());
        bubbleTitle.setBoldTitle(e().getString(R.string.message_bubble));
        // Section titles are 2 below the row text size, for example 14 when rows use 16.
        bubbleTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        bubbleTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        bubbleTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(bubbleTitle);

        sentColorPref = new CircleColorPreference(d(), new SentColorChoiceListener(this));
        sentColorPref.setTitle(a(R.string.sent_conversation_bubble_color));
        sentColorPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sentColorPref.setTextColor(textColor);
        sentColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(sentColorPref);
        // Runs after sentColorPref is assigned, because the update reads that field to set the dot
        // and summary.
        updateSentBubbleColor();

        sentNightColorPref = new CircleColorPreference(d(), new SentNightColorChoiceListener(this));
        // Without a license the title gets the pro label in parentheses in front of it.
        sentNightColorPref.setTitle(((SettingsActivity) d()).isLicensed() ? a(R.string.sent_conversation_bubble_color_night) :
                "(" + a(R.string.pro_feature) + ") " + a(R.string.sent_conversation_bubble_color_night));
        sentNightColorPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sentNightColorPref.setTextColor(textColor);
        sentNightColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(sentNightColorPref);
        updateSentNightBubbleColor();

        receivedColorPref = new CircleColorPreference(d(), new ReceivedColorClick(this));
        receivedColorPref.setTitle(a(R.string.received_message_bubble_color));
        receivedColorPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        receivedColorPref.setTextColor(textColor);
        receivedColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(receivedColorPref);
        updateReceivedBubbleColor();

        receivedNightColorPref = new CircleColorPreference(d(), new ReceivedNightColorClick(this));
        receivedNightColorPref.setTitle(((SettingsActivity) d()).isLicensed() ? a(R.string.received_message_bubble_color_night) :
                "(" + a(R.string.pro_feature) + ") " + a(R.string.received_message_bubble_color_night));
        receivedNightColorPref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        receivedNightColorPref.setTextColor(textColor);
        receivedNightColorPref.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(receivedNightColorPref);
        updateReceivedNightBubbleColor();

        avatarTitle = new TitlePreferenceView(d());
        avatarTitle.setBoldTitle(e().getString(R.string.avatar));
        avatarTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        avatarTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        avatarTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(avatarTitle);

        // sentAvatarListener comes from createListeners(); the initial check state comes from the
        // stored color settings.
        sentAvatarCheck = new CheckPreference(d(), sentAvatarListener);
        sentAvatarCheck.setTitle(a(R.string.show_sent_conversation_avatar));
        sentAvatarCheck.setSummary(a(R.string.show_sent_conversation_avatar_summary));
        sentAvatarCheck.setTextColor(textColor);
        sentAvatarCheck.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        sentAvatarCheck.setCheck(((SettingsActivity) d()).getColorSettings().showSentAvatar());
        sentAvatarCheck.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        listLayout.addView(sentAvatarCheck);

        receivedAvatarCheck = new CheckPreference(d(), receivedAvatarListener);
        receivedAvatarCheck.setTitle(a(R.string.show_received_conversation_avatar));
        receivedAvatarCheck.setSummary(a(R.string.show_received_conversation_avatar_summary));
        receivedAvatarCheck.setTextColor(textColor);
        receivedAvatarCheck.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheck(((SettingsActivity) d()).getColorSettings().showReceivedAvatar());
        receivedAvatarCheck.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        listLayout.addView(receivedAvatarCheck);

        advancedTitle = new TitlePreferenceView(d());
        advancedTitle.setBoldTitle(e().getString(R.string.advanced));
        advancedTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        advancedTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        advancedTitle.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(advancedTitle);

        // advancedListener is the DelayedFragmentOpener created in createListeners().
        advancedItem = new OptionPreferenceView(d(), advancedListener);
        advancedItem.setTitle(a(R.string.advanced_bubble));
        advancedItem.setSummary(a(R.string.advanced_bubble_summary));
        advancedItem.setTextColor(textColor);
        advancedItem.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        advancedItem.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(advancedItem);
    }

    /**
     * Update our dots to the current bubble colors.
     */
    final void updateSentBubbleColor() {
        Log.d("Sent Bubble ", ((SettingsActivity) d()).getColorSettings().getSentBubbleColor() + "");
        // Only choice 3 shows a dot, filled with the stored custom sent color; any other choice
        // clears the dot.
        if (((SettingsActivity) d()).getColorSettings().getSentBubbleColor() == 3) {
            sentColorPref.setCircleColor(((SettingsActivity) d()).getColorSettings().getSentCustomColor());
        } else {
            sentColorPref.setCircle(null);
        }
        // The stored index picks the summary from bubble_color, so it must be a valid index into
        // that array.
        sentColorPref.setSummary(getArrayItem(R.array.bubble_color, ((SettingsActivity) d()).getColorSettings().getSentBubbleColor()));
    }

    /**
     * Update our dots to the current sent night bubble colors.
     */
    final void updateSentNightBubbleColor() {
        Log.d("Sent Night Bubble ", ((SettingsActivity) d()).getColorSettings().getSentNightBubbleColor() + "");
        // The night list puts the custom-colored choice at 4, not 3 as in the day list.
        if (((SettingsActivity) d()).getColorSettings().getSentNightBubbleColor() == 4) {
            sentNightColorPref.setCircleColor(((SettingsActivity) d()).getColorSettings().getSentNightCustomColor());
        } else {
            sentNightColorPref.setCircle(null);
        }
        // Same array that showNightColorDialog(true) offers, so the summary matches the dialog
        // entry.
        sentNightColorPref.setSummary(getArrayItem(R.array.sent_bubble_color_night, ((SettingsActivity) d()).getColorSettings().getSentNightBubbleColor()));
    }

    /**
     * Update our dots to the current received bubble colors.
     */
    final void updateReceivedBubbleColor() {
        Log.d("Received Bubble ", ((SettingsActivity) d()).getColorSettings().getReceivedBubbleColor() + "");
        // Same rule as the sent row: choice 3 shows the stored custom received color.
        if (((SettingsActivity) d()).getColorSettings().getReceivedBubbleColor() == 3) {
            receivedColorPref.setCircleColor(((SettingsActivity) d()).getColorSettings().getReceivedCustomColor());
        } else {
            receivedColorPref.setCircle(null);
        }
        receivedColorPref.setSummary(getArrayItem(R.array.bubble_color, ((SettingsActivity) d()).getColorSettings().getReceivedBubbleColor()));
    }

    /**
     * Update our dots to the current received night bubble colors.
     */
    final void updateReceivedNightBubbleColor() {
        Log.d("Received Night Bubble ", ((SettingsActivity) d()).getColorSettings().getReceivedNightBubbleColor() + "");
        // Like the sent night row, choice 4 shows a dot in the stored custom color.
        if (((SettingsActivity) d()).getColorSettings().getReceivedNightBubbleColor() == 4) {
            receivedNightColorPref.setCircleColor(((SettingsActivity) d()).getColorSettings().getReceivedNightCustomColor());
        } else {
            receivedNightColorPref.setCircle(null);
        }
        receivedNightColorPref.setSummary(getArrayItem(R.array.received_bubble_color_night, ((SettingsActivity) d()).getColorSettings().getReceivedNightBubbleColor()));
    }

    /**
     * Dialog for the night bubble colors. sent picks both the title and the list,
     * sent_bubble_color_night or received_bubble_color_night, and is passed on to
     * NightBubbleColorSelect along with the stored night index.
     */
    void showNightColorDialog(boolean sent) {
        new k(d())
                .a(sent ? R.string.sent_conversation_bubble_color_night : R.string.received_message_bubble_color_night)
                .a(((SettingsActivity) d()).getMainSettings().isNightMode() ? ae.DARK : ae.LIGHT)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .a(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(sent ? R.array.sent_bubble_color_night : R.array.received_bubble_color_night)
                .a(sent ? ((SettingsActivity) d()).getColorSettings().getSentNightBubbleColor() : ((SettingsActivity) d()).getColorSettings().getReceivedNightBubbleColor(),
                        new NightBubbleColorSelect(this, sent))
                .d(R.string.choose)
                .h();
    }

    /**
     * Show dialog to set bubble color.
     *
     * @param sent whether it's a sent or received bubble.
     */
    void showColorDialog(boolean sent) {
        // Unlike the night dialog, both sides share bubble_color; the stored day index and the
        // side go to BubbleColorSelect.
        new k(d())
                .a(sent ? R.string.sent_conversation_bubble_color : R.string.received_message_bubble_color)
                .a(((SettingsActivity) d()).getMainSettings().isNightMode() ? ae.DARK : ae.LIGHT)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .a(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(R.array.bubble_color)
                .a(sent ? ((SettingsActivity) d()).getColorSettings().getSentBubbleColor() : ((SettingsActivity) d()).getColorSettings().getReceivedBubbleColor(),
                        new BubbleColorSelect(this, sent))
                .d(R.string.choose)
                .h();
    }

    /**
     * Create our listeners for the different items in our fragment.
     */
    private void createListeners() {
        advancedListener = new DelayedFragmentOpener(this);
        sentAvatarListener = new AvatarToggleListener(this);
        receivedAvatarListener = new ReceivedAvatarListener(this);
    }

    /**
     * Animate to new theme color, or just set the new color.
     */
    final void updateThemeColors() {
        // Animates only while the activity is resumed; otherwise every color is set at once.
        if (((SettingsActivity) d()).isResumed()) {
            // Starts from the title's current color. BubbleTitleColorListener applies every frame
            // to all three section titles, so they stay in step.
            Integer colorFrom = bubbleTitle.getTextColor();
            Integer colorTo = ((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor();
            // No duration is set, so the ValueAnimator default of 300 ms applies.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.addUpdateListener(new BubbleTitleColorListener(this));
            colorAnimation.start();

            bubblePreview.animateThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor(), ColorHelper.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            bubbleTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            avatarTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            advancedTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());

            bubblePreview.setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor());
            bubblePreview.setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor());
            bubblePreview.setTextColor(ColorHelper.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        }

        // Checkbox colors change at once in both cases.
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Animate to new text color, or just set the new text colors.
     */
    final void updateTextColors() {
        // Resumed: rows fade to the new text color. Night text is white and day text black.
        if (((SettingsActivity) d()).isResumed()) {
            sentAvatarCheck.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            advancedItem.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            sentColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sentNightColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            receivedColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedNightColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            // Not resumed: the check and option rows get their new color at once.
            sentAvatarCheck.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            advancedItem.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            sentColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sentNightColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);

            receivedColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedNightColorPref.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Update our background color.
     */
    final void updateBackground() {
        if (((SettingsActivity) d()).isResumed()) {
            // Fades from the last applied background to the one for the current mode.
            ColorDrawable[] color = {new ColorDrawable(backgroundColor),
                    new ColorDrawable(((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor())};

            // Saved before the fade starts, so the next change fades from this color.
            backgroundColor = ((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor();

            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);

            trans.startTransition(500);
        } else {
            // Not resumed: the color is set with no fade.
            rootView.setBackgroundColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * Register our shared prefs listener.
     */
    public void registerPrefsListener() {
        prefs = PreferenceManager.getDefaultSharedPreferences(d());
        prefsListener = new ThemeChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void q() {
        super.q();
        // Skips unregistering when registerPrefsListener() never ran, so prefs is not touched
        // while null.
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
        // An index outside the array throws ArrayIndexOutOfBoundsException; for example index 3
        // needs at least four entries.
        return e().getStringArray(array)[ind];
    }

}
