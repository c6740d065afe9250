/*
 * Restores the color grid's top level when the back button is pressed: it hides the button, fades
 * the subtitle back in, clears the shared shadesShowing flag and rebuilds the palette list. The
 * new list goes to the front of colorLists, which ColorGridItemClickListener also reads as the
 * list on screen. The adapter receives type[0], the value the item listener stored when it opened
 * the group.
 */
package project.awsms.conversation;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

/**
 * The back button of ColorDialogs' color grid: returns from a group's shades to the top level,
 * with the group that was open marked.
 */
class ColorGridBackClickListener implements View.OnClickListener {
    final Button backButton;
    final TextView subtitle;
    final DialogBuilder builder;
    /**
     * One-element arrays shared with ColorGridItemClickListener, so both listeners see and change
     * the same state.
     */
    final boolean[] shadesShowing;
    final ArrayList<ArrayList<Integer>> colorLists;
    final int[] type;
    final GridView grid;

    ColorGridBackClickListener(Button backButton, TextView subtitle, DialogBuilder builder, boolean[] shadesShowing,
                               ArrayList<ArrayList<Integer>> colorLists, int[] type, GridView grid) {
        this.backButton = backButton;
        this.subtitle = subtitle;
        this.builder = builder;
        this.shadesShowing = shadesShowing;
        this.colorLists = colorLists;
        this.type = type;
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        backButton.setVisibility(View.INVISIBLE);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.abc_fade_in));
        shadesShowing[0] = false;
        ArrayList<Integer> primary = new ArrayList<>();
        for (int color : builder.palette) {
            primary.add(color);
        }
        // The last cell opens the hex picker, as on the first showing.
        primary.add(Color.WHITE);
        // Index 0 is the list both listeners treat as the one on screen, so the item listener's
        // next lookup uses these palette colors.
        colorLists.add(0, primary);
        grid.setAdapter(new ColorCircleAdapter(builder.context, colorLists.get(0), type[0]));
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(builder.context, R.anim.circle_grow_regular_size), 0.5f);
        // Overrides the 0.5 given to the constructor: each cell starts a tenth of the animation's
        // length after the previous one.
        controller.setDelay(0.1f);
        grid.setLayoutAnimation(controller);
    }
}
