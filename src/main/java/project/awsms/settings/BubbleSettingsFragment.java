package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.n;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.RecipientInfo;
import project.awsms.adapters.ExampleBubbleAdapter;
import project.awsms.custom.actionbar.ActionBarBuilder2;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.CheckCallback;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.PersistentSeekBarCallback;
import project.awsms.custom.preference.PersistentSeekBarPreferenceView;
import project.awsms.custom.preference.SeekBarSpinnerPreferenceView;
import project.awsms.custom.preference.SeekSpinnerCallback;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.custom.views.SpinnerView;
import project.awsms.layout.MeasuringLinearLayoutManager;
import project.awsms.settings2.FontProvider;
import project.awsms.ui.thread.ThreadRecipients;

/**
 * Settings screen for message bubbles: a sample conversation in listView plus preference rows
 * added to list. Every setting is read through d() cast to SettingsActivity, so any other host
 * fails with ClassCastException.
 */
public class BubbleSettingsFragment extends n {

    private RelativeLayout actionBarHolder;
    private FontProvider typefaceProvider;
    /**
     * Despite the name this holds the inner horizontal padding seek-bar callback, assigned in
     * initCallbacks.
     */
    private PersistentSeekBarCallback horizontalPaddingTitle;
    private CheckCallback receivedAvatarListener;
    /**
     * The background colour currently shown, kept so updateBackgrounds can fade from it to the new
     * one.
     */
    private int bubbleBackgroundColor;
    private View rootView;
    private CheckCallback sentAvatarListener;
    private CheckCallback timeBelowListener;
    private RelativeLayout avatarHolder;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private RecyclerView listView;
    /**
     * Despite the name this holds the inner vertical padding seek-bar callback, assigned in
     * initCallbacks.
     */
    private PersistentSeekBarCallback verticalPaddingTitle;

    private ScrollView scrollView;
    ExampleBubbleAdapter bubbleAdapter;
    ActionBarView actionBar;
    private LinearLayout list;
    CheckPreference sentAvatarCheck, receivedAvatarCheck, timeBelowCheck;
    private SeekBarSpinnerPreferenceView  messageTextWeightPref , dateWeightPref;
    OptionPreferenceView messageStylePref, showDatePref;
    TitlePreferenceView dateTitle, senderTitle, avatarTitle, messageTextTitle, paddingTitle, innerPaddingTitle;
    private SeekBarSpinnerPreferenceView messageTextWeight;
    private PersistentSeekBarPreferenceView sizeSeek, verticalPaddingSeek,horizontalPaddingSeek,
            styleVerticalPaddingSeek, styleHorizontalPaddingSeek;
    private SpinnerView bubbleShapeSpinner;
    int animDuration;

    private ButtonClickCallback messageStyleCallbacks,showDateCallbacks;
    private PersistentSeekBarCallback sizeCallbacks, styleVerticalPaddingCallbacks, styleHorizontalPaddingCallbacks;
    private SeekSpinnerCallback messageTextWeightCallbacks, dateWeightCallbacks;
    private TitlePreferenceView bubbleShapeTitle;

