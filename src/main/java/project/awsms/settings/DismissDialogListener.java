/*
 * Positive-button callback for a material dialog. After the library's default handling, it tells
 * AppHelper that the dialog was dismissed and passes it the fragment's host activity.
 */
package project.awsms.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.AppHelper;

class DismissDialogListener extends MaterialDialog.ButtonCallback {

     final HeadsUpSettingsFragment fragment;
	
	DismissDialogListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		super.onPositive(dialog);
		AppHelper.onDialogDismissed(fragment.getActivity());
	}

}
