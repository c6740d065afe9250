/*
 * Finishes the activity that hosts the given FinishFragment when the view is clicked.
 */
package project.awsms.initial.setup;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final FinishFragment owner;

    FinishClickListener(FinishFragment finishFragment) {
        this.owner = finishFragment;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().finish();
    }
}
