/*
 * Handles taps in the two-level border color grid. While the flag is unset and shades are shown, a
 * tap opens the hex dialog or drills into a group: the button and text view swap with fades, the
 * flag is set and the group's list goes to the front of colorList behind a new adapter. Any other
 * tap dismisses the dialog and saves the color it resolves.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

/**
 * Clicks in the custom border color grid, the border twin of ColorChoiceClickListener. A group
 * opens its shades and a shade is saved as the border color. Position 19 of the top level opens
 * the hex picker, for pro users only. The arrays are shared with ColorPickerOpener, and index 0 of
 * each holds the current state.
 */
class ColorGridClickListener implements OnItemClickListener {
    final AvatarPreferencesFragment fragment;
    final boolean[] selectedFlags;
    final ArrayList colorList;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final Button shownButton;
    final TextView hiddenView;
    final int[] colorIndices;
    final GridView gridView;

    ColorGridClickListener(AvatarPreferencesFragment f, boolean[] boolArray, ArrayList itemList,
                           com.afollestad.materialdialogs.MaterialDialog dialog, Button button, TextView textView,
                           int[] intArray, GridView gridView) {
        this.fragment = f;
        this.selectedFlags = boolArray;
        this.colorList = itemList;
        this.dialog = dialog;
        this.shownButton = button;
        this.hiddenView = textView;
        this.colorIndices = intArray;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long l) {
        // When showsColorShades is false, every tap skips the drill-down and goes to the save
        // branch, which then reads whatever colorList.get(0) holds.
        if (!selectedFlags[0] && ((SettingsActivity) fragment.getActivity()).showsColorShades()) {
            if (clickPosition == 19) {
                if (((SettingsActivity) fragment.getActivity()).isPro()) {
                    dialog.dismiss();
                    // The hex dialog opens seeded with the custom border color of the day or night
                    // set being edited.
                    fragment.showBorderColorHexDialog(fragment.actionBar.isEditingNight()
                            ? ((SettingsActivity) fragment.getActivity()).getNightTextSettings().getCustomBorderColor()
                            : ((SettingsActivity) fragment.getActivity()).getDayTextSettings().getCustomBorderColor());
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.pro_feature), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The button fading in and the text view fading out mark that the grid now shows
                // one group's shades.
                shownButton.setVisibility(View.VISIBLE);
                shownButton.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in));
                hiddenView.setVisibility(View.INVISIBLE);
                hiddenView.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_out));
                selectedFlags[0] = true;
                // The group is chosen by the item id l, not by clickPosition. Inserting at index 0
                // makes this list the one read by the new adapter and by the save branch.
                colorList.add(0, BubbleResources.getColorGroup((int) l));
                gridView.setAdapter(new ColorCircleAdapter(fragment.getActivity(), (ArrayList) colorList.get(0), colorIndices[0]));
                Animation growRegularSizeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);
                LayoutAnimationController animationController = new LayoutAnimationController(growRegularSizeAnimation, 0.5f);
                // This replaces the 0.5 passed to the constructor, so each circle starts its grow
                // animation 0.1 of its duration after the one before.
                animationController.setDelay(0.1f);
                gridView.setLayoutAnimation(animationController);
            }
        } else {
            dialog.dismiss();
            // The tapped id indexes the current list, its Integer entry indexes colorStrings, and
            // parseColor turns that string into the int that is saved.
            fragment.saveBorderColor(Color.parseColor(BubbleResources.colorStrings[(Integer) ((ArrayList) colorList.get(0)).get((int) l)]));
        }
    }
}
