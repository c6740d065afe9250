/*
 * Forwards a preference button click to the contact settings screen, which then opens its initials
 * dialog.
 */
package project.awsms;

import project.awsms.custom.preference.ButtonClickCallback;

class ContactSettingsActionListener implements ButtonClickCallback {

    final ContactSettings settings;

    ContactSettingsActionListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onClick() {
        settings.showInitialsDialog();
    }
}
