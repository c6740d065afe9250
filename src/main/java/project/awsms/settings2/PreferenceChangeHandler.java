/*
 * Static helpers that pass a settings change on to the screens of a MainActivity. Those screens
 * are the conversation fragment found by R.id.conversation_fragment and the fragments returned by
 * getContactsFragment and getThreadFragment. SettingsChangeListener chooses which helper runs from
 * the settings object that claimed the changed key. Every helper casts the Context to
 * MainActivity, so any other Context throws ClassCastException. findFragmentById can return null,
 * and the cast lets that null through. Each conversation fragment call therefore sits in a
 * NullPointerException catch, so a missing fragment skips only that step.
 */
package project.awsms.settings2;

import android.content.Context;
import android.util.Log;

import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.ui.conversations.ConversationsFragment;

public class PreferenceChangeHandler {

    /**
     * Runs after a colour scheme change. It updates the task description first, then reapplies the
     * theme on the conversation fragment before the other two fragments are touched.
     */
    public static void refreshUi(Context context, boolean isLoaded) {

        ((MainActivity) context).updateTaskDescription();
        try {
            ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).applyTheme();
        } catch (NullPointerException e) {
            // IGNORE
        }
        ((MainActivity) context).getContactsFragment().T();
        ((MainActivity) context).getThreadFragment().T();

    }

    /**
     * Runs after avatar changes. Each of the three fragment calls has its own catch, so one
     * missing fragment does not stop the calls after it.
     */
    public static void refreshLists(Context context, boolean isLoaded) {
        try {
            ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).refreshAdapter();
        } catch (NullPointerException e) {
            // IGNORE
        }
        try {
            ((MainActivity) context).getContactsFragment().T();
        } catch (NullPointerException e) {
            // IGNORE
        }
        try {
            ((MainActivity) context).getThreadFragment().T();
        } catch (NullPointerException e) {
            // IGNORE
        }
    }

    public static void onPreferenceChanged(Context context, String key, boolean isLoaded) {
        // Only four cases act. Any other key falls through every branch and nothing is refreshed.
        if (key.equals("is_night_mode")) {
            ((MainActivity) context).updateTaskDescription();
            // On a night mode switch the conversation fragment is told first, then the activity
            // background, then the contacts and thread fragments.
            try {
                ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).onNightModeChanged();
            } catch (NullPointerException e)
            {
                // IGNORE
            }
            ((MainActivity) context).updateBackground(true);

            try {
                ((MainActivity) context).getContactsFragment().Q();
            } catch (NullPointerException e) {
                // IGNORE
            }
            try {
                ((MainActivity) context).getThreadFragment().T();
            } catch (NullPointerException e) {
                // IGNORE
            }
        } else if (key.equals("is_separate_theme_settings")) {
            Log.d("KEY EQUALS", "THEME");
            ((MainActivity) context).updateTaskDescription();
            try {
                ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).applyTheme();
            } catch (NullPointerException e)
            {
                // IGNORE
            }
            try {
                ((MainActivity) context).getContactsFragment().T();
            } catch (NullPointerException e) {
                // IGNORE
            }
            try {
                ((MainActivity) context).getThreadFragment().T();
            } catch (NullPointerException e) {
                // IGNORE
            }
        } else if (key.equals("is_separate_avatar_settings")) {
            Log.d("KEY EQUALS", "AVATAR");
            ((MainActivity) context).updateTaskDescription();
            try {
                ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).refreshAdapter();
            } catch (NullPointerException e)
            {
                // IGNORE
            }
            try {
                ((MainActivity) context).getContactsFragment().T();
            } catch (NullPointerException e) {
                // IGNORE
            }
            try {
                ((MainActivity) context).getThreadFragment().T();
            } catch (NullPointerException e) {
                // IGNORE
            }
        } else if (key.equals("night_mode_background") && ((MainActivity) context).getThemeManager().getTheme().isNightModeEnabled() ||
                key.equals ("day_mode_background") && !((MainActivity) context).getThemeManager().getTheme().isNightModeEnabled()){
            // && binds tighter than ||, so this runs when night_mode_background changes while
            // night mode is on, or day_mode_background changes while it is off. For example,
            // changing day_mode_background in night mode does nothing.
            try {
                ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).updateBackground();
            } catch (NullPointerException e)
            {
                // IGNORE
            }
            ((MainActivity) context).updateBackground(false);
        }
    }

    /**
     * Runs for conversation list item settings and reloads only the conversation fragment's list.
     */
    public static void refreshConversationList(Context context) {
        try {
            ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).refreshList();
        } catch (NullPointerException e) {
            // IGNORE
        }
    }

    /**
     * Runs for bubble style changes and touches only the thread fragment.
     */
    public static void refreshSecondary(Context context, String key, boolean isFirstLaunch) {
        ((MainActivity) context).getThreadFragment().T();
    }

    /**
     * Only "app_font_family" acts: the conversation fragment gets the new typeface, then the other
     * two fragments are touched. This matters because the listener also sends every AppSettings
     * key here, and those other keys do nothing.
     */
    public static void onFontChanged(Context context, String key, boolean isLoaded) {
        if (key.equals("app_font_family")) {
            try {
                ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).refreshTypeface();
            } catch (NullPointerException e)
            {
                // IGNORE
            }
            ((MainActivity) context).getContactsFragment().T();
            ((MainActivity) context).getThreadFragment().T();
        }
    }

    /**
     * Runs for access setting changes and rebuilds the conversation fragment's drawer items.
     */
    public static void onConversationOptionChanged(Context context, String key, boolean isLoaded) {
        try {
            ((ConversationsFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.conversation_fragment)).refreshDrawerItems();
        } catch (NullPointerException e) {
            // IGNORE
        }
    }

    /**
     * Runs for MmsPrefs and NotificationPrefs keys. Like refreshSecondary, it touches only the
     * thread fragment.
     */
    public static void refreshEndpoint(Context context, String key) {
        ((MainActivity) context).getThreadFragment().T();
    }
}
