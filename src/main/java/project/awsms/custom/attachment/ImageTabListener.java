/*
 * Runs after the image tab selects itself and clears selection on the other four tabs, leaving
 * image as the only selected tab.
 */
package project.awsms.custom.attachment;

class ImageTabListener implements TabListener {

    final AttachmentTabsView group;

    ImageTabListener(AttachmentTabsView view) {
        this.group = view;
    }

    @Override
    public void onTabClicked() {
        group.moodTab.setSelected(false);
        group.cameraTab.setSelected(false);
        group.videoTab.setSelected(false);
        group.audioTab.setSelected(false);
    }

}
