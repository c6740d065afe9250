/*
 * Runs the main two-panel screen: a sliding pane layout holds a conversations list, and a root
 * frame swaps between a contacts fragment and a single-conversation fragment. onCreate first
 * builds the theme settings and bitmap caches, then the layout and window flags. It then reads
 * saved state and the launching intent, and uses both to pick the visible fragment and whether to
 * close the pane. After that it starts background work: contact photo preloading, an SMS content
 * observer, and either first-run tasks plus the setup screen or the regular sync services. Other
 * components switch fragments later through showContactsFragment, showThreadFragment and the
 * showThreadWith methods.
 */
package project.awsms;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import project.awsms.avatar.ContactListItem;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.EventBus;
import project.awsms.custom.views.CustomSlidingPaneLayout;
import project.awsms.initial.setup.InitialSetupActivity;
import project.awsms.sync.SmsThreadObserver;
import project.awsms.settings2.QuickComposeNotifier;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.sync.messages.MMSSyncIntentService;
import project.awsms.sync.messages.SMSSyncIntentService;
import project.awsms.ui.conversations.ConversationsFragment;
import project.awsms.ui.thread.IndividualConversationFragment;
import project.awsms.ui.thread.ThreadRecipients;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * True only when the activity was created without saved state; other components read and
     * change it through the getter and setter.
     */
    boolean isFirstLaunch;
    private CustomSlidingPaneLayout slidingPaneLayout;
    private DimensionUtils screenHelper;
    private SettingsRegistry themeManager;
    private boolean isDrawerLocked;
    private boolean isDrawerConfigured;
    private SmsThreadObserver smsObserver;
    private boolean isVisible;
    private boolean hasSavedState;
    private ContactSearcher recipientHandler;
    private boolean isNewConversation;
    /**
     * Restored from "is_contacts_fragment_visible", which onSaveInstanceState writes as whether
     * conversationFragment is shown, so true means the conversation fragment was the visible one.
     */
    private boolean isContactsVisible;
    private boolean hasQuickText;
    private String quickText;
    /**
     * When true, onResume posts an ActivityRunnable 500 ms later; requestContactsPermission clears
     * it and setPendingResume sets it from outside.
     */
    private boolean pendingResume;
    /**
     * -100 marks "no thread selected"; showFragments also treats -1 as no thread.
     */
    private long threadId;
    /**
     * Sized in initCaches and handed out through getImageCache.
     */
    LruCache<String, Bitmap> imageCache;

    private LruCache<String, Bitmap> avatarCache;

    IndividualConversationFragment conversationFragment;
    ContactsFragment contactsFragment;
    ArrayList<ContactListItem> conversations;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before restoring state so that a fresh start keeps the -100 "no thread" marker
        // unless the intent supplies one.
        threadId = -100;
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // Must run before applyWindowFlags and showFragments, because both read themeManager,
        // which is created here.
        initCaches();
        setContentView(R.layout.activity_main);
        applyWindowFlags();
        slidingPaneLayout = (CustomSlidingPaneLayout) findViewById(R.id.drawer_layout);
        configureDrawer();

        isVisible = true;
        boolean drawerOpen = false;

        // A non-null bundle means the activity is being recreated, so fragments are looked up by
        // tag later instead of created anew.
        if (savedInstanceState != null) {
            hasSavedState = true;
            drawerOpen = savedInstanceState.getBoolean("is_second_page_open", false);
            threadId = savedInstanceState.getLong("thread_id", -100);
            isContactsVisible = savedInstanceState.getBoolean("is_contacts_fragment_visible", true);
        } else {
            isFirstLaunch = true;
        }

        // Runs before showFragments because it sets isNewConversation, recipientHandler, threadId
        // and the quick text that showFragments reads.
        boolean hasExistingConversation = handleIntent(getIntent());
        showFragments(drawerOpen, hasExistingConversation);
        QuickComposeNotifier.updateQuickComposeNotification(this);
        loadContactPhotos();
        updateTaskDescription();
        // Removes the window background; the root frame paints the theme background itself in
        // showFragments and updateBackground.
        getWindow().setBackgroundDrawable(null);
        registerSmsObserver();

        // Returns true only on the very first run; the setup screen is then started on top with an
        // empty extras bundle.
        boolean isFirstTimeSetup = runFirstTimeSetup();

        if (isFirstTimeSetup) {
            Intent setupIntent = new Intent(this, InitialSetupActivity.class);
            Bundle setupBundle = new Bundle();
            setupIntent.putExtras(setupBundle);
            startActivity(setupIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.markForeground();
        isVisible = true;

        // The delay lets the resume finish before ActivityRunnable executes.
        if (pendingResume) {
            Handler handler = new Handler();
            handler.postDelayed(new ActivityRunnable(this), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.markBackground();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // smsObserver is assigned only in registerSmsObserver, so the null check covers an
        // onCreate that never reached registration.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }

        EventBus.getInstance(this).unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back; the defaults there (false, -100,
        // true) apply when a key is missing.
        outState.putBoolean("is_second_page_open", isDrawerOpen());
        outState.putLong("thread_id", threadId);
        outState.putBoolean("is_contacts_fragment_visible", !conversationFragment.isHidden());
    }

    @Override
    public void onBackPressed() {
        ConversationsFragment fragment = getConversationFragment();

        // The system back action runs only when isSlidingLocked() is false and the conversations
        // fragment does not consume the press itself.
        if (!isSlidingLocked() && !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateTaskDescription() {
        if (isLollipop()) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            String appName = getString(R.string.app_name);

            // Gives the recents screen the app name, launcher icon and the theme's primary color.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName, icon,
                    themeManager.getColors().getPrimaryColor());
            setTaskDescription(taskDescription);
        }
    }

    private void initCaches() {
        screenHelper = new DimensionUtils(this);
        themeManager = new SettingsRegistry(this);
        themeManager.registerListener();
        // getMemoryClass is in megabytes; for example, 64 gives 64*1048576/8 = 8388608, which is
        // halved to 4194304 for each of the two caches.
        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int maxSize = 1024 * 1024 * memClass / 8;
        int cacheSize = maxSize / 2;
        imageCache = new BitmapMemoryCache(this, cacheSize);
        maxSize = 1024 * 1024 * memClass / 8;
        cacheSize = maxSize / 2;
        avatarCache = new BitmapThumbCache(this, cacheSize);
    }

    /**
     * Reads the launching intent and returns true when it names a conversation: either a SENDTO
     * with a non-empty number or extras with a thread_id other than -1.
     */
    private boolean handleIntent(Intent intent) {
        String intentAction = intent.getAction();
        String intentType = intent.getType();
        recipientHandler = null;
        boolean hasExistingConversation = false;

        // A SENDTO intent carries the recipient in the URI's scheme-specific part and an optional
        // body in "sms_body".
        if ("android.intent.action.SENDTO".equals(intentAction)) {
            String phoneNumber = intent.getData().getSchemeSpecificPart();
            quickText = intent.getStringExtra("sms_body");

            // An empty number falls through to the extras check below, so a SENDTO without a
            // recipient opens no new conversation.
            if (phoneNumber == null || phoneNumber.equals("")) {
                if (quickText != null) {

                }
            } else {
                // The recipient is wrapped in a ContactSearcher because showFragments passes its
                // getRecipients() to the conversation fragment as a parcelable.
                isNewConversation = true;
                hasQuickText = quickText != null;
                recipientHandler = new ContactSearcher(this);
                recipientHandler.addRecipient(phoneNumber);
                hasExistingConversation = true;
                // Returning early skips the extras, so threadId stays at its earlier value for a
                // new conversation.
                return hasExistingConversation;
            }
        }

        Bundle data = intent.getExtras();

        // A missing bundle, a missing key or -1 leave threadId unchanged and the result false.
        if (data == null || !data.containsKey("thread_id") || data.getLong("thread_id") == -1) {
        } else {
            threadId = data.getLong("thread_id");
            hasExistingConversation = true;

            if (data.getBoolean("has_text", false)) {
                hasQuickText = true;
                // has_text without quick_text yields an empty string, not null.
                quickText = data.getString("quick_text", "");
            }
        }

        return hasExistingConversation;
    }

    private void registerSmsObserver() {
        smsObserver = new SmsThreadObserver(new Handler(), this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    private boolean runFirstTimeSetup() {
        boolean isFirstTimeSetup = false;
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // The default of true makes a missing preference count as the first run; the flag is
        // written false right away, so later launches take the else branch.
        if (settings.getBoolean("my_first_time", true)) {
            settings.edit().putBoolean("my_first_time", false).apply();
            isFirstTimeSetup = true;

            // On the first run, conversations and MMS load in parallel on the thread pool instead
            // of through the sync services.
            new ConversationsLoadTask(this, new ConversationLoadStarter(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            new MmsSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        } else {
            Handler handler = new Handler();
            // DeferredUiUpdate runs 1 second after onCreate on the main thread.
            handler.postDelayed(new DeferredUiUpdate(this), 1000);

            startService(new Intent(this, SMSSyncIntentService.class));
            startService(new Intent(this, MMSSyncIntentService.class));

            // This also resets pendingResume to false before the permission check starts.
            requestContactsPermission();

            new LoadConversationsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        return isFirstTimeSetup;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public LruCache<String, Bitmap> getImageCache() {
        return imageCache;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyWindowFlags() {
        if (themeManager.getFontSettings().isTransparentStatusBar() || themeManager.getFontSettings().isTranslucentStatusBar()) {
            // The Lollipop check comes first, so the KitKat branch is reached only on API 19 and
            // 20.
            if (themeManager.getFontSettings().isTransparentStatusBar() && isLollipop()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (themeManager.getFontSettings().isTransparentStatusBar() && isKitKat()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (themeManager.getFontSettings().isTranslucentStatusBar() && !themeManager.getFontSettings().isTransparentStatusBar()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public boolean isLollipop() {
        // KITKAT_WATCH is API 20, so this is true for API 21 and above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    public boolean isKitKat() {
        // JELLY_BEAN_MR2 is API 18, so this is true for API 19 and above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Picks which fragment is shown at startup and whether the pane closes. Saved state takes
     * priority, then a SENDTO conversation, then the no-thread case, then a known threadId.
     */
    private void showFragments(boolean drawerOpen, boolean hasExistingConversation) {

        FrameLayout rootFrame = (FrameLayout) findViewById(R.id.root_frame);
        rootFrame.setBackgroundColor(themeManager.getTheme().isDark() ? themeManager.getTheme().getDarkBackgroundColor() : themeManager.getTheme().getLightBackgroundColor());
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setTransition(0);

        // After recreation the FragmentManager has already re-added both fragments, so they are
        // found by the same tags used when they were added.
        if (hasSavedState) {
            conversationFragment = (IndividualConversationFragment) fragmentManager.findFragmentByTag("thread_fragment");
            contactsFragment = (ContactsFragment) fragmentManager.findFragmentByTag("contacts_fragment");
        } else {
            conversationFragment = IndividualConversationFragment.newInstance();
            contactsFragment = ContactsFragment.newInstance();
            transaction.add(R.id.root_frame, conversationFragment, "thread_fragment");
            transaction.add(R.id.root_frame, contactsFragment, "contacts_fragment");
        }

        transaction.setTransition(0);

        if (hasSavedState) {
            // isContactsVisible is true when the conversation fragment was visible at save time,
            // so that fragment is shown again.
            transaction.show(isContactsVisible ? conversationFragment : contactsFragment);
            transaction.hide(isContactsVisible ? contactsFragment : conversationFragment);
        } else if (isNewConversation) {
            Bundle args = new Bundle();
            args.putBoolean("is_new_conversation", true);
            // recipientHandler is non-null here because isNewConversation is set only in the
            // branch of handleIntent that creates it.
            args.putParcelable("recipients", recipientHandler.getRecipients());
            args.putBoolean("open_conversation", true);

            if (hasQuickText) {
                args.putBoolean("has_text", hasQuickText);
                args.putString("quick_text", quickText);
            }

            conversationFragment.setArguments(args);
            transaction.show(conversationFragment);
            transaction.hide(contactsFragment);

            // hasExistingConversation is true on this path, so the pane always closes to reveal
            // the conversation.
            if (drawerOpen || hasExistingConversation) {
                slidingPaneLayout.closePane();
            }
        } else if (threadId == -100 || threadId == -1) {
            Bundle args = new Bundle();
            transaction.hide(conversationFragment);
            transaction.show(contactsFragment);

            if (drawerOpen || hasExistingConversation) {
                slidingPaneLayout.closePane();
            }
        } else {
            // Quick text is passed with a specific thread, and also with a new SENDTO
            // conversation.
            Bundle args = new Bundle();
            // For example, an intent with thread_id 42 and has_text true gives arguments
            // {thread_id: 42, open_conversation: true, has_text: true, quick_text: ...}.
            args.putLong("thread_id", threadId);
            args.putBoolean("open_conversation", true);

            if (hasQuickText) {
                args.putBoolean("has_text", hasQuickText);
                args.putString("quick_text", quickText);
            }

            conversationFragment.setArguments(args);
            transaction.show(conversationFragment);
            transaction.hide(contactsFragment);

            if (drawerOpen || hasExistingConversation) {
                slidingPaneLayout.closePane();
            }
        }

        // Allowing state loss avoids an exception if state was already saved. Running pending
        // transactions at once makes both fragments attached before onCreate continues.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public void setPendingResume(boolean shouldResume) {
        pendingResume = shouldResume;
    }

    public void requestContactsPermission() {
        pendingResume = false;
        ContactsPermissionListener permissionListener = new ContactsPermissionListener(this);
        // The same literal serves as both dialog title and message; the listener decides what
        // happens after the user responds.
        PermissionCheckerBuilder builder = new PermissionCheckerBuilder(this, "android.permission.READ_CONTACTS")
                .setShowRationale(true)
                .setTitle("Read Contacts")
                .setMessage("Read Contacts")
                .setListener(permissionListener);
        builder.build().check();
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    /**
     * Preloads photos only for contact rows whose photo_select is 1, decoding each photo_uri as a
     * bitmap into a BitmapCacheTarget keyed by that URI.
     */
    private void loadContactPhotos() {
        Cursor cursor = getContentResolver().query(MContactsProvider.contentUri, null, null, null, null);

        while (cursor != null && cursor.moveToNext()) {
            int isSelected = cursor.getInt(cursor.getColumnIndex("photo_select"));

            if (isSelected == 1) {
                try {
                    String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the target is 100 dp square; at a
                    // density of 2.0 that is 200 by 200 pixels.
                    com.bumptech.glide.Glide.with(this).load(cursor.getString(cursor.getColumnIndex("photo_uri"))).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new BitmapCacheTarget(this, (int) TypedValue.applyDimension(1, 100, this.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(1, 100, this.getResources().getDisplayMetrics()), photoUri));
                } catch (Exception e) {
                    // A failure on one row is printed and the loop goes on to the next row.
                    e.printStackTrace();
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    public DimensionUtils getScreenHelper() {
        return screenHelper;
    }

    public SettingsRegistry getThemeManager() {
        return themeManager;
    }

    public ArrayList<ContactListItem> getConversations() {
        // When no list has been set, a new empty list is returned each call and is not stored, so
        // adding to it does not change the field.
        return conversations == null ? new ArrayList<ContactListItem>() : conversations;
    }

    public void closeDrawer() {
        slidingPaneLayout.closePane();
    }

    public boolean isDrawerOpen() {
        // Returns the pane layout's isPaneClosed value, which onSaveInstanceState and
        // updateBackground use as the drawer-open state.
        return slidingPaneLayout.isPaneClosed();
    }

    public ConversationsFragment getConversationFragment() {
        return (ConversationsFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_fragment);
    }

    public void updateBackground(boolean fromSlide) {

        FrameLayout rootFrame = (FrameLayout) findViewById(R.id.root_frame);

        if (rootFrame != null) {

            // The animation runs only while the activity is in the foreground, the pane reports
            // closed and the call came from a slide; otherwise the color is set at once.
            if (isVisible && isDrawerOpen() && fromSlide) {
                // The animation starts from the opposite theme's background. For a dark theme it
                // fades from the light color to the dark one over 500 ms.
                Integer colorFrom = themeManager.getTheme().isDark() ? themeManager.getTheme().getLightBackgroundColor() : themeManager.getTheme().getDarkBackgroundColor();
                Integer colorTo = themeManager.getTheme().isDark() ? themeManager.getTheme().getDarkBackgroundColor() : themeManager.getTheme().getLightBackgroundColor();
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.addUpdateListener(new BackgroundColorUpdater(this, rootFrame));
                colorAnimation.setDuration(500);
                colorAnimation.start();
            } else {
                rootFrame.setBackgroundColor(themeManager.getTheme().isDark() ? themeManager.getTheme().getDarkBackgroundColor() : themeManager.getTheme().getLightBackgroundColor());
            }
        }
    }

    private boolean isSlidingLocked() {
        return slidingPaneLayout.openPane();
    }

    /**
     * The pane slides without fading; the covered side is dimmed with black at alpha 0x99, about
     * 60 percent, and a shadow is drawn on the left edge.
     */
    private void configureDrawer() {
        float percentage = 40;
        screenHelper.getPercentageWidth(percentage);
        isDrawerConfigured = false;
        isDrawerLocked = false;
        slidingPaneLayout.setShadowResourceLeft(R.drawable.drawer_shadow);
        slidingPaneLayout.setSliderFadeColor(0x00000000);
        slidingPaneLayout.setCoveredFadeColor(0x99000000);
        slidingPaneLayout.setPanelSlideListener(new DrawerStateListener(this));
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void showApnWarning() {
        // A one-element array gives the multi-choice callback and the button callback a shared,
        // mutable holder for the "don't show again" choice.
        boolean[] dontShowAgainFlag = {false};
        // The dialog appears only when the MMSC URL, proxy and port are all null or empty and the
        // user has not set "dont_show_apn_warning_again".
        if ((themeManager.getMmsSettings().getMmscUrl() == null || themeManager.getMmsSettings().getMmscUrl().equals(""))
                && (themeManager.getMmsSettings().getMmsProxy() == null || themeManager.getMmsSettings().getMmsProxy().equals(""))
                && (themeManager.getMmsSettings().getMmsPort() == null || themeManager.getMmsSettings().getMmsPort().equals(""))
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dont_show_apn_warning_again", false)) {
            new MaterialDialog.Builder(this).title(R.string.mms_settings).content(R.string.apn_settings).theme(themeManager.getTheme().isDark() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT).typeface(themeManager.getTypefaces().getTypeface(themeManager.getFontSettings().getFontName()), themeManager.getTypefaces().getTypeface(themeManager.getFontSettings().getFontName())).widgetColor(themeManager.getColors().getAccentColor()).positiveColor(themeManager.getColors().getAccentColor()).negativeColor(themeManager.getColors().getAccentColor()).alwaysCallMultiChoiceCallback().items(new String[]{getString(R.string.dont_show_warning_again)}).itemsCallbackMultiChoice(null, new ListMultiChoiceCallback(this, dontShowAgainFlag)).positiveText(R.string.setup).negativeText(android.R.string.cancel).callback(new ApnWarningCallback(this, dontShowAgainFlag)).show();
        }
    }

    public void showContactsFragment() {
        // The transaction runs only when the screen is not already in the target state, which is
        // contacts shown and conversation hidden.
        if (contactsFragment.isHidden() || !conversationFragment.isHidden()) {

            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(0);
            transaction.hide(conversationFragment);
            transaction.show(contactsFragment);
            // The contacts search is reset each time the fragment is brought forward, even though
            // the transaction is committed afterwards.
            contactsFragment.resetSearch();
            transaction.commitAllowingStateLoss();
        }
    }

    public void showThreadWithBundle(Bundle args, boolean playTransition) {
        // The conversation is loaded even when playTransition is false; the flag only controls
        // whether the fragment becomes visible.
        conversationFragment.openConversation(args);

        if (playTransition) {
            showThreadFragment();
        }
    }

    public void showThreadWithItem(ThreadRecipients recipients, boolean playTransition, boolean fromSearch) {
        conversationFragment.setConversation(recipients, fromSearch);

        if (playTransition) {
            showThreadFragment();
        }
    }

    public void showThreadFragment() {
        // This mirrors showContactsFragment: it runs only when the conversation fragment is hidden
        // or the contacts fragment is shown.
        if (conversationFragment.isHidden() || !contactsFragment.isHidden()) {

            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(0);
            transaction.show(conversationFragment);
            transaction.hide(contactsFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void addThreadItem(ThreadRecipients recipients) {
        conversationFragment.setConversation(recipients);
    }

    public boolean isConversationOpen() {
        // Requires both the conversation fragment to be shown and the pane layout to report
        // closed.
        return !conversationFragment.isHidden() && slidingPaneLayout.isPaneClosed();
    }

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    public IndividualConversationFragment getThreadFragment() {
        return conversationFragment;
    }

}
