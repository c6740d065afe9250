/*
 * Reacts to a shape being picked by position. It stores the index in the activity's bubble
 * settings, saves it in default shared preferences under a day or night key, and refreshes the
 * preview adapter.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.views.PositionListener;

class ShapeSelectListener implements PositionListener {

    final BubbleSettingsFragment fragment;

    ShapeSelectListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onPositionSelected(int pos) {
        // The night flag from the action bar only selects bubble_shape_night over bubble_shape.
        // The setShape call is the same either way.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShape(pos);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_shape_night", pos).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShape(pos);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_shape", pos).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
