package project.awsms;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.provider.Settings;
import android.provider.Telephony;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import host.SystemProviders;
import project.awsms.settings.SettingsActivity;

import static org.junit.Assert.assertNotNull;

/**
 * The host's part: what the phone's system holds and Robolectric does not.
 */
public final class Host {

    private Host() {
    }

    /**
     * What the phone and its user have done before the app runs: the system providers are there,
     * the app is the default SMS app, and the permissions it uses are granted.
     */
    public static void setUp() {
        // Each test is a new start of the app's process: the last one's background work ends
        // first (its providers share static database helpers), what it posted to the main thread
        // is dropped, what it wrote into this start's databases goes, and nothing of it stays
        // open. (Quiet twice: work that ends may start more.)
        for (int i = 0, quiet = 0; i < 1000 && quiet < 2; i++) {
            quiet = backgroundWorkRuns() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        // So is a content observer that its loaders registered after Robolectric's reset: it would
        // reload the last start's screens from this start's data.
        ((java.util.List<?>) ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowContentResolver.class, "contentObservers")).clear();
        Application app = RuntimeEnvironment.getApplication();
        for (String database : new String[]{"SmsManager", "ContactsManager", "HeadsUpFilterManager"}) {
            app.deleteDatabase(database);
        }
        ReflectionHelpers.setStaticField(project.awsms.conversation.PhoneNumberFormatter.class, "instance", null);
        ReflectionHelpers.setStaticField(project.awsms.conversation.EventBus.class, "instance", null);
        // A provider that the last test's background work reached after Robolectric's reset stays
        // registered with the last start's context and databases: this start's own replace it
        // (and with it the static database helpers they share).
        Robolectric.buildContentProvider(NConversationProvider.class).create("project.awsms.Conversations");
        Robolectric.buildContentProvider(MContactsProvider.class).create("project.awsms.Contacts");
        Robolectric.buildContentProvider(AppFilterContentProvider.class).create("project.awsms.AppFilter");
        Robolectric.buildContentProvider(project.awsms.wear.WearResponsesProvider.class).create("project.awsms.QuickResponse");
        registerSystemProviders();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's default notification sound, which the notification settings name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        // Spinners report their selection after layout, as on the phone, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The phone is on a US network, so the app formats phone numbers for that country, and its
        // SIM knows the phone's own number.
        org.robolectric.shadows.ShadowTelephonyManager telephony = org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager)
                app.getSystemService(android.content.Context.TELEPHONY_SERVICE));
        telephony.setNetworkCountryIso("us");
        telephony.setLine1Number("5550000");
    }

    /**
     * The app's AsyncTasks, its loaders' tasks (the support library's own pool, whose results reach
     * the last start's screens) and plain threads (named Thread-N) that are still at work.
     */
    private static boolean backgroundWorkRuns() {
        Object loaderTasks = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR");
        for (Object executor : new Object[]{android.os.AsyncTask.THREAD_POOL_EXECUTOR, loaderTasks}) {
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) executor;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread.isAlive()) return true;
        }
        return false;
    }

    /** A 20x10 picture. */
    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A received MMS in the system store (date in seconds), from the given sender. */
    public static long mms(long threadId, long date, String from) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("msg_box", 1);
        values.put("date", date);
        values.put("ct_t", "application/vnd.wap.multipart.related");
        long id = Long.parseLong(cr.insert(Uri.parse("content://mms"), values).getLastPathSegment());
        ContentValues address = new ContentValues();
        address.put("address", from);
        address.put("type", 137);
        cr.insert(Uri.parse("content://mms/" + id + "/addr"), address);
        return id;
    }

    public static void part(long mms, String type, String text, byte[] data) throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("ct", type);
        values.put("text", text);
        Uri uri = cr.insert(Uri.parse("content://mms/" + mms + "/part"), values);
        if (data != null) {
            try (OutputStream out = cr.openOutputStream(uri)) {
                out.write(data);
            }
        }
    }

    /**
     * Registers the stand-in system providers (stubs/host/SystemProviders) for the authorities
     * sms, mms, mms-sms, com.android.contacts and media: one provider, one empty database. Robolectric
     * forgets providers after each test, so each test (or the app start) calls this again.
     */
    public static void registerSystemProviders() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms;mms;mms-sms;com.android.contacts;media";
        Robolectric.buildContentProvider(SystemProviders.class).create(info);
    }

    /**
     * The phone hands an incoming SMS to the default SMS app: SMS_DELIVER with the message's PDU,
     * delivered to the app's receiver; the main looper then runs what it posted.
     */
    public static void deliverSms(String from, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setClassName(app, "project.awsms.sms.SmsReceiver");
        intent.putExtra("pdus", new Object[]{pdu(from, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, international sender, UCS-2 text. */
    private static byte[] pdu(String from, String text) {
        String digits = from.replace("+", "");
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        byte[] pdu = new byte[4 + (digits.length() + 1) / 2 + 10 + body.length];
        int i = 0;
        pdu[i++] = 0x00;
        pdu[i++] = 0x04;
        pdu[i++] = (byte) digits.length();
        pdu[i++] = (byte) 0x91;
        for (int d = 0; d < digits.length(); d += 2) {
            int lo = digits.charAt(d) - '0';
            int hi = d + 1 < digits.length() ? digits.charAt(d + 1) - '0' : 0xF;
            pdu[i++] = (byte) (hi << 4 | lo);
        }
        pdu[i++] = 0x00;
        pdu[i++] = 0x08;
        byte[] time = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        System.arraycopy(time, 0, pdu, i, 7);
        i += 7;
        pdu[i++] = (byte) body.length;
        System.arraycopy(body, 0, pdu, i, body.length);
        return pdu;
    }

    /** The tappable part of the app's drawer row with this title. */
    public static View drawerItem(ListView drawer, String title) {
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView rowTitle = (TextView) drawer.getChildAt(i).findViewById(R.id.title);
            if (rowTitle.getText().toString().equals(title)) return drawer.getChildAt(i).findViewById(R.id.button);
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** The settings screen's page on show. */
    public static Fragment shown(SettingsActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Clicks the row that holds the view. */
    public static void click(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The last view showing the text (a row, not the section header of the same name). */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
