package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Same dialog as ResetDefaultsListener, but true selects the night settings.
 */
class ResetNightListener implements ClickCallback {

    ResetNightListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.resetDefaultsDialog(true);

    }

}
