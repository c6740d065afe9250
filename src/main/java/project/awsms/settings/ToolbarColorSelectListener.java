/*
 * Receives the colour string picked in the toolbar colour dialog. It saves the string under the
 * day or night custom colour key, updates the matching header setting and circle, and refreshes
 * the thread preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.callback.ResultCallback;

class ToolbarColorSelectListener implements ResultCallback
{
    final ConversationHeaderPreviewFragment fragment;
    final boolean night;

    ToolbarColorSelectListener(ConversationHeaderPreviewFragment fragment, boolean isNightMode)
    {
        this.fragment = fragment;
        this.night = isNightMode;
    }

    @Override
    public void onResult(String result)
    {
        // commit writes synchronously, so the string is stored before Color.parseColor runs on it.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(night ? "conversation_header_custom_color_night" : "conversation_header_custom_color", result).commit();

        if(night)
        {
            // The circle only shows this colour while the night colour option is 2;
            // initPreferences clears it for other options.
            fragment.appSettings.getConversationHeader().setCustomColorNight(Color.parseColor(result));
            fragment.toolbarColorNightPref.setCircleColor(result);
        }
        else
        {
            fragment.appSettings.getConversationHeader().setCustomColor(Color.parseColor(result));
            fragment.toolbarColorPref.setCircleColor(result);
        }

        // The refresh re-applies the header settings and redraws the thread toolbar preview.
        fragment.refreshThreadPreview();
    }
}
