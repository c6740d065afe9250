/*
 * Back-button handler that takes the theme grid from a shade row back to the base colors. It hides
 * itself, clears selected[0] and pushes the base row to index 0 of the shared row list. It then
 * sets a new adapter that highlights the base color of the current choice.
 */
package project.awsms.initial.setup;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

class ThemeResetClickListener implements View.OnClickListener {

    final ThemeSelectFragment fragment;
    final Button backButton;
    final boolean[] selected;
    final ArrayList colorRows;
    final int[] selectedColor;
    final GridView grid;

    ThemeResetClickListener(ThemeSelectFragment themeSelectFragment, Button backButton, boolean[] selected, ArrayList gridInts, int[] selectedColor, GridView grid) {

        this.fragment = themeSelectFragment;
        this.backButton = backButton;
        this.selected = selected;
        this.colorRows = gridInts;
        this.selectedColor = selectedColor;
        this.grid = grid;

    }

    @Override
    public void onClick(View view) {
        backButton.setVisibility(View.INVISIBLE);
        selected[0] = false;
        ArrayList<Integer> colorList = BubbleResources.getColorList(-1);
        colorRows.add(0, colorList);
        ColorCircleAdapter adapter = new ColorCircleAdapter(fragment.getActivity(), (ArrayList<Integer>) colorRows.get(0), BubbleResources.getBaseColor(selectedColor[0]));
        grid.setAdapter(adapter);
        Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        // The delay is a fraction of the animation length and replaces the 0.5 given above: with a
        // 300 ms animation, each circle starts 30 ms after the previous one.
        controller.setDelay(0.1f);
        grid.setLayoutAnimation(controller);
    }
}
