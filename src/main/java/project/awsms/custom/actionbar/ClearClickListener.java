/*
 * Click handler that calls owner.callbacks.onClear only when callbacks is set and at least one
 * recipient chip exists; in every other case the click does nothing.
 */
package project.awsms.custom.actionbar;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final SearchActionBar owner;

    ClearClickListener(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callbacks != null && owner.recipientChips.size() != 0) {
            owner.callbacks.onClear();
        }
    }
}
