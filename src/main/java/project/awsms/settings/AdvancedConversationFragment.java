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
import project.awsms.custom.actionbar.ActionBarBuilder2;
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
 * Settings screen for how a conversation list row looks. The preference views are built in code
 * and stacked into listLayout. A one-row preview list sits beside them, and the listeners refresh
 * it after each change.
 */
public class AdvancedConversationFragment extends Fragment {

    private RelativeLayout actionBarHolder;
    private RelativeLayout avatarHolder;
    private LinearLayout listLayout;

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

    ActionBarView conversationActionBar;
    ConversationPreviewAdapter listAdapter;
    private ListView listView;
    private View rootView;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    private int backgroundColor;

    /**
     * The steps run in a fixed order. typefaces must be set before bindViews, which builds the
     * action bar with it, and the action bar exists only after bindViews. createListeners must run
     * before addPreferenceViews, because the views are constructed with those listener fields and
     * would otherwise get null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied before the layout is inflated and before any preference view is
        // created.
        d().setTheme(((SettingsActivity) d()).getMainSettings().isNightMode() ? R.style.MyCustomThemeNight : R.style.MyCustomTheme);
        rootView = inflater.inflate(R.layout.advanced_conversation_preferences, container, false);
        typefaces = ((SettingsActivity) d()).getHeaderSettings();
        bindViews();
        actionBarHolder.addView(conversationActionBar);
        createListeners();
        addPreferenceViews();
        avatarDimen = ((SettingsActivity) d()).isLollipop() ? 200 : 50;
        registerPreferenceListener();
        setupNoop();
        rootView.setBackgroundColor(!((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor());
        // backgroundColor keeps the color just applied, and applyBackgroundColors uses it as the
        // starting point of its fade.
        backgroundColor = !((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor();
        avatarHolder.setBackgroundColor(backgroundColor);
        return rootView;
    }

    public void bindViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        conversationActionBar = new ActionBarBuilder2(d())
                .setTitleRes(R.string.advanced_conversation_settings)
                .setNightMode(((SettingsActivity) d()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity) d()).getThemeSettings().isStatusBarVisible())
                .setStatusBarHeight(((SettingsActivity) d()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity) d()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity) d()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new ToolbarListener(this))
                .build();
        // The preview adapter gets a single entry, so the list always shows exactly one sample
        // row. The listeners call notifyDataSetChanged on it to redraw that row with the new
        // values.
        ArrayList<Integer> conversations = new ArrayList<>();
        conversations.add(0);
        listAdapter = new ConversationPreviewAdapter(d(), 0, conversations);
        listView.setAdapter(listAdapter);
    }

    private void addPreferenceViews() {

        // Row text is white in night mode and black otherwise. applyTextColors repeats this rule
        // when the mode changes.
        int textColor = ((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK;
        avatarHeader = new TitlePreferenceView(d());
        avatarHeader.setBoldTitle(e().getString(R.string.avatar));
        // Section headers use the accent color and are 2 smaller than the theme text size; a theme
        // size of 16 gives headers of 14.
        avatarHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        avatarHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        avatarHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(avatarHeader);
        sizeSeekBar = new PersistentSeekBarPreferenceView(d(), sizeListener);
        sizeSeekBar.setTitle(a(R.string.size));
        sizeSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // The seek bar holds the avatar size minus 25 over 0..40, which covers sizes 25 to 65. A
        // stored size of 45 starts the bar at 20.
        sizeSeekBar.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getAvatarSize() - 25);
        sizeSeekBar.setSeekBarMax(40);
        sizeSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sizeSeekBar.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sizeSeekBar.setTextColor(textColor);
        listLayout.addView(sizeSeekBar);
        // avatarCallback is filled by createListeners. If this ran first, the check box would be
        // built with null.
        avatarCheckBox = new CheckPreference(d(), avatarCallback);
        avatarCheckBox.setTitle(a(R.string.show_avatar));
        avatarCheckBox.setSummary(a(R.string.show_avatar_summary));
        avatarCheckBox.setTextColor(textColor);
        avatarCheckBox.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        avatarCheckBox.setCheck(((SettingsActivity) d()).getAvatarSettings().isAvatarShown());
        avatarCheckBox.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        avatarCheckBox.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(avatarCheckBox);

        recipientsHeader = new TitlePreferenceView(d());
        recipientsHeader.setBoldTitle(e().getString(R.string.recipients_text));
        recipientsHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        recipientsHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        recipientsHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(recipientsHeader);
        recipientsFontSpinner = new SeekBarSpinnerPreferenceView(d());
        recipientsFontSpinner.setCallbacks(nameTextListener);
        recipientsFontSpinner.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // Text sizes are stored as progress + 8 (see ConversationNameListener), so the range 0..28
        // covers sizes 8 to 36. A stored size of 14 opens the bar at 6. The message and date rows
        // below use the same offset and range.
        recipientsFontSpinner.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getNameTextSize() - 8);
        recipientsFontSpinner.setSeekBarMax(28);
        recipientsFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        recipientsFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        // The selected position in font_weight is the value saved as the weight, so that array's
        // order must match the stored weights.
        recipientsFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        recipientsFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getNameTextWeight());
        recipientsFontSpinner.setTextColor(textColor);
        listLayout.addView(recipientsFontSpinner);
        nameFontSpinner = new SpinnerPreferenceView(d());
        nameFontSpinner.setTitle(a(R.string.unread_font));
        nameFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        nameFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        nameFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        nameFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getUnreadNameTextWeight());
        nameFontSpinner.setTextColor(textColor);
        nameFontSpinner.setCallbacks(new UnreadNameWeightListener(this));
        listLayout.addView(nameFontSpinner);

        messageHeader = new TitlePreferenceView(d());
        messageHeader.setBoldTitle(e().getString(R.string.message_text));
        messageHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        messageHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        messageHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(messageHeader);
        messageFontSpinner = new SeekBarSpinnerPreferenceView(d());
        messageFontSpinner.setCallbacks(messageTextListener);
        messageFontSpinner.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        messageFontSpinner.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getMessageTextSize() - 8);
        messageFontSpinner.setSeekBarMax(28);
        messageFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        messageFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        messageFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        messageFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getMessageTextWeight());
        messageFontSpinner.setTextColor(textColor);
        listLayout.addView(messageFontSpinner);
        draftFontSpinner = new SpinnerPreferenceView(d());
        draftFontSpinner.setTitle(a(R.string.draft_font));
        draftFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        draftFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        draftFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        draftFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getDraftTextWeight());
        draftFontSpinner.setTextColor(textColor);
        draftFontSpinner.setCallbacks(new DraftWeightListener(this));
        listLayout.addView(draftFontSpinner);
        unreadFontSpinner = new SpinnerPreferenceView(d());
        unreadFontSpinner.setTitle(a(R.string.unread_font));
        unreadFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        unreadFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        unreadFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        unreadFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getUnreadMessageTextWeight());
        unreadFontSpinner.setTextColor(textColor);
        unreadFontSpinner.setCallbacks(new MessageUnreadWeightListener(this));
        listLayout.addView(unreadFontSpinner);

        dateHeader = new TitlePreferenceView(d());
        dateHeader.setBoldTitle(e().getString(R.string.date_text));
        dateHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        dateHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        dateHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(dateHeader);
        dateFontSpinner = new SeekBarSpinnerPreferenceView(d());
        dateFontSpinner.setCallbacks(dateFontListener);
        dateFontSpinner.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        dateFontSpinner.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getDateTextSize() - 8);
        dateFontSpinner.setSeekBarMax(28);
        dateFontSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        dateFontSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        dateFontSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        dateFontSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getDateTextWeight());
        dateFontSpinner.setTextColor(textColor);
        listLayout.addView(dateFontSpinner);
        unreadFontWeightSpinner = new SpinnerPreferenceView(d());
        unreadFontWeightSpinner.setTitle(a(R.string.unread_font));
        unreadFontWeightSpinner.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        unreadFontWeightSpinner.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        unreadFontWeightSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        unreadFontWeightSpinner.setSelectedSpinner(((SettingsActivity) d()).getAvatarSettings().getUnreadDateTextWeight());
        unreadFontWeightSpinner.setTextColor(textColor);
        unreadFontWeightSpinner.setCallbacks(new DateUnreadWeightListener(this));
        listLayout.addView(unreadFontWeightSpinner);

        iconsHeader = new TitlePreferenceView(d());
        iconsHeader.setBoldTitle(e().getString(R.string.icons));
        iconsHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        iconsHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        iconsHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(iconsHeader);
        unreadCountCheckBox = new CheckPreference(d(), new UnreadCountToggleListener(this));
        unreadCountCheckBox.setTitle(a(R.string.show_unread_count));
        unreadCountCheckBox.setSummary(a(R.string.show_unread_count_summary));
        unreadCountCheckBox.setTextColor(textColor);
        unreadCountCheckBox.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        unreadCountCheckBox.setCheck(((SettingsActivity) d()).getAvatarSettings().isUnreadCountShown());
        unreadCountCheckBox.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        unreadCountCheckBox.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(unreadCountCheckBox);
        iconColorPreference = new CircleColorPreference(d(), new IconColorPreferenceListener(this));
        iconColorPreference.setTitle(a(R.string.icon_color));
        iconColorPreference.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        iconColorPreference.setTextColor(textColor);
        iconColorPreference.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(iconColorPreference);
        // This can only run after iconColorPreference exists, since it writes that preference's
        // summary and circle.
        updateIconColorSummary();

        paddingHeader = new TitlePreferenceView(d());
        paddingHeader.setBoldTitle(e().getString(R.string.padding));
        paddingHeader.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        paddingHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        paddingHeader.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        listLayout.addView(paddingHeader);
        verticalPaddingSeekBar = new PersistentSeekBarPreferenceView(d(), verticalPaddingListener);
        verticalPaddingSeekBar.setTitle(a(R.string.vertical_padding));
        verticalPaddingSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // Padding is stored minus 2 on a 0..25 bar, which covers paddings 2 to 27. A padding of 10
        // starts the bar at 8. Horizontal padding below uses the same mapping.
        verticalPaddingSeekBar.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getVerticalPadding() - 2);
        verticalPaddingSeekBar.setSeekBarMax(25);
        verticalPaddingSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        verticalPaddingSeekBar.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        verticalPaddingSeekBar.setTextColor(textColor);
        listLayout.addView(verticalPaddingSeekBar);
        horizontalPaddingSeekBar = new PersistentSeekBarPreferenceView(d(), horizontalPaddingListener);
        horizontalPaddingSeekBar.setTitle(a(R.string.horizontal_padding));
        horizontalPaddingSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeekBar.setSeekBarValue(((SettingsActivity) d()).getAvatarSettings().getHorizontalPadding() - 2);
        horizontalPaddingSeekBar.setSeekBarMax(25);
        horizontalPaddingSeekBar.setTypeFace(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        horizontalPaddingSeekBar.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        horizontalPaddingSeekBar.setTextColor(textColor);
        listLayout.addView(horizontalPaddingSeekBar);
    }

    /**
     * The summary is the label in conversation_icon_color_options at the stored option index. An
     * option past the end of the array throws in getArrayItem. For every option other than the
     * custom one the circle is cleared, so an earlier custom color does not stay on screen.
     */
    final void updateIconColorSummary() {
        iconColorPreference.setSummary(getArrayItem(R.array.conversation_icon_color_options, ((SettingsActivity) d()).getAvatarSettings().getIconColorOption()));
        // option 4 is the custom color, shown as a circle
        if (((SettingsActivity) d()).getAvatarSettings().getIconColorOption() == 4) {
            iconColorPreference.setCircleColor(((SettingsActivity) d()).getAvatarSettings().getIconColor());
        } else {
            iconColorPreference.setCircle(null);
        }
    }

