/*
 * Collects settings for a single-choice dialog through chained setters that each store one value
 * and return the same builder. ChoiceDialogs.show reads the package-private fields and
 * ChoiceCallback reads callback, so every setting must be made before show is called.
 */
package project.awsms.conversation;

import android.content.Context;
import android.graphics.Typeface;

import project.awsms.callback.IndexCallback;

public class ChoiceDialogBuilder
{

    Context context;
    boolean darkTheme;
    String message;
    IndexCallback callback;
    int titleRes;
    int itemsRes;
    int selectedIndex;
    Typeface titleFont;
    Typeface contentFont;
    private boolean cancelable;

    /**
     * Defaults are a dark theme, an empty message, the first item preselected, default typefaces
     * and not cancelable; titleRes and itemsRes stay 0 until set.
     */
    public ChoiceDialogBuilder(Context context1)
    {
        context = context1;
        darkTheme = true;
        message = "";
        selectedIndex = 0;
        titleFont = Typeface.DEFAULT;
        contentFont = Typeface.DEFAULT;
        cancelable = false;
    }

    public ChoiceDialogBuilder setDarkTheme(boolean flag)
    {
        darkTheme = flag;
        return this;
    }

    public ChoiceDialogBuilder setSelectedIndex(int i)
    {
        selectedIndex = i;
        return this;
    }

    public ChoiceDialogBuilder setCancelable(boolean flag)
    {
        cancelable = flag;
        return this;
    }

    public ChoiceDialogBuilder setMessage(int i)
    {
        // The string resource is resolved here at once, so message holds text rather than an id.
        message = context.getString(i);
        return this;
    }

    public ChoiceDialogBuilder setTitleRes(int i)
    {
        titleRes = i;
        return this;
    }

    public ChoiceDialogBuilder setItemsRes(int i)
    {
        itemsRes = i;
        return this;
    }

    public ChoiceDialogBuilder setTitleFont(Typeface typeface)
    {
        titleFont = typeface;
        return this;
    }

    public ChoiceDialogBuilder setContentFont(Typeface typeface)
    {
        contentFont = typeface;
        return this;
    }

    public ChoiceDialogBuilder setCallback(IndexCallback indexcallback)
    {
        callback = indexcallback;
        return this;
    }
}
