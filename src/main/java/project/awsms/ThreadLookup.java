/*
 * Finds the stored conversation that matches a set of phone numbers and returns its id, or -1 if
 * none matches. Both overloads run the same steps, one on a String array and one on a list of
 * RecipientInfo. A single address is matched against one-to-one conversations (conversation_type
 * 0), and several addresses against group conversations (conversation_type 1). Each overload
 * collects the candidate thread ids and closes that cursor before querying each thread's
 * recipients in turn, so at most one cursor is open at a time. Numbers are compared with
 * PhoneNumberUtils.compare, which tolerates formatting differences.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.List;

import project.awsms.sms.HeadlessSmsSendService;

public class ThreadLookup {
    /**
     * The headless send service serves as the context here, and addr holds the destination
     * numbers.
     */
    public static long findThreadId(HeadlessSmsSendService context, String[] addr) {
        if (addr.length <= 1) {
            // Look for a one to one thread
            Cursor threads = context.getContentResolver().query(NConversationProvider.conversationsUri, new String[] {BaseColumns._ID}, "conversation_type = '0'", null, null);
            Long[] threadId = new Long[threads.getCount()];
            int idx = 0;
            // The array is filled in cursor order, so threads are tried in the order the provider
            // returns them and the first match wins.
            while (threads.moveToNext()) {
                threadId[idx] = threads.getLong(threads.getColumnIndex(BaseColumns._ID));
                ++idx;
            }
            threads.close();
            for (int i = 0; i < threadId.length; ++i) {
                Cursor recipients = context.getContentResolver().query(NConversationProvider.recipientsUri, new String[] {"thread_id", "phone_number"}, "thread_id = '" + Long.toString(threadId[i]) + "'", null, null);
                // A thread matches as soon as any of its recipient numbers equals addr[0]. Later
                // threads are then not queried.
                while (recipients.moveToNext()) {
                    // Logs each compared pair at debug level, tagged with the searched number.
                    Log.d(addr[0], recipients.getString(recipients.getColumnIndex("phone_number")));
                    if (PhoneNumberUtils.compare(addr[0], recipients.getString(recipients.getColumnIndex("phone_number")))) {
                        recipients.close();
                        return threadId[i];
                    }
                }
                recipients.close();
            }
            return -1;
        }
        else {
            // Look for a one to many thread
            Cursor threads = context.getContentResolver().query(NConversationProvider.conversationsUri, new String[]{BaseColumns._ID}, "conversation_type = '1'", null, null);
            Long[] threadId = new Long[threads.getCount()];
            int idx = 0;
            while (threads.moveToNext()) {
                threadId[idx] = threads.getLong(threads.getColumnIndex(BaseColumns._ID));
                ++idx;
            }
            threads.close();
            for (int i = 0; i < threadId.length; ++i) {
                Cursor recipients = context.getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id = '" + threadId[i] + "'", null, null);
                // Only threads with exactly as many recipient rows as addresses are checked. For
                // addr {A, B}, a thread with {A, B, C} is skipped on count alone.
                if (recipients.getCount() == addr.length) {
                    boolean[] equals = new boolean[addr.length];
                    for (int j = 0; j < addr.length; ++j) {
                        equals[j] = false;
                    }
                    while (recipients.moveToNext()) {
                        // equals[j] records whether address j appears anywhere among the thread's
                        // recipients. One recipient may set several flags.
                        for (int j = 0; j < addr.length; ++j) {
                            if (PhoneNumberUtils.compare(addr[j], recipients.getString(recipients.getColumnIndex("phone_number")))) {
                                equals[j] = true;
                            }
                        }
                    }

                    // The thread matches when every flag is set. For example, {A, B} matches
                    // recipients {B, A} in any order, while {A, C} leaves B unset. With a repeated
                    // address, {A, A} against {A, B} also sets every flag and matches.
                    boolean identicalMembers = true;
                    for (int j = 0; j < equals.length; ++j) {
                        if (equals[j] == false) {
                            identicalMembers = false;
                        }
                    }
                    if (identicalMembers) {
                        recipients.close();
                        return threadId[i];
                    }

                }
                recipients.close();
            }
            // -1 means no group thread has this exact set of numbers.
            return -1;
        }
    }
    /**
     * Runs the same search as the array overload, reading each number through
     * RecipientInfo.getPhoneNumber.
     */
    public static long findThreadId(Context context, List<RecipientInfo> addr) {
        if (addr.size() <= 1) {
            // Look for a one to one thread
            Cursor threads = context.getContentResolver().query(NConversationProvider.conversationsUri, new String[] {BaseColumns._ID}, "conversation_type = '0'", null, null);
            Long[] threadId = new Long[threads.getCount()];
            int idx = 0;
            while (threads.moveToNext()) {
                threadId[idx] = threads.getLong(threads.getColumnIndex(BaseColumns._ID));
                ++idx;
            }
            threads.close();
            for (int i = 0; i < threadId.length; ++i) {
                Cursor recipients = context.getContentResolver().query(NConversationProvider.recipientsUri, new String[] {"thread_id", "phone_number"}, "thread_id = '" + Long.toString(threadId[i]) + "'", null, null);
                while (recipients.moveToNext()) {
                    Log.d(addr.get(0).getPhoneNumber(), recipients.getString(recipients.getColumnIndex("phone_number")));
                    if (PhoneNumberUtils.compare(addr.get(0).getPhoneNumber(), recipients.getString(recipients.getColumnIndex("phone_number")))) {
                        recipients.close();
                        return threadId[i];
                    }
                }
                recipients.close();
            }
            return -1;
        }
        else {
            // Look for a one to many thread
            Cursor threads = context.getContentResolver().query(NConversationProvider.conversationsUri, new String[]{BaseColumns._ID}, "conversation_type = '1'", null, null);
            Long[] threadId = new Long[threads.getCount()];
            int idx = 0;
            while (threads.moveToNext()) {
                threadId[idx] = threads.getLong(threads.getColumnIndex(BaseColumns._ID));
                ++idx;
            }
            threads.close();
            for (int i = 0; i < threadId.length; ++i) {
                Cursor recipients = context.getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id = '" + threadId[i] + "'", null, null);
                if (recipients.getCount() == addr.size()) {
                    boolean[] equals = new boolean[addr.size()];
                    for (int j = 0; j < addr.size(); ++j) {
                        equals[j] = false;
                    }
                    while (recipients.moveToNext()) {
                        for (int j = 0; j < addr.size(); ++j) {
                            if (PhoneNumberUtils.compare(addr.get(j).getPhoneNumber(), recipients.getString(recipients.getColumnIndex("phone_number")))) {
                                equals[j] = true;
                            }
                        }
                    }

                    boolean identicalMembers = true;
                    for (int j = 0; j < equals.length; ++j) {
                        if (equals[j] == false) {
                            identicalMembers = false;
                        }
                    }
                    if (identicalMembers) {
                        recipients.close();
                        return threadId[i];
                    }

                }
                recipients.close();
            }
            return -1;
        }
    }
}
