/*
 * Shows color choices as tinted circles and checks the one equal to selectedColor. Each list entry
 * is an index into BubbleResources.Strings, and the string at that index is parsed with
 * Color.parseColor. The entry -1 instead draws a light gray circle with a "more" icon. Rows are
 * reused through a ColorCircleHolder kept in the view tag.
 */
package project.awsms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;

public class ColorCircleAdapter extends ArrayAdapter {

    /**
     * Holds a list entry value (an index), not a position or an ARGB color. A value of -1 never
     * shows a check.
     */
    private int selectedColor;
    private int lastSelectedColor;
    private Context context;
    private ArrayList<Integer> colors;

    public ColorCircleAdapter(Context context, ArrayList<Integer> value, int selectedColor) {
        super(context, R.layout.circle_item, value);
        this.context = context;
        this.colors = value;
        this.selectedColor = selectedColor;
        lastSelectedColor = selectedColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorCircleHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.circle_item, null, false);

            holder = new ColorCircleHolder();
            holder.circle = ((ImageView) convertView.findViewById(R.id.circle));
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ColorCircleHolder) convertView.getTag();
        }

        // This compares values, not positions: with entries [0, 3, -1] and selectedColor 3, only
        // the second row gets the check. The else branch clears checks left on recycled rows.
        if (selectedColor == colors.get(position) && selectedColor != -1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_done_white_24dp);
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            holder.check.setImageDrawable(drawable);
        } else {
            holder.check.setImageBitmap(null);
        }

        // For the -1 entry the check view is overwritten with the "more" icon, so that entry shows
        // it whatever the selection is.
        if (colors.get(position) != -1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
            drawable.setColorFilter(Color.parseColor(BubbleResources.Strings[colors.get(position)]), PorterDuff.Mode.SRC_ATOP);
            holder.circle.setImageDrawable(drawable);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
            drawable.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
            holder.circle.setImageDrawable(drawable);
            holder.check.setImageResource(R.drawable.ic_more_horiz_white_36dp);
        }
        return convertView;
    }

    /**
     * Only stores the new value. The caller must refresh the list for the rows to show the new
     * check.
     */
    public void setSelectedColor(int selectedColor) {
        Log.i("OLD SELECTED", "" + this.selectedColor);
        Log.i("NEW SELECTED", "" + selectedColor);
        this.selectedColor = selectedColor;
    }

}
