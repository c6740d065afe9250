/*
 * Previews avatar styles: each row shows an AvatarDrawable whose colors, border, font weight, text
 * size and initials come from the current AvatarPrefs. The number of rows follows the list given
 * to the constructor, while each row's color is looked up by position in the prefs. The
 * FontProvider turns the prefs' text weight into a typeface.
 */
package project.awsms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;

public class CircleSelectorAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<Integer> items;
    private AvatarPrefs listener;
    private FontProvider colorMapper;

    public CircleSelectorAdapter(Context context, ArrayList<Integer> value,
                                 AvatarPrefs listener, FontProvider colorMapper) {
        super(context, R.layout.circle_item, value);
        this.context = context;
        this.items = value;
        this.listener = listener;
        this.colorMapper = colorMapper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_item, null, false);

            holder = new CircleHolder();
            holder.circle = ((ImageView) convertView.findViewById(R.id.circle));
            convertView.setTag(holder);
        } else {
            holder = (CircleHolder) convertView.getTag();
        }

        // Text size scales with the circle view's layout height, so a height of 120 px and a size
        // factor of 0.4 give 48. The border tint is derived from the same row color as the
        // background.
        AvatarDrawable drawable = new AvatarDrawableBuilder()
                .setBackgroundColor(listener.getColorAt(position))
                .setTextColor(Color.WHITE)
                .setTypeface(colorMapper.getTypeface(listener.getTextWeight()))
                .setText(listener.formatInitials("AWS"))
                .setTextSize((int) (holder.circle.getLayoutParams().height * listener.getTextSize()))
                .setBorderWidth(listener.getBorderSize())
                .setBorderColor(listener.getBorderTint(listener.getColorAt(position))).build();
        holder.circle.setBackground(drawable);

        return convertView;
    }

    /**
     * Swaps the prefs used by later getView calls. Rows already on screen keep their drawables
     * until the list is redrawn, and this method does not trigger that redraw.
     */
    public void setPrefs(AvatarPrefs prefs) {
        this.listener = prefs;
    }
}
