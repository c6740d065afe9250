package project.awsms.headsup;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import project.awsms.MainActivity;
import project.awsms.NConversationProvider;
import project.awsms.quickreply.QuickReply;
import project.awsms.settings2.HeadsUpSettings;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.sms.SendIntent;

/**
 * Shows the unread threads as a heads-up card drawn over other apps. It is started by
 * ConversationNotifier when a message arrives, and by the notification's reply button with
 * start_from_notification, which opens the card expanded on the reply box. The card sits in
 * rootLayout, a window at the top of the screen (topLayoutParams) that takes the whole screen
 * (fullLayoutParams) while expanded or touched. The service stops when the card is dismissed,
 * tapped or swiped away, when its threads are gone, and after the lock-screen or unlocked timeout
 * while collapsed.
 */
public class HeadsUpService extends Service {

    // Delays for the entries of popup_notification_lockscreen_array, in ms; -1 is "until dismissed".
    private static final int[] TIMEOUTS = {3000, 5000, 10000, 15000, 30000, -1};

    WindowManager windowManager;
    FrameLayout rootLayout;
    WindowManager.LayoutParams fullLayoutParams;
    WindowManager.LayoutParams topLayoutParams;
    HeadsUpView notificationView;
    ThreadList threadList;
    Intent threadIntent;
    PendingIntent threadPendingIntent;

    private SettingsRegistry settings;
    private HeadsUpSettings headsUpSettings;
    private Handler handler;
    private ContentObserver threadObserver;
    private BroadcastReceiver dismissReceiver;
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A card already showing picks the new message up from the thread list.
        if (notificationView != null) {
            refreshThreads();
            return START_NOT_STICKY;
        }

        boolean fromNotification = intent != null && intent.getBooleanExtra("start_from_notification", false);

        handler = new Handler();
        settings = new SettingsRegistry(this);
        headsUpSettings = settings.getHeadsUpSettings();
        boolean locked = isDeviceLocked();

        // Unasked for, the card shows only on the screens the settings allow.
        if (!fromNotification && !(locked ? headsUpSettings.isShowOnLockscreenFlag() : headsUpSettings.isShowOnUnlockedFlag())) {
            stopSelf();
            return START_NOT_STICKY;
        }

