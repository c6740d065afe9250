/*
 * Receives results from MediaLoader and writes the content type and bytes into the
 * AttachmentView's mediaList entry whose name is the loaded URI's string. The two start
 * notifications do nothing here.
 */
package project.awsms.attachment;

import android.net.Uri;

import project.awsms.MessageAttachment;

class AttachmentMediaListener implements MediaListener {

    final AttachmentView attachment;

    AttachmentMediaListener(AttachmentView attachment) {
        super();
        this.attachment = attachment;
    }

    @Override public void onLoadStarted(Uri uri) {

    }

    @Override public void onGifLoadStarted(Uri uri) {

    }

    /**
     * Every entry whose name equals the URI string is updated, and a URI with no entry is ignored.
     */
    @Override public void onLoadFinished(Uri uri, String mimeType, byte[] data) {
        for(int i = 0; i < attachment.mediaList.size(); i++){
            if(attachment.mediaList.get(i).getName().equals(uri.toString())) {
                attachment.mediaList.get(i).setContentType(mimeType);
                attachment.mediaList.get(i).setData(data);
            }
        }
    }
}
