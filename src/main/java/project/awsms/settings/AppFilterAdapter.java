/*
 * Lists installed apps as check-box rows, each checked unless its package name is in the excluded
 * list. Theme, colour and font are read from the hosting SettingsActivity, so the context must be
 * that activity or the casts fail. Each row gets a fresh AppCheckListener, which edits the shared
 * excluded list and calls updateAppFilter to write the change to the app filter content provider
 * off the main thread.
 */
package project.awsms.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;
import project.awsms.custom.preference.InstalledAppView;

public class AppFilterAdapter extends ArrayAdapter<ApplicationInfo> {
    Context context;
    /**
     * Package names of unchecked apps; this is the caller's list itself, and AppCheckListener
     * mutates it directly.
     */
    List<String> excludedPackages;
    /**
     * The same list the ArrayAdapter holds; row positions index into it.
     */
    List<ApplicationInfo> apps;
    private PackageManager packageManager;

    private ColorScheme themeSettings;
    private ConvoListItemSettings colorSettings;
    private AvatarPrefs checkColorSettings;
    private FontProvider typefaceSettings;
    private AppSettings fontSettings;
    private float density;

    public AppFilterAdapter(Context context, int resource, List<ApplicationInfo> applicationInfoList, List<String> excludedPackages) {
        super(context, resource, applicationInfoList);
        this.context = context;
        packageManager = context.getPackageManager();
        apps = applicationInfoList;
        this.excludedPackages = excludedPackages;

        density = context.getResources().getDisplayMetrics().density;
        fontSettings = ((SettingsActivity) context).getThemeSettings();
        colorSettings = ((SettingsActivity) context).getAvatarSettings();
        checkColorSettings = ((SettingsActivity) context).getActiveTextSettings();
        themeSettings = ((SettingsActivity) context).getCurrentAvatarSettings();
        typefaceSettings = ((SettingsActivity) context).getHeaderSettings();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AppRowHolder holder;
        View row = convertView;

        // Rows are recycled: a new InstalledAppView is built only when none is passed in, and its
        // holder is stored as the view tag so a reused row can find it again.
        if (convertView == null) {
            holder = new AppRowHolder();
            holder.preferenceView = new InstalledAppView(context);

            row = holder.preferenceView.getRootView();
            row.setTag(holder);
        } else {
            holder = (AppRowHolder) row.getTag();
        }

        holder.preferenceView.setTitle(packageManager.getApplicationLabel(apps.get(position)).toString());
        holder.preferenceView.setIcon(packageManager.getApplicationIcon(apps.get(position)));
        // Styling is reapplied on every bind from the activity's current settings, so a recycled
        // row matches the current theme.
        holder.preferenceView.setCheckBoxColor(((SettingsActivity) context).getCurrentAvatarSettings().getSelectedColor());
        holder.preferenceView.setTypeFace(typefaceSettings.getTypeface(((SettingsActivity) context).getThemeSettings().getFontWeight()));
        holder.preferenceView.setTextColor(((SettingsActivity) context).getMainSettings().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        holder.preferenceView.setIndex(position);

        // The check state is rebuilt from the excluded list on each bind, since a recycled view
        // may still carry the previous row's state.
        if (excludedPackages.contains(apps.get(position).packageName)) {
            holder.preferenceView.setCheck(false);
        } else {
            holder.preferenceView.setCheck(true);
        }

        // A new listener replaces any left on a recycled view; the index set above tells it which
        // app the row refers to.
        holder.preferenceView.setCallbacks(new AppCheckListener(this));

        return row;
    }

    /**
     * Starts a new thread for each change; enabled true deletes the package's filter row, and
     * false inserts one.
     */
    final void updateAppFilter(final String packageName, boolean enabled) {
        new Thread(new AppFilterUpdateTask(this, enabled, packageName)).start();
    }
}
