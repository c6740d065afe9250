/*
 * Handles taps in a two-level color grid dialog. A one-element flag array records whether the grid
 * is showing the shades of one group. In that state a tap saves the tapped shade as the theme, FAB
 * or accent color, chosen by type, and closes the dialog. Otherwise a tap on a group swaps the
 * grid to that group's shades with a fade and grow animation, while position 19 opens the hex
 * picker for licensed users or shows a toast.
 */
package project.awsms.settings;

import android.graphics.Color;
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

class ColorGridItemClickListener2 implements AdapterView.OnItemClickListener {
    final ColorSettingsFragment settings;
    /**
     * A one-element array, so the flag can be changed in place and seen by anything holding the
     * same array; true means the grid shows shades.
     */
    final boolean[] selected;
    final MaterialDialog dialog;
    final int type;
    /**
     * Stack of color groups where index 0 is the list the grid currently shows; each entry is an
     * Integer index into BubbleResources.Strings.
     */
    final ArrayList colorList;
    final Button button;
    final TextView textView;
    final int[] selectedIndices;
    final GridView gridView;
    final int index;
    ColorGridItemClickListener2(ColorSettingsFragment fragment, boolean[] flags, MaterialDialog dialog, int type, ArrayList colorList, Button button, TextView textView, int[] selectedIndices, GridView gridView, int index) {
        this.settings = fragment;
        this.selected = flags;
        this.dialog = dialog;
        this.type = type;
        this.colorList = colorList;
        this.button = button;
        this.textView = textView;
        this.selectedIndices = selectedIndices;
        this.gridView = gridView;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selected[0]) {
            dialog.dismiss();
            if (type == 0) {
                // The item id indexes the shown group, and the Integer found there indexes the hex
                // strings, which parseColor turns into an ARGB int.
                settings.saveThemeColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorList.get(0)).get((int) id)]));
            } else if (type == 1) {
                settings.saveFabColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorList.get(0)).get((int) id)]));
            } else {
                settings.saveAccentColor(Color.parseColor(BubbleResources.Strings[(Integer) ((ArrayList) colorList.get(0)).get((int) id)]));
            }
        } else {
            // Position 19 is the extra entry that opens the hex color picker
            if (position != 19) {
                button.setVisibility(View.VISIBLE);
                Animation animFadeIn = AnimationUtils.loadAnimation(settings.getActivity(), R.anim.abc_fade_in);
                button.startAnimation(animFadeIn);
                textView.setVisibility(View.INVISIBLE);
                Animation animFadeOut = AnimationUtils.loadAnimation(settings.getActivity(), R.anim.abc_fade_out);
                textView.startAnimation(animFadeOut);
                // Setting the flag here makes the next tap on the new grid a shade pick instead of
                // a group pick.
                selected[0] = true;
                // Inserting at 0 puts the new group in front, so get(0) on the next line and in
                // later taps reads it.
                colorList.add(0, BubbleResources.getColorGroup((int) id));
                ColorCircleAdapter circleAdapter = new ColorCircleAdapter(settings.getActivity(), (ArrayList) colorList.get(0), selectedIndices[0]);
                gridView.setAdapter(circleAdapter);
                Animation animation = AnimationUtils.loadAnimation(settings.getActivity(), R.anim.circle_grow_regular_size);
                LayoutAnimationController controller = new LayoutAnimationController(animation, (float) 0.5);
                // The delay is a fraction of the animation length between successive children, so
                // 0.1 replaces the 0.5 given to the constructor.
                controller.setDelay((float) 0.1);
                gridView.setLayoutAnimation(controller);


            } else {
                if (((SettingsActivity) (settings.getActivity())).isLicensed()) {
                    dialog.dismiss();
                    settings.showHexColorPicker(type, index);
                } else {
                    Toast.makeText(settings.getActivity(), settings.getString(R.string.pro_feature), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
