/*
 * Handles a tap on a row's action button by reading the position stored in the button's tag during
 * binding and reporting it as a removal to the adapter's listener, if one is set.
 */
package project.awsms;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final RecipientAdapter adapter;
    final RecipientViewHolder holder;

    RemoveClickListener(RecipientAdapter adapter, RecipientViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRecipientRemoved(Integer.parseInt(holder.actionButton.getTag().toString()));
        }
    }
}
