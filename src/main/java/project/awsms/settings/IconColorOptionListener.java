/*
 * Handles a choice in the single-choice list of icon color options: the chosen position is saved
 * to shared preferences and the avatar settings, the summary is refreshed and the list dialog is
 * closed. Choosing position 4 then opens a color picker whose result flows to
 * BubbleColorPickedListener, which saves the custom color.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ColorDialogBuilder;
import project.awsms.R;

class IconColorOptionListener implements MaterialDialog.ListCallbackSingleChoice {

    final AdvancedConversationFragment fragment;

    IconColorOptionListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_icon_color_option", position).apply();
        ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                .setIconColorOption(position);

        fragment.updateIconColorSummary();

        // The list dialog is dismissed before the color picker is built, so the picker does not
        // open over it.
        materialDialog.dismiss();

        // The fifth option lets the user pick a custom color.
        if (position == 4) {
            // The picker takes its dialog theme, license state, accent color, palette and font
            // from the settings held by SettingsActivity.
            new ColorDialogBuilder(fragment.getActivity())
                    .setDialogTheme(((SettingsActivity) fragment.getActivity()).getMainSettings().getDialogTheme())
                    .setLicensed(((SettingsActivity) fragment.getActivity()).isLicensed())
                    .setAccentColor(((SettingsActivity) fragment.getActivity()).getCurrentAvatarSettings().getAccentColor())
                    .setColorPalette(project.awsms.BubbleResources.PALETTE)
                    .setTitle(fragment.getString(R.string.received_message_bubble_color_night))
                    .setTypeface(fragment.typefaces.getTypeface(((SettingsActivity)fragment.getActivity()).getThemeSettings().getFont()))
                    .setListener(new BubbleColorPickedListener(this))
                    .build().show();
        }

        // Returning true tells the dialog the selection is accepted.
        return true;
    }
}
