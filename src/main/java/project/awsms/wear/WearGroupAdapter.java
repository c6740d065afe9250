/*
 * Renders group names in a list, each with an icon on a coloured circle. The constructor reads
 * night mode and the body typeface once from the WearAddResponseActivity context. getView reuses
 * row views through a GroupViewHolder kept in each view's tag.
 */
package project.awsms.wear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.BubbleResources;
import project.awsms.R;

public class WearGroupAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> names;
    private boolean whiteText;
    private Typeface typeface;

    public WearGroupAdapter(Context context, ArrayList<String> names) {
        super(context, R.layout.circle_item, names);
        this.context = context;
        this.names = names;
        // The context must be a WearAddResponseActivity. Both values stay fixed for the adapter's
        // life.
        whiteText = ((WearAddResponseActivity) context).isNightMode();
        typeface = ((WearAddResponseActivity) context).getBodyTypeface();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            // Only rows not passed in for reuse are inflated; reused rows get their holder back
            // from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.wear_group_list_view_item, null, false);
            viewHolder = new GroupViewHolder();
            viewHolder.groupButton = (RelativeLayout) convertView.findViewById(R.id.wear_group_button);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        //Group icon on a circle tinted with the group's color
        int imgResourceId = BubbleResources.groupIcons[position];
        Drawable image = context.getResources().getDrawable(imgResourceId);
        Drawable avatar = context.getResources().getDrawable(R.drawable.contact_circle_white);
        // SRC_ATOP paints the parsed colour only over the white circle's opaque pixels, which
        // keeps it round. A string that Color.parseColor cannot read throws
        // IllegalArgumentException.
        avatar.setColorFilter(Color.parseColor(BubbleResources.Strings[BubbleResources.colorIndices[position]]), PorterDuff.Mode.SRC_ATOP);
        viewHolder.avatar.setBackground(avatar);
        viewHolder.avatar.setImageDrawable(image);

        //Set name for the group
        viewHolder.groupName.setText(names.get(position));
        viewHolder.groupName.setTypeface(typeface);

        //Set text color to white if night mode on
        if (whiteText) {
            viewHolder.groupName.setTextColor(Color.WHITE);
        }

        return convertView;
    }
}
