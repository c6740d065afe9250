/*
 * Records whether any item is checked in a multi-choice dialog by writing into a one-element
 * boolean array that the caller shares.
 */
package project.awsms;

import com.afollestad.materialdialogs.MaterialDialog;

class ListMultiChoiceCallback implements MaterialDialog.ListCallbackMultiChoice
{
	final MainActivity activity;
	final boolean[] selectionFlag;

	ListMultiChoiceCallback(final MainActivity activity, boolean[] flag)
	{ 
		this.activity = activity;
		this.selectionFlag = flag;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text)
	{
		if(which.length > 0)
			selectionFlag[0] = true;
		else
			selectionFlag[0] = false;
		// Returning true lets the dialog accept the selection change.
		return true;
	}
}
