/*
 * Finishes the switch from suggestions to search results: when the list's fade-out ends, it
 * attaches the fragment's cursor adapter, makes the list visible again and fades it in. Start and
 * repeat events are ignored.
 */
package project.awsms;

class ShowContactsAnimationListener implements android.view.animation.Animation.AnimationListener {

    final ContactsSearchListener parent;

    ShowContactsAnimationListener(ContactsSearchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {

    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        android.view.animation.Animation fadeInAnimation =
                android.view.animation.AnimationUtils.loadAnimation(
                        parent.fragment.getActivity(), R.anim.abc_fade_in);
        // The adapter is swapped while the list is still invisible, so the old rows are not faded
        // back in.
        parent.fragment.listView.setAdapter(parent.fragment.adapter);
        parent.fragment.listView.setVisibility(android.view.View.VISIBLE);
        parent.fragment.listView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {

    }
}
