/*
 * Robolectric tests that drive the app from outside: a bound Pushbullet messaging-extension
 * binder, the phone's respond-via-message intent, EndlessJabber broadcasts, and the thread-list
 * file a sync writes. Each test starts from Host.setUp, gets SMS in through deliverSms, and then
 * runs the recorded service starts by hand with runStartedServices, because Robolectric only
 * records them. Sending and some store updates finish on other threads, so sentAfter and the
 * polling loops wait up to 100 × 20 ms = 2 s. EndlessJabber support is switched on the way a user
 * would do it, with clicks in the settings screen.
 */
package project.awsms;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pushbullet.android.extension.IMessagingExtension;
import com.pushbullet.android.extension.MessagingExtension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import project.awsms.headsup.HeadsUpService;
import project.awsms.pushbullet.PushBulletSendMessage;
import project.awsms.settings.SettingsActivity;
import project.awsms.sms.HeadlessSmsSendService;
import project.awsms.sms.SendIntent;
import project.awsms.thread.ThreadExporter;
import project.awsms.yappy.MMSPart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static project.awsms.Host.click;
import static project.awsms.Host.find;
import static project.awsms.Host.shown;

/**
 * What other apps and the system call: Pushbullet's messaging extension, EndlessJabber's
 * requests, the phone's respond-via-message, and the thread list export of a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class HooksJobsTest {

    private Application app;

    @Before
    public void setUp() {
        // Host.setUp waits for the last test's background work, then resets providers, databases
        // and permissions before this test reads anything.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushbulletReplySendsToThreadAndMarksItRead() throws Exception {
        // The returned id is the app's own conversation id, which the extension takes as a decimal
        // string.
        long thread = deliverSms("+15551234567", "Are you there?");
        // The last-sent object is saved so that sentAfter can tell a new send from the old one by
        // identity.
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();

        pushbullet().onMessageReceived(Long.toString(thread), "Yes, on my phone");
        // The extension only starts a service, so the SMS is sent when the started services run
        // here.
        runStartedServices();

        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("Yes, on my phone", sent.getParts().get(0));
        // Marking the thread read happens off the test thread, so this polls for up to 2 s before
        // asserting.
        for (int i = 0; i < 100 && count(NConversationProvider.messagesUri, "read=0") > 0; i++) Thread.sleep(20);
        assertEquals(0, count(NConversationProvider.messagesUri, "read=0"));
    }

    @Test
    public void pushbulletDismissClearsNotificationAndHeadsUp() throws Exception {
        deliverSms("+15551234567", "Are you there?");
        // The incoming SMS's notification is expected under id -1, the same id the dismiss
        // assertion checks below.
        assertNotNull(shadowOf(nm()).getNotification(-1));
        ActivityManager.RunningServiceInfo headsUp = new ActivityManager.RunningServiceInfo();
        headsUp.service = new ComponentName(app, HeadsUpService.class);
        // HeadsUpService is reported as running, so the dismiss path has a heads-up to close.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(headsUp));

        // The key passed is arbitrary, so the assertions show that dismissal does not depend on
        // it.
        pushbullet().onConversationDismissed("anything");

        assertNull(shadowOf(nm()).getNotification(-1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, because delivery has already sent others.
        assertEquals("project.awsms.DISMISS_NOTIFICATION", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void respondViaMessageSendsToCallerInTheirThread() throws Exception {
        long thread = deliverSms("+15551234567", "Call me");
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();

        Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:+15551234567"))
                .putExtra(Intent.EXTRA_TEXT, "Can't talk now").setPackage(app.getPackageName());
        // The intent names only the package, so runStartedServices resolves it, runs the headless
        // service, and then runs the send service that service starts.
        app.startService(respond);
        // The intent returned is the last one started, which is the send request.
        Intent send = runStartedServices();

        assertEquals(thread, send.getLongExtra("thread_id", 0));
        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("Can't talk now", sent.getParts().get(0));
    }

    @Test
    public void respondViaMessageTakesEveryNumberButNotTheQuery() {
        // Two numbers separated by ';' plus a "?body=x" query; only the numbers may reach
        // phone_numbers.
        Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:+15551234567;+15557654321?body=x"))
                .putExtra(Intent.EXTRA_TEXT, "Later");
        // The service is run directly, so the send intent it starts stays queued and can be
        // inspected instead of being run.
        Robolectric.buildIntentService(HeadlessSmsSendService.class, respond).create().handleIntent();

        Intent send = shadowOf(app).getNextStartedService();
        assertArrayEquals(new String[]{"+15551234567", "+15557654321"}, send.getStringArrayExtra("phone_numbers"));
        // No SMS was delivered in this test, so no thread matches and the id sent is -1.
        assertEquals(-1, send.getLongExtra("thread_id", 0));
        assertEquals("Later", send.getStringExtra("message"));
    }

    @Test
    public void endlessJabberSendRequestIsSentOnceSwitchedOnInSettings() throws Exception {
        // Without this, the broadcast is dropped, as
        // endlessJabberRequestsAreDroppedUnlessSwitchedOn shows.
        toggleEndlessJabber();
        Object before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();

        endlessJabber(new Intent().putExtra("Action", "SendSMS").putExtra("Recipients", new String[]{"+15551234567"})
                .putExtra("Message", "Sent from the desktop"));

        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("Sent from the desktop", sent.getParts().get(0));
    }

    @Test
    public void endlessJabberReadAndDeleteRequestsChangeBothStores() {
        long thread = deliverSms("+15551234567", "Hello");
        toggleEndlessJabber();

        // ConversationID travels as an int, so the long thread id is narrowed here.
        endlessJabber(new Intent().putExtra("Action", "UpdateRead").putExtra("ConversationID", (int) thread));
        assertEquals(0, count(NConversationProvider.messagesUri, "read=0"));
        // The read flag must change in both the app's provider and the system SMS inbox.
        assertEquals(0, count(Uri.parse("content://sms/inbox"), "read=0"));
        assertNull(shadowOf(nm()).getNotification(-1));

        endlessJabber(new Intent().putExtra("Action", "DeleteThread").putExtra("ConversationID", (int) thread));
        assertEquals(0, count(NConversationProvider.conversationsUri, null));
        assertEquals(0, count(NConversationProvider.messagesUri, null));
        assertEquals(0, count(Uri.parse("content://sms"), null));
    }

    @Test
    public void endlessJabberRequestsAreDroppedUnlessSwitchedOn() {
        long thread = deliverSms("+15551234567", "Hello");
        Intent delete = new Intent().putExtra("Action", "DeleteThread").putExtra("ConversationID", (int) thread);
        // This first request goes out while support is off; toggling twice brings it back to off,
        // and the second request must be dropped too.
        endlessJabber(delete);
        toggleEndlessJabber();
        toggleEndlessJabber();

        endlessJabber(delete);
        assertEquals(1, count(NConversationProvider.conversationsUri, null));
        assertEquals(1, count(Uri.parse("content://sms"), null));
    }

    @Test
    public void endlessJabberPictureGoesOutWithItsMimeType() throws Exception {
        toggleEndlessJabber();
        MMSPart part = new MMSPart();
        part.name = "photo";
        part.contentType = "image/png";
        part.data = new byte[]{(byte) 0x89, 'P', 'N', 'G'};

        endlessJabber(new Intent().putExtra("Action", "SendMMS").putExtra("Recipients", new String[]{"+15551234567"})
                .putExtra("Parts", new Parcelable[]{part}));

        // The MMS part is written on another thread; this polls up to 2 s for a part row with the
        // PNG content type.
        for (int i = 0; i < 100 && count(Uri.parse("content://mms/part"), "ct='image/png'") == 0; i++) Thread.sleep(20);
        assertEquals(1, count(Uri.parse("content://mms/part"), "ct='image/png'"));
    }

    @Test
    public void syncExportsThreadListsToDownloads() throws Exception {
        long thread = deliverSms("+15551234567", "New thread");

        // The file has four headed sections with one id per line and a blank line after each. With
        // thread 7 it reads "Android Threads\n7\n\nAwSMS Threads\n\nRemove Threads\n\nAdd
        // Threads\n7\n\n".
        assertEquals("Android Threads\n" + thread + "\n\nAwSMS Threads\n\nRemove Threads\n\nAdd Threads\n" + thread + "\n\n",
                exported());
    }

    @Test
    public void nextSyncWritesTheFileAnewWithThreadsGoneFromThePhone() throws Exception {
        long gone = deliverSms("+15551234567", "Old thread");
        // Every SMS is removed from the system store, so the first thread survives only in the
        // app's store.
        app.getContentResolver().delete(Uri.parse("content://sms"), null, null);

        long thread = deliverSms("+15557654321", "New thread");

        // The removed thread is listed under AwSMS Threads and Remove Threads, and the new one
        // under Android and Add Threads. An exact match shows the file is rewritten, not appended
        // to.
        assertEquals("Android Threads\n" + thread + "\n\nAwSMS Threads\n" + gone + "\n\nRemove Threads\n" + gone
                + "\n\nAdd Threads\n" + thread + "\n\n", exported());
    }

    // ---------------------------------------------------------------------------------------------

    /** Taps "Yappy support" in the Advanced settings, as the user does. */
    private void toggleEndlessJabber() {
        // setup() creates, starts and resumes the activity; idle lets the first page's posted work
        // run before the clicks.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // The Advanced click replaces the shown fragment, so the second lookup searches the new
        // page; each call flips the setting once.
        click(find(shown(a).getView(), a.getString(R.string.advanced)));
        click(find(shown(a).getView(), a.getString(R.string.yappy_support)));
    }

    /**
     * EndlessJabber's broadcast, then the service its receiver starts. The phone delivers it only to an
     * enabled receiver, which Robolectric's sendBroadcast does not check: the receivers are resolved first.
     */
    private void endlessJabber(Intent request) {
        request.setAction("com.mariussoft.endlessjabber.action.extend").setPackage(app.getPackageName());
        // Only enabled receivers are returned, so while support is off the loop sends nothing.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(request, 0)) {
            app.sendBroadcast(new Intent(request).setClassName(app, receiver.activityInfo.name));
        }
        // The receivers' posted work runs before the services they started are run.
        idle();
        runStartedServices();
    }

    private int count(Uri uri, String where) {
        // A null where clause counts every row in the table.
        Cursor c = app.getContentResolver().query(uri, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static String exported() throws Exception {
        return new String(Files.readAllBytes(new File(ThreadExporter.threadsFilePath).toPath()), StandardCharsets.UTF_8);
    }

    private static void idle() {
        // Moves the main looper's clock 600 ms ahead and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Binds to the extension as Pushbullet does: the library's action, then its binder interface. */
    private IMessagingExtension pushbullet() {
        // The library's action plus an explicit class name selects the extension service, as a
        // bind from Pushbullet would.
        Intent bind = new Intent(MessagingExtension.ACTION_SMS_EXTENSION).setClassName(app, MyPushbulletExtension.class.getName());
        MyPushbulletExtension service = Robolectric.buildService(MyPushbulletExtension.class, bind).create().get();
        // For a binder from the same process, asInterface returns the stub itself, so calls run
        // synchronously on this thread.
        return IMessagingExtension.Stub.asInterface(service.onBind(bind));
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The send library hands the text to the phone from its own thread: waits for it. */
    private static ShadowSmsManager.TextMultipartParams sentAfter(Object before) throws InterruptedException {
        // Compares by identity with the saved object; if nothing new arrives within 2 s, the old
        // value is returned and the caller's assertions fail on it.
        for (int i = 0; i < 100 && shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() == before; i++) {
            Thread.sleep(20);
        }
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** Delivers an SMS as the phone does and returns the app's thread id for it. */
    private long deliverSms(String from, String text) {
        Host.deliverSms(from, text);
        runStartedServices();
        // The last row the provider returns is taken to be the thread just created.
        Cursor c = app.getContentResolver().query(NConversationProvider.conversationsUri, null, null, null, null);
        c.moveToLast();
        long id = c.getLong(c.getColumnIndex("_id"));
        c.close();
        return id;
    }

    /** Runs the app's services started so far (but the heads-up's), as the system would; returns the last one's intent. */
    @SuppressWarnings("unchecked")
    private Intent runStartedServices() {
        Intent started, last = null;
        // The queue is polled again on each pass, so services started while another runs are also
        // run, in start order.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            last = started;
            try {
                // Intents without a component, such as respond-via-message, are resolved through
                // the package manager.
                Class<?> type = Class.forName(started.getComponent() != null ? started.getComponent().getClassName()
                        : app.getPackageManager().resolveService(started, 0).serviceInfo.name);
                // IntentServices go through handleIntent, and the two plain send services go
                // through startCommand. Any other service, such as the heads-up, is not run but
                // still becomes the returned intent.
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<IntentService>) type, started).create().handleIntent();
                } else if (type == PushBulletSendMessage.class || type == SendIntent.class) {
                    Robolectric.buildService((Class<Service>) type, started).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // The main looper is drained after each service, so what it posted is done before the
            // next one runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }
}
