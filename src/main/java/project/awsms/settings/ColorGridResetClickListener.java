/*
 * Returns the colour grid dialog from a colour group to the top level: it hides the reset button,
 * fades the label back in, clears the shared expanded flag, pushes the top-level colour list onto
 * colorLists, and rebuilds the grid with the grow animation. It shares the flag, list and column
 * count with ColorGridItemClickListener, so after this tap the next grid tap opens a group instead
 * of saving a colour.
 */
package project.awsms.settings;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

class ColorGridResetClickListener implements View.OnClickListener {
    final AvatarSettingsFragment fragment;
    final Button resetButton;
    final TextView label;
    final boolean[] expanded;
    final ArrayList colorLists;
    final int[] columnCounts;
    final GridView grid;

    ColorGridResetClickListener(AvatarSettingsFragment fragment,
                                Button resetButton,
                                TextView label,
                                boolean[] expanded,
                                ArrayList colorLists,
                                int[] columnCounts,
                                GridView grid) {
        this.fragment = fragment;
        this.resetButton = resetButton;
        this.label = label;
        this.expanded = expanded;
        this.colorLists = colorLists;
        this.columnCounts = columnCounts;
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        resetButton.setVisibility(View.INVISIBLE);
        label.setVisibility(View.VISIBLE);
        Animation animIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
        label.startAnimation(animIn);

        // Must be cleared so that the item listener treats the next tap as a group choice.
        expanded[0] = false;

        // -1 asks BubbleResources for the top-level list. Like group lists, it goes to the front,
        // and earlier entries stay in colorLists.
        colorLists.add(0, BubbleResources.getColorGroup(-1));
        // The top level uses a column count derived from columnCounts[0] rather than the value
        // itself.
        ColorCircleAdapter colorCircleAdapter = new ColorCircleAdapter(fragment.getActivity(), (ArrayList) colorLists.get(0),
                BubbleResources.getTopLevelColumnCount(columnCounts[0]));
        grid.setAdapter(colorCircleAdapter);
        Animation modeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);

        LayoutAnimationController controller = new LayoutAnimationController(modeAnimation, 0.5f);
        controller.setDelay(0.1f);
        grid.setLayoutAnimation(controller);
    }
}
