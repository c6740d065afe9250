/*
 * Opens a tapped attachment in another app: the clicked view's tag supplies a MessagePart whose
 * URI and type set the data and MIME type of an ACTION_VIEW intent, started through the adapter's
 * context.
 */
package project.awsms.quickreply.adapter;

import android.content.Intent;
import android.view.View;

import project.awsms.MessagePart;

class AttachmentClickListener implements View.OnClickListener {
    AttachmentClickListener(QuickReplyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    final QuickReplyMessageAdapter adapter;

    @Override
    public void onClick(View view) {
        // The view's tag must hold a MessagePart, or this cast throws.
        MessagePart tag = (MessagePart) view.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (tag.getType() == 1) {
            intent.setDataAndType(tag.getUri(), "image/*");
        } else if (tag.getType() == 2) {
            intent.setDataAndType(tag.getUri(), "video/*");
        } else if (tag.getType() == 4) {
            intent.setDataAndType(tag.getUri(), "image/*");
        }

        adapter.context.startActivity(intent);
    }
}
