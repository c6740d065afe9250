/*
 * Drives the app end to end under Robolectric: each test seeds the system contacts and SMS/MMS
 * providers through the ContentResolver (contact, photo, sms, groupMms), starts MainActivity or a
 * settings activity, taps real views, and then reads the app's own tables back with value and
 * recipient. Seeding comes before launch in every test that launches, so the first-run import sees
 * the seeded rows. settle lets background threads run and moves the main looper's clock, and
 * launch repeats it until the first-run flag is set. Host.setUp runs before each test.
 */
package project.awsms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;

import project.awsms.sync.contacts.ContactSyncIntentService;
import project.awsms.sync.contacts.ContactSyncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts, new conversations and the per-contact / per-conversation settings screens, from the
 * app's start, on contacts and messages held by the phone's system providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /**
     * Every seeding and every query in the helpers goes through this application context's
     * ContentResolver, so the test reads the same providers the app writes.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setUp();
    }

    // The first launch imports the phone's contacts and names known recipients; a later
    // launch syncs new and renamed contacts into the table and the recipients.
    @Test
    public void contactsAreImportedAndSynced() throws Exception {
        // Ann is starred and has a photo; 5550000 gets an SMS but no contact yet, so after the
        // first import its recipient row is expected to hold contact_id -1.
        long ann = contact("Ann Lee", true, "5551234");
        photo(ann);
        sms("5551234", "hi");
        sms("5550000", "hello");
        // The import reads what the providers hold at launch, which is why all seeding is done
        // first.
        launch();
        assertEquals("Ann Lee", value(MContactsProvider.contentUri, "contact_id=" + ann, "name"));
        assertEquals("1", value(MContactsProvider.contentUri, "contact_id=" + ann, "photo_select"));
        assertEquals("Ann Lee", recipient("5551234", "name"));
        assertTrue(recipient("5551234", "photo_uri").endsWith("/contacts/" + ann + "/photo"));
        assertEquals("-1", recipient("5550000", "contact_id"));

        // Cy's number is stored with a dash while the SMS address has none; the sync is still
        // expected to link them, as the contact_id check below shows.
        long cy = contact("Cy Doe", false, "555-0000");
        ContentValues rename = new ContentValues();
        rename.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann Smith");
        // Renames Ann in the system provider only; the app's tables keep "Ann Lee" until the sync
        // service runs.
        ctx.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, rename, "_id=" + ann, null);
        MainActivity again = launch();
        Intent service;
        // Robolectric records started services without running them, so this drains the queue of
        // the second launch and runs each ContactSyncIntentService intent by hand, skipping every
        // other service. Without it the assertions below would still see the old names.
        while ((service = shadowOf(again).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(ContactSyncIntentService.class.getName())) {
                Robolectric.buildIntentService(ContactSyncIntentService.class, service).handleIntent();
            }
        }
        assertEquals("Cy Doe", recipient("5550000", "name"));
        assertEquals(Long.toString(cy), recipient("5550000", "contact_id"));
        assertEquals("Ann Smith", recipient("5551234", "name"));
        assertEquals("Ann Smith", value(MContactsProvider.contentUri, "contact_id=" + ann, "name"));
    }

    // Favourites, search by name, a typed number, chips added and removed, then the check
    // button opens the existing thread with the chosen contact, where a message is sent.
    @Test
    public void newMessageFromTheContactsPane() throws Exception {
        // Only Ann is starred and only Ann has a thread, so the check button later finds an
        // existing conversation.
        contact("Ann Lee", true, "5551234");
        contact("Bob Stone", false, "5559876");
        sms("5551234", "hi");
        MainActivity activity = launch();
        ContactsFragment pane = activity.getContactsFragment();
        // The favourite Ann is expected at adapter position 1; row builds the view straight from
        // the adapter instead of reading a laid-out child.
        View favourite = row(pane.listView, 1);
        assertEquals("Ann Lee", text(favourite, R.id.name));
        // The tap adds Ann as the first recipient chip of the two counted below.
        favourite.findViewById(R.id.contact_item).performClick();

        EditText search = (EditText) pane.getView().findViewById(R.id.search_contact);
        // "bo" matches only Bob Stone by name, so the list narrows to one row once settle lets the
        // filter run.
        search.setText("bo");
        settle();
        assertEquals(1, pane.listView.getAdapter().getCount());
        assertEquals("Bob Stone", text(row(pane.listView, 0), R.id.name));
        // A number with no contact still yields a row, shown formatted as "555-0000"; tapping it
        // adds the second chip.
        search.setText("5550000");
        settle();
        View typed = row(pane.listView, 0);
        assertEquals("555-0000", text(typed, R.id.phone_number));
        typed.findViewById(R.id.contact_item).performClick();
        ViewGroup chips = (ViewGroup) pane.getView().findViewById(R.id.recipient_flow_layout);
        assertEquals(2, chips.getChildCount());
        // Tapping the second chip opens a popup window whose remove button drops it, leaving Ann
        // alone.
        chips.getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remove_button).performClick();
        assertEquals(1, chips.getChildCount());

        // With Ann as the only recipient the check button opens her existing thread, so the
        // recycler holds her one seeded message.
        pane.getView().findViewById(R.id.check).performClick();
        settle();
        assertFalse(activity.getThreadFragment().isHidden());
        View thread = activity.getThreadFragment().getView();
        // the existing thread of Ann opens, with its message
        assertEquals(1, ((RecyclerView) thread.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ((EditText) thread.findViewById(R.id.compose_text_holder).findViewById(R.id.message_text)).setText("hello Ann");
        thread.findViewById(R.id.send_button).performClick();
        // The extra settles give background work started by the send time to finish before the
        // shadow SmsManager is read.
        for (int i = 0; i < 4; i++) settle();
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    // The recipients dialog of a thread (avatar tap in the list) opens a recipient's
    // settings, offers to add an unknown number and views a known contact.
    @Test
    public void recipientsDialogOpensSettingsAddsAndViewsContacts() throws Exception {
        // Ann is not starred here and 5550000 has no contact, so the list holds one known and one
        // unknown row and the loop takes both branches.
        long ann = contact("Ann Lee", false, "5551234");
        sms("5551234", "hi");
        sms("5550000", "hello");
        MainActivity activity = launch();
        ViewGroup list = (ViewGroup) activity.getConversationFragment().getView().findViewById(R.id.list);
        for (int r = 0; r < list.getChildCount(); r++) {
            View item = list.getChildAt(r);
            // Rows are handled in whatever order the list shows them; which branch applies is
            // decided from the name each row displays.
            boolean known = text(item, R.id.name).equals("Ann Lee");
            item.findViewById(R.id.avatar).performClick();
            settle();
            row(dialog().getListView(), 0).findViewById(R.id.button).performClick();
            settle();
            // Explicit intents (those with a component) started along the way are skipped; what is
            // left is the first implicit intent the button produced, or null when it produced
            // none.
            Intent started = shadowOf(activity).getNextStartedActivity();
            while (started != null && started.getComponent() != null) started = shadowOf(activity).getNextStartedActivity();
            // A known contact is viewed by its id in the contacts provider; the unknown number
            // starts nothing until the follow-up dialog's positive button, which asks to insert or
            // edit a contact with the number prefilled.
            if (known) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + ann, started.getDataString());
            } else {
                assertEquals(null, started);
                dialog().getActionButton(DialogAction.POSITIVE).performClick();
                started = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_INSERT_OR_EDIT, started.getAction());
                assertEquals("5550000", started.getStringExtra(ContactsContract.Intents.Insert.PHONE));
            }
            // The dialog is opened again and its row selector tapped, which is expected to open
            // ContactSettings with the number and the contact id, -1 for the unknown number.
            item.findViewById(R.id.avatar).performClick();
            settle();
            row(dialog().getListView(), 0).findViewById(R.id.button_selector).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ContactSettings.class.getName(), started.getComponent().getClassName());
            assertEquals(known ? "5551234" : "5550000", started.getStringExtra("phone_number"));
            assertEquals(known ? ann : -1, started.getLongExtra("contact_id", 0));
        }
    }

    // A contact's photo, avatar colour and initials are stored for the contact and for
    // every recipient row of it.
    @Test
    public void contactSettingsStoreTheAvatarChoice() throws Exception {
        // Ann has a photo, so the photo checkbox of ContactSettings is expected to start checked.
        long ann = contact("Ann Lee", false, "5551234");
        photo(ann);
        sms("5551234", "hi");
        launch();
        // Opens the screen directly with the extras it reads, instead of going through the
        // conversation list.
        Intent open = new Intent(ctx, ContactSettings.class).putExtra("contact_id", ann)
                .putExtra("thread_id", 1L).putExtra("phone_number", "5551234");
        ContactSettings screen = Robolectric.buildActivity(ContactSettings.class, open).setup().get();
        assertTrue(screen.checkPreference.isChecked());
        // Unchecking the photo sets photo_select to 0; then grid position 3 is picked as avatar
        // colour and "AX" typed as initials.
        screen.checkPreference.findViewById(R.id.button).performClick();
        screen.circlePreference.findViewById(R.id.button).performClick();
        pick(dialog().getCustomView().findViewById(R.id.grid_circles), 3);
        screen.initialsPreference.findViewById(R.id.button).performClick();
        dialog().getInputEditText().setText("AX");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The same three columns are checked in the app's contact table and in the recipients
        // table, both by contact_id, so the choice must reach every row of the contact.
        for (Uri table : new Uri[]{MContactsProvider.contentUri, NConversationProvider.recipientsUri}) {
            assertEquals("0", value(table, "contact_id=" + ann, "photo_select"));
            assertEquals("3", value(table, "contact_id=" + ann, "avatar_color"));
            assertEquals("AX", value(table, "contact_id=" + ann, "avatar_initials"));
        }
    }

    // Notifications, sound, vibration and its pattern, privacy, LED and the group avatar
    // of a conversation are stored in its settings, and the notifier reads them.
    @Test
    public void conversationSettingsAreStored() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("is_group_single_avatar", true).commit();
        contact("Ann Lee", false, "5551234");
        // groupMms gives one thread with two recipients and a single text part.
        long group = groupMms("group hi", "5551234", "5550000");
        launch();
        ConversationSettings screen = Robolectric.buildActivity(ConversationSettings.class,
                new Intent(ctx, ConversationSettings.class).putExtra("thread_id", group)).setup().get();
        // Notifications start on for the thread; the first tap switches them off, which is checked
        // again near the end.
        assertTrue(new ConversationNotifier(ctx).shouldNotify(group));
        screen.notificationPref.findViewById(R.id.button).performClick();
        settle();
        // For these list dialogs the assertions expect each value stored one below the chosen
        // position: position 2 stores vibration 1, position 3 stores vibration_custom 2, position
        // 1 stores privacy 0.
        screen.vibratePref.findViewById(R.id.button).performClick();
        choose(2);
        screen.vibratePatternPref.findViewById(R.id.button).performClick();
        choose(3);
        // Choosing a pattern is expected to play it, so the shadow vibrator has recorded one.
        assertNotNull(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        screen.securePref.findViewById(R.id.button).performClick();
        choose(1);
        screen.ledPref.findViewById(R.id.button).performClick();
        settle();
        pick(dialog().getCustomView().findViewById(R.id.grid_circles), 3);
        screen.initialsPref.findViewById(R.id.button).performClick();
        settle();
        dialog().getInputEditText().setText("GR");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        screen.avatarColorPref.findViewById(R.id.button).performClick();
        settle();
        pick(dialog().getCustomView().findViewById(R.id.grid_circles), 4);
        ((ViewGroup) screen.findViewById(R.id.list)).getChildAt(2).findViewById(R.id.button).performClick();
        settle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The picker's answer is fed back by hand with the default notification sound, which is
        // expected in sound_custom.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_NOTIFICATION_URI));

        String where = "thread_id=" + group;
        Uri settings = NConversationProvider.conversationSettingsUri;
        assertEquals("0", value(settings, where, "notifications_select"));
        // Now false, since notifications_select was stored as 0.
        assertFalse(new ConversationNotifier(ctx).shouldNotify(group));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), value(settings, where, "sound_custom"));
        assertEquals("1", value(settings, where, "vibration"));
        assertEquals("2", value(settings, where, "vibration_custom"));
        assertEquals("0", value(settings, where, "privacy"));
        assertEquals("2", value(settings, where, "led_color"));
        assertEquals("GR", value(NConversationProvider.conversationsUri, "_id=" + group, "conversation_avatar_initials"));
        assertEquals("5", value(NConversationProvider.conversationsUri, "_id=" + group, "conversation_avatar_color"));
    }

    // The settings screen of a one-to-one conversation turns its rows white when night mode is
    // switched on while it is open.
    @Test
    public void conversationSettingsOfOneRecipientFollowNightMode() throws Exception {
        sms("5551234", "hi");
        // No launch here; syncConversations alone builds the recipient rows, whose thread_id names
        // the thread to open.
        ConversationSync.syncConversations(ctx);
        long thread = Long.parseLong(recipient("5551234", "thread_id"));
        ConversationSettings screen = Robolectric.buildActivity(ConversationSettings.class,
                new Intent(ctx, ConversationSettings.class).putExtra("thread_id", thread)).setup().get();
        // Night mode is switched after the screen is set up, so the screen must react to the
        // preference change while open; settle lets that run.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("is_night_mode", true).commit();
        settle();
        assertEquals(Color.WHITE, ((TextView) screen.securePref.findViewById(R.id.title)).getCurrentTextColor());
    }

    // The sync keeps a contact whose id changed (same lookup key) and turns recipients of a
    // contact removed from the phone back into the bare number.
    @Test
    public void syncRelinksChangedIdsAndDropsRemovedContacts() {
        long ann = contact("Ann Lee", false, "5551234");
        long bob = contact("Bob Stone", false, "5559876");
        sms("5551234", "hi");
        sms("5559876", "yo");
        // Both contacts are imported and synced first, so both recipients start linked to their
        // contacts.
        ContactsImporter.loadContacts(ctx);
        ConversationSync.syncConversations(ctx);
        // Ann's lookup key is read and reused for a new contact, which gets a new _id but the same
        // key.
        String annKey = value(ContactsContract.Contacts.CONTENT_URI, "_id=" + ann, "lookup");
        ctx.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI, "_id=" + ann, null);
        ctx.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI, "_id=" + bob, null);
        long moved = contact("Ann Lee", false, "5551234", annKey);
        // One ContactSyncer pass is expected to move the recipient to the new id and keep Ann's
        // name under it, while Bob's recipient falls back to contact_id -1 and his formatted
        // number as name, and his row leaves the app's contact table.
        new ContactSyncer(ctx).sync();
        assertEquals(Long.toString(moved), recipient("5551234", "contact_id"));
        assertEquals("Ann Lee", value(MContactsProvider.contentUri, "contact_id=" + moved, "name"));
        assertEquals("-1", recipient("5559876", "contact_id"));
        assertEquals("555-9876", recipient("5559876", "name"));
        assertEquals(null, value(MContactsProvider.contentUri, "contact_id=" + bob, "name"));
    }

    // Without a network country (no SIM) a number without a contact is still named by the
    // formatted number.
    @Test
    public void unknownNumberIsNamedWithoutANetworkCountry() {
        // An empty network country ISO stands for no SIM; the unknown number is still expected to
        // be named "555-0000".
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("");
        sms("5550000", "hello");
        ConversationSync.syncConversations(ctx);
        assertEquals("555-0000", recipient("5550000", "name"));
    }

    // Settings of a number without a contact change only its own recipient row.
    @Test
    public void contactSettingsOfAnUnknownNumberChangeOnlyItsRow() {
        // Both numbers lack a contact, so both recipient rows share contact_id -1; a change keyed
        // on contact_id alone would reach both, which the last assertion rules out.
        sms("5550000", "hello");
        sms("5551111", "other");
        ConversationSync.syncConversations(ctx);
        long thread = Long.parseLong(recipient("5550000", "thread_id"));
        String otherInitials = recipient("5551111", "avatar_initials");
        // The phone_number extra is passed formatted while the recipient row stores "5550000", and
        // the row is still expected to change.
        Intent open = new Intent(ctx, ContactSettings.class).putExtra("contact_id", -1L)
                .putExtra("thread_id", thread).putExtra("phone_number", "555-0000");
        ContactSettings screen = Robolectric.buildActivity(ContactSettings.class, open).setup().get();
        screen.initialsPreference.findViewById(R.id.button).performClick();
        dialog().getInputEditText().setText("ZZ");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("ZZ", recipient("5550000", "avatar_initials"));
        assertEquals(otherInitials, recipient("5551111", "avatar_initials"));
    }

    // Avatar initials: first and last word beyond three words, each word for two or three, the
    // first three letters of a single word, the first letter of a shorter one.
    @Test
    public void avatarInitialsFollowTheNameRules() {
        // "Ann Marie Lee" has three words, giving a, m, l; "Ann Bo Cy Dee" has four, giving first
        // and last, a and d; the single word "Robert" gives "rob"; "Al" gives "a"; null gives the
        // empty string. Every result is lower case.
        assertEquals("aml", ContactsImporter.avatarInitials("Ann Marie Lee"));
        assertEquals("ad", ContactsImporter.avatarInitials("Ann Bo Cy Dee"));
        assertEquals("rob", ContactsImporter.avatarInitials("Robert"));
        assertEquals("a", ContactsImporter.avatarInitials("Al"));
        assertEquals("", ContactsImporter.avatarInitials(null));
    }

    // ---- the phone's data, seeded through the ContentResolver, and small drivers

    private long contact(String name, boolean starred, String number, String... lookup) {
        // Inserts a contact row, then a mobile phone row linked to it by the new id. lookup takes
        // an optional key; only its first element is used.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        if (lookup.length > 0) values.put(ContactsContract.Contacts.LOOKUP_KEY, lookup[0]);
        // The new contact's id is the last path segment of the URI the insert returns.
        long id = Long.parseLong(ctx.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        ctx.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        return id;
    }

    private void photo(long contactId) throws Exception {
        // Writes a 4×4 PNG to the contact's photo path; try-with-resources closes the stream so
        // the write is finished before the app reads it.
        try (OutputStream out = ctx.getContentResolver().openOutputStream(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId + "/photo"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Only address and body are given; every other column is left to the provider's defaults.
     */
    private void sms(String address, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        ctx.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    private long groupMms(String text, String from, String other) {
        // The threadID URI with both recipients returns the thread shared by the pair, so the MMS
        // lands in one group thread.
        Cursor thread = ctx.getContentResolver().query(Uri.parse("content://mms-sms/threadID?recipient=" + from + "&recipient=" + other), null, null, null, null);
        thread.moveToFirst();
        long threadId = thread.getLong(0);
        thread.close();
        ContentValues mms = new ContentValues();
        mms.put("thread_id", threadId);
        mms.put("ct_t", "application/vnd.wap.multipart.related");
        // The new MMS's id, taken from the returned URI, addresses its part and addr subtables.
        String id = ctx.getContentResolver().insert(Uri.parse("content://mms/inbox"), mms).getLastPathSegment();
        ContentValues part = new ContentValues();
        part.put("ct", "text/plain");
        part.put("text", text);
        ctx.getContentResolver().insert(Uri.parse("content://mms/" + id + "/part"), part);
        ContentValues address = new ContentValues();
        address.put("address", from);
        address.put("type", 137);
        ctx.getContentResolver().insert(Uri.parse("content://mms/" + id + "/addr"), address);
        return threadId;
    }

    /** Starts the app from the launcher and waits for its first-run import, if any. */
    private MainActivity launch() throws Exception {
        // setup takes the activity through create, start and resume as a launcher start would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Up to 100 settles, stopping as soon as are_conversations_loaded is true in MyPrefsFile;
        // after 100 rounds it goes on regardless, and one more settle runs either way.
        for (int i = 0; i < 100 && !ctx.getSharedPreferences("MyPrefsFile", 0).getBoolean("are_conversations_loaded", false); i++) {
            settle();
        }
        settle();
        return activity;
    }

    /** Lets background tasks finish and the main looper run what is due, with the clock moving on. */
    private static void settle() throws InterruptedException {
        // Six rounds of 40 ms real sleep, for background threads, and 100 ms of looper time, so
        // each call advances the main looper by 600 ms.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String value(Uri uri, String where, String column) {
        Cursor cursor = ctx.getContentResolver().query(uri, null, where, null, null);
        // Only the first matching row is read, by column name; null when no row matches.
        String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        cursor.close();
        return value;
    }

    private String recipient(String number, String column) {
        // The number is quoted into the selection as given, so it must equal the stored
        // phone_number text exactly.
        return value(NConversationProvider.recipientsUri, "phone_number='" + number + "'", column);
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh view is built for the position with no convertView, so rows can be read and
        // clicked even when the list was never laid out.
        return adapter.getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MaterialDialog dialog() {
        // Whichever dialog opened last; callers must open the dialog they mean just before.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(View grid, int position) throws InterruptedException {
        AdapterView<?> adapterView = (AdapterView<?>) grid;
        // The click passes the view built for the position and uses the position as the id too;
        // settle then lets its effects run.
        adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView), position, position);
        settle();
    }

    /** Picks a single-choice item of the open dialog and confirms it. */
    private static void choose(int position) throws InterruptedException {
        // The first settle lets the dialog opened by the preceding tap appear before it is read.
        settle();
        pick(dialog().getListView(), position);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }
}
