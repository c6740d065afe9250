/*
 * Click listener that relays a view click to the OptionPreferenceView's callbacks field. The field
 * is read at click time, so a callback set after construction is used, and nothing happens while
 * it is null.
 */
package project.awsms.custom.preference;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {

    final OptionPreferenceView owner;

    ButtonClickForwarder(OptionPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.callbacks != null)
            owner.callbacks.onClick();
    }
}
