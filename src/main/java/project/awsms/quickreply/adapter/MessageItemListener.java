package project.awsms.quickreply.adapter;

import android.view.View;

/*
    Handle a click on a MessageItem
 */
public interface MessageItemListener {
    /*
        Handle when we click on an item
     */
    void onItemClick(View view, int position, long timestamp);

    /*
        Handle when we long click on an item
     */
    boolean onItemLongClick(View view, int position, long timestamp);


    void onMessageSelected(long id);
}
