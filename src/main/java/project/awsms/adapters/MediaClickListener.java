/*
 * Opens a bubble's media part in an outside viewer. The view's tag must hold the MessagePart,
 * whose uri is sent in an ACTION_VIEW intent that grants read access to the receiving app.
 */
package project.awsms.adapters;

import android.content.Intent;
import android.view.View;

import project.awsms.MessagePart;

class MediaClickListener implements View.OnClickListener {

    final ExampleBubbleAdapter adapter;

    MediaClickListener(ExampleBubbleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        MessagePart part = (MessagePart) v.getTag();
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
