/*
 * Builds the two MaterialDialogs used for recipients: a yes/no prompt to save an unknown number as
 * a contact, and a list of a conversation's recipients whose taps go through
 * RecipientSelectListener. Both take their dark or light theme and accent color from the
 * MainActivity's settings, so the context passed in must be a MainActivity.
 */
package project.awsms.avatar;

import android.content.Context;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;

import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.RecipientInfo;
import project.awsms.RecipientAdapter;
import project.awsms.settings2.SettingsRegistry;

public class ContactDialogs {

    public static void showAddContactDialog(Context context, final String number, Typeface font) {
        final SettingsRegistry settings = ((MainActivity) context).getThemeManager();
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context).theme((settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT))
                .title(R.string.add_contact).content(PhoneNumberUtils.formatNumber(number))
                .positiveText(R.string.yes).negativeText(R.string.no).typeface(font, font).widgetColor(settings.getColors().getAccentColor())
                .callback(new AddContactCallback(context, number)).show();
    }

    public static void showRecipientDialog(Context context, long threadId, final List<RecipientInfo> recips, Typeface font) {
        final SettingsRegistry settings = ((MainActivity) context).getThemeManager();
        // The adapter receives positions 0 to n-1 as its items alongside the recipient list
        // itself, one index per recipient.
        final ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < recips.size(); i++)
            values.add(i);

        // With 3 recipients the title is "3" followed by the plural string; with 0 or 1 it is only
        // the singular string.
        final String TITLE = recips.size() > 1 ? Integer.toString(recips.size()) + " " + context.getString(R.string.recipients) : "" + context.getString(R.string.recipient);

        RecipientAdapter adapter = new RecipientAdapter(context, R.layout.recipients_item, values, recips, true);
        final com.afollestad.materialdialogs.MaterialDialog tempDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context).title(TITLE)
                .theme(settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT)
                .typeface(font, font).widgetColor(settings.getColors().getAccentColor())
                .adapter(adapter, null).build();

        tempDialog.getListView();

        // The listener is attached only after build because it needs the dialog instance in order
        // to dismiss it when a recipient is picked.
        adapter.setListener(new RecipientSelectListener(tempDialog, threadId, recips, context, font));
        tempDialog.show();
    }
}
