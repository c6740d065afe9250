/*
 * Handles submits from the message input. A send starts only when the search bar has recipients
 * and there is either non-empty text or an attachment view. The return value is true only when a
 * send was started, so empty text with no attachment returns false.
 */
package project.awsms.quickcompose;

import project.awsms.custom.views.QueryListener;

class SendTextListener implements QueryListener {
    final ComposeFragment quickfragment;

    SendTextListener(ComposeFragment foo) {
        this.quickfragment = foo;
    }

    @Override
    public boolean onQuerySubmit(String query) {
        boolean returnValue = false;

        if (quickfragment.searchBar.hasRecipients()) {
            if (!query.toString().equals("") || quickfragment.attachView != null) {
                quickfragment.sendMessage(quickfragment.searchBar.getContactRecipients(), query);
                returnValue = true;
            }
        }

        return returnValue;
    }
}
