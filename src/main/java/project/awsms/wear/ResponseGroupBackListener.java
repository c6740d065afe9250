/*
 * Back button on a group's responses page; it calls the activity's goBack, which from page 1
 * returns to the groups list.
 */
package project.awsms.wear;

import android.view.View;

class ResponseGroupBackListener implements View.OnClickListener {
    final ResponseGroupFragment fragment;
    ResponseGroupBackListener(ResponseGroupFragment fragment1) { fragment = fragment1; }

    @Override
    public void onClick(View v) {
        ((WearAddResponseActivity) fragment.getActivity()).goBack();
    }
}
