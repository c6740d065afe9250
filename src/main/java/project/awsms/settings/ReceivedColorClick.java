/*
 * Click handler for the received-bubble color row. A title click opens the fragment's color list
 * through showColorDialog(false). A circle click goes straight to a color picker seeded with the
 * stored received custom color, and ReceivedColorCallback handles its result.
 */
package project.awsms.settings;

import project.awsms.R;
import project.awsms.ColorDialogBuilder;
import project.awsms.custom.preference.CircleCallbacks;

class ReceivedColorClick implements CircleCallbacks {

    final MessageBubbleSettingsFragment parent;

    ReceivedColorClick(MessageBubbleSettingsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onTitleClick() {
        parent.showColorDialog(false);
    }

    /**
     * Unlike the list path, this leaves the stored color index untouched; picking a color only
     * updates the custom color value.
     */
    @Override
    public void onCircleClick() {
        // Show color picker
        new ColorDialogBuilder(parent.getActivity())
                .theme(((SettingsActivity) parent.getActivity()).getThemePrefs().getDialogTheme())
                .accentColor(((SettingsActivity) parent.getActivity()).getAccentColor())
                .backgroundColor(((SettingsActivity) parent.getActivity()).getDialogPrefs().getBackgroundColor())
                .initialColor(((SettingsActivity) parent.getActivity()).getBubblePrefs().getReceivedCustomColor())
                .title(parent.getString(R.string.received_message_bubble_color))
                .typeface(parent.typefaces.get(((SettingsActivity) parent.getActivity()).getFontPrefs().getFont()))
                .callback(new ReceivedColorCallback(this))
                .build()
                .show();
    }
}
