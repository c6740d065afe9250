/*
 * Holds the conversation open delay level from the default SharedPreferences key
 * "conversation_open_delay" and turns it into milliseconds. The constructor reads the level once.
 * updatePreference re-reads it only when the changed key matches. getDelayMillis converts whatever
 * level is current at the time of the call.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences for conversation open delay
 */
public class ConversationOpenDelay {
    private int openDelay;

    public ConversationOpenDelay(Context context) {
        loadPreferences(context);
    }

    private void loadPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default level 2 maps to 250ms in getDelayMillis, which is also what an unknown level
        // gives.
        openDelay = preferences.getInt("conversation_open_delay", 2);
    }

    public boolean updatePreference(Context context, String key) {
        switch (key) {
            case "conversation_open_delay":
                // Uses the same default as loadPreferences, so a removed key still ends up at
                // level 2.
                openDelay = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_open_delay", 2);
                return true;
            default:
                return false;
        }
    }

    public int getOpenDelay() {
        return openDelay;
    }

    public void setOpenDelay(int openDelay) {
        this.openDelay = openDelay;
    }

    /**
     * Get delay in milliseconds based on delay level
     * 0 = 50ms
     * 1 = 150ms
     * 2 = 250ms
     * 3 = 350ms
     * 4 = 450ms
     * 5 = 550ms
     * any other level = 250ms
     */
    public int getDelayMillis() {
        // Example: a stored level of 3 returns 350ms, while -1 or 9 falls to the default branch.
        switch (openDelay) {
            case 0:
                return 50;
            case 1:
                return 150;
            case 2:
                return 250;
            case 3:
                return 350;
            case 4:
                return 450;
            case 5:
                return 550;
            default:
                return 250;
        }
    }
}
