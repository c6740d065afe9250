/*
 * Drives the contacts screen from the action bar's text input: non-empty text refreshes the name
 * search and, if needed, fades the list over to the search results, while empty text fades it back
 * to suggestions.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.actionbar.InputActionListener;

class ContactsSearchListener implements InputActionListener {

    final ContactsFragment fragment;

    ContactsSearchListener(ContactsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(String editable) {
        if(!editable.equals("")){
            // setupLoader runs on every non-empty change, so each keystroke restarts the query;
            // the fade runs only when the list is not already on the results adapter.
            fragment.setupLoader();
            if(!fragment.listView.getAdapter().equals(fragment.adapter)){
                android.view.animation.Animation fadeOutAnimation = android.view.animation.AnimationUtils.
                        loadAnimation(fragment.getActivity(), R.anim.abc_fade_out);
                fadeOutAnimation.setAnimationListener(new ShowContactsAnimationListener(this));
                // The list is hidden at once; the animation listener swaps the adapter and fades
                // the list back in when the fade-out ends.
                fragment.listView.setVisibility(android.view.View.INVISIBLE);
                fragment.listView.startAnimation(fadeOutAnimation);
            }
        } else{
            if(!fragment.listView.getAdapter().equals(fragment.searchAdapter)){
                android.view.animation.Animation fadeOutAnimation = android.view.animation.AnimationUtils.
                        loadAnimation(fragment.getActivity(), R.anim.abc_fade_out);
                fadeOutAnimation.setAnimationListener(new ShowSuggestionsAnimationListener(this));
                fragment.listView.setVisibility(android.view.View.INVISIBLE);
                fragment.listView.startAnimation(fadeOutAnimation);
            }
        }
    }

    @Override
    public void onClear() {
        // Clearing schedules RecipientsRefresher 250 ms later and hides the keyboard right away.
        new Handler().postDelayed(
                new RecipientsRefresher(this),
                250);
        fragment.actionBar.hideKeyboard();
    }
}
