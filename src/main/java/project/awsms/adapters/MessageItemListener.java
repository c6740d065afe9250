/*
 * Contract for the row listeners. Clicks report the row position and id, and long presses on
 * message parts also pass the part id as parent.
 */
package project.awsms.adapters;

import android.view.View;

public interface MessageItemListener {

    public void onItemClick(View view, int position, long id);
    public void onItemAction(View view, int position, long id);

    public boolean onItemLongClick(View view, int position, long id, long parent);
    public boolean onItemLongAction(View view, int position, long id);
}
