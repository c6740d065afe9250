/*
 * Dispatches a tapped drawer item, by its type code, to actions on the MainActivity's conversation
 * fragment. Most cases close the drawer, switch the list mode and reload the list. The others flip
 * the night-mode preference, clear a snooze, open SettingsActivity after a delay, or show the
 * quick notification dialog. Settings are read from the activity's SettingsRegistry. The snooze
 * test in case 1 is the same one DrawerAdapter uses to decide whether to show the snooze summary.
 */
package project.awsms.drawer;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import project.awsms.MainActivity;
import project.awsms.QuickNotificationDialog;
import project.awsms.conversation.SnoozeUtils;
import project.awsms.settings.SettingsActivity;
import project.awsms.settings2.SettingsRegistry;

/**
 * Runs the action for a tapped drawer item. Types 0 to 9 are the toggle, snooze, conversations,
 * archived, private, blocked, snoozed, settings, about and the quick notification settings. Any
 * other type does nothing.
 */
public class DrawerActions {
    /**
     * Reads the type of item once, so item must not be null; the Handlers created here bind to the
     * calling thread's Looper, so this must run on a Looper thread such as the main thread.
     */
    public static void handleItemClick(final MainActivity activity, DrawerItem item) {
        final SettingsRegistry settings = activity.getThemeManager();
        switch (item.getType()) {
            case 0:
                Log.d("Night And Day", "Option");
                // Inverts the current night mode and writes it only to the default shared
                // preferences under "is_night_mode"; apply() saves in the background, and the
                // theme object is not touched here.
                boolean useNight = !settings.getTheme().isNightMode();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_night_mode", useNight).apply();

                // The drawer closes 200 ms after the preference write rather than at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        activity.getConversationFragment().closeDrawer();
                    }
                }, 200);
                break;
            case 1:
                Log.d("Snooze Notification", "Option");
                activity.getConversationFragment().closeDrawer();
                // A snooze counts as active when notifications are not all on, or when the snooze
                // end time is still in the future. For example, an end time of now + 60000 ms
                // clears the snooze and reloads the list. When no snooze is active, nothing is set
                // here; the drawer is only refreshed after 200 ms.
                if (!settings.getNotificationSettings().isNotificationsAll() || settings.getNotificationSettings().getSnoozeNotificationTime() > System.currentTimeMillis()) {
                    SnoozeUtils.clearSnooze(activity);
                    activity.getConversationFragment().reloadList();
                }
                else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.getConversationFragment().refreshDrawer();
                        }
                    }, 200);
                }
                break;
            case 2:
                Log.d("Conversations", "Option");
                activity.getConversationFragment().closeDrawer();
                activity.getConversationFragment().showConversations();
                activity.getConversationFragment().reloadList();
                break;
            case 3:
                Log.d("Archived", "Option");
                activity.getConversationFragment().closeDrawer();
                activity.getConversationFragment().showArchived();
                activity.getConversationFragment().reloadList();
                break;
            case 4:
                Log.d("Private", "Option");
                activity.getConversationFragment().closeDrawer();
                activity.getConversationFragment().showPrivateInbox();
                activity.getConversationFragment().reloadList();
                break;
            case 5:
                Log.d("Blocked", "Option");
                activity.getConversationFragment().closeDrawer();
                activity.getConversationFragment().showBlocked();
                activity.getConversationFragment().reloadList();
                break;
            case 6:
                // Unlike cases 2 to 5, no show method is called, so the list reloads in whichever
                // mode is already current.
                Log.d("Snoozed", "Option");
                activity.getConversationFragment().closeDrawer();
                activity.getConversationFragment().reloadList();
                break;
            case 7:
                Log.d("Settings", "Option");
                activity.getConversationFragment().closeDrawer();
                // The 225 ms delay starts the activity after the drawer has begun closing; an
                // IllegalStateException thrown by startActivity is caught and dropped.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            activity.startActivity(new Intent(activity, SettingsActivity.class));
                        } catch (IllegalStateException e) {

                        }
                    }
                }, 225);
                break;
            case 8:
                Log.d("About", "Option");
                activity.getConversationFragment().closeDrawer();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Intent intent = new Intent(activity, SettingsActivity.class);
                            // This is the same launch as case 7, plus the extra "open_to" set to
                            // 0; which page that selects is decided by SettingsActivity.
                            intent.putExtra("open_to", 0);
                            activity.startActivity(intent);
                        } catch (IllegalStateException e) {

                        }
                    }
                }, 225);
                break;
            case 9:
                Log.d("Notifications", "Option");
                activity.getConversationFragment().closeDrawer();
                // Unlike the settings cases, the dialog is shown straight away with no delay.
                QuickNotificationDialog.show(activity);
                break;
        }
    }
}
