/*
 * Back button on the groups page; it calls the host activity's goBack, which on page 0 closes the
 * activity.
 */
package project.awsms.wear;

import android.view.View;

class GroupsBackClickListener implements View.OnClickListener {
    final QuickReplyGroupsFragment fragment;
    GroupsBackClickListener(QuickReplyGroupsFragment fragment1) { fragment = fragment1; }

    @Override
    public void onClick(View v) {
        ((WearAddResponseActivity) fragment.getActivity()).goBack();
    }
}
