/*
 * Loads the app filter list on a background thread and hands the finished adapter to the UI
 * thread.
 */
package project.awsms.settings;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import project.awsms.AppFilterContentProvider;
import project.awsms.UserAppLister;

class LoadAppListTask implements Runnable
{
    final AppFilterFragment fragment;
    final UserAppLister settingsAdapterHelper;

    LoadAppListTask(AppFilterFragment fragment, UserAppLister settingsAdapterHelper)
    {
        this.fragment = fragment;
        this.settingsAdapterHelper = settingsAdapterHelper;
    }

    @Override
    public void run()
    {
        ArrayList<String> list = new ArrayList<String>();

        // If the fragment is no longer attached, nothing is loaded and the list gets no adapter.
        Activity activity = fragment.getActivity();
        if (activity == null)
            return;
        // Collects the app_package column of every row; a null cursor gives an empty list, and the
        // cursor is closed once read.
        Cursor cursor = activity.getContentResolver().query(AppFilterContentProvider.contentUri, null, null, null, null);
        while (cursor != null && cursor.moveToNext())
        {
            list.add(cursor.getString(cursor.getColumnIndex("app_package")));
            Log.d("Name:",cursor.getString(cursor.getColumnIndex("app_package")));
        }
        if (cursor != null)
            cursor.close();

        // The adapter pairs all user apps with the stored package names. SetAdapterTask installs
        // it, posted to listView so setAdapter runs on the UI thread.
        fragment.adapter = new AppFilterAdapter(activity, 0, settingsAdapterHelper.getUserApps(), list);

        fragment.listView.post(new SetAdapterTask(this));
    }
}
