/*
 * Shows the ResponsesFragment passed in by OpenResponsesAction. It replaces whatever fills
 * fragment_holder and adds the step to the back stack under "settings", so Back reopens the
 * previous screen.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class OpenResponsesTask implements Runnable {
    final OpenResponsesAction outer;
    final ResponsesFragment fragment;
    OpenResponsesTask(OpenResponsesAction outer, ResponsesFragment fragment) {
        this.outer = outer;
        this.fragment = fragment;

    }

    @Override
    public void run() {
        FragmentTransaction transaction = outer.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, this.fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
