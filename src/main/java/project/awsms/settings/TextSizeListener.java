package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

/**
 * The avatar text row: the seek bar sets the text size and the spinner its weight, for the set
 * being edited. The seek bar shows FontSizeUtils.toAlphaLevel of the size ratio, steps of 0.05 from
 * 0.2, so progress 2 is the default ratio 0.3; the size is stored as a percent.
 */
class TextSizeListener implements SeekSpinnerCallback {
    final AvatarPreferencesFragment fragment;

    TextSizeListener(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        int percent = 20 + progress * 5;
        if (fragment.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_text_size_night", percent).apply();
            ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setTextSize(percent / 100.0);
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_text_size", percent).apply();
            ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setTextSize(percent / 100.0);
        }
        fragment.updateColorSummary();
    }

    @Override
    public void onSpinnerSelected(int position) {
        if (fragment.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_text_weight_night", position).apply();
            ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setTextWeight(position);
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_text_weight", position).apply();
            ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setTextWeight(position);
        }
        fragment.updateColorSummary();
    }
}
