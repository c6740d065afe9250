/*
 * Runs the app's settings jobs under Robolectric, starting each one from a launched MainActivity
 * and not from SettingsActivity directly. Each test opens MainActivity with the first-run flag
 * cleared and clicks a drawer row by its visible text. Robolectric only records the intent that
 * MainActivity starts, so the test builds SettingsActivity from that intent itself. From there it
 * taps rows by their text inside whatever fragment `shown` returns, and presses back. After each
 * step the main looper is advanced by a fixed time, so posted work and fragment changes finish
 * before anything is asserted. Preferences and recorded purchases are set before the launch in
 * each test that needs them.
 */
package project.awsms.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import project.awsms.Host;
import project.awsms.MainActivity;
import project.awsms.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static project.awsms.Host.click;
import static project.awsms.Host.find;
import static project.awsms.Host.shown;

/**
 * The settings jobs, each from the app's start: the drawer's Settings and About items, the APN
 * warning's Setup button, and the first launch's setup wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Application context, set in setUp, so preferences and purchases can be written before any
     * activity exists.
     */
    private Context app;

    @Before
    public void setUp() {
        // Host.setUp runs first in every test; the application is fetched after it.
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void drawerSettingsReachesEveryScreenAndBackReturns() {
        SettingsActivity a = fromDrawer(R.string.settings);
        assertEquals(MainSettingsFragment.class, shown(a).getClass());
        // Each row gives the expected fragment class first, then the row texts to tap in order
        // from the main screen. For example, the AvatarPreferencesFragment row taps Avatar and
        // then Advanced avatar settings.
        Object[][] paths = {
                {ColorSettingsFragment.class, R.string.theme},
                {NightModeSettingsFragment.class, R.string.night_and_day_mode},
                {AvatarSettingsFragment.class, R.string.avatar},
                {AvatarPreferencesFragment.class, R.string.avatar, R.string.advanced_avatar_settings},
                {ConversationListSettingsFragment.class, R.string.conversation_list},
                {AdvancedConversationFragment.class, R.string.conversation_list, R.string.advanced_conversation_settings},
                {ConversationSettingsFragment.class, R.string.conversation},
                {ConversationHeaderPreviewFragment.class, R.string.conversation, R.string.tool_bar},
                {MessageBubbleSettingsFragment.class, R.string.conversation, R.string.message_bubbles},
                {ComposePreviewFragment.class, R.string.conversation, R.string.compose_view},
                {HeadsUpSettingsFragment.class, R.string.heads_up},
                {QuickReplySettingsFragment.class, R.string.quick_reply},
                {QuickComposeSettingsFragment.class, R.string.quick_compose},
                {NotificationSettingsFragment.class, R.string.notifications},
                {SmsMmsSettingsFragment.class, R.string.sms_and_mms},
                {ResponsesFragment.class, R.string.wear},
                {PrivateInboxFragment.class, R.string.private_inbox},
                {AdvancedSettingsFragment.class, R.string.advanced},
                {BackupSettingsFragment.class, R.string.backup_and_import},
                {AboutFragment.class, R.string.about},
                {PreferencesFragment.class, R.string.about, R.string.open_source_licenses},
        };
        for (Object[] path : paths) {
            // Tapping starts at index 1 because index 0 holds the expected class.
            for (int i = 1; i < path.length; i++) tap(a, (Integer) path[i]);
            assertEquals(path[0], shown(a).getClass());
            assertTrue(shown(a).isVisible());
            // Presses back once per tap, so a two-tap path pops twice and returns to the main
            // screen. Without this, the next row's text would be searched for in the wrong
            // fragment.
            for (int i = 1; i < path.length; i++) back(a);
            assertEquals(MainSettingsFragment.class, shown(a).getClass());
        }
        // Without notification access the heads-up filter row asks for it.
        tap(a, R.string.heads_up);
        tap(a, R.string.heads_up_filter);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        back(a);
        // After the first back the activity must still be open; only the second back finishes it.
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void nightModeSwitchedInSettingsRethemesTheScreenAndRecents() {
        // Pro state is given both as a recorded purchase and as the stored flag. The separate
        // night primary color "#FF0000" is what the recents check below expects as Color.RED.
        PlayBillingService.recordPurchase(app, "awsms_premium");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_pro_user", true)
                .putBoolean("is_separate_theme_settings", true).putString("theme_primary_color_night", "#FF0000").apply();
        SettingsActivity a = fromDrawer(R.string.settings);
        tap(a, R.string.night_and_day_mode);
        TextView title = (TextView) find(shown(a).getView(), a.getString(R.string.night_mode));
        // The same TextView is read before and after the toggle: black first, then white. The
        // screen is expected to retheme in place without being rebuilt.
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        tap(a, R.string.night_mode);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_night_mode", false));
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // Reads the task description last set on the activity through the framework's private
        // field, which is where the recents color is kept.
        ActivityManager.TaskDescription recents = ReflectionHelpers.getField(a, "mTaskDescription");
        assertEquals(Color.RED, recents.getPrimaryColor());
    }

    @Test
    public void proRowsStayLockedAndPurchaseEndsUnpaid() {
        SettingsActivity a = fromDrawer(R.string.settings);
        // Without a recorded purchase, the purchase flow still logs a "Purchase finished" line
        // under the AwSMS tag, but isPro stays false.
        tap(a, R.string.purchase_premium);
        assertTrue(ShadowLog.getLogsForTag("AwSMS").stream().anyMatch(l -> l.msg.startsWith("Purchase finished")));
        assertFalse(a.isPro());
        tap(a, R.string.night_and_day_mode);
        // A locked row shows its title with the pro_feature text in parentheses in front of it.
        // Tapping it must leave use_auto_night unset.
        String locked = "(" + a.getString(R.string.pro_feature) + ") " + a.getString(R.string.auto_night_mode);
        tap(a, locked);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("use_auto_night", false));
    }

    @Test
    public void recordedPurchaseOpensProRows() {
        PlayBillingService.recordPurchase(app, "awsms_premium");
        SettingsActivity a = fromDrawer(R.string.settings);
        assertTrue(a.isPro());
        tap(a, R.string.night_and_day_mode);
        // Once a purchase is recorded, the row shows its plain title with no prefix, and tapping
        // it sets use_auto_night.
        tap(a, a.getString(R.string.auto_night_mode));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("use_auto_night", false));
    }

    @Test
    public void drawerAboutShowsNameVersionAndOpenSourceList() {
        SettingsActivity a = fromDrawer(R.string.about);
        assertEquals(AboutFragment.class, shown(a).getClass());
        assertNotNull(find(shown(a).getView(), a.getString(R.string.app_name)));
        // "1.0" is the version text the About screen is expected to show.
        assertNotNull(find(shown(a).getView(), "1.0"));
        tap(a, R.string.open_source_licenses);
        assertNotNull(find(shown(a).getView(), a.getString(R.string.lib_material_dialogs)));
    }

    @Test
    public void apnWarningSetupOpensSmsAndMmsSettings() {
        MainActivity main = launchMain();
        // Waits 1500 ms, longer than the default 600, before the latest dialog is taken as the APN
        // warning.
        idle(1500);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The Setup button's intent is taken from MainActivity's recorded started activities and
        // built into SettingsActivity here.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        idle();
        assertEquals(SmsMmsSettingsFragment.class, shown(a).getClass());
        back(a);
        // A single back finishes the activity, because it opened directly on the SMS and MMS
        // screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void inventoryWithoutAPurchaseClearsAStoredProFlag() {
        // Only the stored flag is set, with no recorded purchase, so isPro is expected to be false
        // once settings has opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_pro_user", true).apply();
        SettingsActivity a = fromDrawer(R.string.settings);
        assertFalse(a.isPro());
    }

    // Helpers: the app's start, taps by visible text, and the looper.

    private static Intent launcher() {
        // The same action and category a home-screen launch uses.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A later launch (the first one runs the setup wizard). */
    private MainActivity launchMain() {
        // Setting my_first_time to false in MyPrefsFile skips the setup wizard. It must be written
        // before MainActivity is built.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", false).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        idle();
        return main;
    }

    /** Taps the drawer row and starts the activity it asks for. */
    private SettingsActivity fromDrawer(int row) {
        MainActivity main = launchMain();
        View drawer = main.findViewById(R.id.left_drawer);
        click(find(drawer, main.getString(row)));
        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Default wait of 600 ms after each step.
        idle(600);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within that time.
        // Tasks posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void back(SettingsActivity a) {
        // Each back press is followed by an idle, so the fragment pop has finished before the next
        // `shown` lookup.
        a.onBackPressed();
        idle();
    }

    private static void tap(SettingsActivity a, int text) {
        tap(a, a.getString(text));
    }

    private static void tap(SettingsActivity a, String text) {
        // Looks up the text only inside the view of the fragment shown now, then clicks the view
        // that holds it.
        click(find(shown(a).getView(), text));
    }
}
