package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stores the dialog text as the contact's initials, refreshes the initials summary and then saves the
 * initials.
 */
class ContactSettingsInputListener implements MaterialDialog.InputCallback {

    final ContactSettings settings;

    ContactSettingsInputListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        settings.contact.setInitials(input.toString());
        settings.initialsPreference.setSummary(settings.getAvatarColors().formatInitials(settings.contact.getInitials()));
        settings.saveInitials();
    }
}
