package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stores the dialog text as the contact's label, refreshes the initials summary and then saves the
 * initials.
 */
class ContactSettingsInputListener implements MaterialDialog.InputCallback {

    final ContactSettings settings;

    ContactSettingsInputListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        settings.contact.setLabel(input.toString());
        settings.initialsPreference.setSummary(settings.getAvatarColors().getSummary(settings.contact.getNumberType()));
        settings.saveInitials();
    }
}