        threadList = new ThreadList(this);
        if (threadList.getConversations().isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        buildLayoutParams(locked);
        rootLayout = new FrameLayout(this);

        notificationView = buildView();
        // Not collapsed before the first layout: the card opens expanded with the keyboard up.
        if (fromNotification)
            notificationView.collapsed = false;

        rootLayout.addView(notificationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        windowManager.addView(rootLayout, fromNotification ? fullLayoutParams : topLayoutParams);

        threadList.setListener(new ServiceThreadListener(this));
        threadObserver = new ThreadChangeObserver(this);
        getContentResolver().registerContentObserver(NConversationProvider.conversationViewUri, true, threadObserver);

        dismissReceiver = new DismissNotificationReceiver(this);
        registerReceiver(dismissReceiver, new IntentFilter("project.awsms.DISMISS_NOTIFICATION"), Context.RECEIVER_NOT_EXPORTED);

        if (locked && headsUpSettings.isHeadsUpWakeDisplay())
            wakeScreen();

        if (!fromNotification)
            scheduleTimeout(locked);

        return START_NOT_STICKY;
    }

    private HeadsUpView buildView() {
        // Theme 2 follows the app's night mode.
        int theme = headsUpSettings.getHeadsUpTheme();
        if (theme == 2)
            theme = settings.getTheme().isNightModeEnabled() ? 1 : 0;

        HeadsUpView view = new HeadsUpBuilder(this)
                .setListener(new HeadsUpActions(this))
                .setItems(threadList.getConversations())
                .setColor(settings.getColorScheme().getPrimaryColor())
                .setOffset(theme)
                .setLimit(headsUpSettings.getHeadsUpComposeTheme())
                .setMaxCount(settings.getBubbleStyle().getShape())
                .setSticky(headsUpSettings.isHeadsUpIsBelowStatus())
                .setShowIcon(headsUpSettings.isHeadsUpIsFullWidth())
                .setSound(headsUpSettings.isHeadsUpIsLayeredShadow())
                .setMaxLines(headsUpSettings.getHeadsUpSwipeAction())
                .setSpacing(headsUpSettings.getHeadsUpRightSwipeAction())
                .setInset(headsUpSettings.getHeadsUpLeftSwipeAction())
                .setGravity(headsUpSettings.getHeadsUpClickAction())
                .setCompact(settings.getFontSettings().isEnterKeyboard())
                .setFont(headsUpSettings.isHeadsUpUseSystemFont() ? Typeface.DEFAULT
                        : settings.getFontProvider().getTypeface(settings.getFontSettings().getFontWeight()))
                .setAvatarSize(headsUpSettings.getHeadsUpAvatarSize())
                .setTitleSize(headsUpSettings.getHeadsUpNameTextSize())
                .setBodySize(headsUpSettings.getHeadsUpMessageTextSize())
                .setTimeSize(headsUpSettings.getHeadsUpDateTextSize())
                .setCountSize(headsUpSettings.getHeadsUpComposeTextSize())
                .setSource(settings.getColorScheme())
                .setFormatter(settings.getAvatarPrefs())
                .setFallbackIcon(settings.getFontSettings())
                .setPhotoLoader(settings.getFontProvider())
                .build();

        view.setAvatarSize(view.dpToPx(headsUpSettings.getHeadsUpAvatarSize()));
        view.setNameTextSize(headsUpSettings.getHeadsUpNameTextSize());
        view.setMessageTextSize(headsUpSettings.getHeadsUpMessageTextSize());
        view.setDateTextSize(headsUpSettings.getHeadsUpDateTextSize());
        view.setComposeTextSize(headsUpSettings.getHeadsUpComposeTextSize());
        return view;
    }

    /**
     * Full params take the whole screen and the keyboard; top params only wrap the card at the
     * top and let touches around it through. On the lock screen both show over the keyguard.
     */
    private void buildLayoutParams(boolean locked) {
        int lockFlags = locked ? WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED : 0;

        fullLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | lockFlags,
                PixelFormat.TRANSLUCENT);
        fullLayoutParams.gravity = Gravity.TOP;
        fullLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        topLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | lockFlags,
                PixelFormat.TRANSLUCENT);
        topLayoutParams.gravity = Gravity.TOP;
    }

    // The lock-screen or the unlocked delay, after which a collapsed card goes away.
    private void scheduleTimeout(boolean locked) {
        int index = locked ? headsUpSettings.getHeadsUpLockscreen() : headsUpSettings.getHeadsUpUnlocked();
        if (index < 0 || index >= TIMEOUTS.length || TIMEOUTS[index] == -1)
            return;

        if (locked)
            handler.postDelayed(new StopIfQuietRunnable(this), TIMEOUTS[index]);
        else
            handler.postDelayed(new StopIfInactiveRunnable(this), TIMEOUTS[index]);
    }

    /**
     * Called when the app's conversations change. Once no unread thread is left, a collapsed card
     * goes away.
     */
    final void refreshThreads() {
        threadList.reload();
        if (threadList.getConversations().isEmpty())
            handler.post(new StopIfNoThreadsRunnable(this));
    }

    // The notification was dismissed elsewhere; a collapsed card goes with it.
    final void onNotificationDismissed() {
        handler.post(new StopIfEmptyRunnable(this));
    }

    boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * Turns the screen on for 8 seconds, as the notifications do.
     */
    void wakeScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isInteractive()) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "HeadsUpLock");
            wakeLock.acquire(8000);
        }
    }

    /**
     * Runs a swipe action, numbered as heads_up_actions_array: 0 dismiss, 1 mark the threads read,
     * 2 reply in the quick-reply pop-up, 3 open the conversation.
     */
    void handleNotificationAction(int action) {
        long threadId = threadList.getConversations().size() == 1 || notificationView.isExpanded()
                ? notificationView.getThreadId() : -1L;

        switch (action) {
            case 1:
                for (int i = threadList.getConversations().size() - 1; i >= 0; i--) {
                    markThreadRead(threadList.getConversations().get(i).threadId());
                }
                break;

            case 2:
                Intent replyIntent = new Intent(this, QuickReply.class);
                replyIntent.putExtra("thread_id", threadId);
                startService(replyIntent);
                break;

            case 3:
                threadIntent = new Intent(this, MainActivity.class);
                threadIntent.putExtra("thread_id", threadId);
                threadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(threadIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Marks the thread's messages read in the system store and in the app's messages, and clears
     * the notification.
     */
    void markThreadRead(long threadId) {
        ContentValues values = new ContentValues();
        values.put("read", true);
        getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadId), values,
                "read = ?", new String[]{"0"});

        ContentValues appValues = new ContentValues();
        appValues.put("read", 1);
        getContentResolver().update(NConversationProvider.messagesUri, appValues,
                "read=0 AND thread_id=" + Long.toString(threadId), null);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(-1);
    }

    /**
     * Hands the reply to the app's send service.
     */
    void sendReply(String[] addresses, long threadId, String message) {
        Intent sendIntent = new Intent(this, SendIntent.class);
        Bundle extras = new Bundle();
        extras.putStringArray("phone_numbers", addresses);
        extras.putLong("thread_id", threadId);
        extras.putString("message", message);
        sendIntent.putExtras(extras);
        startService(sendIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (threadObserver != null)
            getContentResolver().unregisterContentObserver(threadObserver);
        if (dismissReceiver != null)
            unregisterReceiver(dismissReceiver);
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        if (notificationView != null) {
            notificationView.hideKeyboard();
            windowManager.removeView(rootLayout);
        }
    }
}
