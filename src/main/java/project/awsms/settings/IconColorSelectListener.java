/*
 * Receives the colour string picked in the icon and text colour dialog. It saves the string under
 * the day or night key, updates the matching header setting and circle, and refreshes the thread
 * preview.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;

import project.awsms.callback.ResultCallback;

class IconColorSelectListener implements ResultCallback
{
    final ConversationHeaderPreviewFragment fragment;
    final boolean night;

    IconColorSelectListener(ConversationHeaderPreviewFragment fragment, boolean isNightMode)
    {
        this.fragment = fragment;
        this.night = isNightMode;
    }

    @Override
    public void onResult(String result)
    {
        // commit writes synchronously, so the value is stored before the in-memory settings
        // change.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(night ? "conversation_header_text_color_night" : "conversation_header_text_color", result).commit();

        if(night)
        {
            // result must be a string that Color.parseColor accepts, such as "#FF0000"; otherwise
            // parseColor throws IllegalArgumentException.
            fragment.appSettings.getConversationHeader().setTextColorNight(Color.parseColor(result));
            fragment.iconTextColorNightPref.setCircleColor(result);
        }
        else
        {
            fragment.appSettings.getConversationHeader().setTextColor(Color.parseColor(result));
            fragment.iconTextColorPref.setCircleColor(result);
        }

        // The refresh picks up the new colour through the header settings.
        fragment.refreshThreadPreview();
    }
}
