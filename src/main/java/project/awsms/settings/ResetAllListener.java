package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Opens the toolbar color options for the day colors; ToolbarColorNightListener is its night twin.
 */
class ResetAllListener implements ClickCallback {

    ResetAllListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.showToolbarColorOptions(false);

    }

}
