/*
 * Handles taps in the theme color grid. It shares the one-element arrays and the row list with
 * ThemeSelectFragment and ThemeResetClickListener, so a change made here, such as setting
 * selected[0] or the chosen color index, is seen by the others. colorRows.get(0) is always the row
 * the grid currently shows, and its entries are indices into BubbleResources.themeColors.
 */
package project.awsms.initial.setup;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

class ThemeColorClickListener implements AdapterView.OnItemClickListener {

    final ThemeSelectFragment fragment;
    /**
     * selected[0] is true while the grid shows a shade row instead of the base colors.
     */
    final boolean[] selected;
    final ArrayList colorRows;
    /**
     * Index into BubbleResources.themeColors of the chosen color, or -1 when the saved color
     * matched none.
     */
    final int[] selectedColor;
    final ColorCircleAdapter[] adapterHolder;
    final GridView grid;
    final Button backButton;

    ThemeColorClickListener(ThemeSelectFragment themeSelectFragment, boolean[] selected, ArrayList gridInts, int[] selectedColor, ColorCircleAdapter[] adapterHolder, GridView grid, Button backButton) {
        this.fragment = themeSelectFragment;
        this.selected = selected;
        this.colorRows = gridInts;
        this.selectedColor = selectedColor;
        this.adapterHolder = adapterHolder;
        this.grid = grid;
        this.backButton = backButton;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // First tap on a base color opens its shades; otherwise the tapped color is saved as the theme.
        if (!(selected[0]) && ((InitialSetupActivity) fragment.getActivity()).isShadeSelectionEnabled()) {
            // The item id l, not the position i, picks the base color whose shades are listed. The
            // new row goes to index 0 so the other branch reads from it.
            backButton.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.abc_fade_in);
            backButton.startAnimation(anim);
            selected[0] = true;
            ArrayList<Integer> colorList = BubbleResources.getColorList((int) l);
            colorRows.add(0, colorList);
            adapterHolder[0] = new ColorCircleAdapter(fragment.getActivity(), (ArrayList<Integer>) colorRows.get(0), selectedColor[0]);
            grid.setAdapter(adapterHolder[0]);
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.circle_grow_regular_size);
            LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
            controller.setDelay(0.1f);
            grid.setLayoutAnimation(controller);
        } else {
            // The primary color and the floating button color get the same string, and commit()
            // writes each of them synchronously.
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString("theme_primary_color", BubbleResources.themeColors[(int) ((ArrayList<Integer>) colorRows.get(0)).get((int) l)]).commit();
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString("theme_fab_color", BubbleResources.themeColors[(int) ((ArrayList<Integer>) colorRows.get(0)).get((int) l)]).commit();

            selectedColor[0] = ((ArrayList<Integer>) colorRows.get(0)).get((int) l);

            ((InitialSetupActivity) fragment.getActivity()).setThemeColor(Color.parseColor(BubbleResources.themeColors[(int) ((ArrayList<Integer>) colorRows.get(0)).get((int) l)]));

            // The adapter gets the new selection and the grid is redrawn, so the highlight moves
            // at once.
            adapterHolder[0].setSelectedColor(((ArrayList<Integer>) colorRows.get(0)).get((int) l));
            adapterHolder[0].notifyDataSetChanged();
            grid.invalidateViews();
        }
    }
}
