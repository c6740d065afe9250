/*
 * Applies a header style chosen by position. The style is stored in the in-memory conversation
 * header and persisted under conversation_header_style, and then the preview is redrawn.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.views.PositionListener;

class StyleSelectListener implements PositionListener {

    StyleSelectListener (ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPositionSelected(int position) {

        ((SettingsActivity)fragment.getActivity()).getAppSettings().getConversationHeader().setHeaderStyle(position);
        // apply() saves in the background and returns at once, unlike the synchronous commit used
        // for the toolbar color option.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("conversation_header_style", position).apply();

        fragment.refreshThreadPreview();

    }

}
