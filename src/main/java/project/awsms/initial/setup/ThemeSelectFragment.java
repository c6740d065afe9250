/*
 * Builds the theme color step of setup. It finds the saved color, fills a grid with the base
 * colors, and wires ThemeColorClickListener to taps and ThemeResetClickListener to the back
 * button. The state these listeners share lives in one-element arrays and a list created here, so
 * separate listener objects can read and replace the same values.
 */
package project.awsms.initial.setup;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import project.awsms.settings2.FontProvider;

public class ThemeSelectFragment extends Fragment {

    private FontProvider typefaceProvider;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Starts at -1 and becomes the index in themeColors of the saved floating button color, or
        // of the default color string when none is saved. With duplicates the last match wins, and
        // no match leaves -1.
        final int[] selectedColor = {-1};
        String savedSelectedColor = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("theme_fab_color", getActivity().getResources().getString(R.string.default_theme_color));
        for (int i = 0; i < BubbleResources.themeColors.length; i++) {
            if (BubbleResources.themeColors[i].equals(savedSelectedColor)) {
                selectedColor[0] = i;
            }
        }


        typefaceProvider = ((InitialSetupActivity) getActivity()).getFontProvider();

        rootView = inflater.inflate(
                R.layout.initial_setup_fragment_2, container, false);

        ((TextView)rootView.findViewById(R.id.text_theme_select)).setTypeface(typefaceProvider.getTypeface(((InitialSetupActivity) getActivity()).getFontSetting().getFont()));
        ((TextView)rootView.findViewById(R.id.select_new_color_text_view)).setTypeface(typefaceProvider.getTypeface(((InitialSetupActivity) getActivity()).getFontSetting().getFont()));

        final GridView grid = (GridView) rootView.findViewById(R.id.grid_circles);

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        for (int i = 0; i < BubbleResources.baseColorIndices.length; i++) {
            colorList.add(BubbleResources.baseColorIndices[i]);
        }
        // Raw list of rows; index 0 holds the row on screen, starting with the base colors.
        final ArrayList gridInts = new ArrayList(0);
        gridInts.add(0, colorList);


        final Button backButton = (Button) rootView.findViewById(R.id.back_button);
        final boolean[] selected = {false};
        // The adapter's selected value is getBaseColor of the saved index, since the first row
        // holds base colors.
        int selected_color = BubbleResources.getBaseColor(selectedColor[0]);

        final ColorCircleAdapter[] adapterHolder = {new ColorCircleAdapter(getActivity(), (ArrayList<Integer>) gridInts.get(0), selected_color)};
        grid.setAdapter(adapterHolder[0]);

        grid.setOnItemClickListener(new ThemeColorClickListener(this, selected, gridInts, selectedColor, adapterHolder, grid, backButton));

        // Hidden until a tap on a base color opens its shade row.
        backButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new ThemeResetClickListener(this, backButton, selected, gridInts, selectedColor, grid));


        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.circle_grow_regular_size);

        // No setDelay here, so the first layout staggers each circle by half the animation length.
        LayoutAnimationController controller = new LayoutAnimationController(anim, 0.5f);
        grid.setLayoutAnimation(controller);

        return rootView;
    }

}
