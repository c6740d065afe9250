/*
 * Exercises the conversation screen end to end. Each test seeds rows in the system SMS and MMS
 * content providers, then calls open, which imports them on the first launch and then opens a
 * thread by id. It then clicks through the UI and checks three things: rows in the app's own
 * provider, rows in the system provider, and what the shadow SmsManager last recorded as sent.
 * Background work runs on real threads, so waitFor polls a condition while sleeping and advancing
 * the main looper, and idle advances it in fixed steps. The activity field is shared state: open
 * sets it, and the view helpers, idle and waitFor read it.
 */
package project.awsms;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.klinker.android.send_message.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import project.awsms.service.DeleteMessageIntent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static project.awsms.Host.mms;
import static project.awsms.Host.part;
import static project.awsms.Host.png;

/**
 * The conversation thread (MainActivity's second pane, opened by a thread_id intent): reading,
 * sending SMS and MMS, drafts, message and part menus, resending, the toolbar and the send settings.
 * Messages are seeded in the system stand-in and reach the app through its first-launch import.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobsTest {

    /**
     * The address seeded in most tests and expected back as the SMS destination and in the tel:
     * call URI.
     */
    private static final String NUMBER = "5551234";
    /**
     * Null at the start of each test, since JUnit makes a new instance per test method; open fills
     * it, and idle and waitFor skip the drawer scroll while it is still null.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.setUp();
        // the phone's MMS access point is set up (else a later launch asks for it)
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("mmsc_url", "http://mmsc.example")
                .putString("mms_proxy", "10.0.0.1").putString("mms_port", "8080").commit();
        // the SMS service outlives a test: forget what earlier tests sent
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // With both cleared, lastSms and lastMms return null until this test sends something,
        // which the assertNull checks and the waits below rely on.
        shadowOf(SmsManager.getDefault()).clearLastSentMultimediaMessageParams();
    }

    // ---- jobs ----

    @Test
    @Config(qualifiers = "h900dp")   // (a phone tall enough for both messages)
    public void readsSmsAndMmsPartsInBubblesAndMarksThemRead() throws Exception {
        // Type 1 and date 1000 give thread 1 a first message, so the import has something to bring
        // in and open(1) has a conversation to show.
        sms(NUMBER, "hello there", 1, 1000L);
        long mms = mms(1, 4 * 3600, NUMBER);
        // One text part, which becomes the bubble's caption, and four media parts; the wait below
        // expects three image views among them.
        part(mms, "text/plain", "pic caption", null);
        part(mms, "image/png", null, png());
        part(mms, "image/gif", null, GIF);
        part(mms, "video/mp4", null, new byte[]{1, 2});
        part(mms, "audio/amr", null, new byte[]{1, 2});
        open(1);
        RecyclerView list = thread();
        // Two rows: the seeded SMS and the MMS with its parts.
        assertEquals(2, list.getChildCount());
        // The part views fill in asynchronously, so the count is polled rather than read once.
        waitFor(() -> views(list.getChildAt(0), CustomImageView.class).size() == 3);
        // Adapter child 0 is the newest message; the next assertion checks it is laid out lower on
        // screen than the older one.
        View newest = list.getChildAt(0), older = list.getChildAt(1);
        // the newest message sits at the bottom, next to the compose bar
        assertTrue(newest.getTop() > older.getTop());
        assertEquals("hello there", text(older, R.id.message_text));
        assertEquals("pic caption", text(newest, R.id.message_text));
        List<View> images = views(newest, CustomImageView.class);
        assertEquals(3, images.size());
        waitFor(() -> ((ImageView) images.get(0)).getDrawable() != null);
        // each picture takes room in its box
        for (View image : images) assertTrue(((View) image.getParent().getParent()).getHeight() > image.getHeight());
        // The assertion message prints every visible text, so a failure shows which date strings
        // were actually rendered.
        assertTrue(texts(list).toString(), texts(list).contains("Jan 1, 1970, 12:00 AM"));
        // Opening the thread marks messages read in the background; the wait ends once no row in
        // the app store has read=0.
        waitFor(() -> count(NConversationProvider.messagesUri, "read=0") == 0);
    }

    @Test
    public void sendsAnSmsThatShowsAsSendingThenSentAndClearsTheDraft() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        // The controller is kept so the activity's lifecycle can be driven by hand.
        ActivityController<MainActivity> screen = open(1);
        compose().setText("outgoing words");
        // The pause is what writes the compose text into the conversation's draft column, as the
        // wait on draft(1) shows.
        screen.pause().resume();
        waitFor(() -> "outgoing words".equals(draft(1)));
        activity.findViewById(R.id.send_button).performClick();
        // Two things must both hold: the shadow recorded an SMS, and the app's row reached status
        // 4, the status this test pairs with the sending label.
        waitFor(() -> lastSms() != null && count(NConversationProvider.messagesUri, "message_status=4") == 1);
        assertEquals(NUMBER, lastSms().getDestinationAddress());
        // The list's toString wraps its single part in brackets, so a short text gives one part.
        assertEquals("[outgoing words]", lastSms().getParts().toString());
        assertEquals("", compose().getText().toString());
        assertEquals("", draft(1));
        // Until the sent report arrives, the system copy sits in the outbox.
        assertEquals(1, count(Uri.parse("content://sms/outbox"), "body='outgoing words'"));
        waitFor(() -> texts(thread().getChildAt(0)).contains(activity.getString(R.string.sending)));
        // the radio reports the SMS sent
        lastSms().getSentIntents().get(0).send(Activity.RESULT_OK);
        waitFor(() -> count(NConversationProvider.messagesUri, "message_status=1") == 1);
        waitFor(() -> count(Uri.parse("content://sms/sent"), "body='outgoing words'") == 1);
        waitFor(() -> !texts(thread().getChildAt(0)).contains(activity.getString(R.string.sending)));
        assertEquals("outgoing words", text(thread().getChildAt(0), R.id.message_text));
    }

    @Test
    public void sendsAnMmsWithAPictureChosenInThePickerAndResendsItWhenItFails() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        // (the app's rows key SMS and MMS by their own system ids: a received MMS takes id 1)
        part(mms(1, 2, NUMBER), "text/plain", "and hello", null);
        // A MediaStore image row with a MIME type and datetaken, whose data is written with the
        // PNG bytes just after.
        ContentValues image = new ContentValues();
        image.put("mime_type", "image/png");
        image.put("datetaken", 5L);
        Uri picture = cr().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = cr().openOutputStream(picture)) {
            out.write(png());
        }
        open(1);
        compose().setText("look");
        activity.findViewById(R.id.attachment_button).performClick();
        idle();
        // Robolectric's application shadow keeps the last popup shown, which is the attachment
        // picker.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View window = picker.getContentView().getRootView();
        // The host does not lay out the popup on its own, so it is measured at 480 wide and up to
        // 800 tall, then laid out. This gives the grid children that can be clicked.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 480, window.getMeasuredHeight());
        RecyclerView grid = (RecyclerView) window.findViewById(R.id.grid_view);
        // The test picks grid child 1 to attach the seeded picture.
        grid.getChildAt(1).performClick();
        idle();
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.attachment_holder);
        assertEquals(1, holder.getChildCount());
        // The attachment's thumbnail loads asynchronously, so the wait needs both an image view in
        // the holder and a drawable on it.
        waitFor(() -> views(holder, CustomImageView.class).size() > 0 && ((ImageView) views(holder, CustomImageView.class).get(0)).getDrawable() != null);
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> lastMms() != null);
        // the system store holds the MMS in its outbox: the picture re-encoded as JPEG, and the text
        assertEquals(1, count(Uri.parse("content://mms/outbox"), null));
        assertEquals(1, count(Uri.parse("content://mms/part"), "ct='text/plain' AND text='look'"));
        Cursor jpeg = cr().query(Uri.parse("content://mms/part"), new String[]{"_id"}, "ct='image/jpeg'", null, null);
        assertTrue(jpeg.moveToFirst());
        try (java.io.InputStream in = cr().openInputStream(Uri.parse("content://mms/part/" + jpeg.getLong(0)))) {
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
        jpeg.close();
        // the thread shows it as sending at once; the radio reports a failure, and a tap resends it
        waitFor(() -> count(NConversationProvider.messagesUri, "type=1 AND message_status=4") == 1
                && views(thread().getChildAt(0), CustomImageView.class).size() == 1);
        // Firing the sent PendingIntent with MMS_ERROR_IO_ERROR plays a failed send, and the app
        // row is expected to move to status 8.
        lastMms().getSentIntent().send(SmsManager.MMS_ERROR_IO_ERROR);
        waitFor(() -> count(NConversationProvider.messagesUri, "message_status=8") == 1);
        waitFor(() -> texts(thread().getChildAt(0)).contains(activity.getString(R.string.failed_tap_to_resend)));
        // Cleared so that lastMms stays null until the resend, which the next wait depends on.
        shadowOf(SmsManager.getDefault()).clearLastSentMultimediaMessageParams();
        // A tap on the failed message's image resends it; the old failed row must be gone and a
        // new sending row present.
        views(thread().getChildAt(0), CustomImageView.class).get(0).performClick();
        waitFor(() -> lastMms() != null && count(NConversationProvider.messagesUri, "message_status=8") == 0
                && count(NConversationProvider.messagesUri, "type=1 AND message_status=4") == 1);
        // this time it goes: out of the outbox, and shown as sent
        lastMms().getSentIntent().send(Activity.RESULT_OK);
        waitFor(() -> count(NConversationProvider.messagesUri, "type=1 AND message_status=1") == 1
                && count(Uri.parse("content://mms/outbox"), null) == 0 && count(Uri.parse("content://mms/sent"), null) == 1);
        waitFor(() -> !texts(thread().getChildAt(0)).contains(activity.getString(R.string.failed_tap_to_resend)));
    }

    @Test
    public void aDraftTypedAndLeftComesBack() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        ActivityController<MainActivity> screen = open(1);
        compose().setText("half written");
        // Taking the activity through destroy is what saves the draft here, with no resume after
        // it.
        screen.pause().stop().destroy();
        waitFor(() -> "half written".equals(draft(1)));
        // Since activity is already set, open skips the import launch and only builds a new
        // activity for thread 1.
        open(1);
        assertEquals("half written", compose().getText().toString());
    }

    @Test
    public void messageMenuShowsDetailsSharesCopiesAndDeletes() throws Exception {
        sms(NUMBER, "see http://example.com now", 1, 1000L);
        open(1);
        View bubble = thread().getChildAt(0).findViewById(R.id.bubble_view);
        // Entry 0 opens a second dialog; the assertNotSame check shows the latest dialog is no
        // longer the options menu.
        MaterialDialog menu = choose(bubble, 0);
        assertNotSame(menu, ShadowDialog.getLatestDialog());
        String details = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // The details must show the From label and a To line; the number shown there comes from
        // the host, not from NUMBER.
        assertTrue(details, details.contains(activity.getString(R.string.from)) && details.contains(activity.getString(R.string.to) + ": 555-0000"));
        choose(bubble, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("see http://example.com now", share.getStringExtra(Intent.EXTRA_TEXT));
        choose(bubble, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("see http://example.com now", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a tap on the link opens it
        ((TextView) thread().getChildAt(0).findViewById(R.id.message_text)).getUrls()[0].onClick(thread().getChildAt(0).findViewById(R.id.message_text));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Entry 3 starts DeleteMessageIntent. Robolectric only records started services, so
        // runService runs it here before the counts are checked.
        choose(bubble, 3);
        runService(DeleteMessageIntent.class);
        // Both the system SMS table and the app's messages table end up empty.
        assertEquals(0, count(Uri.parse("content://sms"), null));
        assertEquals(0, count(NConversationProvider.messagesUri, null));
    }

    @Test
    public void partMenuSharesSavesAndDeletesAndATapOpensTheMedia() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        long mms = mms(1, 2, NUMBER);
        part(mms, "text/plain", "pic caption", null);
        part(mms, "image/png", null, png());
        part(mms, "image/gif", null, GIF);
        open(1);
        // Two image views for the PNG and GIF parts; the text part shows as the caption instead.
        waitFor(() -> views(thread().getChildAt(0), CustomImageView.class).size() == 2);
        View picture = views(thread().getChildAt(0), CustomImageView.class).get(0);
        picture.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The test expects the PNG, the second part inserted, to have id 2; the GIF is expected at
        // id 3, which the delete checks at the end use.
        assertEquals("content://mms/part/2", view.getData().toString());
        choose(picture, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/png", share.getType());
        assertEquals("content://mms/part/2", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        choose(picture, 2);
        // Saving runs in the background and hands the file to the media scanner, whose shadow
        // records each scanned path.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // The saved copy must keep the .png extension and the exact byte length of the source
        // picture.
        assertTrue(saved.getPath().endsWith(".png") && saved.length() == png().length);
        View gif = views(thread().getChildAt(0), CustomImageView.class).get(1);
        // Entry 3 on the GIF deletes that single part; only the PNG's view should remain.
        choose(gif, 3);
        runService(DeleteMessageIntent.class);
        waitFor(() -> views(thread().getChildAt(0), CustomImageView.class).size() == 1);
        assertEquals(0, count(Uri.parse("content://mms/part"), "_id=3"));
        assertEquals(0, count(NConversationProvider.mmsPartsUri, "_id=3"));
    }

    @Test
    public void aFailedSmsShowsTapToResendAndIsResentOnTap() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        open(1);
        compose().setText("outgoing words");
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> lastSms() != null && count(NConversationProvider.messagesUri, "message_status=4") == 1);
        // the radio reports a failure
        lastSms().getSentIntents().get(0).send(SmsManager.RESULT_ERROR_NO_SERVICE);
        // the app's row first, then the library's own thread marks the system row failed
        waitFor(() -> count(NConversationProvider.messagesUri, "message_status=8") == 1
                && count(Uri.parse("content://sms/failed"), null) == 1);
        waitFor(() -> texts(thread().getChildAt(0)).contains(activity.getString(R.string.failed_tap_to_resend)));
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // A tap on the failed bubble resends the SMS.
        thread().getChildAt(0).findViewById(R.id.bubble_view).performClick();
        // the resend runs on its own thread while the task deletes the failed copies
        waitFor(() -> lastSms() != null && count(NConversationProvider.messagesUri, "message_status=4") == 1
                && count(Uri.parse("content://sms/failed"), null) == 0
                && count(NConversationProvider.messagesUri, "message_status=8") == 0);
        assertEquals("[outgoing words]", lastSms().getParts().toString());
    }

    @Test
    public void toolbarCallsOpensSettingsRecipientsAndContactsAndGoesBack() throws Exception {
        sms(NUMBER, "hello there", 1, 1000L);
        open(1);
        View toolbar = activity.findViewById(R.id.custom_toolbar);
        // With a one-person thread, the call button starts ACTION_CALL straight away, with no
        // picker.
        toolbar.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NUMBER, call.getData().toString());
        // Options entry 0 opens ConversationSettings, with the thread id passed as the thread_id
        // extra.
        menu(toolbar, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationSettings.class.getName(), settings.getComponent().getClassName());
        assertEquals(1L, settings.getLongExtra("thread_id", -1));
        Object before = ShadowDialog.getLatestDialog();
        // Entry 1 shows a new dialog, which is dismissed so it cannot hide later checks.
        menu(toolbar, 1);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Entry 2 swaps the thread fragment for the contacts fragment; the thread is shown again
        // before the back button is tested.
        menu(toolbar, 2);
        assertFalse(activity.getContactsFragment().isHidden());
        assertTrue(activity.getThreadFragment().isHidden());
        activity.showThreadFragment();
        toolbar.findViewById(R.id.back_button).performClick();
        // Back is expected to close the drawer; the sliding only finishes as waitFor keeps calling
        // computeScroll.
        waitFor(() -> !activity.isDrawerOpen());
    }

    @Test
    public void sendSettingsReachTheSendLibrary() throws Exception {
        // These preferences are written before open so the app reads them when it sends.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_delivery_reports", true)
                .putBoolean("is_strip_unicode", true).putBoolean("group_message", false).putBoolean("is_disable_wifi", true).commit();
        sms(NUMBER, "hello there", 1, 1000L);
        open(1);
        compose().setText("words");
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> lastSms() != null && count(NConversationProvider.messagesUri, "message_status=4") == 1);
        // (the library strips only what the phone's SmsMessage finds outside the GSM alphabet)
        assertTrue(Transaction.settings.getStripUnicode());
        assertTrue(Transaction.settings.getDeliveryReports());
        assertFalse(Transaction.settings.getGroup());
        assertTrue(Transaction.settings.getSendLongAsMms());
        assertEquals("http://mmsc.example", Transaction.settings.getMmsc());
        assertEquals("10.0.0.1", Transaction.settings.getProxy());
        assertEquals("8080", Transaction.settings.getPort());
        // delivery reports: the report comes back and the thread shows the check
        lastSms().getSentIntents().get(0).send(Activity.RESULT_OK);
        // Firing the delivery PendingIntent with RESULT_OK stands for the report and should set
        // delivery_status=1.
        lastSms().getDeliveryIntents().get(0).send(Activity.RESULT_OK);
        waitFor(() -> count(NConversationProvider.messagesUri, "delivery_status=1") == 1);
        // The check is found as a visible text ending in three spaces.
        waitFor(() -> texts(thread().getChildAt(0)).stream().anyMatch(t -> t.endsWith("   ")));
        // a text longer than three SMS goes as an MMS (with the Wi-Fi and mobile-data togglers
        // around it, is_disable_wifi being on; the host has no radio that shows their effect)
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // new char[500] holds 500 '\0' characters, and the replace turns each into 'x'. This gives
        // 500 characters, more than three parts of 160 (480).
        compose().setText(new String(new char[500]).replace('\0', 'x'));
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams() != null);
        // lastSms was cleared above, so null here means the long text went out only as MMS.
        assertNull(lastSms());
    }

    // ---- rules and branches ----

    @Test
    public void olderMessagesLoadWhenScrollingUp() throws Exception {
        // 45 messages with distinct dates from 1000 to 1044, so their order is fixed.
        for (int i = 0; i < 45; i++) sms(NUMBER, "m" + i, 1, 1000L + i);
        open(1);
        RecyclerView list = thread();
        // Only 40 rows load at first; scrolling to position 39, the last one loaded, should bring
        // in the other 5.
        assertEquals(40, list.getAdapter().getItemCount());
        list.scrollToPosition(39);
        waitFor(() -> list.getAdapter().getItemCount() == 45);
    }

    @Test
    public void aPhoneWithoutWifiShowsTheThread() throws Exception {
        // the phone has no Wi-Fi hardware: the system holds no Wi-Fi NetworkInfo at all
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        sms(NUMBER, "hello there", 1, 1000L);
        open(1);
        assertEquals("hello there", text(thread().getChildAt(0), R.id.message_text));
    }

    @Test
    public void enterToSendSendsButBlankTextAndAnotherDefaultSmsAppDoNot() throws Exception {
        // With this preference set, the keyboard's send action sends the message.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("app_enter_keyboard", true).commit();
        sms(NUMBER, "hello there", 1, 1000L);
        open(1);
        // Text made only of spaces counts as blank, so the click sends nothing.
        compose().setText("   ");
        activity.findViewById(R.id.send_button).performClick();
        idle();
        assertNull(lastSms());
        compose().setText("by enter");
        // The editor action IME_ACTION_SEND plays the keyboard's send key.
        compose().onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> lastSms() != null);
        assertEquals("[by enter]", lastSms().getParts().toString());
        // another app is the default SMS app: the user is asked to change it, nothing is sent
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // The shadow now reports another package as the default SMS app.
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        compose().setText("not now");
        activity.findViewById(R.id.send_button).performClick();
        idle();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(lastSms());
    }

    @Test
    public void aGroupGetsACallPickerAndOneMmsToAll() throws Exception {
        // The threadID URI with two recipient parameters returns a thread id for the pair in
        // column 0.
        Cursor thread = cr().query(Uri.parse("content://mms-sms/threadID?recipient=6505551111&recipient=6505552222"), null, null, null, null);
        thread.moveToFirst();
        long threadId = thread.getLong(0);
        thread.close();
        long mms = mms(threadId, 2, "6505551111");
        ContentValues to = new ContentValues();
        to.put("address", "6505552222");
        // Adds the second number to the MMS's address table, so the thread has two people.
        to.put("type", 151);
        cr().insert(Uri.parse("content://mms/" + mms + "/addr"), to);
        part(mms, "text/plain", "hi all", null);
        open(threadId);
        Object before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.custom_toolbar).findViewById(R.id.call_button).performClick();
        idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // With two people, the call button shows a list dialog with one entry per number instead
        // of calling.
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        compose().setText("to both");
        activity.findViewById(R.id.send_button).performClick();
        // The text goes out as one MMS to both people, and no SMS is recorded.
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams() != null);
        assertNull(lastSms());
    }

    @Test
    public void theStoreFindsEachKindOfRowByItsIdAndAnUpgradeBuildsItAnew() {
        // Inserts one row of each kind straight into the app's provider; the loop then reads each
        // back through its single-row path.
        long thread = row(NConversationProvider.conversationsUri, "conversation_type", 0);
        long recipient = row(NConversationProvider.recipientsUri, "thread_id", thread, "phone_number", NUMBER);
        long settings = row(NConversationProvider.conversationSettingsUri, "thread_id", thread);
        // The message and the part share message_id 7, which links the part to the message.
        row(NConversationProvider.messagesUri, "message_id", 7, "thread_id", thread, "type", 1, "message_uri", "content://mms/7");
        long part = row(NConversationProvider.mmsPartsUri, "message_id", 7, "content_type", "image/png");
        for (String path : new String[]{"conversation-view/" + thread, "conversations/messages/7", "mms_parts/" + part,
                "messages_view/" + part, "conversations/message_count/" + thread, "conversations/recipients/" + recipient,
                "conversations/conversation_settings/" + settings}) {
            assertEquals(path, 1, count(Uri.parse("content://project.awsms.Conversations/" + path), null));
        }
        ContentValues muted = new ContentValues();
        muted.put("notifications_select", 0);
        // An update through the single-settings path must touch exactly one row.
        assertEquals(1, cr().update(Uri.parse("content://project.awsms.Conversations/conversations/conversation_settings/" + settings), muted, null, null));
        // a raised database version drops every table and view and builds them again, empty
        SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(app());
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, count(NConversationProvider.conversationViewUri, null));
    }

    // ---- helpers ----

    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff,
            (byte) 0xff, 0, 0, 0, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ContentResolver cr() {
        return app().getContentResolver();
    }

    /**
     * Inserts into the system SMS provider, which the app reads on its first launch.
     */
    private static void sms(String address, String body, int type, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("type", type);
        values.put("date", date);
        cr().insert(Uri.parse("content://sms"), values);
    }

    /** The first launch imports the system store; then the thread opens as an intent names it. */
    private ActivityController<MainActivity> open(long threadId) throws Exception {
        // Only the first call in a test makes the import launch. Later calls just open another
        // thread activity.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // The import runs in the background; it is done once both messages and recipients
            // appear in the app store.
            waitFor(() -> count(NConversationProvider.messagesUri, null) > 0 && count(NConversationProvider.recipientsUri, null) > 0);
        }
        // The thread_id extra is what opens the conversation pane on this launch.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("thread_id", threadId)).setup();
        activity = screen.get();
        // Waits until the list has rows and the activity reports the conversation as open.
        waitFor(() -> thread().getChildCount() > 0 && activity.isConversationOpen());
        return screen;
    }

    private RecyclerView thread() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private EditText compose() {
        return (EditText) activity.findViewById(R.id.compose_text_holder).findViewById(R.id.message_text);
    }

    /**
     * The shadow keeps only the most recent multipart send, and null once cleared.
     */
    private static ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    private static ShadowSmsManager.SendMultimediaMessageParams lastMms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
    }

    /**
     * The system thread id is used directly as the conversation's _id in the app store, so this
     * expects the two to match.
     */
    private static String draft(long threadId) {
        Cursor cursor = cr().query(NConversationProvider.conversationsUri, new String[]{"draft"}, "_id=" + threadId, null, null);
        cursor.moveToFirst();
        String draft = cursor.getString(0);
        cursor.close();
        return draft;
    }

    /** Inserts a row of the app's store from column and value pairs; returns its id. */
    private static long row(Uri table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Each pair gives a column name and a value, stored as a String. For example ("thread_id",
        // 3, "phone_number", NUMBER) stores thread_id "3".
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        // The returned URI ends in the new row's id, which is parsed back to a long.
        return Long.parseLong(cr().insert(table, values).getLastPathSegment());
    }

    /**
     * A null where clause counts every row at the URI.
     */
    private static int count(Uri uri, String where) {
        Cursor cursor = cr().query(uri, null, where, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Long-presses a bubble or part and picks an entry of the options dialog; returns the dialog. */
    private MaterialDialog choose(View view, int which) {
        view.performLongClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The item's view is built from the adapter because the list may not be laid out; which is
        // passed as both the position and the id.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        idle();
        return dialog;
    }

    /** Opens the toolbar's options menu and picks an entry. */
    private void menu(View toolbar, int which) {
        toolbar.findViewById(R.id.menu_button).performClick();
        idle();
        // The popup's first ListView found depth-first holds the menu entries.
        ListView items = (ListView) views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        items.performItemClick(items.getChildAt(which), which, which);
        idle();
    }

    /** Runs the latest started service of this class, as the system would. */
    private void runService(Class<? extends android.app.IntentService> type) {
        Intent intent;
        // Started services of other classes are discarded until one of the requested class comes
        // up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // handleIntent runs the service's onHandleIntent on this thread, so its work is done when
        // the call returns.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Hidden or gone TextViews are left out, so labels such as sending are checked only while they
     * are shown.
     */
    private static List<String> texts(View parent) {
        List<String> out = new ArrayList<>();
        for (View view : views(parent, TextView.class)) {
            if (view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /**
     * Walks the tree depth-first, counting the parent itself when it matches.
     */
    private static List<View> views(View parent, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(parent)) out.add(parent);
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) out.addAll(views(((ViewGroup) parent).getChildAt(i), type));
        }
        return out;
    }

    /** Lets a second pass on the main looper (delayed dialogs and popups) and the sliding pane move on. */
    private void idle() {
        // Ten steps of 100 ms advance the looper one second in all. Calling computeScroll each
        // step moves the drawer's scroller forward.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (activity != null) activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    /** Background work runs on real threads: let time pass on the main looper until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 tries of a 10 ms sleep each is about 10 s of real time, advancing the looper
        // 20 ms per try. The final assertTrue checks the condition once more after the loop.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (activity != null) activity.findViewById(R.id.drawer_layout).computeScroll();
        }
        assertTrue("condition never held", condition.call());
    }
}
