/*
 * Renders DrawerItem rows for the navigation drawer. getView inflates a row or reuses a recycled
 * one, then fills the title and summary according to the item type. It colours the text, icon and
 * background from the current night mode and font setting. It highlights the item that matches the
 * conversation fragment's mode, and wires each row's click to DrawerActions.handleItemClick. The
 * context must be a MainActivity, because the constructor casts it.
 */
package project.awsms.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.conversation.SnoozeUtils;
import project.awsms.settings2.SettingsRegistry;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    SettingsRegistry settings;
    int resource;
    Context context;
    List<DrawerItem> items;
    MainActivity activity;

    public DrawerAdapter(Context context, int resource, List<DrawerItem> items) {
        super(context, resource, items);
        // Throws ClassCastException if context is not a MainActivity.
        this.settings = ((MainActivity) context).getThemeManager();
        this.resource = resource;
        this.context = context;
        // getCount and getItem read this field rather than ArrayAdapter's own storage, so it
        // decides what the list shows.
        this.items = items;
        this.activity = (MainActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // ViewHolder pattern: a fresh row is inflated and its holder stored in the tag, while a
        // recycled row reuses its holder. Because rows are recycled, each branch below must set
        // every property, such as summary visibility, or old values would show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(items.get(position).getType() == 0) {
            // The title names the mode the tap will switch to: day_mode while night mode is on,
            // night_mode otherwise.
            holder.title.setText((settings.getTheme().isNightMode()) ? getContext().getString(R.string.day_mode) : getContext().getString(R.string.night_mode));
            holder.summary.setVisibility(View.GONE);
        } else if(items.get(position).getType() == 1) {
            holder.title.setText(items.get(position).getTitle());
            // Same snooze test as DrawerActions case 1. The summary shows "indefinitely" when
            // notifications are not all on, and otherwise a label for the snooze end time.
            if(!settings.getNotificationSettings().isNotificationsAll() || settings.getNotificationSettings().getSnoozeNotificationTime() > System.currentTimeMillis()) {
                holder.summary.setVisibility(View.VISIBLE);
                if(!settings.getNotificationSettings().isNotificationsAll())
                    holder.summary.setText(getContext().getString(R.string.indefinitely));
                else
                    holder.summary.setText(SnoozeUtils.getSnoozeLabelAt(context, settings.getNotificationSettings().getSnoozeNotificationTime()));
            } else {
                holder.summary.setVisibility(View.GONE);
            }
        } else {
            holder.title.setText(items.get(position).getTitle());
            holder.summary.setVisibility(View.GONE);
        }

        // 0xffcccccc is an opaque light grey, used for text in night mode.
        holder.title.setTextColor((settings.getTheme().isNightMode()) ? 0xffcccccc : Color.DKGRAY);
        holder.title.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFontIndex()));

        holder.summary.setTextColor((settings.getTheme().isNightMode()) ? 0xffcccccc : Color.GRAY);
        holder.summary.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFontIndex()));

        Drawable icon = getContext().getResources().getDrawable(items.get(position).getIconRes());
        // SRC_ATOP keeps the icon's shape but paints it in a single grey.
        icon.setColorFilter(((settings.getTheme().isNightMode()) ? 0xffcccccc : Color.GRAY), PorterDuff.Mode.SRC_ATOP);
        holder.icon.setBackground(icon);

        // SDK_INT above 20 means API 21 or later, which gets ripple backgrounds; older versions
        // get pressed-state drawables.
        if(Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
            if(settings.getTheme().isNightMode())
                holder.button.setBackgroundResource(R.drawable.ripple_button_night);
            else
                holder.button.setBackgroundResource(R.drawable.ripple_button_day);
        } else {
            if(settings.getTheme().isNightMode())
                holder.button.setBackgroundResource(R.drawable.button_press_night);
            else
                holder.button.setBackgroundResource(R.drawable.button_press_day);
        }

        // A matching row's themed background is replaced with a flat ripple colour. Because the
        // background is reset above for every row, a recycled row never keeps a stale highlight.
        // Types map to modes as follows: 2 to 0, 3 to 1, 5 to 2, 4 to 3 and 6 to 4.
        if(items.get(position).getType() == 2) {
            Log.d("Conversations", "Item");
            if(activity.getConversationFragment().getMode() == 0) {
                Log.d("Conversations", "Selected");
                holder.button.setBackgroundColor(getContext().getResources().getColor((settings.getTheme().isNightMode()) ? R.color.ripple_material_dark : R.color.ripple_material_light));
            }
        }
        // This if-else chain is separate from the type 2 check above; a row's type matches at most
        // one branch in either case.
        if(items.get(position).getType() == 6) {
            Log.d("Snoozed", "Item");
            if(activity.getConversationFragment().getMode() == 4) {
                Log.d("Snoozed", "Selected");
                holder.button.setBackgroundColor(getContext().getResources().getColor((settings.getTheme().isNightMode()) ? R.color.ripple_material_dark : R.color.ripple_material_light));
            }
        } else if(items.get(position).getType() == 3) {
            Log.d("Archived", "Item");
            if(activity.getConversationFragment().getMode() == 1) {
                Log.d("Archived", "Selected");
                holder.button.setBackgroundColor(getContext().getResources().getColor((settings.getTheme().isNightMode()) ? R.color.ripple_material_dark : R.color.ripple_material_light));
            }
        } else if(items.get(position).getType() == 5) {
            Log.d("Blocked", "Item");
            if(activity.getConversationFragment().getMode() == 2) {
                Log.d("Blocked", "Selected");
                holder.button.setBackgroundColor(getContext().getResources().getColor((settings.getTheme().isNightMode()) ? R.color.ripple_material_dark : R.color.ripple_material_light));
            }
        } else if(items.get(position).getType() == 4) {
            Log.d("Private", "Item");
            if(activity.getConversationFragment().getMode() == 3) {
                Log.d("Private", "Selected");
                holder.button.setBackgroundColor(getContext().getResources().getColor((settings.getTheme().isNightMode()) ? R.color.ripple_material_dark : R.color.ripple_material_light));
            }
        }

        // The divider shows only where the next row starts a new group. Short-circuiting on the
        // last position keeps position + 1 in range. For example, groups [0, 0, 1] give: row 0
        // hidden, row 1 shown, row 2 hidden.
        if(position == items.size() - 1 || items.get(position).getGroup() == items.get(position + 1).getGroup())
            holder.divider.setVisibility(View.GONE);
        else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(Color.GRAY);
        }

        // The position is stored in the tag so that the listener, which is replaced on every bind,
        // reads the row's current position at click time.
        holder.button.setTag(position);
        holder.button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Log.d("Item Click", "Click");
                int position = (Integer) view.getTag();
                DrawerActions.handleItemClick((MainActivity) getContext(), items.get(position));
            }
        });

        return convertView;
    }



    /**
     * Counts the items field, so a list swapped in by setItems is what gets counted.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawerItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Only replaces the reference; the list does not redraw until notifyDataSetChanged or a
     * similar call is made.
     */
    public void setItems(List<DrawerItem> items) {
        this.items = items;
    }
}
