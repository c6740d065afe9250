/*
 * Forwards a preference button press straight to the header preview fragment, which owns the
 * dialog; the only state kept is that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the dialog that picks the header buttons.
 */
class BackgroundRefreshListener implements ButtonClickCallback {

    BackgroundRefreshListener (ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onClick() {

        fragment.showButtonsDialog();

    }
}
