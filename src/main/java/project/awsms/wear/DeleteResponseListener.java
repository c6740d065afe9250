/*
 * Deletes one quick response through WearResponsesProvider when its delete icon is tapped, using
 * the row id that ResponseAdapter.bindView stored as the tag of the holder's button.
 */
package project.awsms.wear;

import android.content.Context;
import android.view.View;

class DeleteResponseListener implements View.OnClickListener {

    final ResponseAdapter adapter;
    final ResponseViewHolder holder;
    final Context context;

    DeleteResponseListener(ResponseAdapter adapter, ResponseViewHolder holder, Context context) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag is read at click time, so the row deletes whichever response it shows when
        // tapped.
        int id = (int) holder.button.getTag();
        context.getContentResolver().delete(WearResponsesProvider.contentUri, "_id='" + id + "'", null);
    }
}
