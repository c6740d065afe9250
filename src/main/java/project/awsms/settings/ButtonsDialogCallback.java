/*
 * Handles the result of the header buttons dialog. It clears all three show-button flags on the
 * fragment's conversation header settings and then sets the flag for each ticked index, where 0 is
 * back, 1 is call and 2 is avatar, the same order showButtonsDialog uses. It then writes the three
 * flags to the default shared preferences and refreshes the buttons summary and the thread toolbar
 * preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class ButtonsDialogCallback implements MaterialDialog.ListCallbackMultiChoice
{
    final ConversationHeaderPreviewFragment fragment;

    ButtonsDialogCallback(ConversationHeaderPreviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] indices, CharSequence[] charSequences)
    {
        int i = 0;
        fragment.getResources().getStringArray(R.array.notification_buttons_array);
        // Each flag is reset first so that an unticked item turns its button off. For example,
        // indices {0, 2} leave the call button hidden, and an empty array hides all three.
        fragment.appSettings.getConversationHeader().setShowBackButton(false);
        fragment.appSettings.getConversationHeader().setShowCallButton(false);
        fragment.appSettings.getConversationHeader().setShowAvatarButton(false);

        for(i = 0; i < indices.length; i++)
        {
            if(indices[i] == 0)
            {
                fragment.appSettings.getConversationHeader().setShowBackButton(true);
            }

            if(indices[i] == 1)
            {
                fragment.appSettings.getConversationHeader().setShowCallButton(true);
            }

            if(indices[i] == 2)
            {
                fragment.appSettings.getConversationHeader().setShowAvatarButton(true);
            }
        }

        // The values are read back from the header settings, so the stored flags always match what
        // the loop just set.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("conversation_header_show_back_button", fragment.appSettings.getConversationHeader().isBackShown()).apply();
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("conversation_header_show_call_button", fragment.appSettings.getConversationHeader().isCallShown()).apply();
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("conversation_header_show_avatar_button", fragment.appSettings.getConversationHeader().isAvatarShown()).apply();

        fragment.buttonsPref.setSummary(fragment.getButtonsSummary());
        fragment.refreshThreadPreview();

        // Returning true lets the dialog keep the new selection.
        return true;
    }
}
