/*
 * Attachment callbacks for the compose fragment. Cancel starts hiding the attachment view. Once
 * the hide finishes, the view's loader is released, the fragment's reference is cleared and the
 * attach layout is emptied.
 */
package project.awsms.quickcompose;

class AttachmentListener implements project.awsms.attachment.AttachmentCallback {

    final ComposeFragment quickfragment;

    AttachmentListener(ComposeFragment quickfragment) {
        this.quickfragment = quickfragment;
    }

    @Override
    public void onCancel() {
        quickfragment.attachView.hide();
    }

    @Override
    public void onHideFinished() {
        quickfragment.attachView.releaseLoader();
        // A null attachView means "no attachment" to both sendMessage and SendTextListener.
        quickfragment.attachView = null;
        quickfragment.attachLayout.removeAllViews();
        System.gc();
    }
}
