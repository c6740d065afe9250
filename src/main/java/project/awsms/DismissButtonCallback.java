package project.awsms;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Closes the dialog and writes nothing.
 */
class DismissButtonCallback extends l {
    final ConversationSettings settings;
	
	DismissButtonCallback(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void b(f dialog) {
		dialog.dismiss();
	}
}
