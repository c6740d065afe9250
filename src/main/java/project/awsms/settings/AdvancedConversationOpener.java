/*
 * Defers a settings button click: onClick builds an OpenFragmentTask around this callback and
 * posts it to a Handler.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * When clicked, opens AdvancedConversationFragment after a delay of outer.bannerHeight
 * milliseconds.
 */
class AdvancedConversationOpener implements ButtonClickCallback {
    final ConversationListSettingsFragment outer;
    AdvancedConversationOpener(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick() {
        // The no-argument Handler binds to the calling thread's looper, so the task runs later on
        // that same thread.
        new Handler().postDelayed(new OpenFragmentTask(this), outer.bannerHeight);
    }
}
