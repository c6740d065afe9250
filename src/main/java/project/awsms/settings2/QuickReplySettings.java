/*
 * Caches six quick reply preferences from the default shared preferences when constructed. It also
 * copies them to and from a JSON settings backup, or back to defaults. The fields are read only in
 * the constructor. importQuickReply and resetQuickReply write only to preferences, so an existing
 * instance keeps its old values. exportQuickReply writes what was cached, not what is stored now.
 * The defaults in loadQuickReplySettings and resetQuickReply must match so that a reset gives the
 * same state as an empty preference file.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplySettings {

    private boolean showOnLockScreen, autoOpenKeyboard, autoCloseReply, useHeadsUpQuickReply;
    /**
     * Swipe action codes are plain ints, 0 by default and after a reset. Nothing here checks their
     * range, so any int from a backup is stored as is.
     */
    private int swipeRightAction, swipeLeftAction;

    public QuickReplySettings(Context context) {
        loadQuickReplySettings(context);
    }

    private void loadQuickReplySettings(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults: lock screen display is off; keyboard, auto close and heads-up are on; both
        // swipe actions are 0.
        showOnLockScreen = sharedPreferences.getBoolean("quick_reply_show_on_lock_screen", false);
        autoOpenKeyboard = sharedPreferences.getBoolean("quick_reply_auto_open_keyboard", true);
        autoCloseReply = sharedPreferences.getBoolean("quick_reply_auto_close_reply", true);
        swipeRightAction = sharedPreferences.getInt("quick_reply_swipe_right_action", 0);
        swipeLeftAction = sharedPreferences.getInt("quick_reply_swipe_left_action", 0);
        useHeadsUpQuickReply = sharedPreferences.getBoolean("quick_reply_use_heads_up_quick_reply", true);
    }

    public boolean isShowOnLockScreen() {
        return showOnLockScreen;
    }

    public boolean isAutoOpenKeyboard() {
        return autoOpenKeyboard;
    }

    public boolean isAutoCloseReply() {
        return autoCloseReply;
    }

    public void exportQuickReply(Context context, JSONObject jsonBackup) {
        try {
            jsonBackup.put("quick_reply_show_on_lock_screen", showOnLockScreen);
            jsonBackup.put("quick_reply_auto_open_keyboard", autoOpenKeyboard);
            jsonBackup.put("quick_reply_auto_close_reply", autoCloseReply);
            jsonBackup.put("quick_reply_swipe_right_action", swipeRightAction);
            jsonBackup.put("quick_reply_swipe_left_action", swipeLeftAction);
            jsonBackup.put("quick_reply_use_heads_up_quick_reply", useHeadsUpQuickReply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void importQuickReply(Context context, JSONObject jsonBackup) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each key has its own try, so a backup that lacks a key or holds the wrong type for it
        // skips only that key. For example, a backup holding only the two swipe actions changes
        // those two and leaves the four booleans as stored.
        try {
            // Each edit().apply() is a separate write, so a registered change listener is called
            // once per imported key.
            sharedPreferences.edit().putBoolean("quick_reply_show_on_lock_screen", jsonBackup.getBoolean ("quick_reply_show_on_lock_screen")).apply();
        } catch (JSONException e) {
            // IGNORE
        }

        try {
            sharedPreferences.edit().putBoolean("quick_reply_auto_open_keyboard", jsonBackup.getBoolean ("quick_reply_auto_open_keyboard")).apply();
        } catch (JSONException e) {
            // IGNORE
        }

        try {
            sharedPreferences.edit().putBoolean("quick_reply_auto_close_reply", jsonBackup.getBoolean ("quick_reply_auto_close_reply")).apply();
        } catch (JSONException e) {
            // IGNORE
        }

        try {
            sharedPreferences.edit().putInt("quick_reply_swipe_right_action", jsonBackup.getInt ("quick_reply_swipe_right_action")).apply();
        } catch (JSONException e) {
            // IGNORE
        }

        try {
            sharedPreferences.edit().putInt("quick_reply_swipe_left_action", jsonBackup.getInt ("quick_reply_swipe_left_action")).apply();
        } catch (JSONException e) {
            // IGNORE
        }

        try {
            sharedPreferences.edit().putBoolean("quick_reply_use_heads_up_quick_reply", jsonBackup.getBoolean ("quick_reply_use_heads_up_quick_reply")).apply();
        } catch (JSONException e) {
            // IGNORE
        }
    }

    public boolean isUseHeadsUpQuickReply() {
        return useHeadsUpQuickReply;
    }

    /**
     * Writes the same defaults that loading uses. Like import, it leaves the cached fields
     * untouched.
     */
    public void resetQuickReply(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("quick_reply_show_on_lock_screen", false).apply();
        sharedPreferences.edit().putBoolean("quick_reply_auto_open_keyboard", true).apply();
        sharedPreferences.edit().putBoolean("quick_reply_auto_close_reply", true).apply();
        sharedPreferences.edit().putInt("quick_reply_swipe_right_action", 0).apply();
        sharedPreferences.edit().putInt("quick_reply_swipe_left_action", 0).apply();
        sharedPreferences.edit().putBoolean("quick_reply_use_heads_up_quick_reply", true).apply();
    }
}
