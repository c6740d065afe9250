package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Opens the fragment's reset-everything dialog, passing false just as ResetDefaultsListener does.
 */
class ResetAllListener implements ClickCallback {

    ResetAllListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.resetAllDialog(false);

    }

}
