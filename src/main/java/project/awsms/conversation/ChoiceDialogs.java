package project.awsms.conversation;

import project.awsms.R;

public class ChoiceDialogs
{

    public static void show(ChoiceDialogBuilder choicedialogbuilder)
    {
        // Builder fields are read once here, except callback, which ChoiceCallback reads from the
        // builder when an item is selected.
        new com.afollestad.materialdialogs.k(choicedialogbuilder.context).a(choicedialogbuilder.message).a(choicedialogbuilder.darkTheme ? com.afollestad.materialdialogs.ae.DARK : com.afollestad.materialdialogs.ae.LIGHT).e(choicedialogbuilder.itemsRes).a(choicedialogbuilder.titleFont, choicedialogbuilder.contentFont).j(choicedialogbuilder.itemsRes).c(choicedialogbuilder.titleRes).a(choicedialogbuilder.selectedIndex, new ChoiceCallback(choicedialogbuilder)).d(R.string.select).h();
    }
}
