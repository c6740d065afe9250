package project.awsms.adapters;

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

        // The url is fixed when the listener is built. Any activity that handles ACTION_VIEW for
        // it may open it.
        Uri urlUri = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, urlUri);
        adapter.context.startActivity(viewIntent);

    }
}
