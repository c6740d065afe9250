package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Same color grid as ResetDefaultsListener, but true selects the night icon and text color.
 */
class ResetNightListener implements ClickCallback {

    ResetNightListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.showIconColorDialog(true);

    }

}
