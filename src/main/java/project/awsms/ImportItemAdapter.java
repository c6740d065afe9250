/*
 * Shows a list of strings as tappable rows, each with a label and an overflow button, styled for
 * day or night mode. Row views are reused through an ItemViewHolder stored as the view's tag. A
 * tap on the row goes through ItemClickListener to the ImportActionListener's onItemClick. The
 * overflow button opens a popup via OptionsClickListener, and its choices also reach that
 * listener.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ImportItemAdapter extends ArrayAdapter<String>
{
    Context context;
    boolean nightMode;
    private List<String> items;
    /**
     * Read directly by ItemClickListener and OptionsMenuCallback, just as context and nightMode
     * are read by OptionsClickListener.
     */
    ImportActionListener listener;

    public ImportItemAdapter(Context context, int resource, List<String> items, boolean nightMode, ImportActionListener clickListener)
    {
        super(context, resource, items);
        this.context = context;
        this.nightMode = nightMode;
        this.items = items;
        this.listener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder;

        // Inflates and looks up child views only for a new row; a recycled view already carries
        // its holder in the tag.
        if(convertView == null)
        {
            convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.import_item, parent, false);
            holder = new ItemViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.button);
            holder.label = (TextView)convertView.findViewById(R.id.row_text);
            holder.optionsButton = (ImageButton)convertView.findViewById(R.id.options);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder)convertView.getTag();
        }

        holder.label.setText(items.get(position));

        if(!nightMode)
        {
            holder.label.setTextColor(Color.GRAY);

            holder.optionsButton.setImageResource(R.drawable.ic_more_vert_black_24dp);

            // SDK_INT above 20 means API 21 or later, where ripple drawables are used; older
            // versions get plain pressed-state backgrounds.
            if(android.os.Build.VERSION.SDK_INT > 20)
            {
                holder.optionsButton.setBackgroundResource(R.drawable.ripple_button_circle_day);
                holder.container.setBackgroundResource(R.drawable.ripple_button_day);
            }
            else
            {
                holder.optionsButton.setBackgroundResource(R.drawable.button_press_day);
                holder.container.setBackgroundResource(R.drawable.button_press_day);
            }
        }
        else
        {
            holder.label.setTextColor(Color.WHITE);

            holder.optionsButton.setImageResource(R.drawable.ic_more_vert_white_24dp);

            if(android.os.Build.VERSION.SDK_INT > 20)
            {
                holder.optionsButton.setBackgroundResource(R.drawable.ripple_button_circle_night);
                holder.container.setBackgroundResource(R.drawable.ripple_button_night);
            }
            else
            {
                holder.optionsButton.setBackgroundResource(R.drawable.button_press_night);
                holder.container.setBackgroundResource(R.drawable.button_press_night);
            }
        }

        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was first created for.
        holder.container.setOnClickListener(new ItemClickListener(this, position));
        holder.optionsButton.setOnClickListener(new OptionsClickListener(this, position, holder));

        return convertView;
    }
}
