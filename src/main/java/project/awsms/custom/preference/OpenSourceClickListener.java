/*
 * Click listener that calls perform() on the OpenSourcePreferenceView's callbacks, read at click
 * time; nothing happens while it is null.
 */
package project.awsms.custom.preference;

import android.view.View;

class OpenSourceClickListener implements View.OnClickListener {

    final OpenSourcePreferenceView owner;

    OpenSourceClickListener(OpenSourcePreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.callbacks != null) {
            owner.callbacks.perform();
        }
    }
}
