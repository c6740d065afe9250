/*
 * Redraws the header thread preview whenever the switch changes. The new checked value itself is
 * not used here.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SwitchCheckedCallback;

class RefreshOnToggleListener implements SwitchCheckedCallback {

    RefreshOnToggleListener(ConversationHeaderPreviewFragment fragment) {

        this.fragment = fragment;

    }

    final ConversationHeaderPreviewFragment fragment;

    @Override
    public void onChecked(boolean b) {

        fragment.refreshThreadPreview();

    }

}
