/*
 * Handles the button that is shown while a group's shades are listed, putting the grid back to a
 * group list. It swaps the button for the title text and clears the one-element flag so later grid
 * taps pick a group again. It then pushes group -1 with an extra -1 entry onto the front of the
 * color list and rebinds the grid with the grow animation, marking the group that holds the
 * current color.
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

class CustomColorButtonClickListener implements View.OnClickListener {
    final ColorSettingsFragment settings;
    final Button button;
    final TextView textView;
    final boolean[] flags;
    final ArrayList colorList;
    final int[] colorValues;
    final GridView gridView;
    CustomColorButtonClickListener(ColorSettingsFragment fragment, Button button, TextView textView, boolean[] flags, ArrayList colorList, int[] colorValues, GridView gridView) {
        this.settings = fragment;
        this.button = button;
        this.textView = textView;
        this.flags = flags;
        this.colorList = colorList;
        this.colorValues = colorValues;
        this.gridView = gridView;
    }
    @Override
    public void onClick(View v) {
        button.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        Animation animFadeIn = AnimationUtils.loadAnimation(settings.getActivity(), R.anim.abc_fade_in);
        textView.startAnimation(animFadeIn);
        flags[0] = false;
        ArrayList<Integer> customList = BubbleResources.getColorGroup(-1);
        // -1 adds the entry for the custom color picker
        customList.add(-1);
        colorList.add(0, customList);
        // findGroupIndex maps the first current color value to the entry the adapter marks as
        // selected.
        ColorCircleAdapter circleAdapter = new ColorCircleAdapter(settings.getActivity(), (ArrayList) colorList.get(0), BubbleResources.findGroupIndex(colorValues[0]));
        gridView.setAdapter(circleAdapter);
        Animation animation = AnimationUtils.loadAnimation(settings.getActivity(), R.anim.circle_grow_regular_size);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        // 0.1 overrides the 0.5 child delay set in the constructor.
        controller.setDelay(0.1f);
        gridView.setLayoutAnimation(controller);
    }
}
