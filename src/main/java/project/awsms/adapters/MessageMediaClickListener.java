/*
 * Opens a message's media part in an outside viewer. The view's PartKey supplies the message and
 * part ids, and findPart resolves them; if no part is found, the click does nothing. Otherwise the
 * part's uri goes into an ACTION_VIEW intent that grants read access to the receiving app.
 */
package project.awsms.adapters;

import android.content.Intent;
import android.view.View;

import project.awsms.MessagePart;

class MessageMediaClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;

    MessageMediaClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PartKey data = (PartKey) v.getTag();
        MessagePart part = adapter.findPart(data.id, data.partId);
        if (part != null) {
            Intent viewMedia = new Intent(Intent.ACTION_VIEW);
            viewMedia.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (part.getType() == 1) {
                viewMedia.setDataAndType(part.getUri(), "image/*");
            } else if (part.getType() == 2) {
                viewMedia.setDataAndType(part.getUri(), "video/*");
            } else if (part.getType() == 4) {
                viewMedia.setDataAndType(part.getUri(), "image/*");
            }
            adapter.context.startActivity(viewMedia);
        }


    }
}
