/*
 * Opens a tapped attachment in an outside viewer. The clicked view's tag must hold a MessagePart,
 * whose type picks the MIME pattern. The intent grants read access to the part's URI before the
 * quick reply screen starts it.
 */
package project.awsms;

import android.content.Intent;
import android.view.View;

class QuickMessageAttachmentClickListener implements View.OnClickListener {
    final QuickMessageCursorAdapter adapter;

    QuickMessageAttachmentClickListener(QuickMessageCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MessagePart messagePart = (MessagePart) v.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Types 1 and 4 open as images and type 2 as video; any other type leaves the intent
        // without data, and it is started all the same.
        if (messagePart.getType() == 1) {
            intent.setDataAndType(messagePart.getUri(), "image/*");
        } else if (messagePart.getType() == 2) {
            intent.setDataAndType(messagePart.getUri(), "video/*");
        } else if (messagePart.getType() == 4) {
            intent.setDataAndType(messagePart.getUri(), "image/*");
        }

        this.adapter.quickReply.startActivity(intent);
    }
}
