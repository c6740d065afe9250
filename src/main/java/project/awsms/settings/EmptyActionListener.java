/*
 * A button callback tied to the about screen's fragment; clicking it has no effect.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class EmptyActionListener implements ButtonClickCallback {
    final AboutFragment callbackTarget;
    EmptyActionListener(AboutFragment callbackTarget) {
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onClick() {
        // Does nothing
    }
}
