/*
 * Builds a list of installed apps, sorted by display label. getUserApps asks PackageManager for
 * every installed application. It keeps those that have a label resource, at least one declared
 * activity, and a package name that isUserPackage accepts, then sorts them with AppNameComparator.
 */
package project.awsms;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAppLister {

    private final String tag = getClass().getSimpleName();
    private Context context;

    public UserAppLister(Context context) {
        this.context = context;
    }

    public List<ApplicationInfo> getUserApps() {
        final PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> userApps = new ArrayList<>();

        // Each app needs a second lookup with GET_ACTIVITIES, because the ApplicationInfo list
        // does not carry activities.
        for (ApplicationInfo info : apps) {
            final int labelRes = info.labelRes;
            int count = 0;
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_ACTIVITIES);
                final ActivityInfo[] activityInfos = packageInfo.activities;
                if (activityInfos != null) {
                    count = activityInfos.length;
                }
                // An app with labelRes 0 or no declared activities is left out even when its
                // package name passes.
                if (activityInfos != null && labelRes != 0 && count > 0 && isUserPackage(info.packageName)) {
                    userApps.add(info);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the two lookups throws NameNotFoundException, which is
                // logged and the app skipped.
                e.printStackTrace();
            }
        }
        ApplicationInfo.DisplayNameComparator displayNameComparator = new ApplicationInfo.DisplayNameComparator(packageManager);
        Collections.sort(userApps, new AppNameComparator(this, displayNameComparator));
        for (ApplicationInfo info : userApps) {
        }
        return userApps;
    }

    /**
     * Rejects the platform package android, any name starting with com.android such as
     * com.android.settings, this app's own package, and a fixed set of system and setup packages.
     */
    private boolean isUserPackage(final String packageName) {
        return !packageName.equals("android")
                && !packageName.startsWith("com.android")
                && !packageName.equals("com.google.android.androidforwork")
                && !packageName.equals("com.google.android.packageinstaller")
                && !packageName.equals("com.google.android.feedback")
                && !packageName.equals("com.motorola.entitlement")
                && !packageName.equals("com.google.android.gsf.login")
                && !packageName.equals("com.google.android.partnersetup")
                && !packageName.equals("com.google.android.gsf")
                && !packageName.equals("com.google.android.setupwizard")
                && !packageName.equals("project.awsms");
    }
}
