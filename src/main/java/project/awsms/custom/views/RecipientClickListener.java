/*
 * Sends the tapped recipient's id to its RecipientSelectListener, and ignores taps while no
 * listener is set.
 */
package project.awsms.custom.views;

import android.view.View;

class RecipientClickListener implements View.OnClickListener {
    final RecipientView recipientView;

    RecipientClickListener(RecipientView recipientView) {
        this.recipientView = recipientView;
    }

    @Override
    public void onClick(View v) {
        if(recipientView.callbacks != null) {
            recipientView.callbacks.onRecipientSelected(recipientView.recipientId);
        }
    }
}
