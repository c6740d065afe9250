/*
 * Inserts each string of the wear_responses array as its own row in the responses provider.
 */
package project.awsms.wear;

import android.content.ContentValues;
import android.content.Context;

import project.awsms.R;

public class DefaultResponsesInserter {
    public static void insertDefaultResponses(Context context) {
        String[] responses = context.getResources().getStringArray(R.array.wear_responses);
        for (int i = 0; i < responses.length; i++) {
            ContentValues values = new ContentValues();
            // Only the response column is put; group_id is left out of these rows.
            values.put("response", responses[i]);
            context.getContentResolver().insert(WearResponsesProvider.contentUri, values);
        }
    }
}
