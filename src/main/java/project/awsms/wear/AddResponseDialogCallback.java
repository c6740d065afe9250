/*
 * On accept, inserts the typed response into the responses provider under the fragment's current
 * group; cancel does nothing.
 */
package project.awsms.wear;

import android.content.ContentValues;

class AddResponseDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final AddResponseClickListener listener;
    AddResponseDialogCallback(AddResponseClickListener listener1) { listener = listener1; }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {}

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        String response = listener.fragment.responseEditText.getText().toString();
        ContentValues values = new ContentValues();
        // The provider notifies observers of this URI after the insert, so the fragment's loader
        // reloads and the new row appears in the list.
        values.put("group_id", listener.fragment.groupIndex);
        values.put("response", response);
        listener.fragment.getActivity().getContentResolver()
                .insert(WearResponsesProvider.contentUri, values);
    }
}
