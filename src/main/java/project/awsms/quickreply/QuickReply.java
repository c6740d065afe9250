/*
 * Runs the quick-reply popup as a started service that draws its own window over other apps
 * through WindowManager. onStartCommand reads an optional thread_id and builds the settings,
 * observers, photo caches and inflated layout. It then binds views, adds the overlay, and shows
 * either one thread's messages with a reply box or the conversation list. The threadId field,
 * where -1 means the list, and showingConversations drive moves between the two views. The
 * package's runnables, listeners and ConversationLoader tasks read the package-visible view fields
 * directly, while onDestroy releases observers, the screen receiver, the wake lock and the
 * keyguard lock.
 */
package project.awsms.quickreply;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.RecipientInfo;
import project.awsms.SwipeDismissListener;
import project.awsms.conversation.DimensionUtils;
import project.awsms.custom.views.QuickMessageView;
import project.awsms.custom.views.SearchViewBuilder;
import project.awsms.quickreply.adapter.QuickReplyConversationAdapter;
import project.awsms.quickreply.adapter.QuickReplyMessageAdapter;
import project.awsms.sms.SendIntent;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.AvatarSettings;
import project.awsms.settings2.BubbleStyle;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.ui.thread.ThreadRecipients;

public class QuickReply extends Service
{
	/**
	 * This container is the window added to WindowManager. showOverlay rebuilds it on every call,
	 * and StopServiceSwipeCallback removes it.
	 */
	LinearLayout overlayLayout;
	/**
	 * Only acquireWakeLock sets this lock, when the keyguard is locked outside lock-screen mode;
	 * onDestroy releases it.
	 */
	PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;

	private BroadcastReceiver screenReceiver;

	
	/**
	 * Filled by loadThreadInfo. conversationType 1 makes getTitle use firstName and makes
	 * getHeaderColor use avatarColor.
	 */
	private int conversationType;
	private int avatarColor;
	private String avatarInitials;
	private String firstName;
    private RelativeLayout conversationHeader;
    RelativeLayout threadHeader;
    private RelativeLayout backColorView;
	
	/**
	 * -1 means no thread is open and the conversation list is showing.
	 */
	long threadId;
	private ArrayList<RecipientInfo> recipients;
	
	ImageButton backButton;
	private ImageButton settingsButton;
	private LinearLayout textArea;
	LinearLayout textAreaHolder;
	private View rippleView;
	LinearLayout messageCardView;
	QuickMessageView replyPanel;
    
	TextView nameText;
	private TextView conversationText;
	
	private String draft;
	/**
	 * Display density, set in onStartCommand; dpToPx depends on it.
	 */
	private float density;
    
    RecyclerView messageList;
	QuickReplyMessageAdapter messageAdapter;
    
	private ContentObserver messageObserver;
	
	/**
	 * contactPhotoCache is limited to 4 MiB of bitmap bytes, and thumbnailCache is sized from the
	 * memory class; see initPhotoCaches.
	 */
	private LruCache<String, android.graphics.Bitmap> contactPhotoCache;
    private LruCache<String, android.graphics.Bitmap> thumbnailCache;
	
	android.view.WindowManager windowManager;
	private View rootView;
	private LinearLayoutManager messageLayoutManager;
	private LinearLayoutManager conversationLayoutManager;
	RecyclerView conversationList;

	QuickReplyConversationAdapter conversationAdapter;
	/**
	 * True while the conversation list is the active view. showThread clears it and
	 * showConversations sets it.
	 */
	boolean showingConversations;

    private SettingsRegistry preferences;
	private DimensionUtils themeManager;
	private ContentObserver conversationObserver;
	/**
	 * These flags record whether each observer sits on its adapter's cursor, so the register
	 * methods can detach it before attaching again.
	 */
	private boolean conversationObserverRegistered;
	private boolean messageObserverRegistered;


