package project.awsms;

/**
 * Runnable that switches to the thread fragment; the cast requires the fragment's getActivity() result to be
 * a MainActivity.
 */
class ActivityRefresher implements Runnable {

    final ContactsFragment fragment;

    ActivityRefresher(ContactsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((MainActivity) fragment.getActivity()).showThreadFragment();
    }


}
