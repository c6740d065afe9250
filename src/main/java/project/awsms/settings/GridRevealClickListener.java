/*
 * Reveals a color grid when its button is clicked. The button is hidden and a text view fades in.
 * A white-based color list is placed at the front of the given list of color lists, and the grid
 * is bound to circles for that list with a staggered grow animation. The one-element arrays let
 * the click write values that the code which passed them in can also read.
 */
package project.awsms.settings;

import android.graphics.Color;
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

class GridRevealClickListener implements View.OnClickListener
{
    final GridView gridView;
    final TextView textView;
    final Button button;
    /**
     * Single-slot holder; each click sets index 0 to false.
     */
    final boolean[] expandedFlags;
    /**
     * Raw list whose elements are ArrayList<Integer> color lists. Each click inserts a new list at
     * index 0, shifting earlier entries up by one.
     */
    final ArrayList colorLists;
    /**
     * Single-slot holder; index 0 picks the highlighted color through BubbleResources.getColorAt.
     */
    final int[] colorIndex;
    final AvatarPreferencesFragment fragment;

    public void onClick(View view) {
        // INVISIBLE keeps the button's layout space, so the text view appears without the layout
        // shifting around it.
        button.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
        textView.startAnimation(fadeIn);

        expandedFlags[0] = false;

        ArrayList<Integer> toAdd = BubbleResources.getColorList(Color.WHITE);
        // White is appended to the list returned for white, so it shows as the last circle in the
        // grid.
        toAdd.add(Color.WHITE);
        colorLists.add(0, toAdd);

        // The adapter gets the list just inserted at index 0, with the color at colorIndex[0] as
        // the current choice.
        ColorCircleAdapter gridAdapter = new ColorCircleAdapter(fragment.getActivity(),
                ((ArrayList<Integer>) colorLists.get(0)),
                BubbleResources.getColorAt(colorIndex[0]));
        gridView.setAdapter(gridAdapter);

        // the circles grow in one after another
        Animation animation2 = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);
        // The 0.5f is the per-child start delay as a fraction of the animation duration. setDelay
        // then lowers it to 0.1f, so each circle starts a tenth of a duration after the previous
        // one.
        LayoutAnimationController controller2 = new LayoutAnimationController(animation2, 0.5f);
        controller2.setDelay(0.1f);

        gridView.setLayoutAnimation(controller2);
    }

    GridRevealClickListener(final AvatarPreferencesFragment fragment, final Button button, final TextView textView,
                            final boolean[] expandedFlags, final ArrayList colorLists,
                            final int[] colorIndex, final GridView gridView)
    {
        this.fragment = fragment;
        this.button = button;
        this.textView = textView;
        this.expandedFlags = expandedFlags;
        this.colorLists = colorLists;
        this.colorIndex = colorIndex;
        this.gridView = gridView;
    }
}
