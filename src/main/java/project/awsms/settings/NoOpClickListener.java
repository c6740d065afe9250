/*
 * A click callback holding an AboutFragment; its onClick does nothing when a button is pressed.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class NoOpClickListener implements ButtonClickCallback {

    final AboutFragment owner;

    NoOpClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {

    }
}
