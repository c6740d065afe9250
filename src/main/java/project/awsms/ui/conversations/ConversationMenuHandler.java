/*
 * Routes options-popup choices to the fragment, using the selection menu in select mode and the
 * default menu otherwise. Search only shows a not-implemented toast, and close does nothing.
 */
package project.awsms.ui.conversations;

import android.widget.Toast;

import project.awsms.R;
import project.awsms.custom.popup.OptionsListener;

class ConversationMenuHandler implements OptionsListener {
    final ConversationsFragment fragment;

    ConversationMenuHandler(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The mode is checked when the item is chosen, not when the popup was opened.
        if (fragment.selectMode) {
            fragment.itemSelectedMenu(itemId);
        } else {
            fragment.itemSelectedMenuDefault(itemId);
        }
    }

    @Override
    public void onSearchClick() {
        android.widget.Toast.makeText(fragment.getActivity(), R.string.not_implemented_yet,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCloseClick() {
    }
}
