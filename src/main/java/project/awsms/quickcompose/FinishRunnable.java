/*
 * Finishes the QuickCompose activity that hosts the given fragment. ComposeFragment posts this
 * runnable 700 ms after it starts a send.
 */
package project.awsms.quickcompose;

class FinishRunnable implements Runnable {
    final ComposeFragment composeFragment;

    FinishRunnable(ComposeFragment composeFragment) {

        this.composeFragment = composeFragment;
    }

    @Override
    public void run() {
        ((QuickCompose) composeFragment.getActivity()).finish();
    }
}
