/*
 * Opens a link found in a message. A click parses the stored url and starts an ACTION_VIEW intent
 * through the adapter's context.
 */
package project.awsms.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MessageLinkClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;
    final String url;

    MessageLinkClickListener(MessageRecycleAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {

        // Uri.parse accepts any string without checking it, so a malformed url still produces an
        // intent, which may find no app to open it.
        Uri urlUri = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, urlUri);
        try {
            adapter.context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            // No app can open this link; ignore the click.
        }

    }
}
