/*
 * Shows a list of ARGB colors as tinted circles and marks the one at the selected position with a
 * white check. getView reuses rows through a CheckableCircleHolder kept in the view tag, so each
 * call only retints the circle and sets or clears the check.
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

import project.awsms.R;

public class CheckableCircleAdapter extends ArrayAdapter<Integer> {

    Context context;
    ArrayList<Integer> colors;
    float density;
    /**
     * Index of the row that gets the check. It is compared directly with each position, so a value
     * outside the list marks no row.
     */
    int selectedPosition;

    public CheckableCircleAdapter(Context context, ArrayList<Integer> values, int defaultSelectedPosition) {
        super(context, R.layout.circle_item, values);
        this.context = context;
        this.colors = values;
        this.density = context.getResources().getDisplayMetrics().density;
        this.selectedPosition = defaultSelectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableCircleHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.circle_item, null, false);

            holder = new CheckableCircleHolder();
            holder.circle = ((ImageView) convertView.findViewById(R.id.circle));
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (CheckableCircleHolder) convertView.getTag();
        }

        Log.i("SELECTED", "" + selectedPosition);
        // The else branch clears the check because a recycled row may still show the check from an
        // earlier position.
        if (selectedPosition == position) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_done_white_24dp);
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            holder.check.setImageDrawable(drawable);
        } else {
            holder.check.setImageBitmap(null);
        }


        Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        // SRC_ATOP keeps the white circle's shape and paints it in the list color, so 0xFF2196F3
        // yields a blue disc.
        drawable.setColorFilter(colors.get(position), PorterDuff.Mode.SRC_ATOP);

        holder.circle.setImageDrawable(drawable);
        return convertView;
    }


}
