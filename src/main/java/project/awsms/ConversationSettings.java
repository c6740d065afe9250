/*
 * Shows and edits the settings of one message thread, picked by the "thread_id" intent extra.
 * onCreate reads the conversation row, the per-thread settings row and the recipient rows from
 * NConversationProvider. It then builds a scrolling list of preference views, followed by one
 * RecipientView per recipient. The show...Dialog methods build MaterialDialogs whose callbacks are
 * separate listener classes constructed with this activity. Fields such as vibrationIndex,
 * ledColorIndex, privacyIndex and avatarColor carry state between loading, the dialogs and the
 * summaries. A SharedPreferences change listener lives from onCreate to onDestroy, and the
 * apply... methods recolor views, animating only while the activity is resumed.
 */
package project.awsms;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import project.awsms.adapter.CheckableCircleAdapter;
import project.awsms.adapter.PlainCircleAdapter;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.ButtonClickCallback;
import project.awsms.custom.preference.CheckCallback;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.ClickCallback;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.custom.views.RecipientView;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.NotificationSettings;
import project.awsms.settings2.ProUserSettings;
import project.awsms.settings2.ThemeSettings;

public class ConversationSettings extends android.support.v4.app.FragmentActivity {

    /**
     * Header palettes for day and night; getHeaderStyle picks which one is used for every
     * header-colored view.
     */
    private ColorScheme lightHeaderTheme;
    private ColorScheme darkHeaderTheme;

    /**
     * Holds the recipients header; it is added to listLayout after the preferences, so the
     * RecipientViews added later appear below it.
     */
    private LinearLayout contactsContainer;

	/**
	 * Summary for the sound preference; updateSoundTitle and onActivityResult set it.
	 */
	private String soundTitle;

	private TitlePreferenceView generalHeader;
	private TitlePreferenceView groupAvatarHeader;
	private TitlePreferenceView recipientsHeader;
	CheckPreference notificationPref;
	private OptionPreferenceView soundPref;
	OptionPreferenceView vibratePref, vibratePatternPref;
	OptionPreferenceView ledPref;
	OptionPreferenceView initialsPref;
	OptionPreferenceView securePref;
	/**
	 * The group-avatar preferences below can stay null when the conversation is not a group with a
	 * single avatar, so later recoloring code checks them for null.
	 */
	CircleColorButtonPreference avatarColorPref;

	private ButtonClickCallback vibrateListener;
	private ButtonClickCallback soundListener;
	private ButtonClickCallback vibratePatternListener;
	private ButtonClickCallback ledListener;
	private ButtonClickCallback initialsListener;
	private ButtonClickCallback secureListener;
	private ClickCallback avatarColorListener;
	private CheckCallback notificationListener;

	/**
	 * Filled by loadConversationContacts in cursor order; position i here matches the
	 * RecipientView tagged i in contactViews.
	 */
	ArrayList<RecipientInfo> contacts;
	ArrayList<RecipientView> contactViews;

	private ActionBarView actionBar;

	private float density;

	/**
	 * Receives the headers, preference rows, contactsContainer and the RecipientViews, in that
	 * order.
	 */
	private LinearLayout listLayout;

	// conversation settings info
	long threadId;
	/**
	 * Notifications are treated as on only when this is 1; any other value leaves the check box
	 * off.
	 */
	int notificationsSelect;
	String soundCustomUri;
	/**
	 * The two vibration values and privacyIndex are stored one below their position in the
	 * matching string arrays, so a stored -1 selects entry 0 in both the summaries and the
	 * dialogs.
	 */
	int vibrationIndex;
	int vibrationCustomIndex;
	int privacyIndex;
	/**
	 * Already shifted by one when loaded, so 0 means the default LED color entry and the LED array
	 * is indexed with it directly.
	 */
	int ledColorIndex;
	/**
	 * Compared against 1 to decide whether the group-avatar preferences are shown.
	 */
	private int conversationType;
	int avatarColor;
	String avatarInitials;

	android.support.v4.util.LruCache<String, Bitmap> avatarCache;
	ThemeSettings themeManager;
	private FontProvider typefaceHelper;
	private AppSettings statusBarConfig;
	private ProUserSettings prefsHelper;
	private ConvoListItemSettings groupHelper;
	NotificationSettings settingsHelper;
	private AvatarPrefs lightAvatarStyle;
	private AvatarPrefs darkAvatarStyle;

	private RelativeLayout contentHolder;

	private View rootView;

