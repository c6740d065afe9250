/*
 * Shows quick responses from a cursor as list rows and opens an edit dialog for them. newView
 * inflates a row and styles it once from the settings. bindView fills in the text and row id and
 * attaches the delete and edit listeners. showEditDialog builds a dialog whose text field is kept
 * in passwordField, which UpdateResponseCallback reads when the user accepts. The context must be
 * a SettingsActivity, because theme and font are read through that cast.
 */
package project.awsms.wear;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import project.awsms.R;
import project.awsms.settings.SettingsActivity;

public class ResponseAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Holds the text field of the most recently built edit dialog, so an accept always reads the
     * last dialog shown.
     */
    EditText passwordField;

    public ResponseAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wear_add_response_list_item, parent, false);
        ResponseViewHolder viewHolder = new ResponseViewHolder();
        viewHolder.text = (TextView) view.findViewById(R.id.text);
        viewHolder.deleteButton = (ImageView) view.findViewById(R.id.delete);
        viewHolder.button = (RelativeLayout) view.findViewById(R.id.wear_button);

        //White text and delete icon if the dark theme is enabled
        if (((SettingsActivity) context).getMainSettings().isDarkTheme()) {
            viewHolder.text.setTextColor(Color.WHITE);
            Drawable cancel = context.getResources().getDrawable(R.drawable.ic_clear_white_24dp);
            viewHolder.deleteButton.setImageDrawable(cancel);
        }

        // The font applies to every row under both themes, while colours and the icon change only
        // under the dark theme.
        viewHolder.text.setTypeface(((SettingsActivity) context).getHeaderSettings().getTypeface(((SettingsActivity) context).getThemeSettings().getFont()));
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ResponseViewHolder holder = (ResponseViewHolder) view.getTag();
        // Column indexes are looked up by name on each bind, so the cursor must include the
        // response and _id columns.
        holder.text.setText(cursor.getString(cursor.getColumnIndex("response")));
        // With _id stored on the button's tag, both listeners read the id the row shows at click
        // time; the listeners are replaced on every bind.
        holder.button.setTag(cursor.getInt(cursor.getColumnIndex("_id")));

        //Delete response from list
        holder.deleteButton.setOnClickListener(new DeleteResponseListener(this, holder, context));

        //Open up Edit Dialog for selected response
        holder.button.setOnClickListener(new EditResponseListener(this, holder));
    }

    final void showEditDialog(int id, String text) {
        // The dialog theme follows the same dark-theme setting as the rows.
        Theme theme = ((SettingsActivity) context).getMainSettings().isDarkTheme() ? Theme.DARK : Theme.LIGHT;
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.edittext_dialog_view, true)
                .theme(theme)
                .positiveText(R.string.accept)
                .negativeText(android.R.string.cancel)
                .callback(new UpdateResponseCallback(this, id)).build();
        // The custom layout supplies the title and the text field, so the title is set on the view
        // rather than through the builder.
        TextView title = (TextView) dialog.getCustomView().findViewById(R.id.title);
        passwordField = (EditText) dialog.getCustomView().findViewById(R.id.password);
        title.setText(context.getResources().getString(R.string.edit_response));

        if (((SettingsActivity) context).getMainSettings().isDarkTheme()) {
            title.setTextColor(Color.WHITE);
            passwordField.setTextColor(Color.WHITE);
        }

        title.setTypeface(((SettingsActivity) context).getHeaderSettings().getTypeface(((SettingsActivity) context).getThemeSettings().getFont()));
        passwordField.setText(text);
        dialog.show();
    }
}
