/*
 * Click handler for the received night-bubble color row. A title click opens the fragment's night
 * color list through showNightColorDialog(false). A circle click opens a color picker seeded with
 * the stored received night custom color, and ReceivedNightColorCallback handles its result.
 */
package project.awsms.settings;

import project.awsms.R;
import project.awsms.ColorDialogBuilder;
import project.awsms.custom.preference.CircleCallbacks;

class ReceivedNightColorClick implements CircleCallbacks {

    final MessageBubbleSettingsFragment parent;

    ReceivedNightColorClick(MessageBubbleSettingsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onTitleClick() {
        parent.showNightColorDialog(false);
    }

    /**
     * This path leaves the stored night color index untouched; picking a color only updates the
     * night custom color value.
     */
    @Override
    public void onCircleClick() {
        // Show color picker
        new ColorDialogBuilder(parent.getActivity())
                .theme(((SettingsActivity) parent.getActivity()).getThemePrefs().getDialogTheme())
                .accentColor(((SettingsActivity) parent.getActivity()).getAccentColor())
                .backgroundColor(((SettingsActivity) parent.getActivity()).getDialogPrefs().getBackgroundColor())
                .initialColor(((SettingsActivity) parent.getActivity()).getBubblePrefs().getReceivedNightCustomColor())
                .title(parent.getString(R.string.received_message_bubble_color_night))
                .typeface(parent.typefaces.get(((SettingsActivity) parent.getActivity()).getFontPrefs().getFont()))
                .callback(new ReceivedNightColorCallback(this))
                .build()
                .show();
    }
}
