/*
 * Builds a settings screen that previews one conversation list row and lets the user tune its
 * avatar, text sizes and weights, icon color and padding. onCreateView applies the day or night
 * theme, then calls bindViews, createListeners and addPreferenceViews in that order. bindViews
 * builds the action bar and the one-row preview list. The callback fields must exist before
 * addPreferenceViews passes them to the preference views, which would otherwise receive null.
 * Callbacks such as ConversationMessageListener reach back through conversationActionBar and
 * listAdapter to save values and redraw the preview. The three refresh methods recolor the screen,
 * animating only when SettingsActivity reports it is resumed.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CheckCallback;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorPreference;
import project.awsms.custom.preference.PersistentSeekBarCallback;
import project.awsms.custom.preference.PersistentSeekBarPreferenceView;
import project.awsms.custom.preference.SeekBarSpinnerPreferenceView;
import project.awsms.custom.preference.SeekSpinnerCallback;
import project.awsms.custom.preference.SpinnerPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Every setting is read from the hosting activity by casting getActivity() to SettingsActivity, so
 * the fragment can only be attached to that activity; any other host throws ClassCastException on
 * the first cast.
 */
public class AdvancedConversationFragment extends Fragment {

    private RelativeLayout actionBarHolder;
    private RelativeLayout avatarHolder;
    private LinearLayout listLayout;

    /**
     * Supplies every Typeface used on this screen from the theme's font setting; it must be
     * assigned before bindViews, which already calls getTypeface on it.
     */
    FontProvider typefaces;

    // Preference Views
    TitlePreferenceView avatarHeader;
    TitlePreferenceView recipientsHeader;
    TitlePreferenceView dateHeader;
    TitlePreferenceView messageHeader;
    TitlePreferenceView paddingHeader;
    TitlePreferenceView iconsHeader;
    CheckPreference unreadCountCheckBox;
    CheckPreference avatarCheckBox;
    private CheckCallback avatarCallback;
    private PersistentSeekBarPreferenceView sizeSeekBar;
    private PersistentSeekBarPreferenceView verticalPaddingSeekBar;
    private PersistentSeekBarPreferenceView horizontalPaddingSeekBar;
    private CircleColorPreference iconColorPreference;
    private SpinnerPreferenceView nameFontSpinner;
    private SpinnerPreferenceView unreadFontSpinner;
    private SpinnerPreferenceView draftFontSpinner;
    private SpinnerPreferenceView unreadFontWeightSpinner;
    private SeekBarSpinnerPreferenceView recipientsFontSpinner;
    private SeekBarSpinnerPreferenceView messageFontSpinner;
    private SeekBarSpinnerPreferenceView dateFontSpinner;

    // Preference Callbacks
    private SeekSpinnerCallback nameTextListener;
    private SeekSpinnerCallback messageTextListener;
    private SeekSpinnerCallback dateFontListener;
    private PersistentSeekBarCallback sizeListener;
    private PersistentSeekBarCallback verticalPaddingListener;
    private PersistentSeekBarCallback horizontalPaddingListener;

    private ScrollView scrollView;
    private int avatarDimen;

