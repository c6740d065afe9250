package project.awsms;

import project.awsms.custom.preference.CheckCallback;

/**
 * Keeps the contact's photo select in step with the switch: checked is 1 and unchecked is 0.
 */
class ContactSettingsSwitchListener implements CheckCallback{

    final ContactSettings settings;

    ContactSettingsSwitchListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onToggle() {
        settings.savePhotoSelect();
        settings.contact.setPhotoSelect(settings.checkPreference.isChecked() ? 1 : 0);
    }
}
