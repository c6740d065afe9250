/*
 * Tests the quick-reply overlay service as the notification's Reply button starts it, on messages
 * delivered through Host. deliverSms runs every IntentService a delivery starts.
 * openFromReplyButton sends the Reply action, builds QuickReply from the started intent and
 * settles, so each test holds a live overlay. The checks read the shadow window manager's views,
 * the card's views and texts, the SMS provider, the last params captured by the shadow SmsManager,
 * and whether the service stopped itself. setUp turns the heads-up quick-reply preference off so
 * that Reply targets QuickReply, and openFromReplyButton asserts this.
 */
package project.awsms.quickreply;

import android.app.Application;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import project.awsms.Host;
import project.awsms.MainActivity;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.sms.SendIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quick-reply overlay, started from the notification's Reply button as the app
 * starts it, on messages delivered as the phone's system delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsJobsTest {

    private Application app;

    @Before
    public void setUp() {
        // Host.setUp runs before the application is fetched and before any preference is written.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // Quick reply settings screen: "use heads-up quick reply" off, so Reply opens quick reply.
        prefs().putBoolean("quick_reply_use_heads_up_quick_reply", false).apply();
    }

    @Test
    public void replyButtonShowsThreadSendsReplyAndClosesWhenAllRead() throws Exception {
        // the thread already holds a received picture MMS
        deliverSms("+15551234567", "Hi");
        // Adds an MMS to the conversation with one image/png part whose bytes come from Host.png.
        Host.part(Host.mms(1, 2, "+15551234567"), "image/png", null, Host.png());
        // (the app imports it when it opens)
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Polls for up to 100 settle rounds until the app's MMS parts provider holds a row. Each
        // round sleeps 600 ms of real time and advances the looper by 3 s. If the import never
        // lands, the loop simply ends and the picture lookup below fails.
        for (int i = 0; i < 100 && count(NConversationProvider.mmsPartsUri, null) == 0; i++) settle();
        deliverSms("+15551234567", "Where are you?");
        QuickReply qr = openFromReplyButton().get();
        // the picture takes room in what holds it
        View picture = qr.messageList.findViewById(R.id.image);
        // The picture's container is taller than the image, so the row leaves room around the
        // picture.
        assertTrue(((View) picture.getParent().getParent()).getHeight() > picture.getHeight());

        assertTrue(windows().contains(qr.overlayLayout));
        assertEquals(View.VISIBLE, qr.messageCardView.getVisibility());
        assertEquals("+1 555-123-4567", qr.nameText.getText().toString());
        assertTrue(texts(qr.messageList).contains("Where are you?"));
        // Opening the thread in the card leaves no inbox row with read=0.
        assertEquals(0, count(Uri.parse("content://sms/inbox"), "read=0"));

        // sentBefore keeps the last params object. sentAfter polls until a different object is
        // recorded, so a new send is detected by identity, not equality.
        Object before = sentBefore();
        reply(qr, "On my way");
        ShadowSmsManager.TextMultipartParams sent = sentAfter(before);
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        // After the send settles no thread is unread, which is the condition for the overlay to
        // stop itself.
        settle();
        // nothing is left unread: the overlay closes itself
        assertTrue(shadowOf(qr).isStoppedBySelf());
    }

    @Test
    public void backListsConversationsAndTapOpensAnother() throws Exception {
        deliverSms("+15551234567", "First");
        deliverSms("+15557654321", "Second");
        QuickReply qr = openFromReplyButton().get();
        String shown = qr.nameText.getText().toString();

        // Back swaps the card to the conversation list, one child row per thread, and each row
        // carries the last message text.
        qr.backButton.performClick();
        settle();
        assertEquals(View.VISIBLE, qr.conversationList.getVisibility());
        assertEquals(2, qr.conversationList.getChildCount());
        List<String> listed = texts(qr.conversationList);
        assertTrue(listed.toString(), listed.contains("First") && listed.contains("Second"));

        // the row that is not the thread shown before opens in the card
        View other = qr.conversationList.getChildAt(texts(qr.conversationList.getChildAt(0)).contains(shown) ? 1 : 0);
        other.performClick();
        settle();
        assertFalse(shown.equals(qr.nameText.getText().toString()));
        assertEquals(View.VISIBLE, qr.messageList.getVisibility());
        // The newly opened thread holds a single message, so the message list has one child.
        assertEquals(1, qr.messageList.getChildCount());
    }

    @Test
    public void closeButtonStopsAndTakesOverlayAway() throws Exception {
        deliverSms("+15551234567", "Hi");
        ServiceController<QuickReply> service = openFromReplyButton();
        QuickReply qr = service.get();

        // Tapping settings_button stops the service at once, before any settle.
        qr.messageCardView.findViewById(R.id.settings_button).performClick();
        assertTrue(shadowOf(qr).isStoppedBySelf());
        // destroy runs onDestroy. The overlay is gone from the window list only after settle lets
        // the posted removal run.
        service.destroy();
        settle();
        assertFalse(windows().contains(qr.overlayLayout));
    }

    @Test
    public void swipeDismissesOverlay() throws Exception {
        deliverSms("+15551234567", "Hi");
        QuickReply qr = openFromReplyButton().get();

        // Event times step 40 ms from t, and x runs from 60 to 300 at y 28, so the sideways travel
        // is 300 - 60 = 240 px.
        long t = SystemClock.uptimeMillis();
        // sideways across the card's header, by more than half its width
        float[] xs = {60, 120, 260, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            qr.messageCardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, actions[i], xs[i], 28, 0));
        }
        settle();
        assertFalse(windows().contains(qr.overlayLayout));
        assertTrue(shadowOf(qr).isStoppedBySelf());
        // No destroy here: Robolectric would still run onDestroy's hide animation on the removed
        // card (a phone draws no detached view) and remove the overlay a second time.
    }

    @Test
    public void screenOffHidesCardAndScreenOnBringsItBack() throws Exception {
        // With show-on-lock-screen on, screen off makes the card INVISIBLE rather than removing
        // it, and screen on makes it VISIBLE again.
        prefs().putBoolean("quick_reply_show_on_lock_screen", true).apply();
        deliverSms("+15551234567", "Hi");
        QuickReply qr = openFromReplyButton().get();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        assertEquals(View.INVISIBLE, qr.messageCardView.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertEquals(View.VISIBLE, qr.messageCardView.getVisibility());
    }

    @Test
    public void replyLeavesOverlayOpenWhileAnotherThreadIsUnread() throws Exception {
        deliverSms("+15551234567", "First");
        deliverSms("+15557654321", "Second");
        QuickReply qr = openFromReplyButton().get();

        Object before = sentBefore();
        reply(qr, "Soon");
        assertEquals("Soon", sentAfter(before).getParts().get(0));
        settle();
        // The second thread is still unread after the reply, so the overlay stays running.
        assertFalse(shadowOf(qr).isStoppedBySelf());
    }

    @Test
    public void emptyReplySendsNothing() throws Exception {
        deliverSms("+15551234567", "Hi");
        QuickReply qr = openFromReplyButton().get();

        Object before = sentBefore();
        // the send service stops at once, with no send under way
        assertEquals(1, shadowOf(reply(qr, "")).getStopSelfId());
        assertSame(before, sentBefore());
    }

    @Test
    public void newMessageShowsInOpenThread() throws Exception {
        deliverSms("+15551234567", "One");
        QuickReply qr = openFromReplyButton().get();

        deliverSms("+15551234567", "Two");
        // The open thread picks up a message delivered while it is showing, without reopening.
        settle();
        List<String> shown = texts(qr.messageList);
        assertTrue(shown.toString(), shown.contains("One") && shown.contains("Two"));
    }

    @Test
    public void lockedPhoneIsWokenAndUnlockedUntilClosed() throws Exception {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        deliverSms("+15551234567", "Hi");
        ServiceController<QuickReply> service = openFromReplyButton();
        QuickReply qr = service.get();

        // While the overlay is open on a locked phone, the wake lock is held and the keyguard lock
        // is disabled. destroy releases both.
        assertTrue(qr.wakeLock.isHeld());
        assertFalse(shadowOf(qr.keyguardLock).isEnabled());
        service.destroy();
        assertFalse(qr.wakeLock.isHeld());
        assertTrue(shadowOf(qr.keyguardLock).isEnabled());
    }

    private android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** Taps the notification's Reply button and runs the service it starts, as the system would. */
    private ServiceController<QuickReply> openFromReplyButton() throws Exception {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1);
        // Every action titled Reply is sent. The loop has no break, so a second match would queue
        // a second start.
        for (Notification.Action a : n.actions) {
            if ("Reply".contentEquals(a.title)) a.actionIntent.send();
        }
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(QuickReply.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1; settle lets the loaders fill the card before the test reads it.
        ServiceController<QuickReply> service = Robolectric.buildService(QuickReply.class, start).create().startCommand(0, 1);
        settle();
        return service;
    }

    /** Types a reply, taps send and runs the send service it starts. */
    private SendIntent reply(QuickReply qr, String text) {
        ((EditText) qr.replyPanel.findViewById(R.id.sms_message)).setText(text);
        qr.replyPanel.findViewById(R.id.button).performClick();
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(SendIntent.class.getName(), send.getComponent().getClassName());
        // The SendIntent instance is returned so a caller can check how it stopped.
        return Robolectric.buildService(SendIntent.class, send).create().startCommand(0, 1).get();
    }

    /** Lets the loaders' background queries, the posted steps and the animations finish. */
    private static void settle() throws InterruptedException {
        // 30 rounds: each sleeps 20 ms so background query threads can run, then advances the main
        // looper clock by 100 ms. That gives 600 ms of real time and 3 s of looper time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Object sentBefore() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The send library hands the text to the phone from its own thread: waits for it. */
    private static ShadowSmsManager.TextMultipartParams sentAfter(Object before) throws InterruptedException {
        // Waits at most 100 × 20 ms = 2 s. It returns whatever is last recorded, so a send that
        // never arrives fails in the caller's assertions.
        for (int i = 0; i < 100 && sentBefore() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private int count(Uri uri, String where) {
        // Counts the rows the resolver returns for uri filtered by where; a null where counts
        // every row.
        Cursor c = app.getContentResolver().query(uri, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Collects texts depth first in child order, including EditText contents, since EditText is a
     * TextView.
     */
    private static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Sends SMS_DELIVER to the default SMS app as the phone does, then runs the services it starts. */
    @SuppressWarnings("unchecked")
    private void deliverSms(String from, String text) throws Exception {
        // Unlike the heads-up test's version, non-IntentService starts are popped and dropped, so
        // the queue is empty before openFromReplyButton reads it.
        Host.deliverSms(from, text);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<IntentService>) type, started).create().handleIntent();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
