/*
 * Robolectric tests that drive MainActivity end to end. Each test seeds the emulated SMS, MMS and
 * contacts providers through the ContentResolver, launches the activity with a chosen intent, then
 * clicks views and checks what the list, drawer, dialogs, started intents, preferences and the
 * app's conversation view show. Import and sync work runs on real background threads, so checks go
 * through waitFor, which sleeps, advances the paused main looper and scrolls the drawer layout
 * until a condition holds. launch stores the activity in a static field that waitFor reads, so
 * every test launches before it waits.
 */
package project.awsms.ui.conversations;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.awsms.ContactRecipientsList;
import project.awsms.ConversationSettings;
import project.awsms.Host;
import project.awsms.MainActivity;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.settings.SettingsActivity;
import project.awsms.sync.messages.SMSSyncIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, from the launcher start on messages stored in the system
 * providers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void firstLaunchImportsAndListsConversations() throws Exception {
        // The contact is stored only under the second number, so one row shows a contact name and
        // the other falls back to the formatted number.
        contact("Ann Lee", "5550002");
        // Type 1 is a received (inbox) message and type 2 a sent one; the received message has the
        // later date (3000 against 1000), so its thread is expected as row 0.
        sms("5550001", "old one", 1000L, 2);
        sms("5550002", "newest", 3000L, 1);
        // Returns only once the first-launch import has put two rows in the list.
        MainActivity activity = firstLaunch(2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        View newest = list.getChildAt(0);
        assertEquals("Ann Lee", text(newest, R.id.name));
        assertEquals("newest", text(newest, R.id.message));
        assertFalse(text(newest, R.id.date).isEmpty());
        // the received message is unread: its count shows; the sent one has none
        assertEquals("1", ((TextView) ((LinearLayout) newest.findViewById(R.id.indicator)).getChildAt(0)).getText());
        // The sent-only thread has no unread messages, so its indicator holds no children at all.
        assertEquals(0, ((LinearLayout) list.getChildAt(1).findViewById(R.id.indicator)).getChildCount());
        // With no matching contact, the row shows the bare number formatted with a dash.
        assertEquals("555-0001", text(list.getChildAt(1), R.id.name));
        assertEquals("old one", text(list.getChildAt(1), R.id.message));
        // Checking for not VISIBLE accepts both GONE and INVISIBLE.
        assertTrue(activity.findViewById(R.id.no_conversations_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        // Nothing is seeded, so the first-launch import finds no messages and the empty view
        // should appear.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitFor(() -> activity.findViewById(R.id.no_conversations_view).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_conversations), text(activity.getWindow().getDecorView(), R.id.no_conversations_textView));
        assertFalse(activity.isDrawerOpen());
    }

    @Test
    public void laterLaunchSyncsNewMessagesAndMirrorsSentOnes() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        // The launcher-category start runs the first import; the plain ACTION_MAIN start after it
        // is a later launch.
        firstLaunch(1);
        sms("5550001", "while away", 2000L, 1);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Robolectric records started services without running them, so the test takes the
        // recorded intent off the queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SMSSyncIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(SMSSyncIntentService.class, started).create().handleIntent();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The same single thread row should now carry the newer message text.
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.message).equals("while away"));
        // the starred contacts for the new-message pane load too (only the "Favorites" header here)
        waitFor(() -> activity.getConversations().size() == 1);
        // a text sent to a new number from elsewhere shows while the screen lives
        sms("5550009", "sent elsewhere", 3000L, 2);
        // The sent message has date 3000, the newest, so its new thread is expected at the top of
        // two rows.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.message).equals("sent elsewhere"));
    }

    @Test
    public void tappingAConversationOpensItAndBackReturnsToTheList() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        MainActivity activity = firstLaunch(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.getChildAt(0).performClick();
        waitFor(activity::isConversationOpen);
        // The thread seeded first is read back from the app's conversation view as id 1; opening
        // it should clear its unread count.
        waitFor(() -> column(1, "unread_count") == 0);
        // Back closes the open thread pane, which the activity reports through isDrawerOpen, and
        // must not finish the activity.
        activity.onBackPressed();
        waitFor(() -> !activity.isDrawerOpen());
        assertFalse(activity.isFinishing());
        // an intent naming the thread opens it at the start
        MainActivity opened = launch(new Intent(Intent.ACTION_MAIN).putExtra("thread_id", 1L));
        assertTrue(opened.isConversationOpen());
    }

    @Test
    public void selectModePinsAConversationToTheTop() throws Exception {
        sms("5550001", "older", 1000L, 1);
        sms("5550002", "newer", 2000L, 1);
        MainActivity activity = firstLaunch(2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // A long click enters select mode with row 1, the older thread.
        list.getChildAt(1).performLongClick();
        activity.findViewById(R.id.pin_button).performClick();
        // Once pinned, the older thread moves to row 0 even though its date is earlier.
        waitFor(() -> text(list.getChildAt(0), R.id.message).equals("older"));
        // Thread 1 is the first seeded, the one holding the older message.
        assertEquals(1, column(1, "pinned"));
        // the pin, then the unread count
        assertEquals(2, ((LinearLayout) list.getChildAt(0).findViewById(R.id.indicator)).getChildCount());
    }

    @Test
    public void drawerOpensFoldersTogglesNightModeAndStartsSettings() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Host.drawerItem finds the drawer row by its label.
        Host.drawerItem(drawer, activity.getString(R.string.archived)).performClick();
        // Advances the main looper 300 ms so work posted by the click can run.
        idle(300);
        assertEquals(activity.getString(R.string.archived), text(activity.findViewById(R.id.convo_action_bar), R.id.title));
        // The archived folder uses its own empty text, not the main folder's.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.no_conversations_textView).equals(activity.getString(R.string.no_archived_messages)));
        Host.drawerItem(drawer, activity.getString(R.string.night_mode)).performClick();
        idle(300);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_night_mode", false));
        Host.drawerItem(drawer, activity.getString(R.string.about)).performClick();
        idle(300);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The About row opens settings at position 0; the APN warning below opens them at 1.
        assertEquals(0, started.getIntExtra("open_to", -1));
    }

    @Test
    public void privateInboxModeAddsItsDrawerRowAndTakesItAwayAgain() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The preference is written while the activity is up, so the drawer is expected to change
        // without a relaunch.
        prefs.edit().putInt("access_private_message_box", 1).apply();
        idle(300);
        Host.drawerItem(drawer, activity.getString(R.string.private_inbox));
        Host.drawerItem(drawer, activity.getString(R.string.about));
        // Row count with the private inbox shown; clearing the preference should remove exactly
        // one row.
        int rows = drawer.getChildCount();
        prefs.edit().putInt("access_private_message_box", 0).apply();
        idle(300);
        assertEquals(rows - 1, drawer.getChildCount());
        Host.drawerItem(drawer, activity.getString(R.string.about));
    }

    @Test
    public void newMessageButtonOpensContactsAndSendtoStartsAConversation() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Outside select mode the add button opens the contacts pane and keeps the thread pane
        // hidden.
        activity.findViewById(R.id.add_conversation).performClick();
        waitFor(activity::isDrawerOpen);
        assertFalse(activity.getContactsFragment().isHidden());
        assertTrue(activity.getThreadFragment().isHidden());
        // An SMSTO intent carries the number in its URI and a draft in sms_body; both should reach
        // the opened thread.
        MainActivity sendto = launch(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550003")).putExtra("sms_body", "see you at 5"));
        assertTrue(sendto.isConversationOpen());
        ContactRecipientsList recipients = sendto.getThreadFragment().getArguments().getParcelable("recipients");
        assertEquals("5550003", recipients.getRecipients().get(0).getNumber());
        assertEquals("see you at 5", text(sendto.findViewById(R.id.compose_text_holder), R.id.message_text));
    }

    @Test
    public void apnWarningOpensMmsSettingsAndKeepsDontShowAgain() throws Exception {
        // The first launch runs the import so that the next start is a later launch, where the APN
        // warning is expected after roughly a second, hence the 1100 ms idle.
        firstLaunch(0);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        idle(1100);
        MaterialDialog dialog = dialog();
        // Ticking the dialog's first list item is what the final assertion on
        // dont_show_apn_warning_again depends on.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The positive button opens settings at position 1.
        assertEquals(1, started.getIntExtra("open_to", -1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dont_show_apn_warning_again", false));
    }

    @Test
    public void nightModeAndFontSetInSettingsReachTheOpenList() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        MainActivity activity = firstLaunch(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The preference changes while the list is showing; the open rows and drawer are expected
        // to restyle within the 700 ms idle.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_night_mode", true).apply();
        idle(700);
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#ff2f2f2f"), ((ColorDrawable) activity.findViewById(R.id.left_drawer).getBackground()).getColor());
        // Keeps the current typeface so the font-family change can be detected as a different
        // object.
        Typeface roboto = ((TextView) list.getChildAt(0).findViewById(R.id.name)).getTypeface();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("app_font_family", 2).apply();
        idle(100);
        assertFalse(roboto.equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getTypeface()));
    }

    // ---- the rules and branches the jobs rest on ----

    @Test
    public void laterLaunchAddsAndDropsThreadsThatChangedWhileAway() throws Exception {
        sms("5550001", "goes away", 1000L, 1);
        sms("5550002", "stays", 2000L, 1);
        firstLaunch(2);
        // Deleting conversation 1 removes the first seeded thread from the phone before the later
        // launch.
        resolver().delete(Uri.parse("content://mms-sms/conversations/1"), null, null);
        contact("Bob Ray", "5550005");
        sms("5550005", "new while away", 3000L, 1);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        Intent service;
        // A later launch may start more than one service, so each recorded intent is loaded by
        // class name and run synchronously until the queue is empty.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildIntentService(type, service).create().handleIntent();
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The new thread has the latest date, so it tops the list under its contact name, and the
        // deleted thread is gone.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.name).equals("Bob Ray"));
        assertEquals("stays", text(list.getChildAt(1), R.id.message));
    }

    @Test
    public void groupMmsIsImportedWithItsMembersAndTextPart() throws Exception {
        // Asking the threadID URI with two recipients returns a single thread id shared by both
        // numbers.
        Cursor thread = resolver().query(Uri.parse("content://mms-sms/threadID?recipient=5550001&recipient=5550002"), null, null, null, null);
        thread.moveToFirst();
        ContentValues values = new ContentValues();
        values.put("thread_id", thread.getLong(0));
        thread.close();
        // msg_box 1 files the MMS in the inbox; the multipart content type marks it as a message
        // with parts.
        values.put("date", 2L);
        values.put("msg_box", 1);
        values.put("ct_t", "application/vnd.wap.multipart.related");
        Uri mms = resolver().insert(Uri.parse("content://mms"), values);
        // Each pair is a number and the value stored in that address row's type column.
        String[][] addresses = {{"5550001", "137"}, {"5550002", "151"}};
        for (String[] address : addresses) {
            values = new ContentValues();
            values.put("address", address[0]);
            values.put("type", Integer.parseInt(address[1]));
            resolver().insert(Uri.withAppendedPath(mms, "addr"), values);
        }
        values = new ContentValues();
        values.put("ct", "text/plain");
        values.put("text", "group hi");
        // The text/plain part holds the body the list should show.
        resolver().insert(Uri.withAppendedPath(mms, "part"), values);
        RecyclerView list = (RecyclerView) firstLaunch(1).findViewById(R.id.list);
        waitFor(() -> text(list.getChildAt(0), R.id.message).equals("group hi"));
        // A group row names every member, the formatted numbers joined by a comma.
        assertEquals("555-0001, 555-0002", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void selectModeMutesTogglesReadArchivesBackAndForthAndBlocks() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        MainActivity activity = firstLaunch(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.getChildAt(0).performLongClick();
        // Muting sets notifications_select to 0 and adds a bell beside the unread count, making
        // two indicators.
        activity.findViewById(R.id.notification_button).performClick();
        // the row shows what changed: muted, then read, then unread again (each before the next press)
        waitFor(() -> column(1, "notifications_select") == 0 && indicators(list) == 2);
        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.read_button).performClick();
        // The first read press clears the unread count, leaving just the bell; the second press
        // restores a count of 1.
        waitFor(() -> column(1, "unread_count") == 0 && indicators(list) == 1);
        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.read_button).performClick();
        waitFor(() -> column(1, "unread_count") == 1 && indicators(list) == 2);
        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.archive_button).performClick();
        // Archiving sets conversation_status to 1 and drops the row from the main list.
        waitFor(() -> list.getChildCount() == 0 && column(1, "conversation_status") == 1);
        // in the archived folder the same button brings it back
        activity.getConversationFragment().showArchived();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.archive_button).performClick();
        // Pressed inside the archived folder, the archive button puts status back to 0.
        waitFor(() -> column(1, "conversation_status") == 0);
        activity.getConversationFragment().showConversations();
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        // Blocking sets conversation_status to 2.
        activity.findViewById(R.id.block_button).performClick();
        waitFor(() -> column(1, "conversation_status") == 2);
    }

    @Test
    public void deleteAsksFirstThenRemovesTheConversationFromAppAndPhone() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        MainActivity activity = firstLaunch(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.getChildAt(0).performLongClick();
        idle(200);
        // In select mode the add button acts as delete and must ask through a dialog first.
        activity.findViewById(R.id.add_conversation).performClick();
        MaterialDialog dialog = dialog();
        // The negative button cancels, so the row has to stay.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle(200);
        assertEquals(1, list.getChildCount());
        activity.findViewById(R.id.add_conversation).performClick();
        dialog = dialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 0);
        // After confirming, the message must also be gone from the phone's SMS provider.
        Cursor phone = resolver().query(Uri.parse("content://sms"), null, null, null, null);
        assertEquals(0, phone.getCount());
        phone.close();
    }

    @Test
    public void optionsPopupOpensSettingsSelectsAllAndMovesToThePrivateInbox() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        sms("5550002", "there", 2000L, 1);
        MainActivity activity = firstLaunch(2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Selects row 1, which holds thread 1.
        list.getChildAt(1).performLongClick();
        // With one thread selected, popup item 0 opens ConversationSettings for it.
        choose(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationSettings.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("thread_id", -1));
        // Item 2 selects all, so both thread ids end up in selectedIds.
        choose(activity, 2);
        assertEquals(2, activity.getConversationFragment().selectedIds.size());
        // with several selected, the first item moves them to the private inbox
        choose(activity, 0);
        // With several selected, item 0 sets conversation_status to 3 for each and empties the
        // main list.
        waitFor(() -> list.getChildCount() == 0 && column(1, "conversation_status") == 3 && column(2, "conversation_status") == 3);
        activity.getConversationFragment().showPrivateInbox();
        waitFor(() -> list.getChildCount() == 2);
        // the avatar shows the recipients
        list.getChildAt(0).findViewById(R.id.avatar).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLeavesSelectModeThenTheFolderThenTheApp() throws Exception {
        sms("5550001", "hello", 1000L, 1);
        MainActivity activity = firstLaunch(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // getMode reads 1 in the archived folder and 0 in the main one, as the assertions below
        // expect.
        activity.getConversationFragment().showArchived();
        list.getChildAt(0).performLongClick();
        // The first back only leaves select mode.
        activity.onBackPressed();
        assertFalse(activity.getConversationFragment().selectMode);
        assertEquals(1, activity.getConversationFragment().getMode());
        // The second back returns from the archived folder to the main list.
        activity.onBackPressed();
        assertEquals(0, activity.getConversationFragment().getMode());
        assertFalse(activity.isFinishing());
        // Only the third back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozeFromTheDrawerSilencesUntilTappedAgain() throws Exception {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first tap asks through a dialog; confirming turns notifications_all off.
        Host.drawerItem(drawer, activity.getString(R.string.snooze_notifications)).performClick();
        idle(300);
        MaterialDialog dialog = dialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);
        assertFalse(prefs.getBoolean("notifications_all", true));
        // Tapping again turns notifications back on without a confirming press.
        Host.drawerItem(drawer, activity.getString(R.string.snooze_notifications)).performClick();
        idle(300);
        assertTrue(prefs.getBoolean("notifications_all", false));
    }

    /** Taps the options button of the select-mode bar and the popup's item at this position. */
    private static void choose(MainActivity activity, int position) {
        // The settings button is the select-mode bar's options button; Robolectric keeps the last
        // popup shown.
        activity.findViewById(R.id.settings_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.list);
        // The clicked view comes straight from the adapter, so the call does not depend on the
        // popup list having rows laid out.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle(100);
    }

    private static MaterialDialog dialog() {
        // The cast throws if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The icons and counts beside the first row: pin, muted bell, unread count. */
    private static int indicators(RecyclerView list) {
        // Returns -1 on an empty list so a waitFor checking 1 or 2 keeps waiting instead of
        // failing on a missing row.
        return list.getChildCount() == 0 ? -1 : ((LinearLayout) list.getChildAt(0).findViewById(R.id.indicator)).getChildCount();
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int column(long threadId, String name) {
        // Reads one row of the app's own conversation view by thread id; the row has to exist for
        // getInt to succeed.
        Cursor cursor = resolver().query(NConversationProvider.conversationViewUri,
                null, "_id=" + threadId, null, null);
        cursor.moveToFirst();
        int value = cursor.getInt(cursor.getColumnIndex(name));
        cursor.close();
        return value;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        // The new contact's id is the last segment of the returned URI and links the phone row to
        // it.
        Uri contact = resolver().insert(Uri.parse("content://com.android.contacts/contacts"), values);
        values = new ContentValues();
        values.put("contact_id", Long.parseLong(contact.getLastPathSegment()));
        values.put("data1", number);
        values.put("data2", 2);
        resolver().insert(Uri.parse("content://com.android.contacts/data/phones"), values);
    }

    private static void sms(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        // Date is in milliseconds and decides the list order; type 1 is received, type 2 sent.
        resolver().insert(Uri.parse("content://sms"), values);
    }

    /** The launcher start on a new install: waits until the import lists the given number of conversations. */
    private static MainActivity firstLaunch(int conversations) throws Exception {
        // The launcher category is what marks the start as the first launch that imports.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Waits until the list holds exactly the expected number of rows.
        waitFor(() -> list.getChildCount() == conversations);
        return activity;
    }

    /**
     * The most recently launched activity, whose drawer layout waitFor scrolls each round.
     */
    private static MainActivity current;

    private static MainActivity launch(Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        current = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /**
     * Like a Callable of Boolean, but callers can throw checked exceptions from the check.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Background tasks run on real threads: let time pass on the main looper until the condition holds. */
    private static void waitFor(Condition condition) throws Exception {
        // At most 1000 rounds, each sleeping 10 ms and advancing the looper 20 ms: about 10 s of
        // real time and 20 s of looper time.
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // the frame the screen would draw: a sliding pane moves on
            current.findViewById(R.id.drawer_layout).computeScroll();
        }
        // A last check after the loop fails the test if the condition still does not hold.
        if (!condition.holds()) throw new AssertionError("condition never held");
    }
}
