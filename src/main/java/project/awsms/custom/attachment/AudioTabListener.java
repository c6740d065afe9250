/*
 * Runs after the audio tab has selected itself and clears selection on the other four tabs, so
 * only audio stays marked.
 */
package project.awsms.custom.attachment;

import android.widget.Toast;

class AudioTabListener implements TabListener {

    final AttachmentTabsView group;

    AudioTabListener(AttachmentTabsView view) {
        this.group = view;
    }

    @Override
    public void onTabClicked() {
        group.moodTab.setSelected(false);
        group.imageTab.setSelected(false);
        group.cameraTab.setSelected(false);
        group.videoTab.setSelected(false);

        Toast.makeText(group.getContext(), "Not Implemented Yet", Toast.LENGTH_SHORT).show();
    }

}
