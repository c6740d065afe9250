/*
 * Maps a snooze choice index to a time offset and uses that offset in two ways. getSnoozeLabel
 * formats the resulting clock time as "until" text for display, and getSnoozeEndTime returns it as
 * an absolute millisecond timestamp that applySnooze stores. Snooze state lives in the default
 * shared preferences under two keys: a notifications_all flag and a snooze_notification_time
 * timestamp. applySnooze and clearSnooze write those keys, and getSnoozeLabelAt formats a stored
 * time back into text. The label and end-time tables use the same offset per index, but each reads
 * the clock on its own, so results from separate calls can differ by the time between them.
 */
package project.awsms.conversation;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.awsms.R;

public class SnoozeUtils {

    /**
     * Returns "until" followed by the clock time at now plus the offset for which. Indexes 0 to 3
     * are 15, 30, 45 and 60 minutes; from index 4 on the offset is (which - 2) hours, up to index
     * 26 at 24 hours; any other index falls back to 15 minutes.
     */
    public static String getSnoozeLabel(Context context, int which) {
        String label = "";
        // 12-hour pattern with an AM/PM marker, in the device locale and time zone; 14:05 formats
        // as "02:05 PM" in an English locale. A new formatter is created on each call.
        SimpleDateFormat myFormat = new SimpleDateFormat("hh:mm a");
        switch(which) {
            // 900000 ms is 15 minutes; each of the first four cases adds another 900000.
            case 0:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 900000));
                break;
            case 1:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 1800000));
                break;
            case 2:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 2700000));
                break;
            case 3:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 3600000));
                break;
            // Hour steps begin here: 7200000 ms is 2 hours, and each later case adds 3600000, e.g.
            // case 10 gives 28800000 ms, which is 8 hours.
            case 4:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 7200000));
                break;
            case 5:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 10800000));
                break;
            case 6:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 14400000));
                break;
            case 7:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 18000000));
                break;
            case 8:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 21600000));
                break;
            case 9:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 25200000));
                break;
            case 10:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 28800000));
                break;
            case 11:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 32400000));
                break;
            case 12:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 36000000));
                break;
            case 13:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 39600000));
                break;
            case 14:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 43200000));
                break;
            case 15:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 46800000));
                break;
            case 16:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 50400000));
                break;
            case 17:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 54000000));
                break;
            case 18:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 57600000));
                break;
            case 19:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 61200000));
                break;
            case 20:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 64800000));
                break;
            case 21:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 68400000));
                break;
            case 22:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 72000000));
                break;
            case 23:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 75600000));
                break;
            case 24:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 79200000));
                break;
            case 25:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 82800000));
                break;
            case 26:
                // Case 26 is the largest offset, 86400000 ms or one full day.
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 86400000));
                break;
            // Negative or out-of-range indexes get the same 15-minute offset as case 0.
            default:
                label = context.getString(R.string.until) + " " + myFormat.format(new Date(System.currentTimeMillis() + 900000));
                break;
        }
        return label;
    }

    /**
     * When currentlySnoozed is 0 the flag is set false and the stored time is reset to 0; for any
     * other value the flag is set true and the end time for newSnooze is stored. newSnooze is read
     * only in the second branch.
     */
    public static void applySnooze(Context context, int currentlySnoozed, int newSnooze) {
        if(currentlySnoozed == 0){
            // Each put uses its own editor and apply, so the two keys are written as separate
            // asynchronous commits rather than one.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notifications_all", false).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("snooze_notification_time", 0).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notifications_all", true).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("snooze_notification_time", getSnoozeEndTime(newSnooze)).apply();
        }
    }

    /**
     * Writes the flag as true and the time as 0, the same flag value as the nonzero branch of
     * applySnooze but with no end time.
     */
    public static void clearSnooze(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notifications_all", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("snooze_notification_time", 0).apply();
    }

    /**
     * Uses the same index table as getSnoozeLabel but returns epoch milliseconds rather than text;
     * e.g. index 3 yields now + 3600000.
     */
    public static long getSnoozeEndTime(int which) {
        long snoozeEnds = 0;

        switch (which) {
            case 0:
                snoozeEnds = System.currentTimeMillis() + 900000;
                break;
            case 1:
                snoozeEnds = System.currentTimeMillis() + 1800000;
                break;
            case 2:
                snoozeEnds = System.currentTimeMillis() + 2700000;
                break;
            case 3:
                snoozeEnds = System.currentTimeMillis() + 3600000;
                break;
            case 4:
                snoozeEnds = System.currentTimeMillis() + 7200000;
                break;
            case 5:
                snoozeEnds = System.currentTimeMillis() + 10800000;
                break;
            case 6:
                snoozeEnds = System.currentTimeMillis() + 14400000;
                break;
            case 7:
                snoozeEnds = System.currentTimeMillis() + 18000000;
                break;
            case 8:
                snoozeEnds = System.currentTimeMillis() + 21600000;
                break;
            case 9:
                snoozeEnds = System.currentTimeMillis() + 25200000;
                break;
            case 10:
                snoozeEnds = System.currentTimeMillis() + 28800000;
                break;
            case 11:
                snoozeEnds = System.currentTimeMillis() + 32400000;
                break;
            case 12:
                snoozeEnds = System.currentTimeMillis() + 36000000;
                break;
            case 13:
                snoozeEnds = System.currentTimeMillis() + 39600000;
                break;
            case 14:
                snoozeEnds = System.currentTimeMillis() + 43200000;
                break;
            case 15:
                snoozeEnds = System.currentTimeMillis() + 46800000;
                break;
            case 16:
                snoozeEnds = System.currentTimeMillis() + 50400000;
                break;
            case 17:
                snoozeEnds = System.currentTimeMillis() + 54000000;
                break;
            case 18:
                snoozeEnds = System.currentTimeMillis() + 57600000;
                break;
            case 19:
                snoozeEnds = System.currentTimeMillis() + 61200000;
                break;
            case 20:
                snoozeEnds = System.currentTimeMillis() + 64800000;
                break;
            case 21:
                snoozeEnds = System.currentTimeMillis() + 68400000;
                break;
            case 22:
                snoozeEnds = System.currentTimeMillis() + 72000000;
                break;
            case 23:
                snoozeEnds = System.currentTimeMillis() + 75600000;
                break;
            case 24:
                snoozeEnds = System.currentTimeMillis() + 79200000;
                break;
            case 25:
                snoozeEnds = System.currentTimeMillis() + 82800000;
                break;
            case 26:
                snoozeEnds = System.currentTimeMillis() + 86400000;
                break;
            default:
                // This fallback matches the label's default, so an unknown index is both labelled
                // and stored as a 15-minute snooze.
                snoozeEnds = System.currentTimeMillis() + 900000;
                break;
        }
        return snoozeEnds;
    }

    /**
     * Formats a given absolute time, such as a stored snooze_notification_time, with the same
     * "until" prefix and 12-hour pattern, without adding any offset.
     */
    public static String getSnoozeLabelAt(Context context, long l) {
        String label = "";
        SimpleDateFormat myFormat = new SimpleDateFormat("hh:mm a");
        label = context.getString(R.string.until) + " " + myFormat.format(new Date(l));
        return label;
    }
}
