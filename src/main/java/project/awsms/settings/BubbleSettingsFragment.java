/*
 * Builds a settings screen for message bubbles and keeps it in step with the current theme.
 * onCreateView inflates the layout, builds a themed action bar and a two-message sample
 * conversation in a RecyclerView, and creates one listener object per row, each built with a
 * reference to this fragment. It then appends titled seek bar, check box, spinner and option rows
 * to a LinearLayout, each seeded from the hosting SettingsActivity's colour, theme and avatar
 * settings. A BubbleNightModeListener on the default shared preferences is registered at the end
 * of setup and removed in onDestroy. updateThemeForNightMode, reloadPreferenceValues and
 * refreshViewsForNightMode recolour the rows, action bar and backgrounds, animating only while
 * SettingsActivity.isResumed() is true.
 */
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
import android.support.v4.app.Fragment;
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
import project.awsms.custom.actionbar.ActionBarViewBuilder;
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
 * added to list. Every setting is read through getActivity() cast to SettingsActivity, so any other host
 * fails with ClassCastException.
 */
public class BubbleSettingsFragment extends Fragment {

    /**
     * Empty container in the layout; the action bar built in initViews is added to it in
     * onCreateView.
     */
    private RelativeLayout actionBarHolder;
    /**
     * Turns the theme font setting into a typeface; it must be set before initViews runs, because
     * the action bar is styled with it there.
     */
    private FontProvider typefaceProvider;
    /**
     * Callback handed to horizontalPaddingSeek, which edits the inner horizontal padding; created
     * in initCallbacks.
     */
    private PersistentSeekBarCallback horizontalPaddingTitle;
    /**
     * Like the other callback fields, this is created in initCallbacks and passed to its row in
     * addPreferenceViews; the row would get null if that order were reversed.
     */
    private CheckCallback receivedAvatarListener;
    /**
     * Last background colour applied to rootView and avatarHolder; refreshViewsForNightMode fades
     * from this value to the new one and then stores the new one.
     */
    private int bubbleBackgroundColor;
    private View rootView;
    private CheckCallback sentAvatarListener;
    private CheckCallback timeBelowListener;
    /**
     * Container whose background is kept equal to the root view's, both set from
     * bubbleBackgroundColor or the current mode.
     */
    private RelativeLayout avatarHolder;
    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener referenced nowhere else could be garbage collected and stop firing; onDestroy also
     * needs this same instance to unregister it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Preview list showing the sample conversation through bubbleAdapter.
     */
    private RecyclerView listView;
    /**
     * Callback handed to verticalPaddingSeek, which edits the inner vertical padding.
     */
    private PersistentSeekBarCallback verticalPaddingTitle;

    private ScrollView scrollView;
    ExampleBubbleAdapter bubbleAdapter;
    ActionBarView actionBar;
    /**
     * Column of preference rows; addPreferenceViews adds them in the same order they appear on
     * screen.
     */
    private LinearLayout list;
    CheckPreference sentAvatarCheck, receivedAvatarCheck, timeBelowCheck;
    private SeekBarSpinnerPreferenceView  messageTextWeightPref , dateWeightPref;
    OptionPreferenceView messageStylePref, showDatePref;
    TitlePreferenceView dateTitle, senderTitle, avatarTitle, messageTextTitle, paddingTitle, innerPaddingTitle;
    private SeekBarSpinnerPreferenceView messageTextWeight;
    /**
     * Seek bar rows; each shows its stored setting as a 0-based bar position, with the offsets and
     * maxima set in addPreferenceViews.
     */
    private PersistentSeekBarPreferenceView sizeSeek, verticalPaddingSeek,horizontalPaddingSeek,
            styleVerticalPaddingSeek, styleHorizontalPaddingSeek;
    private SpinnerView bubbleShapeSpinner;
    /**
     * Package-visible value set in onCreateView: 200 when isLollipop() is true, otherwise 50.
     */
    int animDuration;

    /**
     * Callbacks for the two option rows; each opens a dialog through the fragment it holds.
     */
    private ButtonClickCallback messageStyleCallbacks,showDateCallbacks;
    private PersistentSeekBarCallback sizeCallbacks, styleVerticalPaddingCallbacks, styleHorizontalPaddingCallbacks;
    private SeekSpinnerCallback messageTextWeightCallbacks, dateWeightCallbacks;
    private TitlePreferenceView bubbleShapeTitle;

