/*
 * Handles a tap in the colour dialog's list by storing the tapped position as the avatar colour,
 * showing it in the preview circle, saving it, retinting the screen and closing the dialog.
 */
package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;

class ContactSettingsItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ContactSettings settings;
    final MaterialDialog colorDialog;

    ContactSettingsItemClickListener(ContactSettings settings, MaterialDialog colorDialog) {
        this.settings = settings;
        this.colorDialog = colorDialog;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // The tapped list position is stored as the contact's avatar colour.
        settings.contact.setAvatarColor(position);
        settings.circlePreference.setCircleColor(settings.getAvatarColors().getColor(settings.contact.getAvatarColor()));
        // The colour is saved before the theme colours are updated and before the dialog closes.
        settings.saveAvatarColor();
        settings.updateThemeColors();
        colorDialog.dismiss();
    }
}
