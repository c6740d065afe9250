/*
 * Opens the adapter's edit dialog for a tapped response, passing the row id from the button's tag
 * and the text the row currently shows.
 */
package project.awsms.wear;

import android.view.View;

class EditResponseListener implements View.OnClickListener {

    final ResponseAdapter adapter;
    final ResponseViewHolder holder;

    EditResponseListener(ResponseAdapter adapter, ResponseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int id = (int) holder.button.getTag();
        String text = holder.text.getText().toString();
        adapter.showEditDialog(id, text);
    }
}
