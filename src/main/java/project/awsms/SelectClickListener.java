/*
 * Handles a tap on a row body by reading the position stored in the selector layout's tag during
 * binding and reporting it as a selection to the adapter's listener, if one is set.
 */
package project.awsms;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final RecipientAdapter adapter;
    final RecipientViewHolder holder;

    SelectClickListener(RecipientAdapter adapter, RecipientViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRecipientSelected(Integer.parseInt(holder.selectorLayout.getTag().toString()));
        }
    }
}
