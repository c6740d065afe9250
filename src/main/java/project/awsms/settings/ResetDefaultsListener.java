package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Opens the icon and text color grid for the day colors; false selects the non-night variant.
 */
class ResetDefaultsListener implements ClickCallback{

    ResetDefaultsListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onPressed() {

        fragment.showIconColorDialog(false);

    }

}
