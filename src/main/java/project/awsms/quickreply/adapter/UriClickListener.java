/*
 * Opens the link string given at construction in whichever app handles ACTION_VIEW for it, using
 * the adapter's context.
 */
package project.awsms.quickreply.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UriClickListener implements View.OnClickListener {
    final QuickReplyMessageAdapter adapter;
    final String url;

    UriClickListener(QuickReplyMessageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The string is parsed on every click, not at construction.
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open this link; ignore the click.
        }
    }
}
