/*
 * On a tap, opens the URL captured at construction with a view intent started from the quick reply
 * screen.
 */
package project.awsms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class QuickMessageLinkClickListener implements View.OnClickListener {
    final QuickMessageCursorAdapter adapter;
    final String url;

    QuickMessageLinkClickListener(QuickMessageCursorAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not validate, so a malformed string still yields a Uri and shows up only
        // as no matching activity.
        Uri urlUri = Uri.parse(this.url);

        Intent urlIntent = new Intent(Intent.ACTION_VIEW, urlUri);
        try {
            this.adapter.quickReply.startActivity(urlIntent);
        } catch (ActivityNotFoundException e) {
            // No app can open this link; ignore the click.
        }
    }
}
