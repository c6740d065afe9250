/*
 * Takes the text from the add-response dialog and inserts it as a new row through the wear
 * responses content provider.
 */
package project.awsms.settings;

import android.content.ContentValues;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.wear.WearResponsesProvider;

class NewResponseDialogCallback implements MaterialDialog.InputCallback {

    NewResponseDialogCallback(AddResponseClickListener addListener) {

        this.addListener = addListener;

    }

    final AddResponseClickListener addListener;

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {

        ContentValues values = new ContentValues();
        String response = input.toString();
        values.put("response", response);
        // Every response added here goes into group 0. The text is stored exactly as typed.
        values.put("group_id", 0);

        addListener.fragment.getActivity().getContentResolver().insert(
                WearResponsesProvider.contentUri,
                values
        );

    }

}
