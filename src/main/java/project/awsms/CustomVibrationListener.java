/*
 * Handles a pick in the custom vibration pattern list. It stores the choice for this thread,
 * updates the preference summary and plays the chosen pattern once as a preview.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class CustomVibrationListener implements MaterialDialog.ListCallbackSingleChoice {
	final ConversationSettings settings;
	
	CustomVibrationListener(ConversationSettings s) {
		settings = s;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which,
			CharSequence text) {
		String[] vibratePatternOptions = settings.getResources().getStringArray(R.array.vibration_pattern_array);
		
		// List item 0 is the default and is kept as -1; item 3, for example, becomes pattern index
		// 2.
		settings.vibrationCustomIndex = which - 1;
		
		ContentValues values1 = new ContentValues();
		values1.put("vibration_custom", settings.vibrationCustomIndex);
		settings.getContentResolver().update(NConversationProvider.conversationSettingsUri, values1, "thread_id = ?", new String[] { Long.toString(settings.threadId) });
		
		if(settings.vibrationCustomIndex != -1) {
			// Adding one maps the stored index back to its list item to read the summary text.
			settings.vibratePatternPref.setSummary(vibratePatternOptions[settings.vibrationCustomIndex+1]);
		} else {
			settings.vibratePatternPref.setSummary(vibratePatternOptions[settings.vibrationCustomIndex+1]);
		}
		
		Vibrator v = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
		
		// Preview the chosen pattern, or the default one when "default" was picked
		int userPatterns;
		if(settings.vibrationCustomIndex == -1) {
			userPatterns = settings.settingsHelper.getDefaultVibrationPattern();
		} else {
			userPatterns = settings.vibrationCustomIndex;
		}
		long[] vibratePattern = settings.settingsHelper.getVibrationPattern(userPatterns);
		// A repeat index of -1 plays the pattern a single time.
		v.vibrate(vibratePattern, -1);
		
		// Returning true lets the dialog accept the selection.
		return true;
	}
}
