/*
 * Builds and shows a notification settings dialog styled from the app's settings registry. The
 * context must be a MainActivity, because its theme manager supplies the typeface, text size, dark
 * or light theme and accent color. The dialog is built around an empty layout. A notifications
 * checkbox, loaded under the key notifications_all with true as default, and a vibration spinner
 * are then added to its container. The spinner's choice is written by VibrateSettingCallback into
 * the default shared preferences.
 */
package project.awsms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.SpinnerPreferenceView;
import project.awsms.settings2.SettingsRegistry;

public class QuickNotificationDialog {
    public static void show(final Context context) {
        // The cast throws ClassCastException for any other context, such as an application
        // context.
        MainActivity mainActivity = (MainActivity) context;
        final SettingsRegistry settings = mainActivity.getThemeManager();
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.quick_notification_settings)
                .customView(R.layout.empty_layout, true)
                .typeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()), settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()))
                .theme(settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT)
                .positiveText(context.getString(R.string.ok))
                .positiveColor(settings.getColorSettings().getAccentColor())
                .callback(new QuickNotificationDialogCallback())
                .build();

        // Rows go into the view with id linear inside the custom layout, after build and before
        // show, so they are present when the dialog opens.
        LinearLayout parent = (LinearLayout) dialog.getCustomView().findViewById(R.id.linear);

        SharedCheckPreference checkPreference = new SharedCheckPreference(context);
        checkPreference.loadCheck("notifications_all", true);
        checkPreference.setTitle(context.getString(R.string.notifications));
        checkPreference.setTextSize(settings.getFontSettings().getTextSize());
        checkPreference.setTypeFace(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));
        // White text on dark themes and black on light ones, matching the dialog theme chosen
        // above.
        checkPreference.setTextColor(settings.getTheme().isDark() ? Color.WHITE
                : Color.BLACK);
        checkPreference.setCheckBoxColor(settings.getColorSettings().getAccentColor());
        parent.addView(checkPreference);

        SpinnerPreferenceView preferenceView = new SpinnerPreferenceView(context, false);

        preferenceView.setTitle(context.getString(R.string.vibrate));
        preferenceView.setTypeFace(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));
        preferenceView.setTextSize(settings.getFontSettings().getTextSize());
        preferenceView.setSpinnerValues(context.getResources().getStringArray(R.array.vibrate_options));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Preselects the stored vibration index, or 0 when none has been saved;
        // VibrateSettingCallback writes the same key, so the spinner reopens at the last pick.
        preferenceView.setSelectedSpinner(prefs.getInt("vibration", 0));
        preferenceView.setTextColor(settings.getTheme().isDark() ? Color.WHITE
                : Color.BLACK);
        preferenceView.setCallbacks(new VibrateSettingCallback(context));

        parent.addView(preferenceView);

        dialog.show();
    }
}
