/*
 * Bridges the single-choice list dialog back to the builder's IndexCallback: the chosen position
 * is forwarded, then the dialog closes.
 */
package project.awsms.conversation;

import android.view.View;

final class ChoiceCallback
        implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice
{

    final ChoiceDialogBuilder options;

    ChoiceCallback(ChoiceDialogBuilder choicedialogbuilder)
    {
        options = choicedialogbuilder;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence charsequence)
    {
        // The callback is optional; with none set, a selection only dismisses the dialog.
        if(options.callback != null)
            options.callback.onPositionChanged(i);
        dialog.dismiss();
        return true;
    }
}