    /**
     * Builds the screen. The step order matters because later steps read fields set by earlier
     * ones.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.advanced_bubble_preferences, container, false);
        // Must be set before initViews, which asks it for the action bar typeface.
        typefaceProvider = ((SettingsActivity) d()).getHeaderSettings();
        initViews();
        // actionBar exists only after initViews has run.
        actionBarHolder.addView(actionBar);
        // The preference views get their callback fields in their constructors, so these must be
        // created first or the views are handed null.
        initCallbacks();
        addPreferenceViews();
        animDuration = ((SettingsActivity)d()).isLollipop() ? 200 : 50;

        registerPreferenceListener();
        onSetupComplete();
        // Day or night background, picked by the night-mode flag.
        rootView.setBackgroundColor(!((SettingsActivity) d())
                .getMainSettings().isNightMode() ? ((SettingsActivity) d())
                .getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d())
                .getMainSettings().getNightBackgroundColor());
        // Same value as the root background, recorded as the starting colour for the next
        // updateBackgrounds transition.
        bubbleBackgroundColor = !((SettingsActivity) d())
                .getMainSettings().isNightMode() ? ((SettingsActivity) d())
                .getMainSettings().getDayBackgroundColor() : ((SettingsActivity) d())
                .getMainSettings().getNightBackgroundColor();
        avatarHolder.setBackgroundColor(bubbleBackgroundColor);
        return rootView;
    }


    /**
     * Finds the layout views, builds the action bar from the activity's theme and avatar settings,
     * and wires the sample conversation into listView.
     */
    public void initViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        list = (LinearLayout) rootView.findViewById(R.id.list);
        listView = (RecyclerView) rootView.findViewById(R.id.list_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        actionBar = new ActionBarBuilder2(d()).setTitleRes(R.string.advanced_message_bubble_preferences)
                .setNightMode(((SettingsActivity)d()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .setTextColor(((SettingsActivity) d()).getThemeSettings().getTextColor())
                .setStatusBarHeight(((SettingsActivity) d()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity)d()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity)d()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new BubbleActionBarListener(this)).build();

        ArrayList<Integer> threadIds = new ArrayList<>();
        threadIds.add(0);
        threadIds.add(10);

        // One made-up recipient, so the preview needs no real contact.
        ArrayList<RecipientInfo> cntacts = new ArrayList<>();
        RecipientInfo contactInfo = new RecipientInfo();
        contactInfo.setName("AwSMS");
        contactInfo.setPhoneNumber("0");
        contactInfo.setInitials("AwS");
        cntacts.add(contactInfo);

        // Thread id 1 matches the thread_id of both sample rows.
        ThreadRecipients cInfos = new ThreadRecipients(1L, cntacts);

        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(d(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // The adapter draws from the in-memory cursor below, not from stored messages.
        bubbleAdapter = new ExampleBubbleAdapter(d(), createSampleCursor(contactInfo), cInfos);
        listView.setAdapter(bubbleAdapter);
    }

    // Two sample messages shown in the bubble preview.
    private Cursor createSampleCursor(RecipientInfo contactInfo) {
        // Column order is positional: each row array must list its values in exactly this order.
        // MatrixCursor.addRow throws IllegalArgumentException if a row's length differs from the
        // 13 columns.
        String[] columnNames = new String[]{
                "_id",
                "message_id",
                "thread_id",
                "message_status",
                "read",
                "text",
                "message_uri",
                "type",
                "address",
                "delivery_status",
                "lock",
                "date",
                "date_sent"
        };
        MatrixCursor cursor = new MatrixCursor(columnNames);

        // Older sample row, dated one hour back: 1000 * 60 * 60 = 3,600,000 ms. This fits easily
        // in an int before it is subtracted from the long time.
        final String[] s1 = new String[] {
                Integer.toString(0),
                Integer.toString(0),
                Integer.toString(1),
                Integer.toString(10),
                Integer.toString(1),
                "What do you think of the app?",
                "",
                Integer.toString(0),
                Integer.toString(0),
                Integer.toString(0),
                Integer.toString(0),
                Long.toString(System.currentTimeMillis() - 1000 * 60 * 60),
                Long.toString(System.currentTimeMillis() - 1000 * 60 * 60)
        };

        // Newer row stamped with the current time. Its _id and message_id of 1 keep it distinct
        // from the first row's 0.
        final String[] s2 = new String[] {
                Integer.toString(1),
                Integer.toString(1),
                Integer.toString(1),
                Integer.toString(1),
                Integer.toString(1),
                "There's so many options!",
                Integer.toString(0),
                Integer.toString(0),
                Integer.toString(1),
                Integer.toString(0),
                Integer.toString(0),
                Long.toString(System.currentTimeMillis()),
                Long.toString(System.currentTimeMillis())
        };


        // Rows are added oldest first.
        cursor.addRow(s1);
        cursor.addRow(s2);

        return cursor;
    }

    /**
     * Adds every preference row to list. The order of the addView calls is the order on screen.
     */
    private void addPreferenceViews() {
        // Plain text is white in night mode and black otherwise. Accent colours are used only for
        // titles, seek bars and check boxes.
        int color = ((SettingsActivity) d()).getMainSettings().isNightMode()
                ? Color.WHITE : Color.BLACK;


        // Section titles use the theme text size minus 2.
        bubbleShapeTitle = new TitlePreferenceView(d());
        bubbleShapeTitle.setBoldTitle(e().getString(R.string.bubble_shape));
        bubbleShapeTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize()-2);
        bubbleShapeTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        bubbleShapeTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(bubbleShapeTitle);

        bubbleShapeSpinner = new SpinnerView(d());
        bubbleShapeSpinner.setCallbacks(new ShapeSelectListener(this));
        bubbleShapeSpinner.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        bubbleShapeSpinner.setSpinnerValues(d().getResources().getStringArray(R.array.bubble_options));
        // The stored bubble shape is used as the index into bubble_options.
        bubbleShapeSpinner.setSelectedSpinner(((SettingsActivity) d()).getColorSettings().getBubbleShape());
        bubbleShapeSpinner.setTextColor(color);
        list.addView(bubbleShapeSpinner);

        avatarTitle = new TitlePreferenceView(d());
        avatarTitle.setBoldTitle(e().getString(R.string.avatar));
        avatarTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        avatarTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        avatarTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(avatarTitle);

        sizeSeek = new PersistentSeekBarPreferenceView(d(), sizeCallbacks);
        sizeSeek.setTitle(a(R.string.size));
        sizeSeek.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // The bar stores size minus 25, and with a max of 40 it covers avatar sizes 25 to 65. For
        // example, a size of 40 shows as 15.
        sizeSeek.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getAvatarSize() - 25);
        sizeSeek.setSeekBarMax(40);
        sizeSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sizeSeek.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        sizeSeek.setTextColor(color);
        list.addView(sizeSeek);

        // Each check row takes its listener at construction, so the listener must already exist.
        sentAvatarCheck = new CheckPreference(d(), sentAvatarListener);
        sentAvatarCheck.setTitle(a(R.string.show_sent_conversation_avatar));
        sentAvatarCheck.setSummary(a(R.string.show_sent_conversation_avatar_summary));
        sentAvatarCheck.setTextColor(color);
        sentAvatarCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        sentAvatarCheck.setCheck(((SettingsActivity) d()).getColorSettings().isShowSentAvatar());
        sentAvatarCheck.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        list.addView(sentAvatarCheck);

        receivedAvatarCheck = new CheckPreference(d(), receivedAvatarListener);
        receivedAvatarCheck.setTitle(a(R.string.show_received_conversation_avatar));
        receivedAvatarCheck.setSummary(a(R.string.show_received_conversation_avatar_summary));
        receivedAvatarCheck.setTextColor(color);
        receivedAvatarCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheck(((SettingsActivity) d()).getColorSettings().isShowReceivedAvatar());
        receivedAvatarCheck.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        list.addView(receivedAvatarCheck);

        messageTextTitle = new TitlePreferenceView(d());
        messageTextTitle.setBoldTitle(e().getString(R.string.message_text));
        messageTextTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        messageTextTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        messageTextTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(messageTextTitle);

        // These weight rows get their callbacks through setCallbacks rather than the constructor.
        messageTextWeightPref = new SeekBarSpinnerPreferenceView(d());
        messageTextWeightPref.setCallbacks(messageTextWeightCallbacks);
        messageTextWeightPref.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // The bar stores text size minus 8, and with a max of 28 it covers sizes 8 to 36. For
        // example, a size of 14 shows as 6.
        messageTextWeightPref.setSeekBarValue( ((SettingsActivity) d()).getColorSettings().getMessageTextSize() - 8);
        messageTextWeightPref.setSeekBarMax(28);
        messageTextWeightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity)d()).getThemeSettings().getFont()));
        messageTextWeightPref.setTextSize(((SettingsActivity)d()).getThemeSettings().getTextSize());
        messageTextWeightPref.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        messageTextWeightPref.setSelectedSpinner(((SettingsActivity) d()).getColorSettings().getMessageFontWeight());
        messageTextWeightPref.setTextColor(color);
        list.addView(messageTextWeightPref);

        dateTitle = new TitlePreferenceView(d());
        dateTitle.setBoldTitle(e().getString(R.string.date_text));
        dateTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize() - 2);
        dateTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        dateTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(dateTitle);

        dateWeightPref = new SeekBarSpinnerPreferenceView(d());
        dateWeightPref.setCallbacks(dateWeightCallbacks);
        dateWeightPref.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // Same offset as message text: the bar value is the date size minus 8, covering 8 to 36.
        dateWeightPref.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getDateTextSize()-8);
        dateWeightPref.setSeekBarMax(28);
        dateWeightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity)d()).getThemeSettings().getFont()));
        dateWeightPref.setTextSize(((SettingsActivity)d()).getThemeSettings().getTextSize());
        dateWeightPref.setSpinnerValues(d().getResources().getStringArray(R.array.font_weight));
        dateWeightPref.setSelectedSpinner(((SettingsActivity) d()).getColorSettings().getDateFontWeight());
        dateWeightPref.setTextColor(color);
        list.addView(dateWeightPref);

        timeBelowCheck = new CheckPreference(d(), timeBelowListener);
        timeBelowCheck.setTitle(a(R.string.show_time_below_bubble));
        timeBelowCheck.setSummary(a(R.string.show_time_below_bubble_summary));
        timeBelowCheck.setTextColor(color);
        timeBelowCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        timeBelowCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        timeBelowCheck.setCheck(((SettingsActivity) d()).getColorSettings().isShowTimeBelowBubble());
        timeBelowCheck.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        list.addView(timeBelowCheck);

        showDatePref = new OptionPreferenceView(d(), showDateCallbacks);
        showDatePref.setTitle(a(R.string.show_date));
        // The stored show-date option is used as an index into show_date_array and must be a valid
        // position in it.
        showDatePref.setSummary(getArrayItem(R.array.show_date_array,
                ((SettingsActivity) d()).getColorSettings().getShowDateOption()));
        showDatePref.setTextColor(color);
        showDatePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        showDatePref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d())
                .getThemeSettings().getFont()));
        list.addView(showDatePref);




        innerPaddingTitle = new TitlePreferenceView(d());
        innerPaddingTitle.setBoldTitle(e().getString(R.string.inner_bubble_padding));
        innerPaddingTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize()-2);
        innerPaddingTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        innerPaddingTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(innerPaddingTitle);

        verticalPaddingSeek = new PersistentSeekBarPreferenceView(d(), verticalPaddingTitle);
        verticalPaddingSeek.setTitle(a(R.string.vertical_padding));
        verticalPaddingSeek.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // Inner paddings use no offset, so the bar value equals the padding, from 0 to 20.
        verticalPaddingSeek.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getInnerVerticalPadding());
        verticalPaddingSeek.setSeekBarMax(20);
        verticalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        verticalPaddingSeek.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        verticalPaddingSeek.setTextColor(color);
        list.addView(verticalPaddingSeek);

        horizontalPaddingSeek = new PersistentSeekBarPreferenceView(d(), horizontalPaddingTitle);
        horizontalPaddingSeek.setTitle(a(R.string.horizontal_padding));
        horizontalPaddingSeek.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeek.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getInnerHorizontalPadding());
        horizontalPaddingSeek.setSeekBarMax(20);
        horizontalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        horizontalPaddingSeek.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        horizontalPaddingSeek.setTextColor(color);
        list.addView(horizontalPaddingSeek);



        paddingTitle = new TitlePreferenceView(d());
        paddingTitle.setBoldTitle(e().getString(R.string.padding));
        paddingTitle.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize()-2);
        paddingTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        paddingTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        list.addView(paddingTitle);

        messageStylePref = new OptionPreferenceView(d(), messageStyleCallbacks);
        messageStylePref.setTitle(a(R.string.message_bubble_style));
        // The stored bubble style is used as an index into conversation_bubble_styles_array.
        messageStylePref.setSummary(getArrayItem(R.array.conversation_bubble_styles_array,
                ((SettingsActivity) d()).getColorSettings().getBubbleStyle()));
        messageStylePref.setTextColor(color);
        messageStylePref.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        messageStylePref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d())
                .getThemeSettings().getFont()));
        list.addView(messageStylePref);

        styleVerticalPaddingSeek = new PersistentSeekBarPreferenceView(d(), styleVerticalPaddingCallbacks);
        styleVerticalPaddingSeek.setTitle(a(R.string.vertical_padding));
        styleVerticalPaddingSeek.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // The bar stores padding minus 2, and with a max of 15 it covers 2 to 17. For example, a
        // padding of 6 shows as 4.
        styleVerticalPaddingSeek.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getVerticalPadding()-2);
        styleVerticalPaddingSeek.setSeekBarMax(15);
        styleVerticalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        styleVerticalPaddingSeek.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        styleVerticalPaddingSeek.setTextColor(color);
        list.addView(styleVerticalPaddingSeek);

        styleHorizontalPaddingSeek = new PersistentSeekBarPreferenceView(d(), styleHorizontalPaddingCallbacks);
        styleHorizontalPaddingSeek.setTitle(a(R.string.horizontal_padding));
        styleHorizontalPaddingSeek.setSeekColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        // Same offset of 2 with a max of 25, so horizontal padding covers 2 to 27.
        styleHorizontalPaddingSeek.setSeekBarValue(((SettingsActivity) d()).getColorSettings().getHorizontalPadding()-2);
        styleHorizontalPaddingSeek.setSeekBarMax(25);
        styleHorizontalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()));
        styleHorizontalPaddingSeek.setTextSize(((SettingsActivity) d()).getThemeSettings().getTextSize());
        styleHorizontalPaddingSeek.setTextColor(color);
        list.addView(styleHorizontalPaddingSeek);

    }

    private void onSetupComplete() {

    }

    /**
     * Each listener keeps a reference to this fragment. This must run before addPreferenceViews,
     * which passes these fields into the views.
     */
    private void initCallbacks() {


        showDateCallbacks = new DelayedRRefreshListener(this);
        messageTextWeightCallbacks = new MessageTextSizeWeightListener(this);
        dateWeightCallbacks = new DateTextSizeWeightListener(this);
        sizeCallbacks = new AvatarSizeListener2 (this);
        styleVerticalPaddingCallbacks = new VerticalPaddingListener2(this);
        styleHorizontalPaddingCallbacks = new HorizontalPaddingListener2(this);
        verticalPaddingTitle = new InnerVerticalPaddingListener(this);
        horizontalPaddingTitle =  new BubbleInnerHorizontalPaddingListener(this);
        timeBelowListener = new ShowTimeBelowListener(this);
        sentAvatarListener = new ShowAvatarSentListener(this);
        receivedAvatarListener = new ShowAvatarReceivedListener(this);
        messageStyleCallbacks = new DelayedMRefreshListener(this);
    }


    /**
     * Opens a choice dialog over show_date_array, themed for night or day and using the stored
     * show-date option. ShowTimeOptionDialogCallback handles the result.
     */
    final void showShowDateDialog() {
        Theme theme = ((SettingsActivity) d()).getMainSettings()
                .isNightMode() ? Theme.DARK : Theme.LIGHT;
        int option = ((SettingsActivity) d()).getColorSettings().getShowDateOption();
        // The same theme font is passed for both typeface arguments.
        new MaterialDialog.Builder(d())
                .a(R.string.show_date)
                .theme(theme)
                .e(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()),
                        typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(R.array.show_date_array)
                .a(option, new ShowTimeOptionDialogCallback(this))
                .d(R.string.choose)
                .h();
    }


    /**
     * Same dialog pattern as showShowDateDialog, over conversation_bubble_styles_array.
     * WidthStyleDialogCallback handles the result.
     */
    public void showBubbleStyleDialog() {
        Theme theme = ((SettingsActivity)d()).getMainSettings()
                .isNightMode() ? Theme.DARK : Theme.LIGHT;
        int option =((SettingsActivity)d()).getColorSettings().getBubbleStyle();
        new MaterialDialog.Builder(d())
                .a(R.string.message_bubble_style)
                .theme(theme)
                .e(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaceProvider
                                .getTypeface(((SettingsActivity)d())
                                        .getThemeSettings().getFont()),
                        typefaceProvider.getTypeface(((SettingsActivity) d()).getThemeSettings().getFont()))
                .j(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor())
                .c(R.array.conversation_bubble_styles_array)
                .a(option, new WidthStyleDialogCallback(this))
                .d(R.string.choose)
                .h();
    }


    /**
     * Applies a new accent and theme colour. It animates while the activity reports resumed and
     * sets colours directly otherwise.
     */
    final void updateColors() {
        if (((SettingsActivity) d()).isResumed()) {
            // The animation starts from avatarTitle's current colour. This assumes the other
            // titles show the same colour.
            Integer colorFrom = avatarTitle.getTextColor();
            Integer colorTo = ((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            // The animation itself changes no view; the listener applies each interpolated value.
            colorAnimation.addUpdateListener(new TextColorAnimatorListener2(this));
            colorAnimation.start();
            actionBar.animateThemeColor(((SettingsActivity) d()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) d())
                            .getCurrentAvatarSettings().getThemeColor()));
        } else {
            // Not resumed: set the final colours directly without animating.
            avatarTitle.setTextColor(((SettingsActivity) d())
                    .getCurrentAvatarSettings().getAccentColor());
            senderTitle.setTextColor(((SettingsActivity)d())
                    .getCurrentAvatarSettings().getAccentColor());
            dateTitle.setTextColor(((SettingsActivity)d())
                    .getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity)d())
                    .getCurrentAvatarSettings().getThemeColor());
            messageTextTitle.setTextColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setStatusBarColor(((SettingsActivity) d()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(((SettingsActivity)d()).getCurrentAvatarSettings().getThemeColor());
            paddingTitle.setTextColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
            innerPaddingTitle.setTextColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());

        }
        // Check boxes and seek bars switch straight to the new accent in both branches.
        timeBelowCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) d()).getCurrentAvatarSettings().getAccentColor());
        sizeSeek.setSeekColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
        styleVerticalPaddingSeek.setSeekColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
        styleHorizontalPaddingSeek.setSeekColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
        verticalPaddingSeek.setSeekColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeek.setSeekColor(((SettingsActivity)d()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Switches the plain text colour between white and black after a night-mode change. It uses
     * the transition setters while resumed and the direct setters otherwise.
     */
    final void updateTextColors() {
        if (((SettingsActivity) d()).isResumed()) {
            sentAvatarCheck.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageStylePref.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            showDatePref.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            timeBelowCheck.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeek.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleVerticalPaddingSeek.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleHorizontalPaddingSeek.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeek.setTransitionTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeek.setTransitionTextColor(((SettingsActivity)d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            // This view is never created in this fragment.
            if (messageTextWeight != null) {
                messageTextWeight.setTextColor(((SettingsActivity) d())
                        .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            // The weight rows get setTextColor in both branches.
            messageTextWeightPref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateWeightPref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            sentAvatarCheck.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageStylePref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            showDatePref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            timeBelowCheck.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeek.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleVerticalPaddingSeek.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleHorizontalPaddingSeek.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeek.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeek.setTextColor(((SettingsActivity)d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            if (messageTextWeight != null) {
                messageTextWeight.setTextColor(((SettingsActivity) d())
                        .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            messageTextWeightPref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateWeightPref.setTextColor(((SettingsActivity) d())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }


    /**
     * Switches the background between the day and night colours, fading over 500 ms while resumed.
     */
    final void updateBackgrounds() {
        if (((SettingsActivity) d()).isResumed()) {
            ColorDrawable[] color = {new ColorDrawable(bubbleBackgroundColor),
                    new ColorDrawable(((SettingsActivity) d())
                            .getMainSettings()
                            .isNightMode() ? ((SettingsActivity) d())
                            .getMainSettings()
                            .getNightBackgroundColor() : ((SettingsActivity) d())
                            .getMainSettings()
                            .getDayBackgroundColor())};

            // Records the new colour as the start of the next transition.
            bubbleBackgroundColor = !((SettingsActivity) d())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) d())
                    .getMainSettings()
                    .getDayBackgroundColor() : ((SettingsActivity) d())
                    .getMainSettings()
                    .getNightBackgroundColor();

            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);
            trans.startTransition(500);
            avatarHolder.setBackground(trans);
            trans.startTransition(500);
        } else {
            rootView.setBackgroundColor(((SettingsActivity) d())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) d())
                    .getMainSettings()
                    .getNightBackgroundColor() : ((SettingsActivity) d())
                    .getMainSettings()
                    .getDayBackgroundColor());
            // Not resumed: the colours are set at once, and bubbleBackgroundColor stays as it was.
            avatarHolder.setBackgroundColor(((SettingsActivity) d())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) d())
                    .getMainSettings()
                    .getNightBackgroundColor() : ((SettingsActivity) d())
                    .getMainSettings()
                    .getDayBackgroundColor());
        }
    }

    /**
     * Watches the default shared preferences for changes through NightModeChangeListener2.
     */
    public void registerPreferenceListener() {

        preferences = PreferenceManager.getDefaultSharedPreferences(d());
        // SharedPreferences keeps registered listeners only weakly. Holding it in a field keeps it
        // from being collected while registered.
        preferenceListener = new NightModeChangeListener2(this);

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Unregisters the listener added in registerPreferenceListener.
     */
    @Override
    public void q() {
        super.q();

        // preferences is set in the same method as preferenceListener, so it is non-null here
        // whenever the listener is.
        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Returns the string at pos in a string-array resource. A pos outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getArrayItem(int arrayId, int pos) {
        String[] array = e().getStringArray(arrayId);
        return array[pos];
    }
}
