/*
 * Tests drive the look settings through SettingsActivity under Robolectric, clicking rows and
 * dialogs as a user would, then read the results back from the default preferences and from fresh
 * SettingsRegistry objects. Each open() call builds a new activity and clicks one row of the main
 * list, and current() returns the fragment that row put into the fragment holder. Later clicks,
 * picks and time choices act on the latest dialog Robolectric recorded, so each must follow the
 * click that opened it. After every action the main looper is advanced so that posted work runs
 * before an assertion. The preference store outlives each activity within a test, so a later start
 * sees earlier choices.
 */
package project.awsms.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import project.awsms.BootCompleteReceiver;
import project.awsms.Host;
import project.awsms.NightModeAlarmReceiver;
import project.awsms.R;
import project.awsms.settings2.AvatarSettings;
import project.awsms.settings2.SettingsRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The look settings. Each job starts SettingsActivity, reaches its screen through the
 * main list's row, sets values there as a user would, and finds them where the app reads them:
 * the stored key and the settings objects the app builds from it (SettingsRegistry).
 */
@RunWith(RobolectricTestRunner.class)
public class LookSettingsJobsTest {

    /**
     * The Robolectric application, used to build registries, send broadcasts and reach system
     * services.
     */
    private Application app;
    /**
     * Replaced on every open() call; current(), back() and the activity-based checks always use
     * the latest one.
     */
    private SettingsActivity activity;
    /**
     * The same default store the app writes to, so it keeps its values across several open() calls
     * in one test.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // Fetched after Host.setUp() runs, from the application Robolectric set up for this test.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    // Theme, FAB and accent colours and the system bar style.
    @Test
    public void themeAndAccentColoursFromTheGridBecomeTheAppsColours() {
        Fragment screen = open(R.string.theme);
        assertTrue(screen instanceof ColorSettingsFragment);
        click(screen.getView(), R.string.theme_color);
        pickColor(1, 5);                                  // pink, its base shade
        click(screen.getView(), R.string.accent_color);
        pick(3);                                          // custom accent opens the grid
        pickColor(8, 7);                                  // a teal shade
        click(screen.getView(), R.string.system_bar_style);
        pick(0);
        // The key holds a hex string without alpha, while the registry below returns it as an
        // opaque ARGB int.
        assertEquals("#E91E63", prefs.getString("theme_primary_color", null));
        SettingsRegistry registry = new SettingsRegistry(app);
        assertEquals(0xFFE91E63, registry.getColors().getPrimaryColor());
        assertEquals(0xFF00796B, registry.getColors().getAccentColor());
        // With system bar style 0, the expected text colour follows the accent and the system bar
        // follows the primary colour.
        assertEquals(0xFF00796B, registry.getColors().getTextColor());
        assertEquals(0xFFE91E63, registry.getColors().getSystemBarColor());
    }

    // The pro-only hex picker: refused unpaid, working once purchased.
    @Test
    public void hexPickerIsRefusedUnpaidAndSetsTheFabColourOncePurchased() {
        Fragment screen = open(R.string.theme);
        click(screen.getView(), R.string.fab_color);
        // The colour grid is the latest dialog; its position 19 is the entry that opens the hex
        // input once paid.
        Dialog grid = dialog();
        ((GridView) grid.findViewById(R.id.grid_circles)).performItemClick(null, 19, 19);
        assertEquals(activity.getString(R.string.pro_feature), ShadowToast.getTextOfLatestToast());
        // The same grid object is still the latest dialog, so the refusal opened no new dialog.
        assertTrue(grid.isShowing() && dialog() == grid);

        PlayBillingService.recordPurchase(app, "awsms_premium");
        // A fresh activity is built after the purchase is recorded, so the screen is set up again
        // before the retry.
        screen = open(R.string.theme);
        click(screen.getView(), R.string.fab_color);
        ((GridView) dialog().findViewById(R.id.grid_circles)).performItemClick(null, 19, 19);
        // In the paid case, position 19 replaced the grid with the hex dialog as the latest one.
        MaterialDialog hex = (MaterialDialog) dialog();
        ((EditText) hex.findViewById(R.id.hex)).setText("#123456");
        hex.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the positive button's posted work finish before a new registry reads the stored
        // colour.
        idle(300);
        assertEquals(0xFF123456, new SettingsRegistry(app).getColors().getFabColor());
    }

    // Night mode, backgrounds, and the automatic switch with its alarms.
    @Test
    public void nightModeBackgroundsAndTheAutoSwitchWithItsAlarms() throws PendingIntent.CanceledException {
        // Automatic switching is pro-only; the unpaid test below shows its row refused.
        PlayBillingService.recordPurchase(app, "awsms_premium");
        Fragment screen = open(R.string.night_and_day_mode);
        // One click switches night mode on, as the assertion at the end of this block shows.
        click(screen.getView(), R.string.night_mode);
        click(screen.getView(), R.string.night_mode_background);
        pick(2);
        assertTrue(new SettingsRegistry(app).getTheme().isNightMode());
        // Background choice 2 gives opaque black; the later avatar screen test gets the same
        // colour from the stored int 2.
        assertEquals(0xFF000000, new SettingsRegistry(app).getTheme().getNightBackgroundColor());

        // The start time is set before auto switching is turned on, so the night alarm is
        // scheduled for 21:30 from the start.
        click(screen.getView(), R.string.night_mode_start_time);
        setTime(21, 30);
        click(screen.getView(), R.string.auto_night_mode);
        // Turning auto switching on also enables the boot receiver; the boot test below shows it
        // re-creating the alarms.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootCompleteReceiver.class)));
        List<ScheduledAlarm> alarms = alarms();
        // One night alarm and one day alarm, each repeating once a day.
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NightModeAlarmReceiver.class.getName(), fired.getComponent().getClassName());
            // The night alarm takes the 21 set above; the day start is never set here, so 5 is the
            // hour the app uses when none is stored.
            assertEquals(fired.getBooleanExtra("is_night_mode", false) ? 21 : 5, hourOf(alarm));
            // Defaulting to true means an alarm that lacks the extra is not treated as the day
            // alarm.
            if (!fired.getBooleanExtra("is_night_mode", true)) {
                alarm.operation.send();                   // the day alarm goes off
            }
        }
        idle(100);
        // Delivering the day alarm turned off the night mode that was switched on at the start of
        // this test.
        assertFalse(new SettingsRegistry(app).getTheme().isNightMode());
    }

    // Contact avatars, my avatar (colour, picture) and the advanced avatar screen.
    @Test
    public void avatarLookAndMyAvatarReachTheAvatarSettings() throws InterruptedException {
        Fragment screen = open(R.string.avatar);
        click(screen.getView(), R.string.use_single_avatar_color);
        click(screen.getView(), R.string.max_initials_size);
        // List index 1 stores a maximum of 2 initials, as asserted below.
        pick(1);
        click(screen.getView(), R.string.my_avatar_color);
        // Choice 1 sets colour mode 1, and its value comes from the grid.
        pick(1);                                          // custom colour opens the grid
        pickColor(1, 5);
        SettingsRegistry registry = new SettingsRegistry(app);
        assertTrue(registry.getAvatarPrefs().useSingleColor());
        assertEquals(2, registry.getAvatarPrefs().getMaxInitials());
        assertEquals(1, registry.getAvatarSettings().getColorMode());
        assertEquals(0xFFE91E63, registry.getAvatarSettings().getCustomColor());

        click(screen.getView(), R.string.avatar_image);
        // The click starts a content picker for a result; its intent is fed back below with the
        // URI of a real PNG.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(imageFile()));
        // Polls at most 100 rounds and stops as soon as the key appears; each round advances the
        // looper 50 ms and sleeps 50 ms of real time, about 5 s of waiting at most.
        for (int i = 0; i < 100 && !prefs.contains("my_avatar_image_uri"); i++) {
            idle(50);
            Thread.sleep(50);                             // Glide decodes on its own threads
        }
        assertTrue(new AvatarSettings(app, false).hasImage());
        // The stored value is read as a file path, and that file must be non-empty, so the picked
        // image was copied out.
        assertTrue(new File(prefs.getString("my_avatar_image_uri", "")).length() > 0);

        click(screen.getView(), R.string.advanced_avatar_settings);
        assertTrue(current() instanceof AvatarPreferencesFragment);
        click(current().getView(), R.string.color);       // the border colour
        pick(2);
        assertEquals(2, new SettingsRegistry(app).getAvatarPrefs().getBorderColorMode());
    }

    // Conversation list rows, and the advanced screen with its live preview.
    @Test
    public void conversationListRowsAndTheirPreview() {
        Fragment screen = open(R.string.conversation_list);
        // One click turns the dividers on.
        click(screen.getView(), R.string.conversation_list_dividers);
        assertTrue(new SettingsRegistry(app).getConvoListSettings().getDivider());

        click(screen.getView(), R.string.advanced_conversation_settings);
        screen = current();
        assertTrue(screen instanceof AdvancedConversationFragment);
        ((SeekBar) first(screen.getView().findViewById(R.id.list), SeekBar.class)).setProgress(15);
        idle(100);
        // Progress 15 is expected to store an avatar size of 40.
        assertEquals(40, new SettingsRegistry(app).getConvoListSettings().getAvatarSize());
        View row = ((ListView) screen.getView().findViewById(R.id.list_view)).getChildAt(0);
        // The preview row's avatar width already matches 40 dp, so the preview follows the bar
        // without leaving the screen.
        assertEquals(activity.dpToPx(40), row.findViewById(R.id.avatar).getLayoutParams().width);
    }

    // Open speed, toolbar, bubble colours and style, compose bar.
    @Test
    public void conversationOpenSpeedToolbarBubblesAndComposeBar() {
        Fragment screen = open(R.string.conversation);
        click(screen.getView(), R.string.open_conversation_speed);
        // Speed choice 0 stores an open delay of 0.
        pick(0);
        click(screen.getView(), R.string.tool_bar);
        assertTrue(current() instanceof ConversationHeaderPreviewFragment);
        click(current().getView(), R.string.toolbar_color);
        pick(2);                                          // custom colour opens the grid
        pickColor(1, 5);
        // Pops the toolbar screen, so the conversation screen's view held in screen is showing
        // again.
        back();
        click(screen.getView(), R.string.message_bubbles);
        Fragment bubbles = current();
        assertTrue(bubbles instanceof MessageBubbleSettingsFragment);
        click(bubbles.getView(), R.string.sent_conversation_bubble_color);
        pick(3);
        // Group 3, shade 5 gives 0xFF673AB7; group 8 gives 0xFF009688 at shade 5 and 0xFF00796B at
        // shade 7, so the shade index alone picks among a group's colours.
        pickColor(3, 5);
        click(bubbles.getView(), R.string.advanced_bubble);
        assertTrue(current() instanceof BubbleSettingsFragment);
        // One click leaves showing the time below the bubble turned off.
        click(current().getView(), R.string.show_time_below_bubble);
        back();
        // Two pops: the advanced bubble screen first, then the bubbles screen.
        back();
        click(screen.getView(), R.string.compose_view);
        assertTrue(current() instanceof ComposePreviewFragment);
        click(current().getView(), R.string.compose_bubble_color);
        pick(1);
        pickColor(8, 5);

        SettingsRegistry registry = new SettingsRegistry(app);
        assertEquals(0, registry.getOpenDelay().getOpenDelay());
        assertEquals(2, registry.getConversationHeader().getColorOption());
        assertEquals(0xFFE91E63, registry.getConversationHeader().getCustomColor());
        assertEquals(3, registry.getBubbleStyle().getSentColor());
        assertEquals(0xFF673AB7, registry.getBubbleStyle().getSentColorCustom());
        assertFalse(registry.getBubbleStyle().isShowTimeBelow());
        assertEquals(1, registry.getComposeSettings().getBubbleOption());
        assertEquals(0xFF009688, registry.getComposeSettings().getCustomBubbleColor());
    }

    // The advanced bubble screen stays up while the night mode switches.
    @Test
    public void advancedBubbleScreenRecoloursWhenNightModeSwitches() {
        open(R.string.conversation);
        click(current().getView(), R.string.message_bubbles);
        click(current().getView(), R.string.advanced_bubble);
        assertTrue(current() instanceof BubbleSettingsFragment);
        // Written straight to the store, not through a row, to check that the open screen reacts
        // to the change.
        prefs.edit().putBoolean("is_night_mode", true).commit();
        // Gives the background transition time to run after the preference change.
        idle(600);
        TransitionDrawable background = (TransitionDrawable) current().getView().getBackground();
        // Layer 1 of the transition is the colour being faded to, so it must match the night
        // background colour.
        assertEquals(new SettingsRegistry(app).getTheme().getNightBackgroundColor(),
                ((ColorDrawable) background.getDrawable(1)).getColor());
    }

    // The advanced avatar screen stays up while the night mode is switched off.
    @Test
    public void advancedAvatarScreenTakesTheDayColoursWhenNightModeEnds() {
        PlayBillingService.recordPurchase(app, "awsms_premium");  // (night colours of their own are a pro feature)
        // Unlike the theme key above, this accent is stored with its alpha, as "#FFE91E63".
        prefs.edit().putBoolean("is_separate_theme_settings", true).putString("accent_color", "#FFE91E63").commit();
        open(R.string.avatar);                            // (this start finds the purchase, the next has it)
        open(R.string.avatar);
        click(current().getView(), R.string.advanced_avatar_settings);
        assertTrue(current() instanceof AvatarPreferencesFragment);
        prefs.edit().putBoolean("is_night_mode", true).commit();
        idle(600);
        // The same TextView is kept across both switches, so the screen recolours its views in
        // place.
        TextView title = label(current().getView(), app.getString(R.string.avatar_color_presets));
        // While night mode is on with separate settings, the title takes 0xFF2196F3, not the
        // stored day accent.
        assertEquals(0xFF2196F3, title.getCurrentTextColor());
        prefs.edit().putBoolean("is_night_mode", false).commit();
        idle(600);
        // Switching night mode off restores the day accent stored at the start.
        assertEquals(0xFFE91E63, title.getCurrentTextColor());
    }

    // Rules the jobs rest on.

    @Test
    public void unpaidAutoNightIsRefusedAndItsAlarmSwitchesNothing() {
        Fragment screen = open(R.string.night_and_day_mode);
        // Unpaid, the row's title carries the pro-feature prefix, so the click targets that full
        // text.
        click(screen.getView(), "(" + app.getString(R.string.pro_feature) + ") " + app.getString(R.string.auto_night_mode));
        assertFalse(prefs.getBoolean("use_auto_night", false));
        assertTrue(alarms().isEmpty());
        // Refused auto switching leaves the boot receiver not enabled.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootCompleteReceiver.class)));
        prefs.edit().putBoolean("use_auto_night", true).commit();   // left over from a lapsed purchase
        // An explicit intent reaches NightModeAlarmReceiver directly, without going through
        // AlarmManager.
        app.sendBroadcast(alarmIntent(true, 17, 0));
        idle(100);
        // Even with the switch flag set in the store, the alarm does not turn night mode on while
        // unpaid.
        assertFalse(prefs.getBoolean("is_night_mode", false));
    }

    @Test
    public void newDayStartKeepsTheNightAlarmIgnoresTheOldOneAndABootSetsBothAgain() {
        PlayBillingService.recordPurchase(app, "awsms_premium");
        Fragment screen = open(R.string.night_and_day_mode);
        click(screen.getView(), R.string.auto_night_mode);
        click(screen.getView(), R.string.day_mode_start_time);
        setTime(7, 15);
        // Changing the day start leaves two alarms, not three, so the old day alarm is replaced.
        assertEquals(2, alarms().size());
        prefs.edit().putBoolean("is_night_mode", true).commit();
        // The alarm still carries the day time that held before the change to 7:15.
        app.sendBroadcast(alarmIntent(false, 5, 0));     // the old day time
        idle(100);
        // Night mode stays on, so an alarm with a stale time switches nothing.
        assertTrue(prefs.getBoolean("is_night_mode", false));

        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        for (ScheduledAlarm alarm : alarms()) {
            alarmManager.cancel(alarm.operation);         // a reboot drops the alarms
        }
        // Cancelled alarms drop out of the shadow's scheduled list.
        assertTrue(alarms().isEmpty());
        // An implicit boot broadcast, delivered by Robolectric to the receiver enabled when auto
        // switching was turned on.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(100);
        assertEquals(2, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            boolean night = shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("is_night_mode", false);
            // The night start was never set in this test, so 17 is the hour the app uses when none
            // is stored; the day start keeps the 7 chosen above.
            assertEquals(night ? 17 : 7, hourOf(alarm));
        }
    }

    @Test
    public void withSeparateThemeSettingsTheNightColoursAreEditedInNightMode() {
        PlayBillingService.recordPurchase(app, "awsms_premium");
        Fragment screen = open(R.string.night_and_day_mode);
        click(screen.getView(), R.string.night_mode);
        click(screen.getView(), R.string.separate_theme_settings);
        // Returns to the main list, whose rows are searched through the fragment holder because
        // the old screen's view is gone.
        back();
        click(activity.findViewById(R.id.fragment_holder), R.string.theme);
        click(current().getView(), R.string.theme_color);
        pickColor(1, 5);
        SettingsRegistry registry = new SettingsRegistry(app);
        assertEquals(0xFFE91E63, registry.getColors().getPrimaryColor());
        // In night mode with separate settings, the theme colour goes to the dark set, and the
        // shared colours report it too.
        assertEquals(0xFFE91E63, registry.getDarkColors().getPrimaryColor());
        // The light set keeps 0xFF2196F3, untouched by the night-time edit.
        assertEquals(0xFF2196F3, registry.getLightColors().getPrimaryColor());
    }

    @Test
    public void avatarColourSlotsTakeAShadeAndOncePurchasedAHexColour() {
        open(R.string.avatar);
        click(current().getView(), R.string.advanced_avatar_settings);
        ((GridView) current().getView().findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        idle(300);
        pickColor(1, 5);
        assertEquals(0xFFE91E63, new SettingsRegistry(app).getAvatarPrefs().getColorAt(2));
        ((GridView) current().getView().findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
        idle(300);
        ((GridView) dialog().findViewById(R.id.grid_circles)).performItemClick(null, 19, 19);
        // Slot 3's hex entry is refused unpaid just as the FAB colour's was.
        assertEquals(activity.getString(R.string.pro_feature), ShadowToast.getTextOfLatestToast());

        PlayBillingService.recordPurchase(app, "awsms_premium");
        // A fresh activity after the purchase, so the slot grid is built again before the retry.
        open(R.string.avatar);
        click(current().getView(), R.string.advanced_avatar_settings);
        ((GridView) current().getView().findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
        idle(300);
        ((GridView) dialog().findViewById(R.id.grid_circles)).performItemClick(null, 19, 19);
        MaterialDialog hex = (MaterialDialog) dialog();
        ((EditText) hex.findViewById(R.id.hex)).setText("#123456");
        hex.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
        assertEquals(0xFF123456, new SettingsRegistry(app).getAvatarPrefs().getColorAt(3));
    }

    @Test
    public void avatarScreenShowsTheChosenBackgroundColour() {
        // Stored before the activity starts, so the screen is built with night mode and background
        // 2 already set.
        prefs.edit().putBoolean("is_night_mode", true).putInt("night_mode_background", 2).commit();
        Fragment screen = open(R.string.avatar);
        assertEquals(0xFF000000, ((ColorDrawable) screen.getView().getBackground()).getColor());
    }

    // Helpers: the app's start, a row by its title, the dialogs' choices.

    private Fragment open(int rowTitle) {
        // setup() takes the new activity through create, start, resume and visible; every call
        // replaces the field.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets work posted during start-up run before the main list's rows are searched.
        idle(100);
        // The main list sits in the fragment holder, so its row titles are searched from there.
        click(activity.findViewById(R.id.fragment_holder), rowTitle);
        return current();
    }

    private Fragment current() {
        // Row clicks replace the holder's fragment, so after a click this returns the screen just
        // opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private void back() {
        activity.onBackPressed();
        // 600 ms gives the pop and its transition time to finish before the next lookup.
        idle(600);
    }

    static void click(View root, int title) {
        // Resolves the title through the root's context, which is the activity's.
        click(root, root.getContext().getString(title));
    }

    /** Clicks the row titled so: the first such title with a clickable view around it. */
    static void click(View root, String title) {
        // If no row matches, row() returns null and this call throws, failing the test at the
        // click.
        row(root, title).performClick();
        // 600 ms lets a screen change or a dialog opened by the click appear before the caller
        // goes on.
        idle(600);
    }

