/*
 * Tests incoming-message handling end to end under Robolectric. A message arrives through
 * Host.deliverSms, and then runStartedServices runs each IntentService the app queued, so provider
 * writes and notification posts are done before the assertions. Notifications are read back from
 * the shadow NotificationManager by id. Their actions are fired through their PendingIntents,
 * again followed by runStartedServices. Sends are observed on the shadow SmsManager; since they
 * happen off the main thread, sentAfter polls until the last-sent params change. The main looper
 * is paused, so tests idle it explicitly, and tearDown destroys any MainActivity that startMain
 * created.
 */
package project.awsms.sms;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import project.awsms.BootCompleteReceiver;
import project.awsms.BubbleResources;
import project.awsms.Host;
import project.awsms.MainActivity;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.attachment.AttachmentView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.quickcompose.QuickCompose;
import project.awsms.sync.contacts.ContactSyncIntentService;
import project.awsms.wear.WearResponsesProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incoming messages (delivered as the phone's system delivers them) and their notification,
 * its Reply/Read/Call actions, the quick notification dialog, and quick compose.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {

    private Application app;
    /**
     * Set only by startMain; tearDown uses null to tell whether a MainActivity was started.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Host.setUp();
        // Spinners report their selection after layout, as on the phone, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void incomingSmsRaisesNotificationWithContactName() {
        // A contact with a phone number is inserted into the contacts provider. The contact sync
        // service is then run directly, before delivery, and the test expects the contact name as
        // the notification title.
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Ann Smith");
        Uri contactUri = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        // The contact row id is taken from the last path segment of the inserted contact URI.
        phone.put("contact_id", Long.parseLong(contactUri.getLastPathSegment()));
        phone.put("data1", "+15551234567");
        phone.put("data2", 2);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        Robolectric.buildIntentService(ContactSyncIntentService.class).create().handleIntent();

        deliverSms("+15551234567", "Hello there");

        Cursor sms = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        assertTrue(sms.moveToFirst());
        assertEquals("Hello there", sms.getString(sms.getColumnIndex("body")));
        // The inbox row is stored unread: posting a notification does not mark it read.
        assertEquals(0, sms.getInt(sms.getColumnIndex("read")));
        sms.close();
        // The single-thread notification is read under id -1, the same id the summary uses in the
        // multi-thread test.
        Notification n = shadowOf(nm()).getNotification(-1);
        assertEquals("Ann Smith", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Hello there", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void incomingSmsIsNotifiedBesideAThreadWithoutRecipients() {
        // The threadID query is made with no recipients, and the thread id it returns gets a
        // draft. This leaves a thread without recipients in the store when the SMS arrives.
        Cursor empty = app.getContentResolver().query(Uri.parse("content://mms-sms/threadID"), null, null, null, null);
        assertTrue(empty.moveToFirst());
        ContentValues draft = new ContentValues();
        draft.put("thread_id", empty.getLong(0));
        draft.put("body", "Unsent");
        empty.close();
        app.getContentResolver().insert(Uri.parse("content://sms/draft"), draft);

        deliverSms("+15551234567", "Hello there");

        Notification n = shadowOf(nm()).getNotification(-1);
        assertEquals("Hello there", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
    }

    @Test
    public void severalThreadsGiveSummaryAndOnePerThread() {
        deliverSms("+15551234567", "First");
        ContentValues secret = new ContentValues();
        secret.put("privacy", 2);
        // The update has no selection and is made between the two deliveries. The test expects it
        // to apply to the first thread only.
        app.getContentResolver().update(NConversationProvider.conversationSettingsUri, secret, null, null);
        deliverSms("+15557654321", "Second");

        Notification summary = shadowOf(nm()).getNotification(-1);
        // The summary title is the unread count followed by the unread_messages string, here 2.
        assertEquals("2 " + app.getString(R.string.unread_messages),
                String.valueOf(summary.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("grouped_notification", summary.getGroup());
        // each thread keeps its own privacy: the first is private, the second shows its text
        String lines = String.valueOf(summary.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertTrue(lines, lines.contains(app.getString(R.string.private_message)) && lines.contains("Second"));
        // Besides the summary at -1, each thread has its own notification under -2 and -3.
        assertNotNull(shadowOf(nm()).getNotification(-2));
        assertNotNull(shadowOf(nm()).getNotification(-3));
    }

    @Test
    public void pictureMmsGivesBigPictureAndIsSaved() throws Exception {
        // Turns on automatic MMS saving, so the picture is expected to be written to external
        // storage.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_save_mms", true).apply();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG serves as the picture part of the MMS.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        // The phone hands the MMS notification (WAP push) to the send library's receiver...
        byte[] from = "+15557654321/TYPE=PLMN".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream push = new ByteArrayOutputStream();
        // The push message is built from fixed header bytes with the sender bytes and the download
        // URL written between them. The URL must match what the download request is checked
        // against below.
        push.write(new byte[]{(byte) 0x8C, (byte) 0x82, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x92,
                (byte) 0x89, (byte) (from.length + 2), (byte) 0x80});
        push.write(from);
        push.write(new byte[]{0, (byte) 0x8A, (byte) 0x80, (byte) 0x8E, 1, 16, (byte) 0x88, 3, (byte) 0x81, 1, 60, (byte) 0x83});
        push.write("http://mmsc.test/m1".getBytes(StandardCharsets.US_ASCII));
        push.write(0);
        // setClassName sends the broadcast straight to the send library's PushReceiver.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message")
                .putExtra("data", push.toByteArray()).setClassName(app, "com.android.mms.transaction.PushReceiver"));
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());
        // Polls up to 100 times at 20 ms each, about two seconds, idling the main looper every
        // round, until a download request is recorded.
        for (int i = 0; i < 100 && phone.getLastDownloadedMultimediaMessageParams() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // ...which asks the phone to download it; the phone writes the retrieved MMS and reports back.
        ShadowSmsManager.DownloadMultimediaMessageParams download = phone.getLastDownloadedMultimediaMessageParams();
        assertEquals("http://mmsc.test/m1", download.getLocationUrl());
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        // The retrieved message is built the same way, with the PNG bytes written at the end, and
        // is then written to the content URI the download request gave.
        conf.write(new byte[]{(byte) 0x8C, (byte) 0x84, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x92,
                (byte) 0x85, 4, 0x60, 0, 0, 0, (byte) 0x89, (byte) (from.length + 2), (byte) 0x80});
        conf.write(from);
        conf.write(new byte[]{0, (byte) 0x84, (byte) 0xA3, 1, 1, (byte) (0x80 | png.size() >> 7), (byte) (png.size() & 0x7F), (byte) 0xA0});
        png.writeTo(conf);
        try (OutputStream out = app.getContentResolver().openOutputStream(download.getContentUri())) {
            conf.writeTo(out);
        }
        // Sending RESULT_OK on the download's PendingIntent reports a successful download, as the
        // phone would.
        download.getDownloadedIntent().send(Activity.RESULT_OK);
        // Waits in the same way for a service to be started, then runs every queued service.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        runStartedServices();

        Notification n = shadowOf(nm()).getNotification(-1);
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        File saved = new File(Environment.getExternalStorageDirectory(), "AwSMS/Media/AwSMS");
        // The test expects exactly one saved file, and it must have a .png name.
        assertEquals(1, saved.listFiles().length);
        assertTrue(saved.listFiles()[0].getName().endsWith(".png"));
    }

    @Test
    public void threadAndAppSettingsShapeTheNotification() {
        // The test expects notifications_priority 2 to give PRIORITY_HIGH and
        // default_vibration_pattern 2 to give vibrationPattern2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("vibration", 0)
                .putInt("default_vibration_pattern", 2).putInt("notifications_priority", 2).apply();
        // The thread's settings change between two deliveries from the same number, so only the
        // second notification is built with them.
        deliverSms("+15551234567", "Secret");
        ContentValues settings = new ContentValues();
        settings.put("led_color", 3);
        settings.put("privacy", 2);
        app.getContentResolver().update(NConversationProvider.conversationSettingsUri, settings, null, null);
        deliverSms("+15551234567", "Secret again");

        Notification n = shadowOf(nm()).getNotification(-1);
        assertEquals(app.getString(R.string.private_message), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // led_color 3 is expected to pick entry 3 of BubbleResources.LedColors.
        assertEquals(BubbleResources.LedColors[3], n.ledARGB);
        assertArrayEquals(BubbleResources.vibrationPattern2, n.vibrate);
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
    }

    @Test
    public void mutedSnoozedOrSwitchedOffRaisesNone() {
        deliverSms("+15551234567", "One");
        // Clearing all notifications here means each later null check at -1 reflects only the
        // delivery just made.
        nm().cancelAll();
        ContentValues muted = new ContentValues();
        // notifications_select 0 on the conversation settings must suppress that thread's
        // notification.
        muted.put("notifications_select", 0);
        app.getContentResolver().update(NConversationProvider.conversationSettingsUri, muted, null, null);
        deliverSms("+15551234567", "Muted");
        assertNull(shadowOf(nm()).getNotification(-1));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Snoozes for one minute from now, so a delivery from a different number is also
        // suppressed.
        prefs.edit().putLong("snooze_notification_time", System.currentTimeMillis() + 60000).apply();
        deliverSms("+15557654321", "Snoozed");
        assertNull(shadowOf(nm()).getNotification(-1));

        // Clears the snooze to 0 so that only notifications_all set to false explains the missing
        // third notification.
        prefs.edit().putLong("snooze_notification_time", 0).putBoolean("notifications_all", false).apply();
        deliverSms("+15557654321", "Off");
        assertNull(shadowOf(nm()).getNotification(-1));
    }

    @Test
    public void replyFromNotificationSendsMarksReadAndClears() throws Exception {
        // A stored wear response is expected to appear as the first choice of the reply action's
        // RemoteInput.
        ContentValues response = new ContentValues();
        response.put("response", "On my way");
        app.getContentResolver().insert(WearResponsesProvider.contentUri, response);
        deliverSms("+15551234567", "Where are you?");

        Notification n = shadowOf(nm()).getNotification(-1);
        // The reply action is taken as the first wearable action, and its first RemoteInput
        // supplies the result key.
        NotificationCompat.Action reply = new NotificationCompat.WearableExtender(n).getActions().get(0);
        RemoteInput input = reply.getRemoteInputs()[0];
        assertEquals("On my way", input.getChoices()[0]);
        Intent answer = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence(input.getResultKey(), "On my way");
        // Puts the typed answer into a fill-in intent under the result key, the way the system
        // returns remote input.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, results);
        // The last sent params are remembered so that sentAfter can tell a new send from an
        // earlier one by reference.
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        reply.getActionIntent().send(app, 0, answer);
        runStartedServices();

        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        assertAllRead();
        assertNull(shadowOf(nm()).getNotification(-1));
    }

    @Test
    public void replyWithoutTextSendsNothingButReadsAndClears() throws Exception {
        deliverSms("+15551234567", "Anyone?");
        NotificationCompat.Action reply = new NotificationCompat.WearableExtender(shadowOf(nm()).getNotification(-1)).getActions().get(0);
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // Sent without a fill-in intent, so the reply carries no remote input results at all.
        reply.getActionIntent().send();
        runStartedServices();

        // assertSame proves that no new multipart send was recorded.
        assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertAllRead();
        assertNull(shadowOf(nm()).getNotification(-1));
    }

    @Test
    public void markReadFromNotificationReadsThreadAndClearsBadge() throws Exception {
        // Turns on the call button so the notification also carries a Call action.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_call_button", true).apply();
        deliverSms("+15551234567", "Read me");

        Notification n = shadowOf(nm()).getNotification(-1);
        // Actions are found by title. Call must start a dial intent with the sender's tel: URI.
        action(n, "Call").actionIntent.send();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15551234567", dial.getDataString());

        action(n, "Read").actionIntent.send();
        runStartedServices();
        assertAllRead();
        assertNull(shadowOf(nm()).getNotification(-1));
        // The last broadcast sent must be the badge update, with a count of 0.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void quickNotificationDialogFromTheDrawerStoresAndIsObeyed() {
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Clicking the drawer's Notifications row opens the quick notification dialog.
        Host.drawerItem(drawer, main.getString(R.string.notifications)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View notifications = find(dialog.getWindow().getDecorView(), SharedCheckPreference.class);
        // The first SharedCheckPreference in the dialog has its button clicked. The test later
        // expects no notification, so the stored state is off.
        notifications.findViewById(R.id.button).performClick();
        Spinner vibrate = find(dialog.getWindow().getDecorView(), Spinner.class);
        // With real spinner selection, the listener only stores the value after the looper is
        // idled. The test expects vibration 3.
        vibrate.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(3, prefs.getInt("vibration", 0));

        deliverSms("+15551234567", "Quiet");
        assertNull(shadowOf(nm()).getNotification(-1));
    }

    @Test
    public void quickComposeNotificationFromStartOpensQuickCompose() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_quick_compose_notification", true).apply();
        startMain();
        // The quick compose notification is under id 1000 and must be ongoing.
        Notification n = shadowOf(nm()).getNotification(1000);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        n.contentIntent.send();
        Intent open;
        // Skips other started activities until it reaches the one for QuickCompose.
        do {
            open = shadowOf(app).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(QuickCompose.class.getName()));
    }

    @Test
    public void quickComposeNotificationIsRestoredAtBoot() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_quick_compose_notification", true).apply();
        // the boot receiver is on as the manifest declares it (a delivery alone proves nothing:
        // the host delivers to disabled receivers too)
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        assertEquals(BootCompleteReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm()).getNotification(1000));
    }

    @Test
    public void sharedTextIsSentFromQuickCompose() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        QuickCompose compose = Robolectric.buildActivity(QuickCompose.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) compose.findViewById(R.id.sms_message);
        // The shared text fills the message field as the activity starts.
        assertEquals("Look at this", text.getText().toString());

        ((EditText) compose.findViewById(R.id.search_contact)).setText("+15551234567");
        ListView list = (ListView) compose.findViewById(R.id.list);
        // Typing a number into the contact search fills the list asynchronously, so this polls up
        // to 100 times at 20 ms each.
        for (int i = 0; i < 100 && (list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Builds the first row's view and clicks its contact_item to pick the recipient.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contact_item).performClick();
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        ((View) text.getParent()).findViewById(R.id.button).performClick();
        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("Look at this", sent.getParts().get(0));
    }

    /** The send library hands the text to the phone from its own thread: waits for it. */
    private static ShadowSmsManager.TextMultipartParams sentAfter(Object before) throws InterruptedException {
        // Compares by reference against the params from before the action. If nothing new is
        // recorded within 100 rounds of 20 ms, it returns the old value.
        for (int i = 0; i < 100 && shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() == before; i++) {
            Thread.sleep(20);
        }
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void sharedImageOpensQuickComposeWithTheAttachment() throws Exception {
        ContentValues image = new ContentValues();
        image.put("mime_type", "image/png");
        // A MediaStore image row is created and the PNG is written to its URI, so the shared
        // stream can be opened.
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = app.getContentResolver().openOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        QuickCompose compose = Robolectric.buildActivity(QuickCompose.class, share).setup().get();
        // Idles for 400 ms of looper time so the attachment is loaded before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        ViewGroup attach = (ViewGroup) compose.findViewById(R.id.attach);
        assertEquals(View.VISIBLE, attach.getVisibility());
        // The attachment's media name is expected to equal the shared URI string.
        assertEquals(picture.toString(), ((AttachmentView) attach.getChildAt(0)).getMedia().get(0).getName());
    }

    private MainActivity startMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The controller is kept in the field so tearDown can pause, stop and destroy the
        // activity.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Closes a started app, so its loaders deliver nothing into the next test. */
    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root first. It returns the first match in pre-order,
        // or null if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Notification.Action action(Notification n, String title) {
        for (Notification.Action a : n.actions) {
            // contentEquals compares against the action's CharSequence title; if no title matches,
            // an AssertionError is thrown.
            if (title.contentEquals(a.title)) return a;
        }
        throw new AssertionError("no action " + title);
    }

    private void assertAllRead() {
        // A message counts as read only if both the system inbox and the app's own messages
        // provider have no rows with read=0.
        Cursor sms = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read=0", null, null);
        assertEquals(0, sms.getCount());
        sms.close();
        Cursor own = app.getContentResolver().query(NConversationProvider.messagesUri, null, "read=0", null, null);
        assertEquals(0, own.getCount());
        own.close();
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Sends SMS_DELIVER to the default SMS app as the phone does, then runs the service the receiver starts. */
    private void deliverSms(String from, String text) {
        // Delivery alone only queues services, so they are run right away to have the message
        // stored and notified.
        Host.deliverSms(from, text);
        runStartedServices();
    }

    /** Runs the app's IntentServices started so far, as the system would. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        Intent started;
        // Each call removes one intent from the queue, so the loop drains it, including services
        // started while others run. Services that are not IntentServices are removed but not run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(started.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<IntentService>) type, started).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                // A component whose class cannot be loaded fails the test instead of being
                // skipped.
                throw new AssertionError(e);
            }
        }
        // Idles the main looper after the services finish so that work they posted also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
