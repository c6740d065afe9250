/*
 * Handles the sent-bubble color row. A title tap defers to the fragment's showColorDialog(true),
 * and a circle tap opens a color picker whose result goes to CustomSentColorListener.
 */
package project.awsms.settings;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;
import project.awsms.custom.preference.CircleCallbacks;

class SentColorChoiceListener implements CircleCallbacks {
    final MessageBubbleSettingsFragment fragment;

    SentColorChoiceListener(MessageBubbleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick() {
        fragment.showColorDialog(true);
    }

    @Override
    public void onCircleClick() {
        // Every setter reads from the hosting SettingsActivity: night mode, the license flag, the
        // accent, the current custom sent color and the font. getActivity() must therefore be a
        // SettingsActivity at click time, and the picker opens on the color already stored.
        new ColorDialogBuilder(fragment.getActivity())
                .setNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode())
                .setLicensed(((SettingsActivity) fragment.getActivity()).isLicensed())
                .setAccentColor(((SettingsActivity) fragment.getActivity()).getCurrentAvatarSettings().getAccentColor())
                .setColor(((SettingsActivity) fragment.getActivity()).getColorSettings().getSentCustomColor())
                .setTitle(fragment.getString(R.string.sent_conversation_bubble_color))
                .setTypeface(fragment.typefaces.getTypeface(((SettingsActivity) fragment.getActivity()).getThemeSettings().getFont()))
                .setListener(new CustomSentColorListener(this))
                .build().show();
    }
}
