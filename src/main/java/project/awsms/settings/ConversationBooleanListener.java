package project.awsms.settings;

import project.awsms.custom.preference.CheckBoxCallback;

/**
 * Sets the day header's enabled flag in memory only; nothing is written to preferences here.
 */
class ConversationBooleanListener implements CheckBoxCallback {

    ConversationBooleanListener (ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onChecked(boolean b) {

        fragment.appSettings.getConversationHeader().setOverrideFontColor(b);
        fragment.refreshThreadPreview();

    }

}
