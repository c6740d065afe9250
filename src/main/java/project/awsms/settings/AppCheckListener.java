/*
 * Keeps an app filter adapter's excluded package list in step with a row's check box, then
 * persists each real change through the adapter on a background thread.
 */
package project.awsms.settings;

import android.util.Log;

import project.awsms.custom.preference.ValueChangeListener;

class AppCheckListener implements ValueChangeListener {
    final AppFilterAdapter adapter;

    AppCheckListener(AppFilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onValueChanged(boolean checked, int position) {

        // Acts only when the check state disagrees with the list: checking an excluded app removes
        // it, and unchecking an included one adds it. A repeated event with an unchanged state
        // does nothing, so there are no duplicate entries or extra writes.
        if (checked && adapter.excludedPackages.contains(adapter.apps.get(position).packageName)) {
            adapter.excludedPackages.remove(adapter.apps.get(position).packageName);
            adapter.updateAppFilter(adapter.apps.get(position).packageName, checked);

            Log.d("Add", adapter.apps.get(position).packageName);
        } else if (!checked && !adapter.excludedPackages.contains(adapter.apps.get(position).packageName)) {
            adapter.excludedPackages.add(adapter.apps.get(position).packageName);
            adapter.updateAppFilter(adapter.apps.get(position).packageName, checked);

            Log.d("Delete", adapter.apps.get(position).packageName);
        }
    }
}
