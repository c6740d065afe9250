/*
 * Handles a choice in the toolbar color option list for either the day or the night header, with
 * the variant fixed by nightMode at construction. Each choice is first committed to default shared
 * preferences. It is then mirrored into the in-memory conversation header settings, and the
 * matching preference's summary and color circle are updated. The thread preview is redrawn last.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.R;
import project.awsms.callback.IndexCallback;

class HeaderColorSelectListener implements IndexCallback {

    final ConversationHeaderPreviewFragment settings;

    HeaderColorSelectListener(ConversationHeaderPreviewFragment fragment, final boolean nightMode) {

        this.settings = fragment;
        this.nightMode = nightMode;

    }

    final boolean nightMode;

    @Override
    public void onPositionChanged(int position) {

        // The key differs only by the _night suffix. commit() writes synchronously before the
        // in-memory settings change.
        PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit()
                .putInt(nightMode ? "conversation_header_color_option_night" : "conversation_header_color_option", position).commit();

        if (nightMode) {

            settings.appSettings.getConversationHeader().setColorOptionNight(position);
            settings.toolbarColorNightPref.setSummary(settings.getStringArrayItem(R.array.conversation_toolbar_color_options, position));

            // option 2 shows the chosen color in the preference circle
            if (position == 2)
                settings.toolbarColorNightPref.setCircleColor(settings.appSettings.getConversationHeader().getCustomColorNight());
            else settings.toolbarColorNightPref.setCircle(null);

        } else {

            settings.appSettings.getConversationHeader().setColorOption(position);

            // The summary is the entry of the option array at the same position, so positions must
            // match that array's order.
            settings.toolbarColorPref.setSummary(settings.getStringArrayItem(R.array.conversation_toolbar_color_options, position));

            if (position == 2) settings.toolbarColorPref.setCircleColor(settings.appSettings.getConversationHeader().getCustomColor());
            else settings.toolbarColorPref.setCircle(null);

        }

        // Option 2 then also opens the custom color dialog for the same variant, after the circle
        // has already been set to the stored custom color.
        if (position == 2) settings.showToolbarColorDialog(nightMode);

        settings.refreshThreadPreview();

    }

}
