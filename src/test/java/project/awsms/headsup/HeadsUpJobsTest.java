/*
 * Drives the heads-up path end to end: an SMS is delivered through Host, every IntentService that
 * delivery starts is run in place, and the other started services are collected for checking. The
 * first test checks that HeadsUpService is started for a new message and again from the
 * notification's Reply action, and that either preference blocks it. The second test starts
 * HeadsUpService with a captured intent and checks that it stops itself and adds no window when
 * the screen setting excludes the keyguard state or the message was already read. The tests share
 * the default preferences, the shadowed keyguard, the notification manager and the application's
 * queue of started services.
 */
package project.awsms.headsup;

import android.app.Application;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import project.awsms.Host;
import project.awsms.MarkAsReadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * As far as it runs: the heads-up's start and the service's settings and thread
 * gates. Past them HeadsUpService builds the card with new HeadsUpBuilder(this), whose constructor
 * reads its default colour from the hidden string table (StringTable.values[81], null here), and
 * Color.parseColor(null) throws a NullPointerException out of onStartCommand.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsUpJobsTest {

    private Application app;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newMessageAndReplyButtonStartHeadsUpAsTheSettingsAllow() throws Exception {
        // With default settings the delivery leaves exactly one non-IntentService start, the
        // heads-up, and its flag is false because the message itself started it.
        List<Intent> started = deliverSms("+15551234567", "Hello");
        assertEquals(1, started.size());
        assertEquals(HeadsUpService.class.getName(), started.get(0).getComponent().getClassName());
        assertFalse(started.get(0).getBooleanExtra("start_from_notification", false));

        // Sending the Reply action's PendingIntent only queues a service start in the shadow
        // application; getNextStartedService pops that start so it can be inspected.
        action(notification(), "Reply").actionIntent.send();
        Intent reply = shadowOf(app).getNextStartedService();
        assertEquals(HeadsUpService.class.getName(), reply.getComponent().getClassName());
        assertTrue(reply.getBooleanExtra("start_from_notification", false));

        // Either preference alone blocks the start: heads-up off leaves no other service, and
        // turning it back on with notification_type 1 still leaves none.
        prefs().putBoolean("heads_up_notifications", false).apply();
        assertTrue(deliverSms("+15551234567", "Off").isEmpty());
        prefs().putBoolean("heads_up_notifications", true).putInt("notification_type", 1).apply();
        assertTrue(deliverSms("+15551234567", "Other type").isEmpty());
    }

    @Test
    public void headsUpStopsWithoutWindowOnExcludedScreenOrWhenNothingIsUnread() throws Exception {
        // A locked keyguard with head_ups_show_screen 1, and an unlocked one with 2, both end in a
        // stop, so each value excludes one of those two states.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        prefs().putInt("head_ups_show_screen", 1).apply();
        assertStopsWithoutWindow(deliverSms("+15551234567", "Locked").get(0));

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
        prefs().putInt("head_ups_show_screen", 2).apply();
        assertStopsWithoutWindow(deliverSms("+15551234567", "Unlocked").get(0));

        // read from the notification before the heads-up came up
        prefs().putInt("head_ups_show_screen", 0).apply();
        // The intent is captured before Read is tapped. MarkAsReadService is run synchronously
        // before the heads-up starts, so the service finds nothing unread.
        Intent start = deliverSms("+15551234567", "Read first").get(0);
        action(notification(), "Read").actionIntent.send();
        Robolectric.buildIntentService(MarkAsReadService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertStopsWithoutWindow(start);
    }

    private void assertStopsWithoutWindow(Intent start) {
        // startCommand(0, 1) passes flags 0 and start id 1. Idling the main looper afterwards
        // counts a stopSelf that is posted as well as one made directly.
        HeadsUpService service = Robolectric.buildService(HeadsUpService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The shadow window manager lists every view added as a window, so an empty list means no
        // overlay was ever shown.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().isEmpty());
    }

    private android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private Notification notification() {
        // Returns the notification posted under id -1, the one whose actions these tests tap.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1);
    }

    private static Notification.Action action(Notification n, String title) {
        for (Notification.Action a : n.actions) {
            // contentEquals compares a String with the CharSequence title. A missing action throws
            // AssertionError naming the title, so the test fails with that name.
            if (title.contentEquals(a.title)) return a;
        }
        throw new AssertionError("no action " + title);
    }

    /**
     * Sends SMS_DELIVER to the default SMS app as the phone does, then runs the IntentServices it
     * starts (the app's sync and notification) and returns the other services started.
     */
    @SuppressWarnings("unchecked")
    private List<Intent> deliverSms(String from, String text) throws Exception {
        Host.deliverSms(from, text);
        List<Intent> others = new ArrayList<>();
        Intent started;
        // A handled IntentService can start more services; those join the same queue, so the loop
        // runs until the queue is empty. Non-IntentService starts are collected, not run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<IntentService>) type, started).create().handleIntent();
            } else {
                others.add(started);
            }
        }
        // Runs main-looper work the handled intents posted, such as notification updates, before
        // the caller inspects state.
        shadowOf(Looper.getMainLooper()).idle();
        return others;
    }
}
