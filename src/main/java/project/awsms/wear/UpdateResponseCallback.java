/*
 * Saves the edited text of one response when the edit dialog is accepted; cancelling changes
 * nothing.
 */
package project.awsms.wear;

import android.content.ContentValues;

import com.afollestad.materialdialogs.MaterialDialog;

class UpdateResponseCallback extends MaterialDialog.ButtonCallback {

    final ResponseAdapter adapter;
    final int responseId;

    UpdateResponseCallback(ResponseAdapter adapter, int responseId) {
        this.adapter = adapter;
        this.responseId = responseId;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The text comes from the adapter's passwordField, set by the showEditDialog call that
        // created this callback, and it replaces the response column of the row whose _id is
        // responseId.
        String newName = adapter.passwordField.getText().toString();

        ContentValues values = new ContentValues();
        values.put("response", newName);
        adapter.context.getContentResolver().update(WearResponsesProvider.contentUri, values, "_id ='" + responseId + "'", null);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
