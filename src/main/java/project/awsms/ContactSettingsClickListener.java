/*
 * Forwards a preference press to the contact settings screen, which then opens its avatar colour
 * dialog.
 */
package project.awsms;

import project.awsms.custom.preference.ClickCallback;

class ContactSettingsClickListener implements ClickCallback {

    final ContactSettings settings;

    ContactSettingsClickListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onPressed() {
        settings.showColorDialog();
    }
}
