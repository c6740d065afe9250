/*
 * Holds a row's InstalledAppView so that recycled rows can reuse it through the view tag.
 */
package project.awsms.settings;

import project.awsms.custom.preference.InstalledAppView;

class AppRowHolder {
    InstalledAppView preferenceView;
}
