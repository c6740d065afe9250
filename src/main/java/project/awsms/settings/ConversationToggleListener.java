/*
 * Sets the night override-font-color flag on the in-memory conversation header and redraws the
 * thread preview; nothing is written to preferences here.
 */
package project.awsms.settings;

import project.awsms.custom.preference.CheckBoxCallback;

class ConversationToggleListener implements CheckBoxCallback {

    ConversationToggleListener (ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onChecked(boolean b) {

        fragment.appSettings.getConversationHeader().setOverrideFontColorNight(b);
        fragment.refreshThreadPreview();

    }

}
