/*
 * Writes one app filter change to the app filter content provider on a worker thread: a disabled
 * app gets a row holding its package name inserted, and an enabled one has the rows matching its
 * package deleted.
 */
package project.awsms.settings;

import android.content.ContentValues;

import project.awsms.AppFilterContentProvider;

class AppFilterUpdateTask implements Runnable {
    final AppFilterAdapter adapter;
    final boolean enabled;
    final String packageName;

    AppFilterUpdateTask(AppFilterAdapter adapter, boolean enabled, String packageName) {
        this.adapter = adapter;
        this.enabled = enabled;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (!enabled) {
            ContentValues cv = new ContentValues();
            cv.put("app_package", packageName);
            adapter.context.getContentResolver().insert(AppFilterContentProvider.contentUri, cv);
        } else {
            adapter.context.getContentResolver().delete(AppFilterContentProvider.contentUri, "app_package='" + packageName + "'", null);
        }
    }
}
