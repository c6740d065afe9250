/*
 * Button callback for the about screen that ignores clicks. It is built with the AboutFragment it
 * belongs to.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class NoOpActionListener implements ButtonClickCallback {

    final AboutFragment host;

    NoOpActionListener(AboutFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick() {
        //noop
    }
}
