/*
 * Builds the top-level settings screen as a list of rows assembled in code, styled from the
 * hosting SettingsActivity's night mode, theme colors, font and text size. onCreateView inflates
 * the scroll layout, and initViews then creates the click callbacks, the rows, the section
 * headers, the shadow dividers and finally the action bar. After that, onCreateView registers a
 * shared-preference listener. The package-private update methods repaint the action bar, icons,
 * text, dividers and background from the activity's current settings. They animate the change
 * while the activity is resumed and set it directly otherwise. scheduleFragment posts a delayed
 * fragment-replace task using the delay chosen during row creation.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.Callback;
import project.awsms.custom.preference.HeaderPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.custom.views.ThemeShadowView;
import project.awsms.settings2.FontProvider;

/**
 * Every method casts getActivity() to SettingsActivity, so this fragment only works inside that
 * activity. Any other host throws ClassCastException, and calling an update method while detached
 * makes getActivity() null and throws NullPointerException.
 */
public class MainSettingsFragment extends android.support.v4.app.Fragment {


    /**
     * Set in onCreateView before initViews runs, because every header and row asks it for a
     * typeface while being built.
     */
    private FontProvider fontProvider;

    private ActionBarView actionBar;
    private View rootView;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    /**
     * Each Callback field is assigned in createListeners and handed to a row in
     * createPreferenceItems, so it must be non-null before the rows are created.
     */
    private Callback purchasePremiumListener;
    private Callback conversationListListener;
    private Callback themeListener;
    private Callback avatarListener;
    private Callback smsAndMmsListener;
    private Callback fontListener;
    private Callback advancedListener;
    private Callback nightAndDayListener;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    /**
     * Stays null while the activity reports premium, because the row is then never created;
     * updateIconColors and updateTextColors check for null before touching it.
     */
    private HeaderPreference purchasePremiumItem;
    private HeaderPreference conversationListItem;
    private HeaderPreference themeItem;
    private HeaderPreference avatarItem;
    private HeaderPreference smsAndMmsItem;
    private HeaderPreference advancedItem;
    private HeaderPreference nightAndDayItem;
    private HeaderPreference notificationsItemRow;
    private HeaderPreference quickReplyItem;
    private HeaderPreference backupItem;
    private HeaderPreference aboutItem;
    private TitlePreferenceView lookAndFeelHeader;
    private TitlePreferenceView quickReplyHeader;
    private TitlePreferenceView advancedHeader;
    private TitlePreferenceView awsmsHeader;
    private ThemeShadowView lookAndFeelDivider;
    private ThemeShadowView quickReplyDivider;
    private ThemeShadowView advancedDivider;
    private ThemeShadowView awsmsDivider;
    /**
     * Single-element array filled in createPreferenceItems with 100, or 150 when SDK_INT is above
     * 20; scheduleFragment uses delays[0] as its post delay in milliseconds.
     */
    int[] delays;
    private Callback conversationListener;
    private Callback notificationsItem;
    private HeaderPreference headsUpItemRow;
    private HeaderPreference quickComposeItem;
    private HeaderPreference privateInboxItem;
    private Callback headsUpItem;
    private HeaderPreference conversationItem;
    private HeaderPreference wearItem;
    /**
     * Holds the background color currently painted on rootView, so updateBackground can fade from
     * it to the new color and then record the new one.
     */
    private int backgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument false inflates without attaching to container; the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(R.layout.preference_scroll_view, container, false);
        fontProvider = ((SettingsActivity)getActivity()).getFontProvider();
        // Must run before the next line, because both viewHolder and actionBar are assigned inside
        // initViews; swapping them would call addView on a null field.
        initViews();
        viewHolder.addView(actionBar);
        // Registered only after the views exist, so a preference change arriving afterwards can
        // repaint rows that are already built.
        registerPreferenceChangeListener();
        // With a translucent status bar, the status bar height is added to the list's existing top
        // padding so the first row starts below that strip. For example, a top padding of 56 plus
        // a status bar of 24 gives 80. Left, right and bottom padding are reset to 0.
        if(((SettingsActivity)getActivity()).getAppearanceSettings().hasTranslucentStatusBar()){
            listLayout.setPadding(0,listLayout.getPaddingTop() + ((SettingsActivity)getActivity()).getStatusBarHeight(), 0, 0);
        }
        // The day or night background is chosen from the night-mode flag, and the next line stores
        // the same value in backgroundColor as the starting point for later fades.
        rootView.setBackgroundColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor());
        backgroundColor =((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
        return rootView;
    }

    /**
     * Public, but it depends on rootView already being inflated by onCreateView, and it adds rows
     * to listLayout each time it runs, so a second call would duplicate the list.
     */
    public void initViews(){
        listLayout = (LinearLayout)rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout)rootView.findViewById(R.id.view_holder);
        // Listeners must exist before createPreferenceItems runs, because most rows receive their
        // Callback field in the HeaderPreference constructor; reversing the two calls would hand
        // null callbacks to those rows.
        createListeners();
        createPreferenceItems();
        // The action bar is built after the rows and added to viewHolder by onCreateView(). It reads colors,
        // font and status bar settings once at build time. Later theme changes reach it only
        // through updateIconColors.
        actionBar = new ActionBarViewBuilder(getActivity())
                .setNightMode(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
                .setThemeColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor())
                .setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor()))
                .setTypeface(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()))
                .setStatusBarVisible(((SettingsActivity)getActivity()).getAppearanceSettings().hasTranslucentStatusBar())
                .setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight())
                .setStatusBarColor(((SettingsActivity)getActivity()).getThemeColors().getStatusBarColor())
                .setCallbacks(new ActionBarCallbacksHost(this)).build();

    }
    private void createListeners(){
        // A one-element Integer array passed to DelayedActivityCloser. It holds 100, raised to 300
        // when SDK_INT is above 20, meaning API 21 and later.
        Integer[] val = {100};
        // Integer.valueOf is unboxed again for the comparison, so this behaves the same as SDK_INT
        // > 20.
        if(Integer.valueOf(Build.VERSION.SDK_INT)>20){
            val[0] = 300;
        }

        purchasePremiumListener = new DelayedActivityCloser(this, val);
        // Each listener receives this fragment, so the rows' clicks act through it, for example
        // via scheduleFragment.
        conversationListListener = new OpenConversationListSettingsListener(this);
        themeListener = new OpenColorSettingsListener(this);
        avatarListener = new OpenAvatarSettingsListener(this);
        smsAndMmsListener = new OpenSmsMmsSettingsListener(this);
        fontListener = new OpenWearResponseListener(this);
        advancedListener = new OpenAdvancedSettingsListener(this);
        conversationListener = new OpenConversationSettingsListener(this);
        notificationsItem = new OpenNotificationsAction(this);
        nightAndDayListener = new OpenNightModeSettingsAction(this);
        headsUpItem = new OpenHeadsUpSettingsAction(this);
    }


    private void createPreferenceItems() {
        // Filled here rather than in createListeners, so scheduleFragment can only be used after
        // the rows have been built.
        delays = new int[]{100};
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20){
            delays[0] = 150;
        }
        // Row titles are black in day mode and white in night mode; updateTextColors applies the
        // same rule later.
        int textColor = !((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.BLACK : Color.WHITE;
        /**
         * The hard coded color will need to be changed if the background of the view will support other colors
         */

        lookAndFeelHeader = new TitlePreferenceView(getActivity());
        // The four dp values 30, 15, 40 and 5 are converted to pixels through the activity's
        // dpToPx. Each section header repeats this padding so the headers line up.
        lookAndFeelHeader.setTitlePadding(((SettingsActivity)getActivity()).dpToPx(30), ((SettingsActivity)getActivity()).dpToPx(15), ((SettingsActivity)getActivity()).dpToPx(40), ((SettingsActivity)getActivity()).dpToPx(5));
        lookAndFeelHeader.setBoldTitle(getResources().getString(R.string.look_and_feel));
        // Section headers are drawn two size units smaller than the rows; a text size setting of
        // 16 gives headers at 14. They are colored with the accent color, not textColor.
        lookAndFeelHeader.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize() - 2);
        lookAndFeelHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        lookAndFeelHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        // The on-screen order of headers, rows and dividers is exactly the order of these addView
        // calls, so moving a block moves that entry on screen.
        listLayout.addView(lookAndFeelHeader);

        // The row gets its callback through the constructor here. Later rows such as quick reply,
        // backup and about use the one-argument constructor and attach a callback with
        // setCallbacks.
        themeItem = new HeaderPreference(getActivity(), themeListener);
        themeItem.setTitle(getResources().getString(R.string.theme));
        themeItem.setTextColor(textColor);
        themeItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        themeItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        themeItem.setIcon(R.drawable.ic_palette_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(themeItem);

        nightAndDayItem = new HeaderPreference(getActivity(), nightAndDayListener);
        nightAndDayItem.setTitle(getResources().getString(R.string.night_and_day_mode));
        nightAndDayItem.setTextColor(textColor);
        nightAndDayItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        nightAndDayItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        nightAndDayItem.setIcon(R.drawable.ic_brightness_medium_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(nightAndDayItem);

        avatarItem = new HeaderPreference(getActivity(), avatarListener);
        avatarItem.setTitle(getResources().getString(R.string.avatar));
        avatarItem.setTextColor(textColor);
        avatarItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        avatarItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        avatarItem.setIcon(R.drawable.ic_account_circle_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(avatarItem);

        conversationListItem = new HeaderPreference(getActivity(), conversationListListener);
        conversationListItem.setTitle(getResources().getString(R.string.conversation_list));
        conversationListItem.setTextColor(textColor);
        conversationListItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        conversationListItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        conversationListItem.setIcon(R.drawable.ic_view_list_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(conversationListItem);

        conversationItem = new HeaderPreference(getActivity(), conversationListener);
        conversationItem.setTitle(getResources().getString(R.string.conversation));
        conversationItem.setTextColor(textColor);
        conversationItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        conversationItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        conversationItem.setIcon(R.drawable.ic_forum_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        // The last row of each section hides its own divider, because a ThemeShadowView divider is
        // added straight after it. The same applies to quickComposeItem, advancedItem and
        // aboutItem.
        conversationItem.hideDivider();
        listLayout.addView(conversationItem);

        lookAndFeelDivider = new ThemeShadowView(getActivity());
        // Night mode on a pure black background lightens the background by 0.05, since darkening
        // black would leave the divider invisible. Every other case darkens the current background
        // by 0.90. This is the same rule dividerColor() applies, repeated for each of the four
        // dividers.
        if(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() && ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() == Color.BLACK){
            lookAndFeelDivider.setBackColor(ColorUtils.lighten((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.05f));
        }
        else {
            lookAndFeelDivider.setBackColor(ColorUtils.darken((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.90f));
        }
        listLayout.addView(lookAndFeelDivider);


        // The second section starts here: a header, three rows and a divider, built the same way
        // as the first section.
        quickReplyHeader = new TitlePreferenceView(getActivity());
        quickReplyHeader.setTitlePadding(((SettingsActivity)getActivity()).dpToPx(30), ((SettingsActivity)getActivity()).dpToPx(15), ((SettingsActivity)getActivity()).dpToPx(40), ((SettingsActivity)getActivity()).dpToPx(5));
        quickReplyHeader.setBoldTitle(getResources().getString(R.string.quick_reply_and_compose));
        quickReplyHeader.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize() - 2);
        quickReplyHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickReplyHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        listLayout.addView(quickReplyHeader);

        headsUpItemRow = new HeaderPreference(getActivity(), headsUpItem);
        headsUpItemRow.setTitle(getResources().getString(R.string.heads_up));
        headsUpItemRow.setTextColor(textColor);
        headsUpItemRow.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        headsUpItemRow.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        headsUpItemRow.setIcon(R.drawable.ic_dns_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(headsUpItemRow);

        quickReplyItem = new HeaderPreference(getActivity());
        quickReplyItem.setTitle(getResources().getString(R.string.quick_reply));
        quickReplyItem.setTextColor(textColor);
        quickReplyItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        quickReplyItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        quickReplyItem.setIcon(R.drawable.ic_reply_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickReplyItem.setCallbacks(new OpenQuickReplySettingsAction(this));
        listLayout.addView(quickReplyItem);

        quickComposeItem = new HeaderPreference(getActivity());
        quickComposeItem.setTitle(getResources().getString(R.string.quick_compose));
        quickComposeItem.setTextColor(textColor);
        quickComposeItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        quickComposeItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        quickComposeItem.setIcon(R.drawable.ic_mode_edit_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickComposeItem.hideDivider();
        quickComposeItem.setCallbacks(new OpenQuickComposeSettingsAction(this));
        listLayout.addView(quickComposeItem);

        quickReplyDivider = new ThemeShadowView(getActivity());
        if(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() && ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() == Color.BLACK){
            quickReplyDivider.setBackColor(ColorUtils.lighten((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.05f));
        }
        else {
            quickReplyDivider.setBackColor(ColorUtils.darken((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.90f));
        }
        listLayout.addView(quickReplyDivider);

        // The third section groups notifications, SMS and MMS, wear, private inbox and advanced
        // rows.
        advancedHeader = new TitlePreferenceView(getActivity());
        advancedHeader.setTitlePadding(((SettingsActivity)getActivity()).dpToPx(30), ((SettingsActivity)getActivity()).dpToPx(15), ((SettingsActivity)getActivity()).dpToPx(40), ((SettingsActivity)getActivity()).dpToPx(5));
        advancedHeader.setBoldTitle(getResources().getString(R.string.advanced));
        advancedHeader.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize() - 2);
        advancedHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        advancedHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        listLayout.addView(advancedHeader);

        notificationsItemRow = new HeaderPreference(getActivity(), notificationsItem);
        notificationsItemRow.setTitle(getResources().getString(R.string.notifications));
        notificationsItemRow.setTextColor(textColor);
        notificationsItemRow.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        notificationsItemRow.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        notificationsItemRow.setIcon(R.drawable.ic_notifications_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(notificationsItemRow);

        smsAndMmsItem = new HeaderPreference(getActivity(), smsAndMmsListener);
        smsAndMmsItem.setTitle(getResources().getString(R.string.sms_and_mms));
        smsAndMmsItem.setTextColor(textColor);
        smsAndMmsItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        smsAndMmsItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        smsAndMmsItem.setIcon(R.drawable.ic_mms_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(smsAndMmsItem);

        // The wear and private inbox rows get callbacks created inline rather than stored in
        // fields, so nothing else in the fragment refers to those callbacks.
        wearItem = new HeaderPreference(getActivity(), new OpenResponsesAction(this));
        wearItem.setTitle(getResources().getString(R.string.wear));
        wearItem.setTextColor(textColor);
        wearItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        wearItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        wearItem.setIcon(R.drawable.ic_watch_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(wearItem);

        privateInboxItem = new HeaderPreference(getActivity(), new FragmentDelayedOpener(this));
        privateInboxItem.setTitle(getResources().getString(R.string.private_inbox));
        privateInboxItem.setTextColor(textColor);
        privateInboxItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        privateInboxItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        privateInboxItem.setIcon(R.drawable.ic_lock_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(privateInboxItem);

        advancedItem = new HeaderPreference(getActivity(), advancedListener);
        advancedItem.setTitle(getResources().getString(R.string.advanced));
        advancedItem.setTextColor(textColor);
        advancedItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        advancedItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        advancedItem.hideDivider();
        advancedItem.setIcon(R.drawable.ic_keyboard_control_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        listLayout.addView(advancedItem);

        advancedDivider = new ThemeShadowView(getActivity());
        if(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() && ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() == Color.BLACK){
            advancedDivider.setBackColor(ColorUtils.lighten((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.05f));
        }
        else {
            advancedDivider.setBackColor(ColorUtils.darken((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.90f));
        }
        listLayout.addView(advancedDivider);

        // The last section holds the optional premium row, then the backup and about rows, and
        // ends with its own divider.
        awsmsHeader = new TitlePreferenceView(getActivity());
        awsmsHeader.setTitlePadding(((SettingsActivity)getActivity()).dpToPx(30), ((SettingsActivity)getActivity()).dpToPx(15), ((SettingsActivity)getActivity()).dpToPx(40), ((SettingsActivity)getActivity()).dpToPx(5));
        awsmsHeader.setBoldTitle(getResources().getString(R.string.awsms));
        awsmsHeader.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize() - 2);
        awsmsHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        awsmsHeader.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        listLayout.addView(awsmsHeader);

        // The premium row is only built when the activity reports no premium. This decision is
        // made once per view creation, so the row stays visible until the view is rebuilt even if
        // premium is bought meanwhile.
        if(!((SettingsActivity)getActivity()).isPremium()) {
            purchasePremiumItem = new HeaderPreference(getActivity(), purchasePremiumListener);
            purchasePremiumItem.setTitle(getResources().getString(R.string.purchase_premium));
            purchasePremiumItem.setTextColor(textColor);
            purchasePremiumItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
            purchasePremiumItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
            purchasePremiumItem.setIcon(R.drawable.ic_shopping_cart_grey600_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
            listLayout.addView(purchasePremiumItem);
        }

        backupItem = new HeaderPreference(getActivity());
        backupItem.setTitle(getResources().getString(R.string.backup_and_import));
        backupItem.setTextColor(textColor);
        backupItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        backupItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        backupItem.setIcon(R.drawable.ic_backup_white_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        backupItem.setCallbacks(new OpenBackupSettingsListener(this));
        listLayout.addView(backupItem);

        aboutItem = new HeaderPreference(getActivity());
        aboutItem.setTitle(getResources().getString(R.string.about));
        aboutItem.setTextColor(textColor);
        aboutItem.setTypeFace(fontProvider.getTypeface(((SettingsActivity)getActivity()).getAppearanceSettings().getFont()));
        aboutItem.setTextSize(((SettingsActivity)getActivity()).getAppearanceSettings().getTextSize());
        aboutItem.setIcon(R.drawable.ic_info_black_24dp, ((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        aboutItem.hideDivider();
        aboutItem.setCallbacks(new DelayedAboutScreenOpener(this));
        listLayout.addView(aboutItem);

        awsmsDivider = new ThemeShadowView(getActivity());
        if(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() && ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() == Color.BLACK){
            awsmsDivider.setBackColor(ColorUtils.lighten((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.05f));
        }
        else {
            awsmsDivider.setBackColor(ColorUtils.darken((((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity) getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor()), 0.90f));
        }
        listLayout.addView(awsmsDivider);


    }

    /**
     * Package-private. It reads the activity's theme colors at call time, so a caller must update
     * those settings before calling it. When the activity is resumed, the action bar animates to
     * the new primary, status bar and contrasting text colors; otherwise they are set directly.
     * Icons and header texts are then set to the accent color without animation in both cases.
     */
    final void updateIconColors(){

        if(((SettingsActivity)getActivity()).isResumed()) {
            // The text color is derived rather than stored: contrastingTextColor of the primary
            // color, matching how the action bar was first built in initViews.
            actionBar.animateThemeColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor(), ((SettingsActivity)getActivity()).getThemeColors().getStatusBarColor(), ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor()));
        }
        else {
            actionBar.setThemeColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor());
            actionBar.setStatusBarColor(((SettingsActivity)getActivity()).getThemeColors().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getThemeColors().getPrimaryColor()));
        }
        // The premium row is absent for premium users, so it is the only row guarded against null
        // here.
        if(purchasePremiumItem != null){
            purchasePremiumItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        }
        conversationListItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        themeItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        avatarItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        conversationItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        privateInboxItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickComposeItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        smsAndMmsItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        advancedItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        nightAndDayItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        notificationsItemRow.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        headsUpItemRow.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickReplyItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        lookAndFeelHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        aboutItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        wearItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        backupItem.setIconColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        advancedHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        quickReplyHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
        awsmsHeader.setTextColor(((SettingsActivity)getActivity()).getThemeColors().getAccentColor());
    }

    /**
     * Package-private. It applies the night-mode text rule (white at night, black by day) to every
     * row and recolors all four dividers through dividerColor(). When resumed, it uses the
     * transition and animate variants; otherwise it applies the colors at once. Section headers
     * keep the accent color and are left to updateIconColors.
     */
    final void updateTextColors(){
        if(((SettingsActivity)getActivity()).isResumed()) {
            if(purchasePremiumItem != null) {
                purchasePremiumItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            conversationListItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            themeItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            avatarItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            conversationItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            quickComposeItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            privateInboxItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            aboutItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            quickReplyItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            smsAndMmsItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            advancedItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nightAndDayItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            notificationsItemRow.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            headsUpItemRow.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            wearItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            backupItem.setTransitionTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            // dividerColor() is recomputed for each divider from the current night-mode settings,
            // so all four end at the same color.
            lookAndFeelDivider.animateBackColor(dividerColor());
            quickReplyDivider.animateBackColor(dividerColor());
            advancedDivider.animateBackColor(dividerColor());
            awsmsDivider.animateBackColor(dividerColor());
        } else {
            if(purchasePremiumItem != null) {
                purchasePremiumItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            }
            conversationListItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            themeItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            avatarItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            privateInboxItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            conversationItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            quickReplyItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            smsAndMmsItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            advancedItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            nightAndDayItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            notificationsItemRow.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            headsUpItemRow.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            quickComposeItem.setTextColor(((SettingsActivity) getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            aboutItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            wearItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            backupItem.setTextColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? Color.WHITE : Color.BLACK);
            lookAndFeelDivider.setBackColor(dividerColor());
            quickReplyDivider.setBackColor(dividerColor());
            advancedDivider.setBackColor(dividerColor());
            awsmsDivider.setBackColor(dividerColor());
        }
    }

    /**
     * Returns the divider shade for the current mode. Night mode with a black night background
     * gives lighten(BLACK, 0.05); any other case gives darken(background, 0.90), using the night
     * background at night and the day background by day.
     */
    private int dividerColor(){
        int back = ((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
        if(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() && ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() == Color.BLACK){
            return ColorUtils.lighten(back, 0.05f);
        }
        return ColorUtils.darken(back, 0.90f);
    }

    /**
     * Package-private. While resumed, it cross-fades rootView from the color in backgroundColor to
     * the current day or night background over 500 ms. Otherwise it sets the new color at once;
     * either way backgroundColor ends up holding the new color.
     */
    final void updateBackground(){
        if(((SettingsActivity)getActivity()).isResumed()) {
            // Index 0 is the old color and index 1 the new one, because startTransition fades from
            // the first layer to the second.
            ColorDrawable[] colors = {new ColorDrawable(backgroundColor), new ColorDrawable(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor())};
            // backgroundColor is updated before the fade starts, so a second call during the
            // animation fades from the newest target rather than the older color.
            backgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
            TransitionDrawable transition = new TransitionDrawable(colors);
            // This replaces the background with a TransitionDrawable, so after the fade the view
            // keeps showing its second layer, the new color.
            rootView.setBackground(transition);
            transition.startTransition(500);
        }
        else {
            // Without animation, the stored color and the painted color are updated together, so
            // the next animated call starts from the right color.
            backgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
            rootView.setBackgroundColor(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode() ? ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor() : ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor());
        }
    }

    /**
     * Called from onCreateView() after initViews. Both the preferences object and the listener are kept in
     * fields so onDestroy() can unregister the same instance that was registered here.
     */
    public void registerPreferenceChangeListener(){
        // Calling this again first removes the earlier listener, so at most one listener from this
        // fragment stays registered. sharedPreferences is always set whenever
        // preferenceChangeListener is, since both are assigned together below.
        if(preferenceChangeListener != null) sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Keeping the listener in a field also gives it a strong reference; the shared-preferences
        // implementation does not keep one itself, so a listener held only there could be
        // garbage-collected and stop firing.
        preferenceChangeListener = new ThemePreferenceListener(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * super.onDestroy() runs first; the listener registered in onCreateView() is then removed so it no longer
     * receives preference changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever registered a
        // listener.
        if(preferenceChangeListener != null){
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
    }
    /**
     * new Handler() binds to the looper of the calling thread, so this must run on a thread with a
     * looper, such as the main thread during a click. The replace task then runs 100 ms later, or
     * 150 ms on API 21 and above, using delays[0] set in createPreferenceItems.
     */
    void scheduleFragment(final android.support.v4.app.Fragment fragment){
        new Handler().postDelayed(new FragmentReplaceTaskWithFragment(this, fragment),delays[0]);
    }

    /**
     * A static helper that forwards to the instance method, letting holders of a fragment
     * reference schedule the replacement without calling it directly.
     */
    static void scheduleFragment(MainSettingsFragment settingsFragment, android.support.v4.app.Fragment fragment) {
        settingsFragment.scheduleFragment(fragment);
    }
}