	private int statusBarHeight;

	private ScrollView scrollView;

	private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
	private SharedPreferences sharedPreferences;

	/**
	 * True between onResume and onPause; it selects animated transitions over immediate color
	 * changes.
	 */
	private boolean isResumed;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the launching intent to carry extras; getLong returns 0 when the key is absent.
		threadId = getIntent().getExtras().getLong("thread_id");

		final int cacheSize = 1024 * 1024 * 4; // 4MiB
		// Photo bitmaps are looked up here by photo URI in loadAvatar before any background load
		// is started.
		avatarCache = new BitmapLruCache(this, cacheSize);

		density = getResources().getDisplayMetrics().density;

		// Helpers must exist before initViews and setupPreferences, which read theme, font and
		// avatar settings from them.
		initHelpers();
		setContentView(R.layout.preference_scroll_view);

		// Must run before initViews, because the action bar builder and the scroll padding both
		// use statusBarHeight.
		readStatusBarHeight();
		setupWindowFlags();
		initPreferenceListeners();
		initViews();
		// Settings are loaded before setupPreferences, because the summaries and the check state
		// come from these fields.
		loadConversationSettings();
		setupPreferences();
		// Recipients must be read before loadContacts, which iterates over contacts. Running after
		// setupPreferences puts the recipient rows below contactsContainer.
		loadConversationContacts();
        loadContacts();
		setTaskDescription2();
		registerPrefListener();

