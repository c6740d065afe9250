/*
 * Turns toolbar taps made while conversations are selected into work on those threads, and also
 * handles back-navigation. Pin, read and notification changes go to tasks on the AsyncTask thread
 * pool, along with the selection and the button's selected flag. Archive and block build a string
 * copy of the ids and run a status toggle on a new thread. Every bulk action then calls
 * exitSelectMode on the UI thread without waiting for the background work. The handler keeps only
 * the fragment and reads its selectMode, selectedIds, drawerLayout and conversationStatus fields
 * at call time.
 */
package project.awsms.ui.conversations;

import android.os.AsyncTask;
import android.view.Gravity;

import com.balysv.materialmenu.MaterialMenuDrawable;

import project.awsms.MarkReadTask;
import project.awsms.NotificationUpdateTask;
import project.awsms.PinConversationsTask;
import project.awsms.custom.actionbar.ActionBarCallback;

class ActionModeHandler implements ActionBarCallback {
    final ConversationsFragment fragment;

    ActionModeHandler(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingsClicked() {
        // The options menu is offered only while conversations are selected; outside select mode
        // the tap does nothing.
        if (fragment.selectMode) {
            fragment.showOptionsMenu();
        }
    }

    @Override
    public void onSettingsLongClicked() {
    }

    @Override
    public void onPinClicked(boolean selected) {
        new PinConversationsTask(fragment.getActivity(), selected, fragment.selectedIds)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        fragment.exitSelectMode();
    }

    @Override
    public void onReadClicked(boolean selected) {
        new MarkReadTask(fragment.getActivity(), selected, fragment.selectedIds)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        fragment.exitSelectMode();
    }

    @Override
    public void onNotificationsClicked(boolean selected) {
        new NotificationUpdateTask(fragment.getActivity(), selected, fragment.selectedIds)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        fragment.exitSelectMode();
    }

    @Override
    public void onArchiveClicked() {
        // The background thread reads this array, which is filled before exitSelectMode runs,
        // rather than reading the fragment's selectedIds.
        final String[] threadIds = new String[fragment.selectedIds.size()];
        for (int i = 0; i < threadIds.length; i++) {
            threadIds[i] = Long.toString(fragment.selectedIds.get(i));
        }

        // The provider updates run off the UI thread. ToggleArchivedTask toggles status 1.
        Thread thread = new Thread(new ToggleArchivedTask(this, threadIds));
        thread.start();
        fragment.exitSelectMode();
    }

    @Override
    public void onBlockClicked() {
        // This is the same snapshot as in onArchiveClicked, so the block toggle sees the ids that
        // were chosen at tap time.
        final String[] threadIds = new String[fragment.selectedIds.size()];
        for (int i = 0; i < threadIds.length; i++) {
            threadIds[i] = Long.toString(fragment.selectedIds.get(i));
        }

        // Toggles status 2 (blocked) on the selection.
        Thread thread = new Thread(new ToggleBlockedTask(this, threadIds));
        thread.start();
        fragment.exitSelectMode();
    }

    // Closes the drawer, leaves select mode or goes back to the main list; otherwise opens the drawer
    @Override
    public void onActionClicked() {
        if (fragment.drawerLayout.isDrawerOpen(Gravity.START)) {
            fragment.drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (fragment.selectMode) {
                fragment.exitSelectMode();
            } else {
                // A non-zero status means a list other than the main one is shown, so the icon is
                // also animated back to the burger to match the main list.
                if (fragment.conversationStatus != 0) {
                    fragment.showConversations();
                    fragment.toolbar.getMaterialMenu().animateState(MaterialMenuDrawable.IconState.BURGER);
                } else {
                    fragment.drawerLayout.openDrawer(Gravity.START);
                }
            }
        }
    }
}
