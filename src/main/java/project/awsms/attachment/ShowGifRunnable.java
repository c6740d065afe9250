/*
 * Delayed task, posted by addUris, that shows a GIF thumbnail for the URI at one index of the
 * caller's list.
 */
package project.awsms.attachment;

import android.net.Uri;

import java.util.ArrayList;

class ShowGifRunnable implements Runnable {

    final AttachmentView attachment;
    final ArrayList mediaList;
    final int index;

    ShowGifRunnable(AttachmentView attachment, ArrayList list, int j) {
        super();
        this.attachment = attachment;
        this.mediaList = list;
        this.index = j;
    }

    @Override public void run() {
        // The list is raw and read at run time, so the element at that index must still be a Uri
        // when the task fires.
        attachment.showGifImage((Uri)mediaList.get(index));
    }
}
