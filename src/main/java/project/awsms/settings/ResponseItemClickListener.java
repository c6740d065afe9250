/*
 * Opens an edit dialog for a tapped quick response. The row's text and _id are read from the
 * adapter's cursor, and the dialog is prefilled with that text. ResponseEditCallback later updates
 * the row by that id. Styling follows the same SettingsActivity theme, font and accent colors as
 * the add dialog.
 */
package project.awsms.settings;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import project.awsms.R;

class ResponseItemClickListener implements AdapterView.OnItemClickListener {

    ResponseItemClickListener(ResponsesFragment fragment) {

        this.fragment = fragment;

    }

    final ResponsesFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Cursor cursor = fragment.responseAdapter.getCursor();
        // This moves the adapter's own cursor to the tapped list position before its columns are
        // read; the id parameter is not used.
        cursor.moveToPosition(position);

        String response = cursor.getString(cursor.getColumnIndex("response"));
        // The id is copied into a final local so the callback can still target this row after the
        // cursor moves or is swapped.
        final long id2 = cursor.getLong(cursor.getColumnIndex("_id"));

        new MaterialDialog.Builder(fragment.getActivity()).title(R.string.edit_response)
                .theme(((SettingsActivity)fragment.getActivity()).getNightMode().isNightActive() ? Theme.DARK : Theme.LIGHT)
                .typeface(fragment.styleHelper.getTypeface(((SettingsActivity)fragment.getActivity()).getSettings().getFont()), fragment.styleHelper.getTypeface(((SettingsActivity)fragment.getActivity()).getSettings().getFont()))
                .widgetColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .positiveColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .negativeColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .neutralColor(((SettingsActivity)fragment.getActivity()).getColorSet().getDialogAccentColor())
                .positiveText(R.string.accept)
                .neutralText(R.string.cancel)
                .inputType(1)
                .input(fragment.getString(R.string.add_response), response, new ResponseEditCallback(this, id2))
                .show();

    }

}
