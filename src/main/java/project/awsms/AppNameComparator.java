/*
 * Adapts ApplicationInfo.DisplayNameComparator to a raw Comparator so UserAppLister can sort with
 * it. compare casts both arguments to ApplicationInfo and passes them to the wrapped comparator,
 * which orders apps by display label.
 */
package project.awsms;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator {
    final UserAppLister appLister;
    final ApplicationInfo.DisplayNameComparator nameComparator;

    AppNameComparator(UserAppLister appLister, ApplicationInfo.DisplayNameComparator comparator) {
        this.appLister = appLister;
        this.nameComparator = comparator;
    }

    @Override
    public int compare(Object x, Object y) {
        return compareApps((ApplicationInfo) x, (ApplicationInfo) y);
    }

    public int compareApps(ApplicationInfo x, ApplicationInfo y) {
        return nameComparator.compare(x, y);
    }
}