		// Initial window background without a transition; animateBackground replaces it later.
		getWindow().setBackgroundDrawable(new ColorDrawable(themeManager.isNightModeEnabled() ? themeManager.getNightColor() : themeManager.getDayColor()));
	}

    private void initHelpers(){
        // ColorScheme and AvatarPrefs come in light and dark pairs, and the style getters choose
        // between them on each call.
        themeManager = new ThemeSettings(this);
        typefaceHelper = new FontProvider(this);
        statusBarConfig = new AppSettings(this);
        prefsHelper = new ProUserSettings(this);
        lightHeaderTheme = new ColorScheme(this, false);
        darkHeaderTheme = new ColorScheme(this, true);
        settingsHelper = new NotificationSettings(this);
        lightAvatarStyle = new AvatarPrefs(this, false);
        darkAvatarStyle = new AvatarPrefs(this, true);
        groupHelper = new ConvoListItemSettings(this, false);
    }

    public void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.list);

		contentHolder = (RelativeLayout) findViewById(R.id.view_holder);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		rootView = findViewById(R.id.root);

		// The title bar text gets a color contrasting with the header primary color, so it stays
		// readable on any chosen theme color.
		actionBar = new ActionBarViewBuilder(this)
				.setTitleRes(R.string.conversation_settings)
				.setNightMode(themeManager.isNightModeEnabled())
				.setThemeColor(getHeaderStyle().getPrimaryColor())
				.setTextColor(ColorUtils.contrastingTextColor(getHeaderStyle().getPrimaryColor()))
                .setTypeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.setStatusBarVisible(statusBarConfig.isTintedStatusBar())
                .setStatusBarHeight(statusBarHeight)
				.setStatusBarColor(getHeaderStyle().getSystemBarColor())
				.setSettingsVisible(false)
				.setEditingNight(themeManager.isNightModeEnabled())
				.setCallbacks(new ActionBarBackListener(this))
				.build();

		contentHolder.addView(actionBar);
        // With a tinted status bar the window is laid out under the status bar (see
        // setupWindowFlags), so the scroll view's top padding grows by the bar height to keep
        // content out from under it.
        int statusBar = statusBarConfig.isTintedStatusBar() ? statusBarHeight : 0;
		scrollView.setPadding(0, statusBar + scrollView.getPaddingTop(), 0, 0);

		// Built in code instead of the layout; setupPreferences adds it to listLayout and places
		// the recipients header inside it.
		contactsContainer = new LinearLayout(this);
		contactsContainer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactsContainer.setLayoutParams(lp);
	}

	/**
	 * Each RecipientView is tagged with its index so that ContactClickListener and avatar updates
	 * can map a view back to its entry in contacts.
	 */
	public void loadContacts(){
		contactViews = new ArrayList<>();
		for(int i = 0; i < contacts.size(); i++){
			RecipientView view = new RecipientView(this);
			view.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			view.setMTag(i);
			view.setName(contacts.get(i).getName());
			// Numbers are shown through PhoneNumberUtils.formatNumber, while the raw value stays
			// in the RecipientInfo.
			view.setPhone(PhoneNumberUtils.formatNumber(contacts.get(i).getPhoneNumber()));
			view.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
			view.setCallbacks(new ContactClickListener(this));
			loadAvatar(i, view.getAvatarView());
			listLayout.addView(view);
			contactViews.add(view);
		}
	}

	/**
	 * Starts a new thread on every call; onResume calls it each time the activity returns to the
	 * foreground.
	 */
	public void startRefresh(){
		new Thread(new ContactAvatarUpdater(this)).start();
	}

	/**
	 * Picks the avatar color first: the single global color when that option is set, otherwise the
	 * palette entry at the contact's stored color index. A contact photo is used only when photos
	 * are enabled and the contact's photoSelect is 1; all other cases draw initials.
	 */
	void loadAvatar(int pos, ImageView avatar){
		int color;
		if(getAvatarStyle().getUseSingleColor()){
			color = getAvatarStyle().getSingleColor();
		} else {
			color = getAvatarStyle().getColorAt(contacts.get(pos).getAvatarColor());
		}
		int size;
		if (getAvatarStyle().getUseContactPhoto() && contacts.get(pos).getPhotoSelect() == 1) {
			// The photo avatar is 35 dp; at density 2.0 that is 70 px after dpToPx rounding.
			size = dpToPx(35);
			Bitmap bitmap = avatarCache.get(contacts.get(pos).getPhotoUri());
			if (bitmap != null) {
				Bitmap circle = bitmap;
				// With a border, the bitmap is shrunk by the border size so that circle plus
				// border still fits the target size; without a border, the cached bitmap is used
				// as is.
				if(getAvatarStyle().getBorderSize() > 0){
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size - getAvatarStyle().getBorderSize(), size - getAvatarStyle().getBorderSize(), false);
					circle = BitmapUtils.circleWithBorder(scaledBitmap, this, getAvatarStyle().getBorderSize(), getAvatarStyle().getBorderTint(color));
				}
				Drawable icon = new BitmapDrawable(getResources(), circle);
				avatar.setBackground(icon);
			} else {
				// On a cache miss the photo is decoded off the main thread, on the shared
				// thread-pool executor, so several avatars can load in parallel.
				BitmapLoadTask task = new BitmapLoadTask(this, this, size, avatar, getAvatarStyle().getBorderSize(), getAvatarStyle().getBorderTint(color));
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{contacts.get(pos).getPhotoUri()});
			}
		} else {
			AvatarDrawableBuilder builder = new AvatarDrawableBuilder()
					.setBackgroundColor(color)
					.setText(getAvatarStyle().formatInitials(contacts.get(pos).getInitials()))
					.setTextColor(ColorUtils.contrastingTextColor(color))
					.setTypeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
					.setTextSize((int) (avatar.getLayoutParams().height * getAvatarStyle().getTextSize()))
					.setBorderWidth(getAvatarStyle().getBorderSize())
					.setBorderColor(getAvatarStyle().getBorderTint(color));

			avatar.setBackground(builder.build());
		}
	}

	/**
	 * The dark avatar style applies only when night mode is on, the user is pro and separate
	 * avatar settings are enabled; in every other case the light style is used, even at night.
	 */
	public AvatarPrefs getAvatarStyle(){
		return themeManager.isNightModeEnabled() && prefsHelper.isProUser() && themeManager.isSeparateAvatarSettings() ? darkAvatarStyle : lightAvatarStyle;
	}

	/**
	 * The same three-way condition as getAvatarStyle, but keyed on separate theme settings; it
	 * decides every header, action bar and check-box color.
	 */
	public ColorScheme getHeaderStyle(){
		return themeManager.isNightModeEnabled() && prefsHelper.isProUser() && themeManager.isSeparateThemeSettings() ? darkHeaderTheme : lightHeaderTheme;
	}

	@TargetApi(19)
	private void readStatusBarHeight(){
		// Reads the platform's status_bar_height dimension; getIdentifier returns 0 when the
		// resource is not found, which leaves the height at 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
	}

	@TargetApi(21)
	public void setupWindowFlags(){
		// The Lollipop branch is tested before the KitKat one, because isKitKat is also true on
		// Lollipop and later.
		if(statusBarConfig.isTintedStatusBar() || statusBarConfig.isTintedNavBarFix()){
			if (statusBarConfig.isTintedStatusBar() && isLollipop()) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// On API 21+ the status bar is made transparent and the layout extends beneath it,
				// letting the action bar's own status-bar strip show through.
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else if (statusBarConfig.isTintedStatusBar() && isKitKat()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else if (statusBarConfig.isTintedNavBarFix() && !statusBarConfig.isTintedStatusBar()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	private void loadConversationContacts(){
		contacts = new ArrayList<>();
		// No sort order is given, so recipients appear in whatever order the provider returns
		// them.
		Cursor recipientInfo = getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id=" + Long.toString(threadId), null, null);

		while (recipientInfo.moveToNext()) {
			RecipientInfo contact = new RecipientInfo();
			contact.setContactId(recipientInfo.getLong(recipientInfo.getColumnIndex("contact_id")));
			contact.setName(recipientInfo.getString(recipientInfo.getColumnIndex("name")));
			contact.setPhoneNumber(recipientInfo.getString(recipientInfo.getColumnIndex("phone_number")));
			contact.setInitials(recipientInfo.getString(recipientInfo.getColumnIndex("avatar_initials")));
			contact.setAvatarColor(recipientInfo.getInt(recipientInfo.getColumnIndex("avatar_color")));
			contact.setPhotoSelect(recipientInfo.getInt(recipientInfo.getColumnIndex("photo_select")));
			contact.setPhotoUri(recipientInfo.getString(recipientInfo.getColumnIndex("photo_uri")));
			contacts.add(contact);
		}
		recipientInfo.close();
	}

	private void initPreferenceListeners(){
		secureListener = new DelayedLoadListener(this);
		notificationListener = new NotificationsToggleListener(this);
		vibrateListener = new DelayedUpdateListener(this);
		avatarColorListener = new DelayedPostListener(this);
		initialsListener = new DelayedRedrawListener(this);
		soundListener = new DelayedRefreshListener(this);
		vibratePatternListener = new SettingsCallback(this);
		ledListener = new DelayedInitListener(this);
	}

    public boolean isLollipop(){
		// True for SDK 21 and above.
		return Build.VERSION.SDK_INT > 20;
	}

    public boolean isKitKat(){
		// True for SDK 19 and above.
		return Build.VERSION.SDK_INT > 18;
	}

	private void loadConversationSettings(){
		Cursor convoInfo = getContentResolver().query(
				NConversationProvider.conversationsUri,
				new String[]{"conversation_type",
							"conversation_avatar_color",
							"conversation_avatar_initials"},
				"_id='" + threadId + "'",
				null,
				null);
		// Reset before the query so that a thread with no conversation row is treated as type 0;
		// avatarColor and avatarInitials keep their field defaults in that case.
		conversationType = 0;
		if(convoInfo.moveToFirst()){
			conversationType = convoInfo.getInt(convoInfo.getColumnIndex("conversation_type"));
			avatarColor = convoInfo.getInt(convoInfo.getColumnIndex("conversation_avatar_color"));
			avatarInitials = convoInfo.getString(convoInfo.getColumnIndex("conversation_avatar_initials"));
		}
		convoInfo.close();

		Cursor settings = getContentResolver().query(NConversationProvider.conversationSettingsUri, null, "thread_id='" + threadId + "'", null, null);
		// When no settings row exists, the indices stay 0 and updateSoundTitle is not called, so
		// soundTitle remains null.
		if(settings.moveToFirst()){
			notificationsSelect = settings.getInt(settings.getColumnIndex("notifications_select"));
			vibrationIndex = settings.getInt(settings.getColumnIndex("vibration"));
			vibrationCustomIndex = settings.getInt(settings.getColumnIndex("vibration_custom"));
			// Shifted by one so it lines up with the LED dialog list, whose entry 0 is the
			// app-wide default color. A stored 2 becomes index 3, which maps to LedColors[2]; a
			// stored -1 becomes 0, the default entry.
			ledColorIndex = settings.getInt(settings.getColumnIndex("led_color")) + 1;
			soundCustomUri = settings.getString(settings.getColumnIndex("sound_custom"));
			privacyIndex = settings.getInt(settings.getColumnIndex("privacy"));
			updateSoundTitle();
		}
		settings.close();
		Log.d("LED Value", Integer.toString(ledColorIndex));
	}

	final void showLedColorDialog() {
		Theme theme = themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.customView(R.layout.led_color_grid, true)
				.theme(theme)
				.build();

		GridView colorGrid = (GridView) dialog.getCustomView().findViewById(R.id.grid_circles);
		LinearLayout colorBg = (LinearLayout) dialog.getCustomView().findViewById(R.id.background_view);
		TextView title = (TextView) dialog.getCustomView().findViewById(R.id.text);
		title.setText(getResources().getString(R.string.choose_led_color));
		TextView explanation = (TextView) dialog.getCustomView().findViewById(R.id.explanation);
		explanation.setText(getString(R.string.led_color_contact_summary));
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
		if (themeManager.isNightModeEnabled()) {
			explanation.setTextColor(Color.WHITE);
			title.setTextColor(Color.WHITE);
		} else {
			explanation.setTextColor(Color.DKGRAY);
			title.setTextColor(Color.DKGRAY);
		}
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// all the led colors, the first entry being the default led color
		for (int i = 0; i < BubbleResources.LedColors.length + 1; i++) {
			if (i == 0) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
				colors.add(BubbleResources.LedColors[settingsHelper.getLedNotificationColor()]);
			} else {
				colors.add(BubbleResources.LedColors[i - 1]);
			}
		}
		// ledColorIndex is passed as the current selection, so the shifted value marks the
		// matching circle.
		PlainCircleAdapter adapter = new PlainCircleAdapter(this, 0, colors, ledColorIndex);
		colorGrid.setAdapter(adapter);
		colorGrid.setOnItemClickListener(new LedColorPickerListener(this, dialog));
		dialog.show();
	}

	private void setupPreferences(){
		int defaultColor = Color.BLACK;
		if(themeManager.isNightModeEnabled()){
			defaultColor = Color.WHITE;
		}

		// Rows use the app text size and section headers use two points less.
		int textSize = statusBarConfig.getTextSize();

		generalHeader = new TitlePreferenceView(this);
		generalHeader.setBoldTitle(getResources().getString(R.string.general));
		generalHeader.setTextSize(textSize - 2);
		generalHeader.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		generalHeader.setTextColor(getHeaderStyle().getPrimaryColor());
		listLayout.addView(generalHeader);

		// preference to make the conversation notify or not
		notificationPref = new CheckPreference(this, notificationListener);
		if (notificationsSelect == 1) {
			notificationPref.setCheck(true);
		} else {
			notificationPref.setCheck(false);
		}
		notificationPref.setTitle(getString(R.string.notifications));
		notificationPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		notificationPref.setTextSize(textSize);
		notificationPref.setTextColor(defaultColor);
		notificationPref.setCheckBoxColor(getHeaderStyle().getPrimaryColor());
		listLayout.addView(notificationPref);

		// custom notification sound
		soundPref = new OptionPreferenceView(this, soundListener);
		soundPref.setTitle(getString(R.string.notification_sound));
		soundPref.setSummary(soundTitle);
		soundPref.setTextSize(textSize);
		soundPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		soundPref.setTextColor(defaultColor);
		listLayout.addView(soundPref);

		// The vibration-related summaries index their arrays with the stored value plus one,
		// matching the preselection used in the dialogs.
		String[] values = getResources().getStringArray(R.array.contacts_vibrate_options);
		// custom vibration
		vibratePref = new OptionPreferenceView(this, vibrateListener);
		vibratePref.setTitle(getString(R.string.vibrate));
		vibratePref.setSummary(values[vibrationIndex + 1]);
		vibratePref.setTextSize(textSize);
		vibratePref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		vibratePref.setTextColor(defaultColor);
		listLayout.addView(vibratePref);

		values = getResources().getStringArray(R.array.vibration_pattern_array);
		// custom vibration pattern
		vibratePatternPref = new OptionPreferenceView(this, vibratePatternListener);
		vibratePatternPref.setTitle(getString(R.string.vibrate_pattern));
		vibratePatternPref.setSummary(values[vibrationCustomIndex + 1]);
		vibratePatternPref.setTextSize(textSize);
		vibratePatternPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		vibratePatternPref.setTextColor(defaultColor);
		listLayout.addView(vibratePatternPref);

		// values for secure notifications
		String[] secureNotifValues = getResources().getStringArray(R.array.contact_secure_message_array);
		securePref = new OptionPreferenceView(this, secureListener);
		securePref.setTitle(getString(R.string.secure_notification));
		securePref.setSummary(secureNotifValues[privacyIndex + 1]);
		securePref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		securePref.setTextSize(textSize);
		securePref.setTextColor(defaultColor);
		listLayout.addView(securePref);

		// Preference for LED
		String[] ledValues = getResources().getStringArray(R.array.contact_led_array);
		ledPref = new OptionPreferenceView(this, ledListener);
		ledPref.setTitle(getString(R.string.led_notification));
		ledPref.setTextSize(textSize);
		ledPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		// Indexed without a further offset, because loadConversationSettings already added one to
		// ledColorIndex.
		ledPref.setSummary(ledValues[ledColorIndex]);
		ledPref.setTextColor(defaultColor);
		listLayout.addView(ledPref);

		// Group-avatar options appear only for conversations of type 1 when group conversations
		// use one shared avatar.
		if(groupHelper.isGroupSingleAvatar() && conversationType == 1) {

			groupAvatarHeader = new TitlePreferenceView(this);
			groupAvatarHeader.setBoldTitle(getResources().getString(R.string.group_avatar));
			groupAvatarHeader.setTextSize(textSize - 2);
			groupAvatarHeader.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
			groupAvatarHeader.setTextColor(getHeaderStyle().getPrimaryColor());
			listLayout.addView(groupAvatarHeader);

			// Preference for the initials shown on the group avatar
			initialsPref = new OptionPreferenceView(this, initialsListener);
			initialsPref.setTitle(getString(R.string.avatar_Initials));
			initialsPref.setTextSize(textSize);
			initialsPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
			initialsPref.setSummary(avatarInitials);
			initialsPref.setTextColor(defaultColor);
			listLayout.addView(initialsPref);

			// Preference for avatar color if the avatar is acting as a group avatar
			if(!getAvatarStyle().getUseSingleColor()){
				avatarColorPref = new CircleColorButtonPreference(this, avatarColorListener);
				avatarColorPref.setTitle(getString(R.string.avatar_color));
				avatarColorPref.setSummary(getString(R.string.avatar_color_summary));
				avatarColorPref.setTextSize(textSize);
				avatarColorPref.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
				avatarColorPref.setTextColor(defaultColor);
				avatarColorPref.setCircleColor(getAvatarStyle().getColorAt(avatarColor));
				listLayout.addView(avatarColorPref);
			}
		}

		// Added after all preference rows so the recipients section follows them; loadContacts
		// appends the RecipientViews after this container.
		listLayout.addView(contactsContainer);

		recipientsHeader = new TitlePreferenceView(this);
		recipientsHeader.setBoldTitle(getResources().getString(R.string.recipients));
		recipientsHeader.setTextSize(textSize - 2);
		recipientsHeader.setTypeFace(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()));
		recipientsHeader.setTextColor(getHeaderStyle().getPrimaryColor());
		contactsContainer.addView(recipientsHeader);
	}

	public void showInitialsDialog() {
		new MaterialDialog.Builder(this)
				.title(R.string.avatar_initials)
				.theme(themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT)
				.typeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()), typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.widgetColor(getHeaderStyle().getPrimaryColor())
				.positiveColor(getHeaderStyle().getPrimaryColor())
				.inputMaxLengthRes(getAvatarStyle().getMaxInitialCount(), R.color.material_red_500).inputType(1)
				.input(getString(R.string.enter_initials), getAvatarStyle().formatInitials(avatarInitials), new AvatarInitialsInputListener(this))
				.show();
	}

	public void showCircleColorDialog() {
		Theme theme = themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.customView(R.layout.contact_circle_color_grid, true)
				.typeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()), typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.theme(theme)
				.build();

		GridView colorGrid = (GridView) dialog.getCustomView().findViewById(R.id.grid_circles);
		LinearLayout colorBg = (LinearLayout) dialog.getCustomView().findViewById(R.id.background_view);
		TextView title = (TextView) dialog.getCustomView().findViewById(R.id.text);
		title.setText(getResources().getString(R.string.select_new_contact_color));
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));

		if (themeManager.isNightModeEnabled()) {
			title.setTextColor(Color.WHITE);
		}
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Copies the avatar style's palette so the grid shows the colors valid for the current day
		// or night style; avatarColor is the checked index.
		for (int i = 0; i < getAvatarStyle().getColorChoices().length; i++) {
			colors.add(getAvatarStyle().getColorChoices()[i]);
		}
		CheckableCircleAdapter adapter = new CheckableCircleAdapter(this, colors, avatarColor);
		colorGrid.setAdapter(adapter);
		colorGrid.setOnItemClickListener(new AvatarColorPickerListener(this, dialog));
		dialog.show();

		// The grow animation is attached after show. setDelay overrides the 0.5 passed to the
		// constructor, so each circle starts a tenth of the animation's duration after the
		// previous one.
		Animation growAnim = AnimationUtils.loadAnimation(this, R.anim.circle_grow_regular_size);
		LayoutAnimationController controller = new LayoutAnimationController(growAnim, 0.5f);
		controller.setDelay(0.10f);
		colorGrid.setLayoutAnimation(controller);
	}

	final void showVibrateDialog() {

		Theme theme = themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;

		new MaterialDialog.Builder(this)
				.title(R.string.vibrate)
				.theme(theme)
				.items(R.array.contacts_vibrate_options)
				.typeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()), typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.itemsCallbackSingleChoice(vibrationIndex + 1, new VibrationPatternListener(this))
				.positiveText(R.string.choose)
				.show();
	}

	final void showVibratePatternDialog() {

		Theme theme = themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;

		new MaterialDialog.Builder(this)
				.title(R.string.vibrate_pattern)
				.theme(theme).items(R.array.vibration_pattern_array)
				.alwaysCallSingleChoiceCallback().autoDismiss(false)
				.typeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()), typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.itemsCallbackSingleChoice(vibrationCustomIndex + 1, new CustomVibrationListener(this))
				.positiveText(R.string.abc_action_mode_done).callback(new DismissButtonCallback(this))
				.show();

	}

	final void showSecureDialog() {

		Theme theme = themeManager.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;
		new MaterialDialog.Builder(this)
				.title(R.string.secure_notification)
				.theme(theme)
				.typeface(typefaceHelper.getTypeface(statusBarConfig.getFontWeight()), typefaceHelper.getTypeface(statusBarConfig.getFontWeight()))
				.items(R.array.contact_secure_message_array)
				.itemsCallbackSingleChoice(privacyIndex + 1, new PrivacyOptionListener(this))
				.positiveText(R.string.choose).show();
	}

	/**
	 * No bounds check is done; position must be a valid index of the array.
	 */
	public String getStringArrayItem(int arrayId, int position){
		String[] values = getResources().getStringArray(arrayId);
		return values[position];
	}

	private void updateSoundTitle(){
		// A null, empty or system-default URI is normalized to the system notification-sound URI,
		// and the title becomes the localized default label. Any other URI is resolved through
		// RingtoneManager for its display title. The comparison ignores case.
		if(soundCustomUri != null){
			if (!soundCustomUri.equalsIgnoreCase("content://settings/system/notification_sound")
					&& !soundCustomUri.equalsIgnoreCase("")) {
				Uri sound = Uri.parse(soundCustomUri);
				Ringtone customRingtone = RingtoneManager.getRingtone(this, sound);
				soundTitle = customRingtone.getTitle(this);
			} else {
				soundCustomUri = "content://settings/system/notification_sound";
				soundTitle =  getString(R.string.def);
			}
		} else {
			soundCustomUri = "content://settings/system/notification_sound";
			soundTitle =  getString(R.string.def);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 5 is handled; other results are ignored.
		if (resultCode == RESULT_OK && requestCode == 5) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			Log.i("SELECTED NOTIFICATION", String.valueOf(uri));
			// The ringtone picker returns a null URI when silence is chosen. Then an empty string
			// is stored, which updateSoundTitle turns into the default sound on the next load; the
			// in-memory fields and summary are left unchanged here.
			if (uri != null) {
				ContentValues values = new ContentValues();
				values.put("sound_custom", uri.toString());
				getContentResolver().update(NConversationProvider.conversationSettingsUri, values, "thread_id = ?",
						new String[]{Long.toString(threadId)});

				soundCustomUri = uri.toString();
				// The picked URI may be the system default itself, in which case the default label
				// is shown instead of a ringtone title.
				if (!soundCustomUri.equalsIgnoreCase("content://settings/system/notification_sound")) {
					Uri sound = Uri.parse(soundCustomUri);
					Ringtone customRingtone = RingtoneManager.getRingtone(this, sound);
					soundTitle = customRingtone.getTitle(this);
				} else {
					soundTitle = getString(R.string.def);
				}
				soundPref.setSummary(soundTitle);


			} else {
				ContentValues values = new ContentValues();
				values.put("sound_custom", "");
				getContentResolver().update(NConversationProvider.conversationSettingsUri, values, "thread_id = ?",
						new String[]{Long.toString(threadId)});

			}
		}
	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(21)
	public void setTaskDescription2(){
		// Task descriptions exist only from API 21; they set the recents-screen label, icon and
		// header-colored bar.
		if(isLollipop()){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.conversation_settings),
					bitmap, getHeaderStyle().getPrimaryColor());
			setTaskDescription(taskDesc);
		}
	}

	public void registerPrefListener() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		prefChangeListener = new NightModeChangeListener(this);
		// SharedPreferences keeps its listeners only weakly, so the field holds the strong
		// reference that keeps this listener alive until onDestroy unregisters it.
		sharedPreferences.registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

	final void applyTextColors() {
		// While visible, colors fade through the views' transition setters; when paused they are
		// set immediately, since no one sees an animation.
		if(isResumed){
			soundPref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			vibratePref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			vibratePatternPref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			ledPref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			// The initials and avatar-color rows exist only for group conversations with a single
			// avatar, hence the null checks.
			if(initialsPref != null) initialsPref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			securePref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			if(avatarColorPref != null) avatarColorPref.setTransitionTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
		} else {
			soundPref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			vibratePref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			vibratePatternPref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			ledPref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			if(initialsPref != null) initialsPref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			securePref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
			if(avatarColorPref != null) avatarColorPref.setTextColor(themeManager.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
		}
	}

	final void applyThemeColors() {
		// Skipped unless separate theme settings are on, because otherwise getHeaderStyle returns
		// the light scheme in both modes and nothing would change.
		if (themeManager.isSeparateThemeSettings()) {
			if(isResumed){
				actionBar.animateThemeColor(getHeaderStyle().getPrimaryColor(), getHeaderStyle().getSystemBarColor(), ColorUtils.contrastingTextColor(getHeaderStyle().getPrimaryColor()));
				generalHeader.setTransitionTextColor(getHeaderStyle().getPrimaryColor());
				if(groupAvatarHeader != null) groupAvatarHeader.setTransitionTextColor(getHeaderStyle().getPrimaryColor());
				recipientsHeader.setTransitionTextColor(getHeaderStyle().getPrimaryColor());
			} else {
				actionBar.setThemeColor(getHeaderStyle().getPrimaryColor());
				actionBar.setStatusBarColor(getHeaderStyle().getSystemBarColor());
				actionBar.setTextColor(ColorUtils.contrastingTextColor(getHeaderStyle().getPrimaryColor()));
				generalHeader.setTextColor(getHeaderStyle().getPrimaryColor());
				if(groupAvatarHeader != null) groupAvatarHeader.setTextColor(getHeaderStyle().getPrimaryColor());
				recipientsHeader.setTextColor(getHeaderStyle().getPrimaryColor());
			}
			// The notification check box follows the header color in both branches, without an
			// animation.
			notificationPref.setCheckBoxColor(getHeaderStyle().getPrimaryColor());
		}
	}

	final void updateAvatarColor() {
		// Recolors the avatar-color circle only when the row exists and separate avatar settings
		// can make the palette differ between day and night.
		if(avatarColorPref != null && themeManager.isSeparateAvatarSettings() && groupHelper.isGroupSingleAvatar() && conversationType == 1){
			avatarColorPref.setCircleColor(getAvatarStyle().getColorAt(avatarColor));
		}
	}

	public void animateBackground(){
		if(isResumed){
			// Fades from the current window background to the new day or night color over 500 ms
			// while visible; otherwise the color is swapped directly.
			Drawable[] layers = {getWindow().getDecorView().getBackground(),
					new ColorDrawable(themeManager.isNightModeEnabled() ? themeManager.getNightColor() : themeManager.getDayColor())};
			TransitionDrawable background = new TransitionDrawable(layers);
			getWindow().setBackgroundDrawable(background);
			background.startTransition(500);
		} else {
			getWindow().setBackgroundDrawable(new ColorDrawable(themeManager.isNightModeEnabled() ? themeManager.getNightColor() : themeManager.getDayColor()));
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		isResumed = true;
		// Refreshes contact avatars each time the screen returns to the foreground.
		startRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guard covers a destroy that happens before registerPrefListener ran at the end of
		// onCreate.
		if(prefChangeListener != null){
			sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		// From here on, theme changes are applied without animation until the next onResume.
		isResumed = false;
	}

	public int dpToPx(int dp){
		// Adds 0.5 before truncation to round to the nearest pixel: 35 dp at density 1.5 gives
		// 52.5 + 0.5 = 53 px.
		return (int) (dp * density + 0.5f);
	}
}
