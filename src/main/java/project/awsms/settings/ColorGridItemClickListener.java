/*
 * Handles taps in a two-level colour grid dialog. At the top level, a tap pushes that group's
 * colours onto the front of colorLists, switches the grid to them with an animation, and swaps the
 * title label for a reset button. Inside a group, a tap saves the chosen colour string to
 * preferences and to the day or night text settings, updates the preference circle and closes the
 * dialog. The one-element expanded and columnCounts arrays and the colorLists list are shared with
 * ColorGridResetClickListener, which returns the grid to the top level.
 */
package project.awsms.settings;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

class ColorGridItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * expanded[0] is true while a colour group is shown; a one-element array lets both listeners
     * see the same flag.
     */
    final boolean[] expanded;
    /**
     * Newest list first: index 0 holds the list the grid was last given, and its entries are
     * Integer indices into BubbleResources.Strings.
     */
    final ArrayList colorLists;
    final MaterialDialog dialog;
    final Button resetButton;
    final TextView label;
    final AvatarSettingsFragment fragment;
    final int[] columnCounts;
    final GridView grid;

    ColorGridItemClickListener(AvatarSettingsFragment fragment,
                               boolean[] expanded,
                               ArrayList colorLists,
                               MaterialDialog dialog,
                               Button resetButton,
                               TextView label,
                               int[] columnCounts,
                               GridView grid) {
        this.fragment = fragment;
        this.expanded = expanded;
        this.colorLists = colorLists;
        this.dialog = dialog;
        this.resetButton = resetButton;
        this.label = label;
        this.columnCounts = columnCounts;
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When an item is selected
        if (expanded[0]) { // If in drill down mode
            // Day and night keep separate keys, chosen by the mode the action bar is editing.
            String pref = !fragment.actionBar.isEditingNight() ? "avatar_single_color" : "avatar_single_color_night";

            // If a color is selected, save it to default preferences
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(
                    pref, BubbleResources.Strings[(Integer) ((ArrayList) colorLists.get(0)).get((int) id)]).apply();

            dialog.dismiss(); // Finished with the dialog

            if (fragment.actionBar.isEditingNight()) {
                ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setSingleColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorLists.get(0)).get((int) id)]));
            } else {
                ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setSingleColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorLists.get(0)).get((int) id)]));
            }
            // The circle preview is updated in either mode.
            fragment.singleColorPref.setCircleColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorLists.get(0)).get((int) id)]));
        } else {
            // Position 19 of the top-level grid opens no group: licensed users get the custom
            // colour dialog, seeded with the current single colour for the edited mode, and others
            // get a short toast.
            if (position == 19) {
                if (((SettingsActivity) fragment.getActivity()).isLicensed()) {
                    dialog.dismiss();
                    fragment.showCustomColorDialog(fragment.actionBar.isEditingNight() ? ((SettingsActivity) fragment.getActivity()).getNightTextSettings().getSingleColor() : ((SettingsActivity) fragment.getActivity()).getDayTextSettings().getSingleColor());
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.pro_feature), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Entering a group fades the reset button in and the label out.
                resetButton.setVisibility(View.VISIBLE);
                Animation animIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
                resetButton.startAnimation(animIn);
                label.setVisibility(View.INVISIBLE);
                Animation animOut = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_out);
                label.startAnimation(animOut);

                expanded[0] = true;

                // id selects the group; pushing it at index 0 makes it the list the drill-down
                // branch reads from on the next tap.
                colorLists.add(0, BubbleResources.getColorGroup((int) id));
                // Group grids use columnCounts[0] directly, while the reset listener passes it
                // through getTopLevelColumnCount.
                ColorCircleAdapter colorCircleAdapter = new ColorCircleAdapter(fragment.getActivity(), (ArrayList) colorLists.get(0),
                        columnCounts[0]);
                grid.setAdapter(colorCircleAdapter);
                Animation modeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);

                // The 0.5 delay given to the constructor is replaced by setDelay, so each cell
                // starts 0.1 of the animation's duration after the previous one.
                LayoutAnimationController controller = new LayoutAnimationController(modeAnimation, 0.5f);
                controller.setDelay(0.1f);
                grid.setLayoutAnimation(controller);
            }
        }
    }
}