    /**
     * Package-private so the callback classes can ask isEditingNight() to choose between day and
     * night preference keys.
     */
    ActionBarView conversationActionBar;
    /**
     * Package-private so callbacks can call notifyDataSetChanged after changing a setting, which
     * redraws the single preview row.
     */
    ConversationPreviewAdapter listAdapter;
    private ListView listView;
    private View rootView;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    /**
     * The background color last applied to rootView and avatarHolder; refreshPreviewList uses it
     * as the starting color of its transition.
     */
    private int backgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflate so the chosen night or day theme is in place when the layout is
        // built.
        getActivity().setTheme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? R.style.MyCustomThemeNight : R.style.MyCustomTheme);
        rootView = inflater.inflate(R.layout.advanced_conversation_preferences, container, false);
        // Must come before bindViews, because the action bar builder there reads a typeface from
        // this object.
        typefaces = ((SettingsActivity) getActivity()).getHeaderSettings();
        bindViews();
        // conversationActionBar only exists after bindViews, so this has to follow that call.
        actionBarHolder.addView(conversationActionBar);
        // The callback fields are filled here, before addPreferenceViews hands them to the
        // preference views; reversing these two calls would wire every view to a null callback.
        createListeners();
        addPreferenceViews();
        avatarDimen = ((SettingsActivity) getActivity()).isLollipop() ? 200 : 50;
        registerPreferenceListener();
        setupNoop();
        // Night mode picks the night background, day mode the day background.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor());
        // Recomputes the same color and stores it, so the first refreshPreviewList transition
        // starts from what is currently shown.
        backgroundColor = !((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor();
        avatarHolder.setBackgroundColor(backgroundColor);
        return rootView;
    }

    /**
     * Looks up the layout's containers and builds the action bar from the current theme, avatar
     * and main settings, with the options button hidden and the back action routed through
     * ToolbarListener.
     */
    public void bindViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        conversationActionBar = new ActionBarViewBuilder(getActivity())
                .setTitleRes(R.string.advanced_conversation_settings)
                .setNightMode(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) getActivity()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) getActivity()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity) getActivity()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new ToolbarListener(this))
                .build();
        // A one-element list makes the preview ListView show exactly one conversation row; the
        // adapter decides what the element 0 means.
        ArrayList<Integer> conversations = new ArrayList<>();
        conversations.add(0);
        listAdapter = new ConversationPreviewAdapter(getActivity(), 0, conversations);
        listView.setAdapter(listAdapter);
    }

    /**
     * Appends the preferences to listLayout in a fixed order: avatar, recipients, message, date,
     * icons, padding. Each section starts with an accent-colored header, followed by its controls.
     * Every control gets the theme font and text size, and the day or night text color.
     */
    private void addPreferenceViews() {

        // White text on the night background, black on the day background.
        int textColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;
        avatarHeader = new TitlePreferenceView(getActivity());
        avatarHeader.setBoldTitle(getResources().getString(R.string.avatar));
        // Headers are two units smaller than the body text, e.g. a theme text size of 16 gives
        // headers of 14.
        avatarHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(avatarHeader);
        sizeSeekBar = new PersistentSeekBarPreferenceView(getActivity(), sizeListener);
        sizeSeekBar.setTitle(getString(R.string.size));
        sizeSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The bar position is the stored size minus 25 and the max is 40, so the bar spans sizes
        // 25 to 65; a stored size of 45 shows as position 20.
        sizeSeekBar.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getAvatarSize() - 25);
        sizeSeekBar.setSeekBarMax(40);
        sizeSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sizeSeekBar.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sizeSeekBar.setTextColor(textColor);
        listLayout.addView(sizeSeekBar);
        // avatarCallback was created in createListeners; toggling this box reports to
        // AvatarVisibilityListener.
        avatarCheckBox = new CheckPreference(getActivity(), avatarCallback);
        avatarCheckBox.setTitle(getString(R.string.show_avatar));
        avatarCheckBox.setSummary(getString(R.string.show_avatar_summary));
        avatarCheckBox.setTextColor(textColor);
        avatarCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarCheckBox.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getShowAvatar());
        avatarCheckBox.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        avatarCheckBox.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(avatarCheckBox);

        recipientsHeader = new TitlePreferenceView(getActivity());
        recipientsHeader.setBoldTitle(getResources().getString(R.string.recipients_text));
        recipientsHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        recipientsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        recipientsHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(recipientsHeader);
        recipientsFontSpinner = new SeekBarSpinnerPreferenceView(getActivity());
        recipientsFontSpinner.setCallbacks(nameTextListener);
        recipientsFontSpinner.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Stored size minus 8 with a max of 28 gives a range of 8 to 36; ConversationNameListener
        // adds the 8 back, so a stored 14 shows as 6 and saves as 14 again.
        recipientsFontSpinner.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getNameTextSize() - 8);
        recipientsFontSpinner.setSeekBarMax(28);
        recipientsFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        recipientsFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        // Both the recipient and message rows take their weight choices from the same font_weight
        // array; the stored weight is used as the selected index.
        recipientsFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        recipientsFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getNameTextWeight());
        recipientsFontSpinner.setTextColor(textColor);
        listLayout.addView(recipientsFontSpinner);
        nameFontSpinner = new SpinnerPreferenceView(getActivity());
        nameFontSpinner.setTitle(getString(R.string.unread_font));
        nameFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        nameFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        nameFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        // This spinner edits the name's unread weight, not the recipients weight chosen in the
        // spinner above.
        nameFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getNameTextUnreadWeight());
        nameFontSpinner.setTextColor(textColor);
        nameFontSpinner.setCallbacks(new UnreadNameWeightListener(this));
        listLayout.addView(nameFontSpinner);

        messageHeader = new TitlePreferenceView(getActivity());
        messageHeader.setBoldTitle(getResources().getString(R.string.message_text));
        messageHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        messageHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        messageHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(messageHeader);
        messageFontSpinner = new SeekBarSpinnerPreferenceView(getActivity());
        messageFontSpinner.setCallbacks(messageTextListener);
        messageFontSpinner.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Same offset of 8 and max of 28 as the recipients row, undone in
        // ConversationMessageListener.onProgress.
        messageFontSpinner.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getMessageTextSize() - 8);
        messageFontSpinner.setSeekBarMax(28);
        messageFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        messageFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        messageFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        messageFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getMessageTextWeight());
        messageFontSpinner.setTextColor(textColor);
        listLayout.addView(messageFontSpinner);
        draftFontSpinner = new SpinnerPreferenceView(getActivity());
        draftFontSpinner.setTitle(getString(R.string.draft_font));
        draftFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        draftFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        draftFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        // Draft weight is stored separately from the normal and unread message weights, each with
        // its own listener.
        draftFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getMessageTextDraftWeight());
        draftFontSpinner.setTextColor(textColor);
        draftFontSpinner.setCallbacks(new DraftWeightListener(this));
        listLayout.addView(draftFontSpinner);
        unreadFontSpinner = new SpinnerPreferenceView(getActivity());
        unreadFontSpinner.setTitle(getString(R.string.unread_font));
        unreadFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        unreadFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        unreadFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        unreadFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getMessageTextUnreadWeight());
        unreadFontSpinner.setTextColor(textColor);
        unreadFontSpinner.setCallbacks(new MessageUnreadWeightListener(this));
        listLayout.addView(unreadFontSpinner);

        dateHeader = new TitlePreferenceView(getActivity());
        dateHeader.setBoldTitle(getResources().getString(R.string.date_text));
        dateHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        dateHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        dateHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(dateHeader);
        dateFontSpinner = new SeekBarSpinnerPreferenceView(getActivity());
        dateFontSpinner.setCallbacks(dateFontListener);
        dateFontSpinner.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Date size uses the same minus-8 offset and 28 max, giving a range of 8 to 36.
        dateFontSpinner.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getDateSize() - 8);
        dateFontSpinner.setSeekBarMax(28);
        dateFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        dateFontSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        dateFontSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        dateFontSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getDateTextWeight());
        dateFontSpinner.setTextColor(textColor);
        listLayout.addView(dateFontSpinner);
        unreadFontWeightSpinner = new SpinnerPreferenceView(getActivity());
        unreadFontWeightSpinner.setTitle(getString(R.string.unread_font));
        unreadFontWeightSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        unreadFontWeightSpinner.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        unreadFontWeightSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        // This spinner holds the date's unread weight, saved through DateUnreadWeightListener.
        unreadFontWeightSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getAvatarSettings().getDateTextUnreadWeight());
        unreadFontWeightSpinner.setTextColor(textColor);
        unreadFontWeightSpinner.setCallbacks(new DateUnreadWeightListener(this));
        listLayout.addView(unreadFontWeightSpinner);

        iconsHeader = new TitlePreferenceView(getActivity());
        iconsHeader.setBoldTitle(getResources().getString(R.string.icons));
        iconsHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        iconsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        iconsHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(iconsHeader);
        unreadCountCheckBox = new CheckPreference(getActivity(), new UnreadCountToggleListener(this));
        unreadCountCheckBox.setTitle(getString(R.string.show_unread_count));
        unreadCountCheckBox.setSummary(getString(R.string.show_unread_count_summary));
        unreadCountCheckBox.setTextColor(textColor);
        unreadCountCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The box starts from the saved show-unread-count flag; UnreadCountToggleListener handles
        // changes.
        unreadCountCheckBox.setCheck(((SettingsActivity) getActivity()).getAvatarSettings().getShowUnreadNumberCount());
        unreadCountCheckBox.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        unreadCountCheckBox.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(unreadCountCheckBox);
        iconColorPreference = new CircleColorPreference(getActivity(), new IconColorPreferenceListener(this));
        iconColorPreference.setTitle(getString(R.string.icon_color));
        iconColorPreference.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        iconColorPreference.setTextColor(textColor);
        iconColorPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(iconColorPreference);
        // Must run after iconColorPreference is created above, since updateIconColorSummary
        // dereferences it.
        updateIconColorSummary();

        paddingHeader = new TitlePreferenceView(getActivity());
        paddingHeader.setBoldTitle(getResources().getString(R.string.padding));
        paddingHeader.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        paddingHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        paddingHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        listLayout.addView(paddingHeader);
        verticalPaddingSeekBar = new PersistentSeekBarPreferenceView(getActivity(), verticalPaddingListener);
        verticalPaddingSeekBar.setTitle(getString(R.string.vertical_padding));
        verticalPaddingSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Padding is shown minus 2 with a max of 25, so the bar covers paddings 2 to 27; a stored
        // vertical padding of 10 shows as 8.
        verticalPaddingSeekBar.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getVerticalPadding() - 2);
        verticalPaddingSeekBar.setSeekBarMax(25);
        verticalPaddingSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        verticalPaddingSeekBar.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        verticalPaddingSeekBar.setTextColor(textColor);
        listLayout.addView(verticalPaddingSeekBar);
        horizontalPaddingSeekBar = new PersistentSeekBarPreferenceView(getActivity(), horizontalPaddingListener);
        horizontalPaddingSeekBar.setTitle(getString(R.string.horizontal_padding));
        horizontalPaddingSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeekBar.setSeekBarValue(((SettingsActivity) getActivity()).getAvatarSettings().getHorizontalPadding() - 2);
        horizontalPaddingSeekBar.setSeekBarMax(25);
        horizontalPaddingSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        horizontalPaddingSeekBar.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        horizontalPaddingSeekBar.setTextColor(textColor);
        listLayout.addView(horizontalPaddingSeekBar);
    }

    /**
     * Shows the selected option's label as the summary. The stored option is used directly as an
     * index into conversation_icon_color_options, so it must lie within that array.
     */
    final void updateIconColorSummary() {
        iconColorPreference.setSummary(getArrayItem(R.array.conversation_icon_color_options, ((SettingsActivity) getActivity()).getAvatarSettings().getIconColorOption()));
        // option 4 is the custom color, shown as a circle
        if (((SettingsActivity) getActivity()).getAvatarSettings().getIconColorOption() == 4) {
            iconColorPreference.setCircleColor(((SettingsActivity) getActivity()).getAvatarSettings().getCustomIconColor());
        } else {
            // Clears any circle left from an earlier custom choice, so only the custom option
            // shows a color swatch.
            iconColorPreference.setCircle(null);
        }
    }

    private void setupNoop() {

    }

    /**
     * Opens a single-choice dialog preselected on the current icon color option, styled with the
     * accent color and the theme font for both title and content. IconColorOptionListener receives
     * the user's choice.
     */
    final void showIconColorDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.unread_icon_color)
                .theme(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.conversation_icon_color_options)
                .itemsCallbackSingleChoice(((SettingsActivity) getActivity()).getAvatarSettings().getIconColorOption(), new IconColorOptionListener(this))
                .positiveText(R.string.choose)
                .show();
    }

    /**
     * Each callback gets this fragment so it can reach the action bar, the preview adapter and the
     * hosting activity.
     */
    private void createListeners() {
        avatarCallback = new AvatarVisibilityListener(this);
        nameTextListener = new ConversationNameListener(this);
        messageTextListener = new ConversationMessageListener(this);
        dateFontListener = new ConvoDateSizeListener(this);
        sizeListener = new AvatarSizeListener(this);
        verticalPaddingListener = new VerticalPaddingListener(this);
        horizontalPaddingListener = new HorizontalPaddingListener(this);
    }

    /**
     * Recolors the headers, action bar, check boxes and seek bars with the current accent and
     * theme colors.
     */
    final void refreshTheme() {
        // While resumed, the change is animated; otherwise the new colors are set at once.
        if (((SettingsActivity) getActivity()).isResumed()) {
            // avatarHeader's current color is the start of the single animation;
            // ConvoColorAnimationListener receives each frame.
            Integer currentColor = avatarHeader.getTextColor();
            Integer targetColor = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            // ArgbEvaluator blends the two ARGB ints channel by channel rather than as plain
            // numbers, which avoids jumps through unrelated colors.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
            animator.addUpdateListener(new ConvoColorAnimationListener(this));
            animator.start();
            // The action bar animates its own theme color, status bar color and contrasting text
            // color.
            conversationActionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            // The six headers share the accent color, so each is set to the same value.
            avatarHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            recipientsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            dateHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            messageHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            paddingHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            iconsHeader.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            conversationActionBar.setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor());
            conversationActionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            conversationActionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        // Check boxes and seek bars switch to the accent color instantly in both branches.
        unreadCountCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarCheckBox.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        sizeSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        verticalPaddingSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeekBar.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Updates every control's text color to white for night or black for day. When resumed, the
     * check boxes, seek bars and icon color row use setTransitionTextColor, while the spinners
     * always use setTextColor.
     */
    final void refreshPreferenceValues() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            avatarCheckBox.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeekBar.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeekBar.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeekBar.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            iconColorPreference.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            recipientsFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadCountCheckBox.setTransitionTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nameFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            draftFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            // The inverted test gives the same result as the lines above: black by day, white by
            // night.
            unreadFontWeightSpinner.setTextColor(!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.BLACK : Color.WHITE);
        } else {
            avatarCheckBox.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeekBar.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeekBar.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeekBar.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            iconColorPreference.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            recipientsFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadCountCheckBox.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nameFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            draftFontSpinner.setTextColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontWeightSpinner.setTextColor(!((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Moves the page and avatar holder backgrounds to the current day or night background color.
     */
    final void refreshPreviewList() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // The starting drawable uses the previous backgroundColor, so it must be read before
            // the field is overwritten on the next lines.
            ColorDrawable fromDrawable = new ColorDrawable(backgroundColor);
            ColorDrawable toDrawable = new ColorDrawable(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
            // Updated now so the next call starts from the color this transition ends on.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            ColorDrawable[] drawables = new ColorDrawable[]{fromDrawable, toDrawable};
            // rootView and avatarHolder each get their own TransitionDrawable, and both are
            // started together.
            TransitionDrawable transition = new TransitionDrawable(drawables);
            rootView.setBackground(transition);
            // New ColorDrawable instances are built from the same two colors, because a Drawable
            // holds a single callback and cannot drive two views at once.
            TransitionDrawable holderTransition = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(fromDrawable.getColor()), new ColorDrawable(toDrawable.getColor())});
            avatarHolder.setBackground(holderTransition);
            // Both crossfades last 500 ms.
            transition.startTransition(500);
            holderTransition.startTransition(500);
        } else {
            // Without animation the field and both backgrounds are set directly to the same color.
            backgroundColor = ((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
            avatarHolder.setBackgroundColor(((SettingsActivity) getActivity()).getMainSettings().isNightMode() ? ((SettingsActivity) getActivity()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) getActivity()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * SharedPreferences keeps its change listeners only weakly, so the listener is held in a field
     * to keep it alive until onDestroy unregisters the same instance.
     */
    public void registerPreferenceListener() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferenceChangeListener = new NightModeChangeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreateView has registered anything.
        if (preferenceChangeListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
    }

    /**
     * Fetches a string array resource and returns the element at item; an out-of-range index
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getArrayItem(int array, int item) {
        String[] strings;
        strings = getResources().getStringArray(array);
        return strings[item];
    }
}
