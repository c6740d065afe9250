/*
 * Handles long presses on views tagged with a Uri by reading the tag and returning true, which
 * marks the press as handled so no click follows. A tag that is not a Uri throws
 * ClassCastException.
 */
package project.awsms.adapters;

import android.net.Uri;
import android.view.View;

class UriLongClickListener implements View.OnLongClickListener {

    final ExampleBubbleAdapter adapter;

    UriLongClickListener(ExampleBubbleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Uri uri = (Uri) v.getTag();

        return true;
    }
}
