/*
 * Click handler for a whole import row that passes its bound position to the adapter's listener as
 * onItemClick.
 */
package project.awsms;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final ImportItemAdapter adapter;
    final int position;

    ItemClickListener(ImportItemAdapter importItemAdapter, int position)
    {
        this.adapter = importItemAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.onItemClick(position);
    }
}