    /**
     * Depth-first pre-order search; contentEquals compares characters only, so styled text with
     * the same characters still matches.
     */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Walks up from the matching label to the first ancestor with a click listener; the
            // walk ends at the root, whose parent is not a View.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        // When a matching label has no clickable ancestor, the search moves on to its siblings and
        // later views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same pre-order text search as row(), but returns the matching TextView itself.
     */
    private static TextView label(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pre-order, so the view itself wins when it matches, before any child is tried.
     */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses an item of the single-choice list on screen and confirms it. */
    static void pick(int index) {
        // The dialog the preceding click opened must still be the latest one recorded.
        MaterialDialog list = (MaterialDialog) dialog();
        // Zero-based index into the list's items; the positive button confirms that selection.
        list.setSelectedIndex(index);
        list.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
    }

    /** In the colour grid on screen, opens a colour group and picks one of its shades. */
    static void pickColor(int group, int shade) {
        // The same grid is clicked twice: first the group's position, then the shade's position
        // within that group.
        GridView grid = (GridView) dialog().findViewById(R.id.grid_circles);
        grid.performItemClick(null, group, group);
        grid.performItemClick(null, shade, shade);
        idle(300);
    }

    static void setTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // Takes a 24-hour hour, so 21 means 9 pm.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    private List<ScheduledAlarm> alarms() {
        // Reads the shadow AlarmManager's list of currently scheduled alarms.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static int hourOf(ScheduledAlarm alarm) {
        // Converts the trigger time to an hour in the default time zone, the same zone the picker
        // times were set in.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at.get(Calendar.HOUR_OF_DAY);
    }

    private Intent alarmIntent(boolean night, int hour, int minute) {
        // Carries the night flag plus an hour and minute, letting a test deliver an alarm with
        // times the app no longer uses.
        return new Intent(app, NightModeAlarmReceiver.class).putExtra("is_night_mode", night)
                .putExtra("hour", hour).putExtra("minute", minute);
    }

    private Uri imageFile() {
        // Writes a real 40 by 30 PNG into the cache directory, so the image pick has bytes to
        // decode.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    static Dialog dialog() {
        // The latest shown dialog; each helper relies on the click just before it having opened
        // it.
        return ShadowDialog.getLatestDialog();
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due; it does not wait for
        // background threads, which is why the avatar test also sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
