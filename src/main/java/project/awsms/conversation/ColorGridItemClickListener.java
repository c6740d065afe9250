package project.awsms.conversation;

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

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;
import project.awsms.adapter.ColorCircleAdapter;

/**
 * Clicks in ColorDialogs' color grid. On the top level a group opens its shades, and position 19
 * opens the hex picker when the builder's keepOpen (the licence) allows it. On the shades a click
 * hands the color as "#RRGGBB" to the builder's callback.
 */
class ColorGridItemClickListener implements AdapterView.OnItemClickListener {
    final boolean[] shadesShowing;
    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final DialogBuilder builder;
    final ArrayList<ArrayList<Integer>> colorLists;
    final Button backButton;
    final TextView subtitle;
    final int[] type;
    final GridView grid;

    ColorGridItemClickListener(boolean[] shadesShowing, com.afollestad.materialdialogs.MaterialDialog dialog,
                               DialogBuilder builder, ArrayList<ArrayList<Integer>> colorLists, Button backButton,
                               TextView subtitle, int[] type, GridView grid) {
        this.shadesShowing = shadesShowing;
        this.dialog = dialog;
        this.builder = builder;
        this.colorLists = colorLists;
        this.backButton = backButton;
        this.subtitle = subtitle;
        this.type = type;
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (shadesShowing[0]) {
            dialog.dismiss();
            // The shown list holds Strings indexes, so the picked color is already "#RRGGBB".
            builder.callback.onResult(BubbleResources.Strings[colorLists.get(0).get(position)]);
        } else if (position != 19) {
            backButton.setVisibility(View.VISIBLE);
            backButton.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.abc_fade_in));
            subtitle.setVisibility(View.INVISIBLE);
            subtitle.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.abc_fade_out));
            shadesShowing[0] = true;
            // The group's position is kept so the back button can mark it again.
            type[0] = colorLists.get(0).get(position);
            colorLists.add(0, BubbleResources.getColorGroup(position));
            grid.setAdapter(new ColorCircleAdapter(builder.context, colorLists.get(0),
                    BubbleResources.toPaletteColor(builder.selection)));
            Animation animation = AnimationUtils.loadAnimation(builder.context, R.anim.circle_grow_regular_size);
            LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
            controller.setDelay(0.1f);
            grid.setLayoutAnimation(controller);
        } else if (builder.keepOpen) {
            dialog.dismiss();
            ColorDialogs.showHexPicker(builder);
        } else {
            Toast.makeText(builder.context, builder.context.getString(R.string.pro_feature), Toast.LENGTH_SHORT).show();
        }
    }
}
