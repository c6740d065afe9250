/*
 * Exercises the behaviour settings screens through SettingsActivity's own views, then checks each
 * setting where the app consumes it. The helpers find a TextView by its text and tap its nearest
 * clickable ancestor, pick rows in the latest MaterialDialog, and settle the looper. The checks
 * read a notification posted after receiveSms runs ReceivedMessageService, a started service, the
 * shadow SmsManager's params, a component's enabled state, files in the backup folder, or rows of
 * AppFilterContentProvider. The activity field is rebuilt by some tests, and later helper calls
 * act on whichever instance it holds.
 */
package project.awsms.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.PlayBillingService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.awsms.AppFilterContentProvider;
import project.awsms.BackUpActivity;
import project.awsms.BubbleResources;
import project.awsms.Host;
import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.headsup.HeadsUpService;
import project.awsms.quickreply.QuickReply;
import project.awsms.settings2.HeadsUpSettings;
import project.awsms.sms.ReceivedMessageService;
import project.awsms.yappy.ComponentToggler;
import project.awsms.yappy.EndlessJabberReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The behaviour settings screens, each reached from the main settings list, with the
 * values they set found where the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourSettingsJobsTest {

    /**
     * A second sound besides the system default notification URI, used as the ringtone picker's
     * result.
     */
    private static final Uri TONE = Uri.parse("file:///system/media/audio/notifications/Ping.ogg");
    private Application app;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // The phone's sounds: its default notification sound and one more.
        for (Uri sound : new Uri[]{Settings.System.DEFAULT_NOTIFICATION_URI, TONE}) {
            // ShadowMediaPlayer only knows data sources given media info, so both sounds are
            // registered before any screen plays or reads them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo());
        }
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settle so the settings list is laid out before open() searches its texts.
        settle();
    }

    @Test
    public void notificationSettingsShapeTheMessageNotification() {
        open(R.string.notifications);
        click(activity.getString(R.string.notification_priority));
        // Priority row 2 shows up below as PRIORITY_HIGH, and buttons row 0 leaves a single Read
        // action.
        choose(2);
        click(activity.getString(R.string.notification_buttons));
        choose(0);
        click(activity.getString(R.string.led_color));
        GridView colors = (GridView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.grid_circles);
        // Grid item 1 maps to BubbleResources.LedColors[1], which the notification's ledARGB must
        // equal.
        shadowOf(colors).performItemClick(1);
        click(activity.getString(R.string.notification_sound));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // Delivers the picker's result directly, as the system ringtone picker would, with TONE as
        // the picked URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, TONE));

        receiveSms("+15551234567", "Hello");
        // The settings are checked on a real message notification, id -1, posted by
        // ReceivedMessageService.
        Notification n = shadowOf(notifications()).getNotification(-1);
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        assertEquals(TONE, n.sound);
        assertEquals(BubbleResources.LedColors[1], n.ledARGB);
        assertEquals(1, n.actions.length);
        assertEquals("Read", n.actions[0].title);
    }

    @Test
    public void headsUpSettingsDecideWhenTheCardShows() {
        open(R.string.heads_up);
        // The first click switches heads-up quick reply on, and with it on a new message starts no
        // service at all.
        click(activity.getString(R.string.heads_up_quick_reply));
        receiveSms("+15551234567", "Hello");
        assertNull(shadowOf(app).getNextStartedService());

        // A second click switches it back off. Show-heads-up row 2 then lets the service start,
        // but it stops itself on this unlocked screen.
        click(activity.getString(R.string.heads_up_quick_reply));
        click(activity.getString(R.string.show_heads_up));
        choose(2);
        receiveSms("+15551234567", "Again");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeadsUpService.class.getName(), started.getComponent().getClassName());
        HeadsUpService service = Robolectric.buildService(HeadsUpService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void appFilterAsksForAccessThenStoresExcludedApps() throws Exception {
        // A package with one activity, labelled Chat, is installed so the filter's app list has an
        // entry to tap.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.chat";
        info.labelRes = 1;
        info.name = "Chat";
        PackageInfo chat = new PackageInfo();
        chat.packageName = info.packageName;
        chat.applicationInfo = info;
        ActivityInfo main = new ActivityInfo();
        main.packageName = info.packageName;
        main.name = "com.example.chat.Main";
        main.applicationInfo = info;
        chat.activities = new ActivityInfo[]{main};
        shadowOf(app.getPackageManager()).installPackage(chat);

        open(R.string.heads_up);
        click(activity.getString(R.string.heads_up_filter));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Listing the app's package in enabled_notification_listeners makes the filter treat
        // access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
        click(activity.getString(R.string.heads_up_filter));
        // The real sleeps give the app list's background work time to finish before the row is
        // searched.
        Thread.sleep(500);
        settle();
        assertTrue(click("Chat"));
        Thread.sleep(300);
        Cursor excluded = app.getContentResolver().query(AppFilterContentProvider.contentUri, null, null, null, null);
        // Tapping Chat stores its package in AppFilterContentProvider under app_package.
        assertTrue(excluded.moveToFirst());
        assertEquals("com.example.chat", excluded.getString(excluded.getColumnIndex("app_package")));
        excluded.close();
    }

    @Test
    public void quickReplyAndQuickComposeSettings() {
        open(R.string.quick_reply);
        // The click flips this setting so that the notification's last action, Reply, targets
        // QuickReply.
        click(activity.getString(R.string.use_heads_up_quick_reply));
        receiveSms("+15551234567", "Hello");
        Notification n = shadowOf(notifications()).getNotification(-1);
        Intent reply = shadowOf(n.actions[n.actions.length - 1].actionIntent).getSavedIntent();
        assertEquals(QuickReply.class.getName(), reply.getComponent().getClassName());

        activity.onBackPressed();
        settle();
        open(R.string.quick_compose);
        click(activity.getString(R.string.quick_compose));
        // The quick compose notification uses id 1000: the first toggle posts it and the second
        // cancels it.
        assertNotNull(shadowOf(notifications()).getNotification(1000));
        click(activity.getString(R.string.quick_compose));
        assertNull(shadowOf(notifications()).getNotification(1000));
    }

    @Test
    public void smsAndMmsSettingsReachTheSendPath() throws Exception {
        // Operator 310260 and a Carriers provider under the telephony authority give
        // auto-configure exactly one APN to offer.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        Robolectric.buildContentProvider(Carriers.class).create("telephony");
        // A stored text gives the compose screen a conversation to send into.
        sms("+15551234567", "hi");
        // The APN warning's button opens this screen at its APN rows.
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("open_to", 1)).setup().get();
        settle();
        // The list scrolls smoothly to its APN rows; a draw pass moves the scroll.
        ScrollView list = (ScrollView) activity.findViewById(R.id.scroll_view);
        // computeScroll applies one step of the pending smooth scroll; without it getScrollY stays
        // 0.
        list.computeScroll();
        assertTrue(list.getScrollY() > 0);
        click(activity.getString(R.string.auto_configure_apn));
        // Row 0 is the one APN; its MMSC address then appears on the screen.
        choose(0);
        assertTrue(shows("http://mms.example.net"));
        click(activity.getString(R.string.delivery_reports));
        click(activity.getString(R.string.remove_unicode_characters));

        launchMain();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("thread_id", 1L)).setup().get();
        settle();
        ((EditText) main.findViewById(R.id.compose_text_holder).findViewById(R.id.message_text)).setText("ż".repeat(80));
        main.findViewById(R.id.send_button).performClick();
        settle();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("z".repeat(80), sent.getParts().get(0));
        assertNotNull(sent.getDeliveryIntents().get(0));
    }

    @Test
    public void advancedSettingsResizeTextAndSwitchEndlessJabber() {
        open(R.string.advanced);
        click(activity.getString(R.string.font_size));
        // Font-size row 2 is checked at the end as an 18 sp text size on the theme row.
        choose(2);
        click(activity.getString(R.string.yappy_support));
        ComponentName receiver = new ComponentName(app, EndlessJabberReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        // The last broadcast sent announces the new state, with Enabled true after the first
        // toggle.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ComponentToggler.ACTION_EXTEND_RESPONSE, update.getAction());
        assertTrue(update.getBooleanExtra("Enabled", false));
        // The second toggle disables the receiver again.
        click(activity.getString(R.string.yappy_support));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        activity.onBackPressed();
        settle();
        TextView row = (TextView) find(activity.getWindow().getDecorView(), activity.getString(R.string.theme));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app.getResources().getDisplayMetrics()), row.getTextSize(), 0.01);
    }

    @Test
    public void privateInboxReachedFromTheDrawer() {
        String privateInbox = activity.getString(R.string.private_inbox);
        // The drawer lacks the private inbox entry until access-private-message-box row 1 is
        // chosen.
        assertNull(find(launchMain().getWindow().getDecorView(), privateInbox));
        open(R.string.private_inbox);
        click(activity.getString(R.string.access_private_message_box));
        choose(1);
        assertNotNull(find(launchMain().getWindow().getDecorView(), privateInbox));
    }

    @Test
    public void wearResponsesSeededEditedAndOfferedInTheReply() throws Exception {
        // MainActivity runs once before the wear screen is opened, and the first default response
        // is then listed.
        launchMain();
        String[] defaults = app.getResources().getStringArray(R.array.wear_responses);
        open(R.string.wear);
        assertTrue(shows(defaults[0]));

        // Taps the first clickable view inside button_holder, which opens the add dialog.
        click(activity.findViewById(R.id.button_holder));
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("Running late");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertTrue(click(defaults[0]));
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getCustomView().findViewById(R.id.password)).setText("See you soon");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        View row = find(activity.getWindow().getDecorView(), defaults[1]);
        click(((View) row.getParent()).findViewById(R.id.delete));

        receiveSms("+15551234567", "Hello");
        Notification n = shadowOf(notifications()).getNotification(-1);
        NotificationCompat.Action reply = new NotificationCompat.WearableExtender(n).getActions().get(0);
        List<String> offered = new ArrayList<>();
        for (CharSequence choice : reply.getRemoteInputs()[0].getChoices()) offered.add(choice.toString());
        // The replaced response keeps its place first and the added one comes last, in the choices
        // of the first wearable action's first remote input.
        assertEquals(Arrays.asList("See you soon", "OK", "On my way", "Call you later", "Can't talk now", "Thanks", "Running late"), offered);
    }

    @Test
    public void backupSavedResetAndImported() {
        open(R.string.notifications);
        click(activity.getString(R.string.notification_priority));
        // Priority row 2, so a backup taken now holds the high priority.
        choose(2);
        activity.onBackPressed();
        settle();
        open(R.string.backup_and_import);
        click(activity.getString(R.string.back_up));
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("mine");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        File backup = new File(Environment.getExternalStorageDirectory(), "AwSMS_ThemeBackups/mine");
        // A nonempty file named as typed shows the backup was written.
        assertTrue(backup.length() > 0);

        click(activity.getString(R.string.reset));
        MaterialDialog reset = (MaterialDialog) ShadowDialog.getLatestDialog();
        reset.getActionButton(DialogAction.NEUTRAL).performClick();
        // Reset goes through its NEUTRAL button, then row 9 plus positive, after which a message
        // is posted at default priority again.
        choose(9);
        receiveSms("+15551234567", "Hello");
        assertEquals(Notification.PRIORITY_DEFAULT, shadowOf(notifications()).getNotification(-1).priority);

        pickBackupOption("mine", 0);
        MaterialDialog sections = (MaterialDialog) ShadowDialog.getLatestDialog();
        sections.getActionButton(DialogAction.NEUTRAL).performClick();
        // Importing mine with NEUTRAL and row 9 restores the high priority taken in the backup.
        choose(9);
        receiveSms("+15551234567", "Again");
        assertEquals(Notification.PRIORITY_HIGH, shadowOf(notifications()).getNotification(-1).priority);
    }

    @Test
    public void aBackupWithAColourThePhoneCannotReadLeavesTheAppOpening() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "AwSMS_ThemeBackups");
        folder.mkdirs();
        // A backup whose only value is a colour string that cannot be parsed.
        Files.write(new File(folder, "odd").toPath(), "{\"theme_primary_color\":\"blue?\"}".getBytes());
        open(R.string.backup_and_import);
        pickBackupOption("odd", 0);
        // only the colours section is imported
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // After the import, a new SettingsActivity and MainActivity must both be built and laid
        // out without throwing.
        choose(2);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertTrue(shows(activity.getString(R.string.backup_and_import)));
        launchMain();
    }

    @Test
    public void headsUpProFeaturesNeedThePurchase() {
        open(R.string.heads_up);
        click(activity.getString(R.string.heads_up_theme));
        // Without the purchase the theme list holds 2 entries, and the labelled pro row opens no
        // dialog. ShadowDialog.reset clears the latest dialog, so the null below is meaningful.
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        ShadowDialog.reset();
        click("(" + activity.getString(R.string.pro_feature) + ") " + activity.getString(R.string.swipe_up_action));
        assertNull(ShadowDialog.getLatestDialog());

        PlayBillingService.recordPurchase(app, "awsms_premium");
        // The purchase is read when the screen is built, so the activity is recreated after
        // recording it, and the rows then lose their pro label.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        open(R.string.heads_up);
        click(activity.getString(R.string.swipe_up_action));
        choose(3);
        click(activity.getString(R.string.heads_up_theme));
        choose(2);
        // A fresh HeadsUpSettings reads back the stored swipe action 3 and theme 2.
        HeadsUpSettings stored = new HeadsUpSettings(app);
        assertEquals(3, stored.getHeadsUpSwipeAction());
        assertEquals(2, stored.getHeadsUpTheme());
    }

    @Test
    public void silentSoundLeavesTheNotificationQuiet() {
        open(R.string.notifications);
        click(activity.getString(R.string.notification_sound));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result with no picked URI; the screen then shows none, and the notification's sound is
        // an empty URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
        settle();
        open(R.string.notifications);
        assertTrue(shows(activity.getString(R.string.none)));
        receiveSms("+15551234567", "Hello");
        assertEquals("", shadowOf(notifications()).getNotification(-1).sound.toString());
    }

    @Test
    public void backupFileOpenedWithTheAppIsCopiedThenRenamedSharedAndDeleted() throws Exception {
        File received = new File(app.getCacheDir(), "theme.zip");
        Files.write(received.toPath(), "{\"access_private_message_box\":1}".getBytes());
        // BackUpActivity receives the file by ACTION_VIEW, and its positive button copies it and
        // finishes.
        BackUpActivity opened = Robolectric.buildActivity(BackUpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(received))).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(opened.isFinishing());

        open(R.string.backup_and_import);
        click(activity.getString(R.string.import_settings));
        // The import list shows the copied theme.zip, and tapping it opens the rename dialog.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "theme.zip");
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("night.zip");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        File folder = new File(Environment.getExternalStorageDirectory(), "AwSMS_ThemeBackups");
        // Only night.zip remains in the backup folder.
        assertEquals(Arrays.asList("night.zip"), Arrays.asList(folder.list()));

        pickBackupOption("night.zip", 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(folder, "night.zip")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Option 1 shares the file with ACTION_SEND and EXTRA_STREAM, and option 2 deletes it,
        // leaving the folder empty.
        pickBackupOption("night.zip", 2);
        assertEquals(0, folder.list().length);
    }

    /** Opens the import list and picks an entry of a backup's options menu. */
    private void pickBackupOption(String backup, int option) {
        click(activity.getString(R.string.import_settings));
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The backup name's parent row holds its options button.
        click(((View) find(list.getWindow().getDecorView(), backup).getParent()).findViewById(R.id.options));
        PopupWindow options = shadowOf(app).getLatestPopupWindow();
        // The options menu is a PopupWindow; option is its list position.
        shadowOf((ListView) options.getContentView().findViewById(R.id.list)).performItemClick(option);
        settle();
    }

    // --- driving the screens

    private void open(int row) {
        assertTrue(click(activity.getString(row)));
    }

    private boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View root, String text) {
        // Depth-first preorder search: returns the first TextView whose text equals the given
        // text, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private boolean click(String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the first view in root that takes taps. */
    private static boolean click(View root) {
        // The root itself is tried before its children, so the shallowest clickable view in
        // preorder wins.
        if (root.hasOnClickListeners()) {
            root.performClick();
            settle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i))) return true;
        }
        return false;
    }

    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // From a matching TextView, walks up to the nearest view with a click listener, itself
            // included. If none has one, the search carries on with later views.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    settle();
                    return true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static MainActivity launchMain() {
        // Building MainActivity with ACTION_MAIN runs its startup, and settle lets the drawer and
        // lists fill.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle();
        return main;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the list rows of the open dialog, then its positive button when it has one. */
    private static void choose(int... rows) {
        // Acts on the dialog ShadowDialog last recorded, so the dialog to answer must be the
        // newest one.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int row : rows) {
            // ListView only holds children for visible rows, so the row is scrolled into view
            // first. Its child index is row minus the first visible position; for example, row 9
            // with first visible 5 gives child 4.
            list.setSelection(row);
            settle();
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        }
        // Single-choice lists without a visible positive button act on the tap alone.
        if (dialog.getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE) {
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
        }
        settle();
    }

    private static void settle() {
        // 10 rounds give 1 s of looper time and 200 ms of real time for background threads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The phone's APN table: one MMS access point of the SIM's operator. */
    public static class Carriers extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor apns = new MatrixCursor(projection);
            if ("310260".equals(args[0])) apns.addRow(new Object[]{"Example MMS", "http://mms.example.net", "10.0.0.1", "8080", "mms"});
            return apns;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A text the phone already holds. */
    private void sms(String from, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", from);
        sms.put("body", body);
        // Type 1 is the Telephony inbox message type; the fixed date keeps the message older than
        // any that arrive later in the test.
        sms.put("type", 1);
        sms.put("date", 1000L);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);
    }

    /** A text arrives: stored in the phone's inbox, as SmsReceiver stores it, then handed to the app. */
    private void receiveSms(String from, String body) {
        // The message is stored unread in the thread for that address. ReceivedMessageService is
        // then run directly with that thread_id, without going through the delivery broadcast.
        long thread = Telephony.Threads.getOrCreateThreadId(app, from);
        ContentValues sms = new ContentValues();
        sms.put("address", from);
        sms.put("body", body);
        sms.put("read", 0);
        sms.put("thread_id", thread);
        sms.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        Robolectric.buildIntentService(ReceivedMessageService.class, new Intent().putExtra("thread_id", thread)).create().handleIntent();
    }
}
