/*
 * Handles taps in the avatar color picker grid, which works in two stages tied together by a
 * one-element flag array shared with ColorPickerOpener. While the flag is false and the activity
 * shows color shades, a tap replaces the grid with the shades of the tapped group and swaps the
 * button and text views. Otherwise, the tapped color replaces this slot's entry in the day or
 * night color preference string. The matching in-memory palette is then updated and the avatar
 * grid redrawn.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;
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
 * The on click listener handling color choice clicks within the avatar preferences
 * fragment.
 */
class ColorChoiceClickListener implements OnItemClickListener {

    final AvatarPreferencesFragment fragment;
    /**
     * Shared one-element array: false while the grid offers groups, set true here once a group's
     * shades are shown, and cleared again by ColorPickerOpener.
     */
    final boolean[] selectedFlags;
    /**
     * The avatar slot being edited, used both as an index into the space-separated preference list
     * and into the palette.
     */
    final int position;
    /**
     * Groups are inserted at the front and only element 0 is read, so the newest group is the one
     * shown and later used to map the tapped item id.
     */
    final ArrayList colorList;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final Button shownButton;
    final TextView hiddenView;
    final int[] colorIndices;
    final GridView gridView;

    ColorChoiceClickListener(AvatarPreferencesFragment f, boolean[] boolArray, int gridPos,
                             ArrayList itemList, com.afollestad.materialdialogs.MaterialDialog dialog,
                             Button button, TextView textView, int[] intArray, GridView gridView) {
        this.fragment = f;
        this.selectedFlags = boolArray;
        this.position = gridPos;
        this.colorList = itemList;
        this.dialog = dialog;
        this.shownButton = button;
        this.hiddenView = textView;
        this.colorIndices = intArray;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long l) {
        // When shades are turned off, the first tap goes straight to the save branch, skipping the
        // shade stage.
        if (!selectedFlags[0]
                && ((SettingsActivity) fragment.getActivity()).showsColorShades()) {
            // Grid position 19 opens no shades. It closes the dialog and opens the hex picker on the
            // slot's color, for pro users only.
            if (clickPosition == 19) {
                //only available in the pro version
                if (((SettingsActivity) fragment.getActivity()).isPro()) {
                    // Dismissing first keeps the picker from staying open beneath the hex dialog.
                    dialog.dismiss();
                    // Holds the slot's current value from whichever palette is being edited; it is
                    // handed to showColorHexDialog as the starting point.
                    int treeIndex;
                    //if night mode
                    if (fragment.actionBar.isEditingNight()) {
                        treeIndex = ((SettingsActivity) fragment.getActivity()).getNightAvatarPalette().getColorAt(position);
                    } else {
                        treeIndex = ((SettingsActivity) fragment.getActivity()).getDayAvatarPalette().getColorAt(position);
                    }
                    fragment.showColorHexDialog(position, treeIndex);

                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(
                            R.string.pro_feature), Toast.LENGTH_SHORT).show();

                }
            } else {
                shownButton.setVisibility(View.VISIBLE);
                Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
                shownButton.startAnimation(fadeInAnimation);

                hiddenView.setVisibility(View.INVISIBLE);
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_out);
                hiddenView.startAnimation(fadeOutAnimation);

                // Setting the flag sends the next tap in this dialog to the save branch.
                selectedFlags[0] = true;

                //show the shades of the chosen color
                colorList.add(0, BubbleResources.getColorGroup((int) l));

                ColorCircleAdapter adapter = new ColorCircleAdapter(fragment.getActivity(), (ArrayList) colorList.get(0), colorIndices[0]);
                gridView.setAdapter(adapter);
                Animation growRegularSizeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(),  R.anim.circle_grow_regular_size);
                // The 0.5f given here is replaced by setDelay below, so each circle starts growing
                // a tenth of the animation's duration after the one before it.
                LayoutAnimationController animationController = new LayoutAnimationController(growRegularSizeAnimation, 0.5f);
                animationController.setDelay(0.1f);
                gridView.setLayoutAnimation(animationController);
            }
        } else {
            String[] defaultColorValues;

            if (fragment.actionBar.isEditingNight()) {
                // Falls back to the default resource string when the key has never been saved;
                // entries are split on single spaces, so the stored string must keep that format.
                defaultColorValues = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                        .getString("avatar_color_choices_night",
                                fragment.getActivity().getResources().getString(R.string.default_avatar_color_choices)).split(" ");
            } else {
                defaultColorValues = (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                        .getString("avatar_color_choices",
                                fragment.getActivity().getResources().getString(R.string.default_avatar_color_choices))).split(" ");
            }

            int[] responses = new int[defaultColorValues.length];
            String newDefaultColorConstructor = "";

            for (int i = 0; i < defaultColorValues.length; i++) {
                if (position == i) {
                    // The tapped item id indexes the shade list at element 0, and the Integer
                    // found there indexes colorStrings; if position is past the end of the list,
                    // no entry changes.
                    defaultColorValues[i] = BubbleResources.colorStrings[((Integer) ((ArrayList)colorList.get(0)).get((int) l))];
                }
                // Rebuilds the list with single spaces, e.g. "#FF0000 #00FF00 #0000FF" with
                // position 1 changed gives "#FF0000 <new> #0000FF".
                if (i == 0)
                    newDefaultColorConstructor += defaultColorValues[i];
                else
                    newDefaultColorConstructor += " " + defaultColorValues[i];
                // Color.parseColor throws IllegalArgumentException on an unparseable entry, which
                // happens before anything is written back.
                responses[i] = Color.parseColor(defaultColorValues[i]);
            }

            String prefName = "avatar_color_choices";

            if (fragment.actionBar.isEditingNight()) {
                prefName = prefName + "_night";
            }
            // The key matches the one read above, so night edits never overwrite day choices;
            // apply() writes in the background.
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(prefName, newDefaultColorConstructor).apply();

            dialog.dismiss();
            // Updating the palette with the parsed ints keeps the in-memory choices in line with
            // the saved string before updateAvatarGrid redraws.
            if (fragment.actionBar.isEditingNight()) {
                ((SettingsActivity) fragment.getActivity()).getNightAvatarPalette().setColorChoices(responses);
            } else {
                ((SettingsActivity) fragment.getActivity()).getDayAvatarPalette().setColorChoices(responses);
            }
            fragment.updateAvatarGrid();
        }
    }
}
