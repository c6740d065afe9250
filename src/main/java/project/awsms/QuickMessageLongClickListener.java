/*
 * Long-press handler that reads the view's tag as a Uri and returns true, consuming the event so
 * no ordinary click follows.
 */
package project.awsms;

import android.net.Uri;
import android.view.View;

class QuickMessageLongClickListener implements View.OnLongClickListener {
    final QuickMessageCursorAdapter adapter;

    QuickMessageLongClickListener(QuickMessageCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Uri messageUri = (Uri) v.getTag();

        return true;
    }
}
