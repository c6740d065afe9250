/*
 * Handles the night sent-bubble color row. A title tap defers to the fragment's
 * showNightColorDialog(true), and a circle tap opens a color picker whose result goes to
 * SentNightColorCallback.
 */
package project.awsms.settings;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;
import project.awsms.custom.preference.CircleCallbacks;

class SentNightColorChoiceListener implements CircleCallbacks {
    final MessageBubbleSettingsFragment fragment;

    SentNightColorChoiceListener(MessageBubbleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        fragment.showNightColorDialog(true);
    }

    @Override
    public void onCircleClick() {
        // The picker opens on the stored night custom color and uses the night title. Theme,
        // license, accent and font come from the hosting SettingsActivity, so getActivity() must
        // be one at click time.
        new ColorDialogBuilder(fragment.getActivity())
                .setNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode())
                .setLicensed(((SettingsActivity) fragment.getActivity()).isLicensed())
                .setAccentColor(((SettingsActivity) fragment.getActivity()).getCurrentAvatarSettings().getAccentColor())
                .setColor(((SettingsActivity) fragment.getActivity()).getColorSettings().getSentNightCustomColor())
                .setTitle(fragment.getString(R.string.sent_conversation_bubble_color_night))
                .setTypeface(fragment.typefaces.getTypeface(((SettingsActivity) fragment.getActivity()).getThemeSettings().getFont()))
                .setListener(new SentNightColorCallback(this))
                .build().show();
    }
}
