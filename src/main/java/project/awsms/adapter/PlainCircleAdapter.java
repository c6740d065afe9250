/*
 * Shows ARGB colors as tinted circles and marks the selected position with a check tinted from
 * that circle's color. Unlike the holder-based adapters, it inflates a fresh circle_item view on
 * each call and ignores convertView.
 */
package project.awsms.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.R;

public class PlainCircleAdapter extends ArrayAdapter<Integer> {

    Context context;
    ArrayList<Integer> colors;
    float density;
    int selectedPosition;

    public PlainCircleAdapter(Context context, int resource, ArrayList<Integer> values, int defaultSelectedPosition) {
        super(context, resource, values);
        this.context = context;
        this.colors = values;
        this.density = context.getResources().getDisplayMetrics().density;
        this.selectedPosition = defaultSelectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because each row is new, no stale check needs clearing. The layout passed to the
        // constructor is not used here, since circle_item is always inflated.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.circle_item, null);
        ImageView circle = (ImageView) mView.findViewById(R.id.circle);

        Drawable drawable = context.getResources().getDrawable(R.drawable.contact_circle_white);
        drawable.setColorFilter(colors.get(position), PorterDuff.Mode.SRC_ATOP);
        circle.setImageDrawable(drawable);

        if (selectedPosition == position) {
            ImageView check = (ImageView) mView.findViewById(R.id.check);
            Drawable checkDrawable = context.getResources().getDrawable(R.drawable.ic_done_grey600_24dp);
            // The check is tinted with the value ColorUtils.contrastingTextColor returns for the
            // row's color, not a fixed white.
            checkDrawable.setColorFilter(ColorUtils.contrastingTextColor(colors.get(position)), PorterDuff.Mode.SRC_ATOP);
            check.setImageDrawable(checkDrawable);
        }

        return mView;
    }
}
