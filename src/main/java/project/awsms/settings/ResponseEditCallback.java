/*
 * Writes edited text back to the single quick response row picked in the list, through the wear
 * responses content provider.
 */
package project.awsms.settings;

import android.content.ContentValues;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.wear.WearResponsesProvider;

class ResponseEditCallback implements MaterialDialog.InputCallback {

    ResponseEditCallback(ResponseItemClickListener clickListener, final long id2) {

        this.clickListener = clickListener;
        this.id2 = id2;

    }

    final ResponseItemClickListener clickListener;
    final long id2;

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {

        ContentValues values = new ContentValues();
        String response = input.toString();
        // Only the response column is set, so the row's other columns, such as group_id, keep
        // their values.
        values.put("response", response);

        // The selection matches _id against the id captured when the dialog opened, written as
        // quoted text, for example _id ='7'. No selection arguments are passed.
        clickListener.fragment.getActivity().getContentResolver().update(
                WearResponsesProvider.contentUri,
                values,
                "_id ='" + id2 + "'",
                null
        );

    }

}
