/*
 * Returns the avatar color picker to its group-choosing stage when clicked. It hides the button,
 * fades in the text, clears the shared flag read by ColorChoiceClickListener, and reloads the grid
 * with the group list.
 */
package project.awsms.settings;

import android.view.View;
import android.view.View.OnClickListener;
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

class ColorPickerOpener implements OnClickListener {

    final AvatarPreferencesFragment fragment;
    final Button actionButton;
    final TextView messageView;
    final boolean[] clickedFlags;
    final ArrayList itemList;
    final int[] colorIndex;
    final GridView gridView;

    ColorPickerOpener(AvatarPreferencesFragment avatarPreferencesFragment, Button button,
                              TextView textView, boolean[] boolArray, ArrayList itemList,
                              int[] intArray, GridView gridView) {
        this.fragment = avatarPreferencesFragment;
        this.actionButton = button;
        this.messageView = textView;
        this.clickedFlags = boolArray;
        this.itemList = itemList;
        this.colorIndex = intArray;
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        actionButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
        messageView.startAnimation(fadeInAnimation);

        // Clearing the flag makes the next grid tap open shades again instead of saving a color.
        clickedFlags[0] = false;

        // Inserted at the front because ColorChoiceClickListener reads only element 0 of this
        // shared list; getGroupIndex converts the current color index into the group position
        // passed to the adapter.
        itemList.add(0, BubbleResources.getColorGroup(-1));
        ColorCircleAdapter adapter = new ColorCircleAdapter(fragment.getActivity(), (ArrayList) itemList.get(0), BubbleResources.getGroupIndex(colorIndex[0]));
        gridView.setAdapter(adapter);
        // Same staggered grow animation as the shade view, so switching back looks the same.
        Animation growRegularSizeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(),  R.anim.circle_grow_regular_size);
        LayoutAnimationController animationController = new LayoutAnimationController(growRegularSizeAnimation, 0.5f);
        animationController.setDelay(0.1f);
        gridView.setLayoutAnimation(animationController);
    }
}
