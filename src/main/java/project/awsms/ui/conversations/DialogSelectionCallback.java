/*
 * Applies the snooze chosen in a dialog when its positive button is pressed. The one-element
 * arrays are read at that moment, so edits made to them while the dialog is open are the values
 * used. The drawer list is then redrawn to show the new state.
 */
package project.awsms.ui.conversations;

import project.awsms.conversation.SnoozeUtils;

class DialogSelectionCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ConversationsFragment fragment;
    final int[] firstValueHolder;
    final int[] secondValueHolder;

    DialogSelectionCallback(ConversationsFragment fragment, int[] firstValueHolder, int[] secondValueHolder) {
        this.fragment = fragment;
        this.firstValueHolder = firstValueHolder;
        this.secondValueHolder = secondValueHolder;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onPositive(dialog);
        SnoozeUtils.applySnooze(fragment.getActivity(), firstValueHolder[0], secondValueHolder[0]);
        fragment.drawerAdapter.notifyDataSetChanged();
    }
}
