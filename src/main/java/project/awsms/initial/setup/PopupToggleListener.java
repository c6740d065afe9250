/*
 * Handles clicks on the heads-up toggle. It flips the fragment's popupEnabled flag, commits the
 * new value to the heads_up_notifications preference, switches the button text to the opposite
 * action, and animates the preview in or out to match.
 */
package project.awsms.initial.setup;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import project.awsms.R;

class PopupToggleListener implements View.OnClickListener {
    final PopupFragment fragment;
    final Button toggleButton;
    final LinearLayout popupLayout;

    PopupToggleListener(PopupFragment fragment, Button toggleButton, LinearLayout popupLayout) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
        this.popupLayout = popupLayout;
    }

    @Override
    public void onClick(View v) {
        if(fragment.popupEnabled) {
            fragment.popupEnabled = false;
            // The flag is flipped before the write, so the stored value is the new state; commit
            // saves it synchronously.
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("heads_up_notifications", fragment.popupEnabled).commit();
            toggleButton.setText(fragment.getActivity().getString(R.string.enable));

            fragment.slideInPopup(popupLayout);
        } else {
            fragment.popupEnabled = true;
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("heads_up_notifications", fragment.popupEnabled).commit();
            toggleButton.setText(fragment.getActivity().getString(R.string.disable));

            fragment.showPopup(popupLayout);
        }
    }
}
