/*
 * Handles presses on the night toolbar colour preference by opening the toolbar colour option
 * dialog with the night flag set.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ToolbarColorNightListener implements ClickCallback
{
    final ConversationHeaderPreviewFragment fragment;

    ToolbarColorNightListener(ConversationHeaderPreviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPressed()
    {
        fragment.showToolbarColorOptions(true);
    }
}
