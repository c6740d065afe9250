/*
 * Click listener holding a KeyboardView; a tap only logs an empty message under the tag "Cancel".
 */
package project.awsms.custom.views;

import android.util.Log;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final KeyboardView dialog;

    CancelClickListener(KeyboardView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.d("Cancel", "");
    }
}
