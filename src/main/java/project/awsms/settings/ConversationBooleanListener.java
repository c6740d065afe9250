package project.awsms.settings;

import project.awsms.custom.preference.CheckBoxCallback;

/**
 * Sets the day header's override-font-colour flag in memory only; the check box itself stores it.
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