    @Override
	public IBinder onBind(Intent intent) {
	    return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

    /**
     * Rebuilds the recipient list of threadId from NConversationProvider, one RecipientInfo per
     * row in cursor order. getTitle, getHeaderColor and sendReply read this list, so it must be
     * loaded before any of them is called.
     */
    private void loadRecipients() {
        recipients = new ArrayList<RecipientInfo>();
        Cursor recipientsCursor = getContentResolver().query(NConversationProvider.recipientsUri, null,"thread_id=" + Long.toString(threadId), null, null);
        while(recipientsCursor.moveToNext()) {
        RecipientInfo currentRecipient = new RecipientInfo();
        currentRecipient.setContactId(recipientsCursor.getLong(recipientsCursor.getColumnIndex("contact_id")));
		currentRecipient.setName(recipientsCursor.getString(recipientsCursor.getColumnIndex("name")));
		currentRecipient.setPhoneNumber(recipientsCursor.getString(recipientsCursor.getColumnIndex("phone_number")));
		currentRecipient.setInitials(recipientsCursor.getString(recipientsCursor.getColumnIndex("avatar_initials")));
		currentRecipient.setAvatarColor(recipientsCursor.getInt(recipientsCursor.getColumnIndex("avatar_color")));
        currentRecipient.setPhotoSelect(recipientsCursor.getInt(recipientsCursor.getColumnIndex("photo_select")));
        currentRecipient.setPhotoUri((recipientsCursor.getString(recipientsCursor.getColumnIndex("photo_uri"))));    
			recipients.add(currentRecipient);
        }
        recipientsCursor.close();
    }
 
    /**
     * Reads the header data of the current thread. A row whose _id equals threadId must exist, and
     * only the first row is read.
     */
    private void loadThreadInfo() {
        Cursor threadInfoCursor = getContentResolver().query(
			NConversationProvider.conversationViewUri,
			new String[]{"conversation_type", "conversation_avatar_color", "conversation_avatar_initials", "first_name", "draft"},
			"_id=" + Long.toString(threadId),
			null,
			null);
		
        threadInfoCursor.moveToFirst();
        
        conversationType = threadInfoCursor.getInt(threadInfoCursor.getColumnIndex("conversation_type"));
        avatarColor = threadInfoCursor.getInt(threadInfoCursor.getColumnIndex("conversation_avatar_color"));
        avatarInitials = threadInfoCursor.getString(threadInfoCursor.getColumnIndex("conversation_avatar_initials"));
        firstName = threadInfoCursor.getString(threadInfoCursor.getColumnIndex("first_name"));
        draft = threadInfoCursor.getString(threadInfoCursor.getColumnIndex("draft"));
        
		threadInfoCursor.close();
    }
	
	/**
	 * Cancels the notification posted with id -1 and hides the reply keyboard.
	 */
	private void cancelNotification()
	{
		if("notification" != null)
		{
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager notificationManager = (NotificationManager)getApplicationContext()
					.getSystemService(ns);
			notificationManager.cancel(-1);
			
			replyPanel.hideKeyboard();
		}
	}
	
	/**
	 * The call order matters. The caches and bindViews need preferences and the inflated rootView,
	 * showOverlay needs messageCardView from bindViews, and a thread or the list is shown only
	 * once the overlay is attached.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
	{
		
		if (intent != null) {
			// Without a thread_id extra, threadId becomes -1 and the conversation list opens. A
			// null intent leaves threadId unchanged.
			threadId = intent.getLongExtra("thread_id", -1);
		}
		
		themeManager = new DimensionUtils(this);
        preferences = new SettingsRegistry(this);
		
		// Both observers are ThreadObserver instances built with true. They are attached to
		// cursors later, through registerConversationObserver and registerMessageObserver.
		conversationObserver = new ThreadObserver(this, true);
		messageObserver = new ThreadObserver(this, true);
		
		// Asks the system to close open system dialogs, such as the notification shade, before the
		// popup appears.
		sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
		
		density = getResources().getDisplayMetrics().density;

        // "window" and "layout_inflater" are the values of Context.WINDOW_SERVICE and
        // Context.LAYOUT_INFLATER_SERVICE.
        windowManager = (android.view.WindowManager) getSystemService("window");

		rootView = ((android.view.LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.item, null);

		initPhotoCaches();

		bindViews();

		showOverlay();


		if (threadId != -1) {
			showThread(false);
		} else {
			showConversations();
		}

		// The background uses the theme's night color when night mode is on, and its day color
		// otherwise.
		backColorView.setBackgroundColor(preferences.getTheme().isNightModeEnabled() ? preferences.getTheme().getNightColor() : preferences.getTheme().getDayColor());

	    cancelNotification();
		if (threadId != -1) {
			showThread(false);
		} else {
			showConversations();
		}
		// START_STICKY asks the system to restart the service if it is killed.
		return android.app.Service.START_STICKY;
	}
	
	/**
	 * Builds a full-screen translucent window that lets touches outside its views reach windows
	 * behind it and that reports outside touches. Any earlier overlay is removed first, so only
	 * one window stays attached.
	 */
	public void showOverlay() {
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
		
		// Lock-screen mode switches the window type to TYPE_SYSTEM_ERROR and lays the window out
		// over the whole screen.
		if (preferences.getQuickReplySettings().isShowOnLockScreen()) {
			windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
	
        if (overlayLayout != null) {
            windowManager.removeView(overlayLayout);
        }
        overlayLayout = new LinearLayout(this);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
       
        overlayLayout.addView(rootView, params);
        
        windowManager.addView(overlayLayout, windowParams);

        // The card starts invisible; SlideInCardRunnable reveals it with a slide-in 500 ms later.
        messageCardView.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new SlideInCardRunnable(this), 500);

        // The wake lock or the screen receivers are set up only after the window is attached.
        acquireWakeLock();

	}
	
	/**
	 * Finds every view in rootView, applies typefaces and colors from preferences, and wires the
	 * close, back and swipe handlers. It then builds the reply panel and finishes with
	 * setupAdapters. preferences must already be set when it is called.
	 */
	public void bindViews() {

		messageList = (RecyclerView) rootView.findViewById(R.id.messages_view);
		conversationList = (RecyclerView) rootView.findViewById(R.id.convo_view);

        conversationHeader = (RelativeLayout) rootView.findViewById(R.id.conversation_header);
        threadHeader = (RelativeLayout) rootView.findViewById(R.id.thread_header);

        messageCardView = (LinearLayout) rootView.findViewById(R.id.message_card_view);

        backButton = (ImageButton)rootView.findViewById(R.id.back_button);
		settingsButton = (ImageButton)rootView
				.findViewById(R.id.settings_button);

		textAreaHolder = (LinearLayout)rootView.findViewById(R.id.text_area_holder);
		rippleView = rootView.findViewById(R.id.ripple_view);
        textArea = (LinearLayout) rootView.findViewById(R.id.text_area);
		nameText = (TextView)rootView.findViewById(R.id.name_text);
        nameText.setTypeface(preferences.getFontProvider().getTypeface(preferences.getFontSettings().getFontWeight()));
		conversationText = (TextView) rootView.findViewById(R.id.conversation_text);
        conversationText.setTypeface(preferences.getFontProvider().getTypeface(preferences.getFontSettings().getFontWeight()));


        backColorView = (RelativeLayout) rootView.findViewById(R.id.back_color_view);         
         
		settingsButton.setOnClickListener(new StopServiceClickListener(this));

        conversationHeader.setBackgroundColor(preferences.getColorScheme().getPrimaryColor());
			// messageCardView is looked up above, so it is bound before the swipe listener
			// attaches to it.
			setupSwipeListener();

		backButton.setOnClickListener(new DelayedClickListener(this));

        SearchViewBuilder builder = new SearchViewBuilder(this);
        // The reply panel is built with SearchViewBuilder, with ReplySendListener as its query
        // listener. Each setter takes its value from the current settings.
        replyPanel = builder.setExpanded(preferences.getTheme().isNightModeEnabled())
                .setTextColor(getAccentColor())
                .setHintTextColor(ColorUtils.contrastingTextColor(getThemeColors().getPrimaryColor()))
                .setClosable(preferences.getFontSettings().isSmileyKeyboard())
                .setBold(preferences.getFontSettings().isEnterKeyboard())
                .setTypeface(preferences.getFontProvider().getTypeface(getGeneralPreferences().getMessageTextWeight()))
                .setQueryListener(new ReplySendListener(this)).build();

        // The panel fills textAreaHolder's width and takes its own height.
        textAreaHolder.addView(replyPanel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setupAdapters();
		
	}
	
	public void setupAdapters() {
		// Sets up the message and conversation lists and their adapters

		messageAdapter = new QuickReplyMessageAdapter(this, null, null);
		messageLayoutManager = new LinearLayoutManager(this);
        // With reverse layout, the first adapter item is placed at the bottom of the list.
        messageLayoutManager.setReverseLayout(true);
		messageList.setLayoutManager(messageLayoutManager);
		messageList.setHasFixedSize(true);
		
		conversationAdapter = new QuickReplyConversationAdapter(this, null);
		conversationLayoutManager = new LinearLayoutManager(this);
        conversationList.setLayoutManager(conversationLayoutManager);
        conversationList.setAdapter(conversationAdapter);
        conversationList.setHasFixedSize(true);

        // Taps on a conversation are handled by ConversationClickListener.
        conversationAdapter.setListener(new ConversationClickListener(this));

	}

    /**
     * When preferences.getQuickReplySettings().isAutoCloseReply() is set and no conversation has an unread_count above 0, the service
     * is stopped 350 ms later.
     */
    final void scheduleIfNoUnread() {
        if(preferences.getQuickReplySettings().isAutoCloseReply()) {
            Cursor cursor = getContentResolver().query(
                    NConversationProvider.conversationViewUri,
                    null,
                    "unread_count > 0",
                    null,
                    null);

            // The count covers all conversations, not just the open one, so a single other unread
            // thread keeps the popup open.
            int count = cursor.getCount();
            cursor.close();

            if (count == 0) {
                Handler handler = new Handler();
                handler.postDelayed(new StopServiceRunnable(this), 350);
            }
        }
    }

	/**
	 * Loads the recipients and header info for threadId first, because the title, header color and
	 * reply target depend on them. With animate, the header circle grows and the lists cross-fade.
	 * Without it, the final state is set at once.
	 */
	public void showThread(final boolean animate) {
        loadRecipients();
        loadThreadInfo();

        showingConversations = false;

		if(animate) {
            growCircle(getHeaderColor());
            scheduleShowMessages();
        } else {

            threadHeader.setVisibility(View.VISIBLE);
			final Drawable circle = getResources().getDrawable(
					R.drawable.contact_circle_white);
			circle.setColorFilter(getHeaderColor(),PorterDuff.Mode.SRC_ATOP);
            rippleView.setBackground(circle);
            final Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.action_bar_circle_grow);
            // Running the grow animation over 1 ms means no growth is visible.
            circleAnimation.setDuration(1);
            rippleView.startAnimation(circleAnimation);

            textAreaHolder.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }

         nameText.setText(getTitle());

        // Icons follow the header's contrasting text color. White text gets white icons with night
        // backgrounds; any other color gets black icons with day backgrounds. Ripple backgrounds
        // are used only when isModernApi is true.
        int textColor = ColorUtils.contrastingTextColor(getHeaderColor());

        nameText.setTextColor(textColor);

        if(textColor == Color.WHITE) {
            settingsButton.setImageResource(R.drawable.ic_clear_white_24dp);
             
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);

            if(isModernApi()) {

                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                backButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

            } else {

                settingsButton.setBackgroundResource(R.drawable.button_press_night);
                backButton.setBackgroundResource(R.drawable.button_press_night);

            }

        } else {

            settingsButton.setImageResource(R.drawable.ic_clear_black_24dp);
             backButton.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            if(isModernApi()) {
                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                backButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
            } else {
                settingsButton.setBackgroundResource(R.drawable.button_press_day);
                backButton.setBackgroundResource(R.drawable.button_press_day);

            }


        }

			if (preferences.getQuickReplySettings().isAutoOpenKeyboard()) {
				replyPanel.showKeyboard();
			}
        
        if(animate) {
            fadeBetweenLists(false);
        } else {
            messageList.setVisibility(View.VISIBLE);
            conversationList.setVisibility(View.GONE);
        }
            
            // ConversationLoader is started on the shared thread pool with this thread's id, while
            // showConversations passes -1 instead.
            messageList.setAdapter(messageAdapter);

            // ThreadRecipients is built from the list just loaded, so the adapter gets this
            // thread's recipients.
            messageAdapter.setThreadRecipients(new ThreadRecipients(threadId, recipients));
            ConversationLoader convoLoader = new ConversationLoader(this, threadId);
            convoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    /**
     * When out is true, the view fades from the messages to the conversations; when false, it goes
     * the other way. The leaving list a is set INVISIBLE before its fade-out starts.
     * CrossFadeListener is given both lists and the fade-in animation meant for b.
     */
    private void fadeBetweenLists(boolean out) {
        RecyclerView a,b;
        if(out) {
            a = messageList;
            b = conversationList;
        } else  {
            b = messageList;
            a = conversationList;
        }

        a.setVisibility(View.INVISIBLE);
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        CrossFadeListener animationListener = new CrossFadeListener(this, a , b, inAnimation, out);
        outAnimation.setAnimationListener(animationListener);
        a.startAnimation(outAnimation);
    }

    /**
     * ShowBottomSlideIn runs 10 ms after posting, and HideBottomSlideOut, below, runs 100 ms after
     * posting.
     */
    private void scheduleShowMessages() {
        Handler handler = new Handler();
        handler.postDelayed(new ShowBottomSlideIn(this), 10);
    }
    private void scheduleShowConversations() {
        Handler handler = new Handler();
        handler.postDelayed(new HideBottomSlideOut(this), 100);
    }

    /**
     * Coming from an open thread (threadId not -1), it resets threadId to -1, shrinks the header
     * circle and cross-fades the lists. When the list is already showing, it only sets the header
     * color and hides the reply area. In both cases it restyles the title and the close button,
     * reloads with id -1 and hides the keyboard.
     */
    public void showConversations() {
        showingConversations = true;

        boolean listChanged = false;
        if(threadId != -1) {
            threadId = -1;
            shrinkCircle(getThemeColors().getPrimaryColor());
            listChanged = true;
            scheduleShowConversations();
        }
        else {
            conversationHeader.setBackgroundColor(getThemeColors().getPrimaryColor());
        textAreaHolder.setVisibility(View.INVISIBLE);

        }
		conversationText.setText(getString(R.string.conversations));

        int textColor = ColorUtils.contrastingTextColor(getThemeColors().getPrimaryColor());


        conversationText.setTextColor(textColor);

        // The same icon rule as in showThread applies, but only the close button is restyled here.
        if(textColor == Color.WHITE) {
            settingsButton.setImageResource(R.drawable.ic_clear_white_24dp);
            if(isModernApi()) {
                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
            } else {
                settingsButton.setBackgroundResource(R.drawable.button_press_night);
            }

        } else {

            settingsButton.setImageResource(R.drawable.ic_clear_black_24dp);

            if(isModernApi()) {
                settingsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
            } else {
                settingsButton.setBackgroundResource(R.drawable.button_press_day);
            }

        }


        if(listChanged) {
            fadeBetweenLists(true);
        }

        ConversationLoader convoLoader = new ConversationLoader(this, -1);
        convoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        replyPanel.hideKeyboard();

    }


	/**
	 * The dismiss listener is attached to messageCardView, with StopServiceSwipeCallback as its
	 * callback.
	 */
	public void setupSwipeListener() {

		SwipeDismissListener swipeListener = new SwipeDismissListener(rootView,
                true, new StopServiceSwipeCallback(this));

        messageCardView.setOnTouchListener(swipeListener);

	}

	
	/**
	 * Contact photos get a fixed 1024*1024*4 = 4194304 bytes. Thumbnails get one eighth of the
	 * memory class, which ActivityManager reports in megabytes. For example, a memory class of 128
	 * gives 128*1024*1024/8 = 16777216 bytes.
	 */
	private void initPhotoCaches() {
		contactPhotoCache = new ContactPhotoCache(this, 1024 * 1024 * 4);
		int memClass = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        Log.d("Cache Size: ", (memClass*1024*1024 /8) + "");
		thumbnailCache = new BitmapSizeCache(this, memClass * 1024 * 1024 / 8);
	}
	
    /**
     * Resets the ripple view to a 20dp square centered in its RelativeLayout parent. At density
     * 3.0 that square is 60 px.
     */
    public void layoutRippleView() {
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(20));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rippleView.setLayoutParams(lp);
    }
    
