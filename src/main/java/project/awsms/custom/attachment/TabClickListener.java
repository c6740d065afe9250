/*
 * Selects an unselected tab on click, then notifies its TabListener if one is set; clicks on an
 * already selected tab do nothing.
 */
package project.awsms.custom.attachment;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final AttachmentTab tab;

    TabClickListener(AttachmentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (!tab.selected) {
            tab.setSelected(true);

            if (tab.listener != null) {
                tab.listener.onTabClicked();
            }
        }
    }

}
