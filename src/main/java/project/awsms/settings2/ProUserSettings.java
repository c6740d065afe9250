package project.awsms.settings2;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Caches "is_pro_user", false when unset. SettingsRegistry requires it for every night-variant
 * getter.
 */
public class ProUserSettings {

    private boolean isProUser;

    public ProUserSettings(Context context) {
        loadProUser(context);
    }

    private void loadProUser(Context context) {
        isProUser = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro_user", false);
    }

    public boolean isProUser() {
        return isProUser;
    }

    /**
     * True only for "is_pro_user", after re-reading it. Any other key leaves the cache as it is.
     */
    public boolean onProUserKeyChanged(Context context, String key) {
        boolean result = false;
        switch (key) {
            case "is_pro_user":
                isProUser = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro_user", false);
                result = true;
                break;
        }

        return result;
    }

    // Names the settings previews call; each is one of the members above.
    // The color dialogs open the hex picker only for pro users.
    public boolean isEnabled() { return isProUser(); }
    public boolean getStyle() { return isProUser(); }
}