    private void setupNoop() {

    }

    /**
     * Dialog over conversation_icon_color_options, dark or light according to night mode, in the
     * accent color and the theme font. The stored option index is passed in together with
     * IconColorOptionListener.
     */
    final void showIconColorDialog() {
        new MaterialDialog.Builder(d())
                .a(R.string.unread_icon_color)
                .a(((SettingsActivity) d()).getMainSettings().isNightMode() ? Theme.DARK : Theme.LIGHT)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .a(typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()), typefaces.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(R.array.conversation_icon_color_options)
                .a(((SettingsActivity) d()).getAvatarSettings().getIconColorOption(), new IconColorOptionListener(this))
                .d(R.string.choose)
                .h();
    }

    /**
     * Each listener holds this fragment. This must run before addPreferenceViews, which passes
     * these fields into the view constructors.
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
     * While the screen is resumed, the headers fade to the new accent; otherwise their colors are
     * set at once. The fade's start color is read from avatarHeader only. Check boxes and seek
     * bars switch immediately in both cases.
     */
    final void applyThemeColors() {
        if (((SettingsActivity) d()).isResumed()) {
            Integer currentColor = avatarHeader.getTextColor();
            Integer targetColor = ((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor();
            // ArgbEvaluator interpolates each color channel separately, so the in-between frames
            // blend the two colors. Animating the raw int would jump through unrelated colors.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
            animator.addUpdateListener(new ConvoColorAnimationListener(this));
            animator.start();
            conversationActionBar.animateThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor(), ((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        } else {
            avatarHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            recipientsHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            dateHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            messageHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            paddingHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            iconsHeader.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            conversationActionBar.setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor());
            conversationActionBar.setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor());
            conversationActionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()));
        }
        unreadCountCheckBox.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        avatarCheckBox.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        sizeSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        verticalPaddingSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeekBar.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Same rule as in addPreferenceViews: white in night mode, black otherwise. While resumed, the
     * check boxes, seek bars and color preference fade to the new color. Spinners are always set
     * directly.
     */
    final void applyTextColors() {
        if (((SettingsActivity) d()).isResumed()) {
            avatarCheckBox.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeekBar.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeekBar.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeekBar.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            iconColorPreference.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            recipientsFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadCountCheckBox.setTransitionTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nameFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            draftFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontWeightSpinner.setTextColor(!((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.BLACK : Color.WHITE);
        } else {
            avatarCheckBox.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeekBar.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeekBar.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeekBar.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            iconColorPreference.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            recipientsFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadCountCheckBox.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nameFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            draftFontSpinner.setTextColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            unreadFontWeightSpinner.setTextColor(!((SettingsActivity) d()).getMainSettings().isNightMode() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * While resumed, the background fades over 500 ms from backgroundColor to the color for the
     * current mode. Otherwise it is set at once.
     */
    final void applyBackgroundColors() {
        if (((SettingsActivity) d()).isResumed()) {
            ColorDrawable fromDrawable = new ColorDrawable(backgroundColor);
            ColorDrawable toDrawable = new ColorDrawable(((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor());
            // Set to the target before the fade starts, so a following call fades from where this
            // one ends.
            backgroundColor = ((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor();
            ColorDrawable[] drawables = new ColorDrawable[]{fromDrawable, toDrawable};
            // One TransitionDrawable is shared by rootView and avatarHolder, so a single
            // startTransition drives both.
            TransitionDrawable transition = new TransitionDrawable(drawables);
            rootView.setBackground(transition);
            avatarHolder.setBackground(transition);
            transition.startTransition(500);
        } else {
            rootView.setBackgroundColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor());
            avatarHolder.setBackgroundColor(((SettingsActivity) d()).getMainSettings().isNightMode() ? ((SettingsActivity) d()).getMainSettings().getNightBackgroundColor() : ((SettingsActivity) d()).getMainSettings().getDayBackgroundColor());
        }
    }

    /**
     * The listener is kept in a field because SharedPreferences holds registered listeners only
     * weakly. A listener referenced only by a local could be collected and stop firing.
     */
    public void registerPreferenceListener() {
        preferences = PreferenceManager.getDefaultSharedPreferences(d());
        preferenceChangeListener = new NightModeChangeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void q() {
        super.q();
        // The null check covers a call made before registerPreferenceListener has run.
        if (preferenceChangeListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
    }

    /**
     * item must lie in 0..length-1 of the array, or ArrayIndexOutOfBoundsException is thrown.
     */
    public String getArrayItem(int array, int item) {
        String[] strings;
        strings = e().getStringArray(array);
        return strings[item];
    }
}
