package project.awsms.settings;

import android.content.SharedPreferences;

import project.awsms.R;
import project.awsms.ui.conversations.ConversationsFragment;

class ConversationsNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SettingsActivity activity;

    // Create the OnSharedPreferenceChangeListener
    ConversationsNightModeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Every key is passed to the theme settings first. The conversations list is told only when
     * that call returns true and the key is "is_night_mode".
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // If the preference is for toggling night mode
        if (activity.themeManager.getTheme().onPreferenceChanged(activity, key)) {

            if (key.equals("is_night_mode")) {

                try {
                    // Let the conversations fragment update its theme
                    final ConversationsFragment fragment = ((ConversationsFragment)
                            activity.getSupportFragmentManager().findFragmentById(R.id.first_fragment_frame));

                    // The fragment is looked up again on every change, not cached.
                    fragment.onNightModeChanged();
                } catch (NullPointerException e) {
                    // ignored when the fragment is not present
                }
            }
        }
    }
}
