/*
 * Forwards a click on the attachment strip's cancel button to the callback's onCancel. It does not
 * hide or reset the view itself.
 */
package project.awsms.attachment;

import android.view.View;

class CancelListener implements View.OnClickListener {

    final AttachmentView owner;
    final AttachmentCallback callback;

    CancelListener (AttachmentView owner, AttachmentCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
    }
}
