/*
 * String adapter for the options list that restyles each row with the builder's typeface and the
 * text color the popup chose for its background.
 */
package project.awsms.custom.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class OptionsAdapter extends ArrayAdapter<String> {

    final OptionsPopup popup;
    final OptionsBuilder builder;
    final int textColor;

    OptionsAdapter(OptionsPopup popup, Context context, int resource,
                   List<String> objects, OptionsBuilder builder, int textColor) {
        super(context, resource, objects);
        this.popup = popup;
        this.builder = builder;
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row; the casts require the settings_row layout
        // root to be a TextView, otherwise a ClassCastException is thrown.
        View row = super.getView(position, convertView, parent);
        ((TextView) row).setTypeface(builder.typeface);
        ((TextView) row).setTextColor(textColor);
        // Styling is reapplied on every call, so recycled rows keep the same typeface and color.
        return row;
    }
}
