/*
 * Dialog button callback that closes the dialog when its positive button is pressed; the other
 * buttons are not overridden here.
 */
package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissButtonCallback extends MaterialDialog.ButtonCallback {
    final ConversationSettings settings;
	
	DismissButtonCallback(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		dialog.dismiss();
	}
}