	/**
	 * Installs a new ScreenStateReceiver for user-present, screen-off and screen-on broadcasts. A
	 * receiver held from before is unregistered first, so only the new one stays registered.
	 */
	public void registerScreenReceivers() {
		// Register screen state receiver
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, intentFilter);
		
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		screenReceiver = new ScreenStateReceiver(this);
		final IntentFilter screenFilters = new IntentFilter(
                Intent.ACTION_USER_PRESENT);
		screenFilters.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilters.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenFilters);
	}
	
	
	/**
	 * In lock-screen mode, the screen broadcasts are used instead of a wake lock. Otherwise, only
	 * while the keyguard is locked, it holds a bright-screen wake lock and disables the keyguard.
	 * ON_AFTER_RELEASE keeps the screen on a little after the lock is released. An earlier wake
	 * lock or keyguard lock is released first, so at most one of each is held.
	 */
	public void acquireWakeLock() {
		if (preferences.getQuickReplySettings().isShowOnLockScreen()) {
			registerScreenReceivers();
		} else {

			if (isKeyguardLocked()) {

				PowerManager pm = (PowerManager) getApplicationContext()
                        .getSystemService(Context.POWER_SERVICE);

				if (wakeLock != null)
					wakeLock.release();

				wakeLock = pm.newWakeLock(

				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
						getClass().getName());

				wakeLock.acquire();
				
				KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext()
					        .getSystemService(Context.KEYGUARD_SERVICE);

				if (keyguardLock != null)
					keyguardLock.reenableKeyguard();

				keyguardLock = keyguardManager
					        .newKeyguardLock(getClass().getName());
				keyguardLock.disableKeyguard();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    private boolean isKeyguardLocked() {
		KeyguardManager kgMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// isKeyguardLocked exists from API 16; older releases use inKeyguardRestrictedInputMode.
		boolean isLocked = android.os.Build.VERSION.SDK_INT >= 16 ?
		                    kgMgr.isKeyguardLocked() : kgMgr.inKeyguardRestrictedInputMode();
		return isLocked;
	}

	public SettingsRegistry getPreferences() {
		return preferences;
	}


	public DimensionUtils getThemeManager() {
		return themeManager;
	}
	
	/**
	 * ShowSecondPanelFadeIn runs at 200 ms, before ShowPanelFadeIn at 350 ms, even though it is
	 * posted second.
	 */
	public void scheduleHeaderRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new ShowPanelFadeIn(this), 350);
		handler.postDelayed(new ShowSecondPanelFadeIn(this), 200);
	}
	
	/**
	 * HidePanelFadeOut runs at 10 ms, followed by HideSecondPanelFadeOut at 200 ms.
	 */
	public void scheduleListRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new HidePanelFadeOut(this), 10);
		handler.postDelayed(new HideSecondPanelFadeOut(this), 200);
	}
	
	/**
	 * Teardown hides the keyboard, then detaches the observers from the adapters' current cursors.
	 * Next it unregisters the screen receiver, releases the wake lock and re-enables the keyguard.
	 * Last, when an overlay exists, it slides the card out and leaves the rest to
	 * ClearAfterHideListener.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		replyPanel.hideKeyboard();

		Cursor messageCursor = messageAdapter.getCursor();
		if (messageCursor != null)
			messageCursor.unregisterContentObserver(messageObserver);

		Cursor cursor = conversationAdapter.getCursor();
		if(cursor != null)
			cursor.unregisterContentObserver(conversationObserver);
		
		if(screenReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and that case is ignored here.
			try {
				unregisterReceiver(screenReceiver);
			} catch (IllegalArgumentException e) {

			}
		}
		
		if (wakeLock != null)
			wakeLock.release();
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
		
		if (overlayLayout != null) {
			messageCardView.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.popup_up_from_top);
			
			ClearAfterHideListener clearListener = new ClearAfterHideListener(this);
			
			animation.setAnimationListener(clearListener);
			messageCardView.startAnimation(animation);
		} else {
			windowManager.removeView(overlayLayout);
		}
		
	}


    /**
     * Tints the white circle drawable with color, shows the thread header, and plays the grow
     * animation with AnimationStartListener attached.
     */
    public void growCircle(int color) {
            
    	final Drawable contactCircleWhite = getResources().getDrawable(R.drawable.contact_circle_white);
            
    	contactCircleWhite.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
            
    	rippleView.setBackground(contactCircleWhite);
            
    	final Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.action_bar_circle_grow);

        circleAnimation.setAnimationListener(new AnimationStartListener(this));

        threadHeader.setVisibility(View.VISIBLE);


        rippleView.startAnimation(circleAnimation);
        
    }
 
    
    /**
     * Plays the shrink animation on the ripple view, with FadeOutAnimationListener attached.
     */
    public void shrinkCircle(int color) {
    	
    	final Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.action_bar_circle_shrink);

        
       circleAnimation.setAnimationListener(new FadeOutAnimationListener(this));

        rippleView.startAnimation(circleAnimation);

        
    }

    public BubbleStyle getGeneralPreferences() {
        return preferences.getBubbleStyle();
    }

    /**
     * The night prefs are used only when night mode, pro and separate avatar settings are all on;
     * otherwise the day prefs are used.
     */
    public AvatarPrefs getFontSettings() {
        AvatarPrefs fontPrefs;						
        if (preferences.getTheme().isNightModeEnabled() && preferences.getProUser().isProUser() && preferences.getTheme().isSeparateAvatarSettings()) {
            fontPrefs = preferences.getNightAvatarPrefs();
        } else {
            fontPrefs = preferences.getDayAvatarPrefs();
        }
        return fontPrefs;
    }

    public ConvoListItemSettings getBubbleSettings() {return preferences.getConvoListSettings();}
    public ColorScheme getThemeColors() {
		ColorScheme themeColors;
		// Same rule as getFontSettings, except that separate theme settings replace separate avatar settings.
		if(preferences.getTheme().isNightModeEnabled() && preferences.getProUser().isProUser() && preferences.getTheme().isSeparateThemeSettings()) {
			themeColors = preferences.getDarkColors();
		} else {
			themeColors = preferences.getLightColors();
		}
		return themeColors;
	}
    /**
     * True from API 21 up. The show methods use it to choose ripple backgrounds over plain
     * pressed-state drawables.
     */
    public boolean isModernApi() { return Build.VERSION.SDK_INT > 20; }

    public LruCache<String, Bitmap> getContactPhotoCache(){
        return contactPhotoCache;
    }

    /**
     * Single-color mode always wins. Otherwise type 1 uses the conversation's avatar color index,
     * or getThemeColors().getPrimaryColor() when isGroupSingleAvatar is false, and other types use the first
     * recipient's index.
     */
    public int getHeaderColor(){
        int color;
        if(getFontSettings().getUseSingleColor()) {
            color = getFontSettings().getSingleColor();
        } else {
            if(conversationType == 1) {
                if(getBubbleSettings().isGroupSingleAvatar()) {
                    color = getFontSettings().getColorAt(avatarColor);
                } else {
                    color = getThemeColors().getPrimaryColor();
                }
            } else {
                color = getFontSettings().getColorAt(recipients.get(0).getAvatarColor());
            }
        }
        return color;
    }

    /**
     * Type 1 uses the conversation's first_name. Other types use the first recipient's name, so
     * the recipient list must be loaded and non-empty.
     */
    public String getTitle() {
        String title;
        if(conversationType == 1) {
            title = firstName;
        } else {
            title = recipients.get(0).getName();
        }
        return title;
    }

    public int dpToPx(int dimen) {
		// Adding 0.5 before truncation rounds to the nearest pixel. At density 1.5, 20dp gives
		// (int) 30.5 = 30; at density 2.625, it gives (int) 53.0 = 53.
		return (int) (dimen * density + 0.5f);
	}

    /**
     * Sends message to every recipient of the open thread, in list order, by starting the
     * SendIntent service with the phone_numbers, thread_id and message extras.
     */
    public void sendReply(String message) {
        String[] recipientsArray = new String[recipients.size()];
        for(int i = 0; i < recipients.size(); i++) {
            recipientsArray[i] = recipients.get(i).getPhoneNumber().toString();
        }

        Intent i = new Intent(this, SendIntent.class);
        Bundle sendExtras = new Bundle();
        sendExtras.putStringArray("phone_numbers", recipientsArray);
        sendExtras.putLong("thread_id", threadId);
        sendExtras.putString("message", message);
        i.putExtras(sendExtras);
        startService(i);

    }

    public AvatarSettings getAccentSettings() {
        AvatarSettings accentSettings;
        if(preferences.getTheme().isNightModeEnabled() && preferences.getProUser().isProUser() && preferences.getTheme().isSeparateAvatarSettings()) {
            accentSettings = preferences.getNightAvatarSettings();
        } else {
            accentSettings = preferences.getAvatarSettings();
        }
        return accentSettings;
    }

    public int getAccentColor() {
        int color;
        // Option 1 uses the custom color; 0 and any other value use getThemeColors().getPrimaryColor().
        switch (this.getAccentSettings().getColorOption()) {
            case 0:
                color = this.getThemeColors().getPrimaryColor();
                break;
            case 1:
                color = this.getAccentSettings().getCustomColor();
                break;
            default:
                color = this.getThemeColors().getPrimaryColor();
        }
        return color;
    }

	/**
	 * Detaches conversationObserver from the adapter's current cursor only while it is marked
	 * registered, then clears the flag.
	 */
	final void unregisterConversationObserver() {
		if(conversationAdapter != null && conversationAdapter.getCursor() != null && conversationObserverRegistered) {
			conversationAdapter.getCursor().unregisterContentObserver(
                    conversationObserver);
            conversationObserverRegistered = false;
		}
	}
    /**
     * Drops any earlier registration on the adapter's current cursor, then registers on cursor
     * only when cursor, adapter and observer all exist.
     */
    public void registerConversationObserver(Cursor cursor) {

        if(conversationObserverRegistered) {
            unregisterConversationObserver();
        }

        if (cursor != null && conversationAdapter != null && conversationObserver != null) {
            cursor.registerContentObserver(conversationObserver);
            conversationObserverRegistered = true;
        }
    }

    final void unregisterMessageObserver() {
        if(messageAdapter != null && messageAdapter.getCursor() != null && messageObserverRegistered) {
            messageAdapter.getCursor().unregisterContentObserver(
                    messageObserver);
            messageObserverRegistered = false;
        }
    }
	 /**
	  * Uses the same scheme as registerConversationObserver, applied to messageObserver and
	  * messageAdapter.
	  */
	 public void registerMessageObserver(Cursor cursor) {

         if(messageObserverRegistered) {
             unregisterMessageObserver();
         }

         if (cursor != null && messageAdapter != null && messageObserver != null) {
             cursor.registerContentObserver(messageObserver);
             messageObserverRegistered = true;
         }
    }
}