    /**
     * Setup order matters: the typeface provider before initViews, initViews before adding the
     * action bar, and initCallbacks before addPreferenceViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.advanced_bubble_preferences, container, false);
        // Fetched first because initViews passes its typeface to the action bar builder.
        typefaceProvider = ((SettingsActivity) getActivity()).getHeaderSettings();
        initViews();
        // The action bar only exists once initViews has built it.
        actionBarHolder.addView(actionBar);
        // Must run before addPreferenceViews, which passes these callback fields into the row
        // constructors.
        initCallbacks();
        addPreferenceViews();
        // Computed after the rows exist and before the preference listener is registered.
        animDuration = ((SettingsActivity)getActivity()).isLollipop() ? 200 : 50;

        // Registered only after every view field that the refresh methods use without null checks
        // has been assigned.
        registerPreferenceListener();
        onSetupComplete();
        // Root background is the day colour unless night mode is on, in which case it is the night
        // colour.
        rootView.setBackgroundColor(!((SettingsActivity) getActivity())
                .getMainSettings().isNightMode() ? ((SettingsActivity) getActivity())
                .getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity())
                .getMainSettings().getNightBackgroundColor());
        // The same colour is stored so that the first night-mode change can fade from it.
        bubbleBackgroundColor = !((SettingsActivity) getActivity())
                .getMainSettings().isNightMode() ? ((SettingsActivity) getActivity())
                .getMainSettings().getDayBackgroundColor() : ((SettingsActivity) getActivity())
                .getMainSettings().getNightBackgroundColor();
        // The avatar holder starts with the same background as the root view.
        avatarHolder.setBackgroundColor(bubbleBackgroundColor);
        return rootView;
    }


    /**
     * Looks up the layout's holders, builds the themed action bar and wires the preview list. It
     * needs rootView and typefaceProvider to be set already, which onCreateView ensures.
     */
    public void initViews() {
        actionBarHolder = (RelativeLayout) rootView.findViewById(R.id.action_bar_holder);
        avatarHolder = (RelativeLayout) rootView.findViewById(R.id.avatar_holder);
        list = (LinearLayout) rootView.findViewById(R.id.list);
        listView = (RecyclerView) rootView.findViewById(R.id.list_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // Action bar colours come from the current avatar settings and its font from the theme
        // font; the options button is hidden and back presses go to a BubbleActionBarListener
        // holding this fragment.
        actionBar = new ActionBarViewBuilder(getActivity()).setTitleRes(R.string.advanced_message_bubble_preferences)
                .setNightMode(((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                .setThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor()))
                .setTypeface(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getTextColor())
                .setStatusBarHeight(((SettingsActivity) getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor())
                .setSettingsVisible(((SettingsActivity)getActivity()).getMainSettings().isSettingsVisible())
                .setEditingNight(((SettingsActivity)getActivity()).getMainSettings().isNightMode())
                .hideOptionsButton(true)
                .setCallbacks(new BubbleActionBarListener(this)).build();

        ArrayList<Integer> threadIds = new ArrayList<>();
        threadIds.add(0);
        threadIds.add(10);

        // A single placeholder recipient backs both preview messages.
        ArrayList<RecipientInfo> cntacts = new ArrayList<>();
        RecipientInfo contactInfo = new RecipientInfo();
        contactInfo.setName("AwSMS");
        contactInfo.setPhoneNumber("0");
        contactInfo.setInitials("AwS");
        cntacts.add(contactInfo);

        // Thread id 1 is the same value both sample cursor rows carry in their thread_id column.
        ThreadRecipients cInfos = new ThreadRecipients(1L, cntacts);

        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // RecyclerView 23.2+ measures a LinearLayoutManager itself before the adapter's items
            // are counted; this manager measures its items, as RecyclerView did before.
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        // Uses the layout manager defined just above, with auto-measure turned off.
        listView.setLayoutManager(layoutManager);

        // The adapter takes the preview rows from the MatrixCursor built below and the recipient
        // data from cInfos.
        bubbleAdapter = new ExampleBubbleAdapter(getActivity(), createSampleCursor(contactInfo), cInfos);
        listView.setAdapter(bubbleAdapter);
    }

    // Two sample messages shown in the bubble preview.
    private Cursor createSampleCursor(RecipientInfo contactInfo) {
        // Columns read by the adapter. Each row below must give exactly these 13 values in this
        // order, otherwise MatrixCursor.addRow throws IllegalArgumentException.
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
        // In-memory cursor, so the preview needs no database or provider.
        MatrixCursor cursor = new MatrixCursor(columnNames);

        // Older message, dated one hour back. 1000 * 60 * 60 = 3,600,000 is computed as an int and
        // then subtracted from the long clock value, so nothing overflows.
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

        // Newer message, dated now. It differs from the first in its ids, message_status, text,
        // message_uri, address and dates; thread_id, read, type, delivery_status and lock are the
        // same.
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


        // Rows are added oldest first, so the cursor holds the older message at position 0.
        cursor.addRow(s1);
        cursor.addRow(s2);

        return cursor;
    }

    /**
     * Appends every row to list in screen order. Each row uses the theme font and theme text size,
     * and the accent colour for titles, seek bars and check boxes. Because it reads the callback
     * fields, initCallbacks must already have run.
     */
    private void addPreferenceViews() {
        // Text colour for the rows: white in night mode, black otherwise.
        int color = ((SettingsActivity) getActivity()).getMainSettings().isNightMode()
                ? Color.WHITE : Color.BLACK;


        // Section titles use a size two below the theme text size and the accent colour; every
        // title below follows the same pattern.
        bubbleShapeTitle = new TitlePreferenceView(getActivity());
        bubbleShapeTitle.setBoldTitle(getResources().getString(R.string.bubble_shape));
        bubbleShapeTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize()-2);
        bubbleShapeTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        bubbleShapeTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(bubbleShapeTitle);

        // Preselects the entry at index getShape() in bubble_options. Its selection listener is
        // made here rather than in initCallbacks.
        bubbleShapeSpinner = new SpinnerView(getActivity());
        bubbleShapeSpinner.setCallbacks(new ShapeSelectListener(this));
        bubbleShapeSpinner.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        bubbleShapeSpinner.setSpinnerValues(getActivity().getResources().getStringArray(R.array.bubble_options));
        bubbleShapeSpinner.setSelectedSpinner(((SettingsActivity) getActivity()).getColorSettings().getShape());
        bubbleShapeSpinner.setTextColor(color);
        list.addView(bubbleShapeSpinner);

        avatarTitle = new TitlePreferenceView(getActivity());
        avatarTitle.setBoldTitle(getResources().getString(R.string.avatar));
        avatarTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        avatarTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        avatarTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(avatarTitle);

        // Takes sizeCallbacks at construction, so that field has to be non-null by this point.
        sizeSeek = new PersistentSeekBarPreferenceView(getActivity(), sizeCallbacks);
        sizeSeek.setTitle(getString(R.string.size));
        sizeSeek.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The bar position is the avatar size minus 25 and the maximum is 40, so positions 0 to 40
        // stand for sizes 25 to 65. A stored size of 40, for example, starts the thumb at 15.
        sizeSeek.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getAvatarSize() - 25);
        sizeSeek.setSeekBarMax(40);
        sizeSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sizeSeek.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        sizeSeek.setTextColor(color);
        list.addView(sizeSeek);

        // Check rows get their listener at construction, and their initial state comes from the
        // stored flag a few lines below.
        sentAvatarCheck = new CheckPreference(getActivity(), sentAvatarListener);
        sentAvatarCheck.setTitle(getString(R.string.show_sent_conversation_avatar));
        sentAvatarCheck.setSummary(getString(R.string.show_sent_conversation_avatar_summary));
        sentAvatarCheck.setTextColor(color);
        sentAvatarCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        sentAvatarCheck.setCheck(((SettingsActivity) getActivity()).getColorSettings().getShowAvatarSent());
        sentAvatarCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        list.addView(sentAvatarCheck);

        // Same as the sent row, but for received messages, using getShowAvatarReceived.
        receivedAvatarCheck = new CheckPreference(getActivity(), receivedAvatarListener);
        receivedAvatarCheck.setTitle(getString(R.string.show_received_conversation_avatar));
        receivedAvatarCheck.setSummary(getString(R.string.show_received_conversation_avatar_summary));
        receivedAvatarCheck.setTextColor(color);
        receivedAvatarCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheck(((SettingsActivity) getActivity()).getColorSettings().getShowAvatarReceived());
        receivedAvatarCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        list.addView(receivedAvatarCheck);

        messageTextTitle = new TitlePreferenceView(getActivity());
        messageTextTitle.setBoldTitle(getResources().getString(R.string.message_text));
        messageTextTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        messageTextTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        messageTextTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(messageTextTitle);

        // Combined size seek bar and weight spinner; unlike the check and seek rows, its callback
        // is attached after construction.
        messageTextWeightPref = new SeekBarSpinnerPreferenceView(getActivity());
        messageTextWeightPref.setCallbacks(messageTextWeightCallbacks);
        messageTextWeightPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The position is the message text size minus 8 and the maximum is 28, covering sizes 8 to
        // 36; a size of 14 shows as 6.
        messageTextWeightPref.setSeekBarValue( ((SettingsActivity) getActivity()).getColorSettings().getMessageTextSize() - 8);
        messageTextWeightPref.setSeekBarMax(28);
        messageTextWeightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFont()));
        messageTextWeightPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        // Spinner entries come from font_weight, and the stored weight is used directly as the
        // selected index.
        messageTextWeightPref.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        messageTextWeightPref.setSelectedSpinner(((SettingsActivity) getActivity()).getColorSettings().getMessageTextWeight());
        messageTextWeightPref.setTextColor(color);
        list.addView(messageTextWeightPref);

