/*
 * Keeps the quick compose notification in step with the fragment's check preference. Each toggle
 * shows the notification if the box is now checked and cancels it otherwise, using the fragment's
 * activity as context.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;
import project.awsms.settings2.QuickComposeNotifier;

class NotificationToggleListener implements SharedCheckCallback {

    final QuickComposeSettingsFragment fragment;

    NotificationToggleListener(QuickComposeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        if (fragment.notificationPreference.isChecked()) {
            QuickComposeNotifier.showQuickComposeNotification(fragment.getActivity());
        } else {
            QuickComposeNotifier.cancelQuickComposeNotification(fragment.getActivity());
        }
    }
}
