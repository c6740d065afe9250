package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Replays the preview fragment's background animation; no stored setting changes.
 */
class BackgroundRefreshListener implements ButtonClickCallback {

    BackgroundRefreshListener (ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onClicked() {

        fragment.animateBackground();

    }
}
