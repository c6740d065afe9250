/*
 * Callback that AttachmentView uses: onCancel when its cancel button is clicked, onHideFinished
 * once the hide animation has ended.
 */
package project.awsms.attachment;

public interface AttachmentCallback {
    public void onCancel();
    public void onHideFinished();
}
