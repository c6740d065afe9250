/*
 * Handles a pick in the system bar style list. When the chosen index differs from the stored style
 * of the set being edited, night or day, it saves the index under that set's preference key and
 * copies it into the settings object. If that set is the one now in effect, it also recolors the
 * preview status bar. The preference summary is set and the dialog closed on every pick, even an
 * unchanged one.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class SystemBarStyleSelector implements MaterialDialog.ListCallbackSingleChoice {
    final ColorSettingsFragment settings;
    SystemBarStyleSelector(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (settings.actionBar.isEditingNight()) {
            // Picking the style already stored skips the write and the recolor; for example, with
            // style 1 stored, choosing 1 only refreshes the summary.
            if (((SettingsActivity) settings.getActivity()).getNightAvatarSettings().getSystemBarStyle() != which) {
                PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit().putInt("theme_system_bar_tint_style_night", which).commit();
                ((SettingsActivity) settings.getActivity()).getNightAvatarSettings().setSystemBarTintStyle(which);
                // Identity comparison: the night set must be the very object returned as current
                // for its color to show.
                if (((SettingsActivity) settings.getActivity()).getCurrentAvatarSettings() == ((SettingsActivity) settings.getActivity()).getNightAvatarSettings()) {
                    settings.actionBar.setStatusBarColor(((SettingsActivity) settings.getActivity()).getNightAvatarSettings().getSystemBarColor());
                }
            }

        } else {
            if (((SettingsActivity) settings.getActivity()).getDayAvatarSettings().getSystemBarStyle() != which) {
                PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit().putInt("theme_system_bar_tint_style", which).commit();
                ((SettingsActivity) settings.getActivity()).getDayAvatarSettings().setSystemBarTintStyle(which);
                // The visible bar changes only if day colors are in effect.
                if (((SettingsActivity) settings.getActivity()).getCurrentAvatarSettings() == ((SettingsActivity) settings.getActivity()).getDayAvatarSettings()) {
                    settings.actionBar.setStatusBarColor(((SettingsActivity) settings.getActivity()).getDayAvatarSettings().getSystemBarColor());
                }
            }
        }
        settings.systemBarPref.setSummary(settings.getArrayItem(R.array.system_bar_style_array_kit_kat, which));
        dialog.dismiss();
        return true;
    }
}
