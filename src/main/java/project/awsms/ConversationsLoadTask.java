/*
 * Runs the app's first full import on an AsyncTask worker thread. It saves the first APN's MMS
 * settings, imports contacts, syncs conversations and notifies the callback. It then inserts
 * default wear responses and finally marks conversations as loaded in MyPrefsFile.
 */
package project.awsms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

import project.awsms.wear.DefaultResponsesInserter;

public class ConversationsLoadTask extends AsyncTask<Integer, Integer, Void> {

    private LoadCallback callback;
    private Context context;

    public ConversationsLoadTask(Context context, LoadCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Load MMS APN stuff
        final ArrayList<ConversationStrings> apnList = ApnLoader.load(context);
        // Only the first APN entry is used, and commit writes its three strings synchronously.
        if(apnList != null && apnList.size() > 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("mmsc_url", apnList.get(0).mmscUrl).putString("mms_proxy", apnList.get(0).mmsProxy).putString("mms_port", apnList.get(0).mmsPort).commit();
        }

        Log.i("Database", "Not Found");
        Log.i("Fetch Contacts", "Loading");
        ContactsImporter.loadContacts(context);
        Log.i("Fetch Messages", "Loading");
        ConversationSync.syncConversations(context);
        // onComplete runs on the worker thread, before default responses are inserted and before
        // the loaded flag is saved.
        callback.onComplete();
        DefaultResponsesInserter.insertDefaultResponses(context);
        Log.i("Default Wear Response", "Done");
        Log.i("Messages", "Done");
        SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // The flag is set last, so it is saved only if every earlier step returned without
        // throwing.
        prefs.edit().putBoolean("are_conversations_loaded", true).commit();
        return null;
    }
}
