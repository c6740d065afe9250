/*
 * Turns a configured ChoiceDialogBuilder into a shown MaterialDialog in one chained call.
 */
package project.awsms.conversation;

import project.awsms.R;

public class ChoiceDialogs
{

    public static void show(ChoiceDialogBuilder choicedialogbuilder)
    {
        // The message text becomes the title, itemsRes is passed to both positiveColor and
        // widgetColor, titleRes supplies the item array, and selectedIndex is the preselected row
        // whose replacement ChoiceCallback reports.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(choicedialogbuilder.context).title(choicedialogbuilder.message).theme(choicedialogbuilder.darkTheme ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT).positiveColor(choicedialogbuilder.itemsRes).typeface(choicedialogbuilder.titleFont, choicedialogbuilder.contentFont).widgetColor(choicedialogbuilder.itemsRes).items(choicedialogbuilder.titleRes).itemsCallbackSingleChoice(choicedialogbuilder.selectedIndex, new ChoiceCallback(choicedialogbuilder)).positiveText(R.string.select).show();
    }
}
