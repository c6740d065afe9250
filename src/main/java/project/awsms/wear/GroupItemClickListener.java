/*
 * When a group row is tapped, records its position on the groups fragment and replaces the page
 * with a ResponseGroupFragment for that group, sliding in from the top.
 */
package project.awsms.wear;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import project.awsms.R;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final QuickReplyGroupsFragment fragment;
    GroupItemClickListener(QuickReplyGroupsFragment fragment1) { fragment = fragment1; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedGroup = position;

        ResponseGroupFragment responseGroupFragment = new ResponseGroupFragment();
        Bundle bundle = new Bundle();
        // The position serves as the group index: ResponseGroupFragment reads it back as
        // group_val, uses it to index the group names array and filters the responses on it.
        bundle.putInt("group_val", fragment.selectedGroup);
        responseGroupFragment.setArguments(bundle);
        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.abc_slide_in_top, R.anim.slide_out_down);
        ft.replace(R.id.fragment_holder, responseGroupFragment);
        ft.commit();
    }
}
