package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Opens the reset dialog for the day settings; false selects the non-night variant.
 */
class ResetDefaultsListener implements ClickCallback{

    ResetDefaultsListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.resetDefaultsDialog(false);

    }

}