        dateTitle = new TitlePreferenceView(getActivity());
        dateTitle.setBoldTitle(getResources().getString(R.string.date_text));
        dateTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize() - 2);
        dateTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        dateTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(dateTitle);

        dateWeightPref = new SeekBarSpinnerPreferenceView(getActivity());
        dateWeightPref.setCallbacks(dateWeightCallbacks);
        dateWeightPref.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Same offset and maximum as the message text row, so date text sizes 8 to 36 map to
        // positions 0 to 28.
        dateWeightPref.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getDateTextSize()-8);
        dateWeightPref.setSeekBarMax(28);
        dateWeightPref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity)getActivity()).getThemeSettings().getFont()));
        dateWeightPref.setTextSize(((SettingsActivity)getActivity()).getThemeSettings().getTextSize());
        dateWeightPref.setSpinnerValues(getActivity().getResources().getStringArray(R.array.font_weight));
        dateWeightPref.setSelectedSpinner(((SettingsActivity) getActivity()).getColorSettings().getDateTextWeight());
        dateWeightPref.setTextColor(color);
        list.addView(dateWeightPref);

        // Its initial state comes from isShowTimeBelow().
        timeBelowCheck = new CheckPreference(getActivity(), timeBelowListener);
        timeBelowCheck.setTitle(getString(R.string.show_time_below_bubble));
        timeBelowCheck.setSummary(getString(R.string.show_time_below_bubble_summary));
        timeBelowCheck.setTextColor(color);
        timeBelowCheck.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        timeBelowCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        timeBelowCheck.setCheck(((SettingsActivity) getActivity()).getColorSettings().isShowTimeBelow());
        timeBelowCheck.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        list.addView(timeBelowCheck);

        // The summary is the show_date_array entry at the stored show-time option; option 2, for
        // example, shows the third string. An option outside the array makes getArrayItem throw.
        showDatePref = new OptionPreferenceView(getActivity(), showDateCallbacks);
        showDatePref.setTitle(getString(R.string.show_date));
        showDatePref.setSummary(getArrayItem(R.array.show_date_array,
                ((SettingsActivity) getActivity()).getColorSettings().getShowTimeOption()));
        showDatePref.setTextColor(color);
        showDatePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        showDatePref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity())
                .getThemeSettings().getFont()));
        list.addView(showDatePref);




        // Inner padding section: the space inside the bubble, edited by the two seek bars that
        // follow.
        innerPaddingTitle = new TitlePreferenceView(getActivity());
        innerPaddingTitle.setBoldTitle(getResources().getString(R.string.inner_bubble_padding));
        innerPaddingTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize()-2);
        innerPaddingTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        innerPaddingTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(innerPaddingTitle);

        verticalPaddingSeek = new PersistentSeekBarPreferenceView(getActivity(), verticalPaddingTitle);
        verticalPaddingSeek.setTitle(getString(R.string.vertical_padding));
        verticalPaddingSeek.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Inner paddings are used as bar positions directly, 0 to 20, with no offset.
        verticalPaddingSeek.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getInnerVerticalPadding());
        verticalPaddingSeek.setSeekBarMax(20);
        verticalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        verticalPaddingSeek.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        verticalPaddingSeek.setTextColor(color);
        list.addView(verticalPaddingSeek);

        // Horizontal counterpart with the same 0 to 20 range, using the horizontalPaddingTitle
        // callback.
        horizontalPaddingSeek = new PersistentSeekBarPreferenceView(getActivity(), horizontalPaddingTitle);
        horizontalPaddingSeek.setTitle(getString(R.string.horizontal_padding));
        horizontalPaddingSeek.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeek.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getInnerHorizontalPadding());
        horizontalPaddingSeek.setSeekBarMax(20);
        horizontalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        horizontalPaddingSeek.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        horizontalPaddingSeek.setTextColor(color);
        list.addView(horizontalPaddingSeek);



        // Outer padding section: the bubble style option followed by its vertical and horizontal
        // padding bars.
        paddingTitle = new TitlePreferenceView(getActivity());
        paddingTitle.setBoldTitle(getResources().getString(R.string.padding));
        paddingTitle.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize()-2);
        paddingTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        paddingTitle.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        list.addView(paddingTitle);

        messageStylePref = new OptionPreferenceView(getActivity(), messageStyleCallbacks);
        messageStylePref.setTitle(getString(R.string.message_bubble_style));
        // The summary is the conversation_bubble_styles_array entry at the stored width style.
        messageStylePref.setSummary(getArrayItem(R.array.conversation_bubble_styles_array,
                ((SettingsActivity) getActivity()).getColorSettings().getWidthStyle()));
        messageStylePref.setTextColor(color);
        messageStylePref.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        messageStylePref.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity())
                .getThemeSettings().getFont()));
        list.addView(messageStylePref);

        styleVerticalPaddingSeek = new PersistentSeekBarPreferenceView(getActivity(), styleVerticalPaddingCallbacks);
        styleVerticalPaddingSeek.setTitle(getString(R.string.vertical_padding));
        styleVerticalPaddingSeek.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // The position is the vertical padding minus 2 and the maximum is 15, so paddings 2 to 17;
        // a stored 2 starts the thumb at 0.
        styleVerticalPaddingSeek.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getVerticalPadding()-2);
        styleVerticalPaddingSeek.setSeekBarMax(15);
        styleVerticalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        styleVerticalPaddingSeek.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        styleVerticalPaddingSeek.setTextColor(color);
        list.addView(styleVerticalPaddingSeek);

        styleHorizontalPaddingSeek = new PersistentSeekBarPreferenceView(getActivity(), styleHorizontalPaddingCallbacks);
        styleHorizontalPaddingSeek.setTitle(getString(R.string.horizontal_padding));
        styleHorizontalPaddingSeek.setSeekColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        // Uses the same minus-2 offset as the vertical bar but a maximum of 25, covering paddings
        // 2 to 27.
        styleHorizontalPaddingSeek.setSeekBarValue(((SettingsActivity) getActivity()).getColorSettings().getHorizontalPadding()-2);
        styleHorizontalPaddingSeek.setSeekBarMax(25);
        styleHorizontalPaddingSeek.setTypeFace(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()));
        styleHorizontalPaddingSeek.setTextSize(((SettingsActivity) getActivity()).getThemeSettings().getTextSize());
        styleHorizontalPaddingSeek.setTextColor(color);
        list.addView(styleHorizontalPaddingSeek);

    }

    private void onSetupComplete() {

    }

    /**
     * Creates one listener per row, each holding this fragment. It must run before
     * addPreferenceViews, which copies these fields into the rows; the two padding callbacks with
     * Title in their names feed verticalPaddingSeek and horizontalPaddingSeek.
     */
    private void initCallbacks() {


        showDateCallbacks = new DelayedButtonActionListener(this);
        messageTextWeightCallbacks = new MessageTextSizeWeightListener(this);
        dateWeightCallbacks = new DateTextSizeWeightListener(this);
        sizeCallbacks = new BubbleAvatarSizeListener (this);
        styleVerticalPaddingCallbacks = new BubbleVerticalPaddingListener(this);
        styleHorizontalPaddingCallbacks = new BubbleHorizontalPaddingListener(this);
        verticalPaddingTitle = new InnerVerticalPaddingListener(this);
        horizontalPaddingTitle =  new BubbleInnerHorizontalPaddingListener(this);
        timeBelowListener = new ShowTimeBelowListener(this);
        sentAvatarListener = new ShowAvatarSentListener(this);
        receivedAvatarListener = new ShowAvatarReceivedListener(this);
        messageStyleCallbacks = new DelayedBubbleStyleDialogListener(this);
    }


    /**
     * Opens a single-choice dialog over show_date_array with the stored show-time option
     * preselected, and the chosen index goes to a ShowTimeOptionDialogCallback. showDatePref's
     * callback is a DelayedButtonActionListener built with this fragment.
     */
    final void onDelayedButtonAction() {
        // Dark dialog theme in night mode, light otherwise.
        Theme theme = ((SettingsActivity) getActivity()).getMainSettings()
                .isNightMode() ? Theme.DARK : Theme.LIGHT;
        int option = ((SettingsActivity) getActivity()).getColorSettings().getShowTimeOption();
        // Both typeface arguments get the same theme font, and the accent colour is used for the
        // button and the radio widgets.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.show_date)
                .theme(theme)
                .positiveColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()),
                        typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.show_date_array)
                .itemsCallbackSingleChoice(option, new ShowTimeOptionDialogCallback(this))
                .positiveText(R.string.choose)
                .show();
    }


    /**
     * Same dialog pattern as onDelayedButtonAction, over conversation_bubble_styles_array.
     * WidthStyleDialogCallback handles the result.
     */
    public void showBubbleStyleDialog() {
        Theme theme = ((SettingsActivity)getActivity()).getMainSettings()
                .isNightMode() ? Theme.DARK : Theme.LIGHT;
        // The stored width style is used as the preselected index in the dialog.
        int option =((SettingsActivity)getActivity()).getColorSettings().getWidthStyle();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.message_bubble_style)
                .theme(theme)
                .positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor())
                .typeface(typefaceProvider
                                .getTypeface(((SettingsActivity)getActivity())
                                        .getThemeSettings().getFont()),
                        typefaceProvider.getTypeface(((SettingsActivity) getActivity()).getThemeSettings().getFont()))
                .widgetColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor())
                .items(R.array.conversation_bubble_styles_array)
                .itemsCallbackSingleChoice(option, new WidthStyleDialogCallback(this))
                .positiveText(R.string.choose)
                .show();
    }


    /**
     * Reapplies the accent, theme and status bar colours. While the activity is resumed, the title
     * colour is animated and the action bar animates its own colours. Otherwise the titles and
     * action bar are set at once. Check boxes and seek bars are recoloured without animation in
     * both cases.
     */
    final void updateThemeForNightMode() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // Boxed Integer values, because ValueAnimator.ofObject takes Objects that
            // ArgbEvaluator interpolates as ARGB colours; the start is avatarTitle's current text
            // colour.
            Integer colorFrom = avatarTitle.getTextColor();
            Integer colorTo = ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            // Each animated colour is passed to a BubbleTextColorAnimatorListener built with this
            // fragment.
            colorAnimation.addUpdateListener(new BubbleTextColorAnimatorListener(this));
            colorAnimation.start();
            // Action bar text gets a colour that contrasts with the new theme colour, as in
            // initViews.
            actionBar.animateThemeColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getThemeColor(),
                    ((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor(),
                    ColorUtils.contrastingTextColor(((SettingsActivity) getActivity())
                            .getCurrentAvatarSettings().getThemeColor()));
        } else {
            // Immediate path: each section title and the action bar's theme, status bar and text
            // colours are set directly.
            avatarTitle.setTextColor(((SettingsActivity) getActivity())
                    .getCurrentAvatarSettings().getAccentColor());
            if (senderTitle != null) {
                senderTitle.setTextColor(((SettingsActivity)getActivity())
                        .getCurrentAvatarSettings().getAccentColor());
            }
            dateTitle.setTextColor(((SettingsActivity)getActivity())
                    .getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity)getActivity())
                    .getCurrentAvatarSettings().getThemeColor());
            messageTextTitle.setTextColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setStatusBarColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
            paddingTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
            innerPaddingTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());

        }
        // Runs after either branch, so these controls change at once even while the titles
        // animate.
        timeBelowCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        sentAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        receivedAvatarCheck.setCheckBoxColor(((SettingsActivity) getActivity()).getCurrentAvatarSettings().getAccentColor());
        sizeSeek.setSeekColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        styleVerticalPaddingSeek.setSeekColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        styleHorizontalPaddingSeek.setSeekColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        verticalPaddingSeek.setSeekColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        horizontalPaddingSeek.setSeekColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Resets row text colours to white for night mode or black for day. While resumed, most rows
     * use setTransitionTextColor, but the two weight rows always get a plain setTextColor.
     */
    final void reloadPreferenceValues() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            sentAvatarCheck.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageStylePref.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            showDatePref.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            timeBelowCheck.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeek.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleVerticalPaddingSeek.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleHorizontalPaddingSeek.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeek.setTransitionTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeek.setTransitionTextColor(((SettingsActivity)getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            // This view is never created in this fragment.
            if (messageTextWeight != null) {
                messageTextWeight.setTextColor(((SettingsActivity) getActivity())
                        .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            // Weight rows get setTextColor even on the resumed path.
            messageTextWeightPref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateWeightPref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        } else {
            // Not resumed: every row gets the plain setTextColor.
            sentAvatarCheck.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            receivedAvatarCheck.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            messageStylePref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            showDatePref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            timeBelowCheck.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            sizeSeek.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleVerticalPaddingSeek.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            styleHorizontalPaddingSeek.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            verticalPaddingSeek.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            horizontalPaddingSeek.setTextColor(((SettingsActivity)getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            if (messageTextWeight != null) {
                messageTextWeight.setTextColor(((SettingsActivity) getActivity())
                        .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            messageTextWeightPref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            dateWeightPref.setTextColor(((SettingsActivity) getActivity())
                    .getMainSettings().isNightMode() ? Color.WHITE : Color.BLACK);
        }
    }


    /**
     * Moves the root and avatar holder backgrounds from bubbleBackgroundColor to the colour for
     * the current mode. It cross-fades over 500 ms when resumed and switches at once otherwise.
     */
    final void refreshViewsForNightMode() {
        if (((SettingsActivity) getActivity()).isResumed()) {
            // color[0] has to be read before bubbleBackgroundColor is overwritten below. Switching
            // to night mode, for example, fades from the day colour still stored there to the
            // night colour in color[1].
            ColorDrawable[] color = {new ColorDrawable(bubbleBackgroundColor),
                    new ColorDrawable(((SettingsActivity) getActivity())
                            .getMainSettings()
                            .isNightMode() ? ((SettingsActivity) getActivity())
                            .getMainSettings()
                            .getNightBackgroundColor() : ((SettingsActivity) getActivity())
                            .getMainSettings()
                            .getDayBackgroundColor())};

            // Same value as color[1], written with the condition negated; it becomes the start
            // colour of the next fade.
            bubbleBackgroundColor = !((SettingsActivity) getActivity())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getDayBackgroundColor() : ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getNightBackgroundColor();

            // startTransition fades from the first layer to the second.
            TransitionDrawable trans = new TransitionDrawable(color);
            rootView.setBackground(trans);
            trans.startTransition(500);
            // The holder gets its own TransitionDrawable and ColorDrawables rather than reusing
            // trans. A Drawable keeps a single callback, so one instance set on two views would
            // only redraw one of them.
            TransitionDrawable holderTrans = new TransitionDrawable(new ColorDrawable[]{
                    new ColorDrawable(color[0].getColor()), new ColorDrawable(color[1].getColor())});
            avatarHolder.setBackground(holderTrans);
            holderTrans.startTransition(500);
        } else {
            bubbleBackgroundColor = ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getNightBackgroundColor() : ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getDayBackgroundColor();
            // Day colour unless night mode is on, the same choice onCreateView makes.
            rootView.setBackgroundColor(((SettingsActivity) getActivity())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getNightBackgroundColor() : ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getDayBackgroundColor());
            // Not resumed: the colours are set at once, and bubbleBackgroundColor follows.
            avatarHolder.setBackgroundColor(((SettingsActivity) getActivity())
                    .getMainSettings()
                    .isNightMode() ? ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getNightBackgroundColor() : ((SettingsActivity) getActivity())
                    .getMainSettings()
                    .getDayBackgroundColor());
        }
    }

    /**
     * Watches the default shared preferences for changes through BubbleNightModeListener.
     */
    public void registerPreferenceListener() {

        // Default preferences for the activity; the same instance is used to unregister in
        // onDestroy.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferenceListener = new BubbleNightModeListener(this);

        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Unregisters the listener. The null check covers a fragment destroyed before onCreateView
     * reached registerPreferenceListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Returns the entry at pos in a string-array resource; pos must be between 0 and length - 1,
     * or ArrayIndexOutOfBoundsException is thrown. Used for the option row summaries.
     */
    public String getArrayItem(int arrayId, int pos) {
        String[] array = getResources().getStringArray(arrayId);
        return array[pos];
    }
}
