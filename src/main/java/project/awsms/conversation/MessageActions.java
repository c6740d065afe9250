/*
 * Handles message-level actions for the conversation screen: showing a details dialog, copying a
 * message's text, calling a recipient and switching the main activity to its contacts fragment.
 * The cursor-based methods move the caller's messages cursor to the given position and read their
 * columns there, so the caller's cursor position changes. Dialogs are built with MaterialDialog,
 * using a dark or light theme and a font chosen from SettingsRegistry.
 */
package project.awsms.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.RecipientAdapter;
import project.awsms.RecipientInfo;
import project.awsms.settings2.SettingsRegistry;

public class MessageActions {

    /**
     * Builds the details text as "label: value" blocks separated by blank lines: type, from, to
     * and dates. A message_status of 10 selects the first layout, where From is the message's own
     * address and To is the device's line number. The other layout reverses the roles, with From
     * as the device number and To as the recipients.
     */
    public static void showMessageDetails(Context context, SettingsRegistry settings,
                                          List<RecipientInfo> recipients, Cursor messagesCursor, int position) {
        messagesCursor.moveToPosition(position);
        String messageTypeText;
        int type = R.string.text_message;
        // A type column of 1 is labelled as MMS; every other value is labelled as a text message.
        if (messagesCursor.getInt(messagesCursor.getColumnIndex("type")) == 1) {
            type = R.string.mms_message;
            messageTypeText = context.getString(type);
        } else {
            messageTypeText = context.getString(type);
        }

        String dateSent;
        String dateReceived;
        String from;
        String to;

        if (messagesCursor.getInt(messagesCursor.getColumnIndex("message_status")) == 10) {

            String messageDetails = context.getString(R.string.type) + ": "
                    + messageTypeText + "\n\n";

            from = context.getString(R.string.from) + ": "
                    + PhoneNumberFormatter.getInstance(context).formatNumber(
                    messagesCursor.getString(messagesCursor.getColumnIndex(
                            "address"))) + "\n\n";

            messageDetails += from;

            // With a single recipient, only the device number is listed. Otherwise the device
            // number comes first, followed by every recipient, each formatted and joined with ",
            // ".
            if (recipients.size() == 1) {
                to = ((TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE)).getLine1Number();
                to = context.getString(R.string.to) + ": "
                        + PhoneNumberFormatter.getInstance(context).formatNumber(to) + "\n\n";
            } else {
                to = ((TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE)).getLine1Number();

                to = PhoneNumberFormatter.getInstance(context).formatNumber(to);

                for (int i = 0; i < recipients.size(); i++) {
                    to += ", " + PhoneNumberFormatter.getInstance(context).formatNumber(
                            recipients.get(i).getPhoneNumber());
                }
                to = context.getString(R.string.to) + ": " + to + "\n\n";
            }

            messageDetails += to;

            // The sent time is shown only when type is not 1; the received time always comes from
            // the "date" column.
            if (messagesCursor.getInt(messagesCursor.getColumnIndex("type")) != 1) {
                dateSent = context.getString(R.string.sent) + ": "
                        + formatDate(messagesCursor.getLong(messagesCursor.getColumnIndex(
                        "date_sent"))) + "\n\n";
                messageDetails += dateSent;
            }


            dateReceived = context.getString(R.string.received) + ": "
                    + formatDate(messagesCursor.getLong(messagesCursor.getColumnIndex(
                    "date"))) + "\n\n";
            messageDetails += dateReceived;


            new MaterialDialog.Builder(context)
                    .theme(settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT)
                    .title(R.string.message_details)
                    .content(messageDetails)
                    .typeface(settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()),
                            settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()))
                    .show();
        } else {

            String messageDetails = context.getString(R.string.type) + ": "
                    + messageTypeText + "\n\n";

            from = ((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getLine1Number();

            from = context.getString(R.string.from) + ": " + from + "\n\n";

            messageDetails += from;

            // people receiving message
            to = "";
            // In this layout the recipient numbers are shown as stored, without
            // PhoneNumberFormatter, and are joined with ", ". For example, two recipients give
            // "To: n1, n2".
            if (recipients.size() == 1) {
                to = context.getString(R.string.to) + ": "
                        + recipients.get(0).getPhoneNumber() + "\n\n";
            } else {
                for (int i = 0; i < recipients.size(); i++) {
                    if (i == 0) {
                        to += recipients.get(i).getPhoneNumber();
                    } else {
                        to += ", " + recipients.get(i).getPhoneNumber();
                    }
                }
                to = context.getString(R.string.to) + ": " + to + "\n\n";
            }

            messageDetails += to;

            // This layout has no received line; the "date" column is shown as the sent time.
            dateSent = context.getString(R.string.sent) + ": "
                    + formatDate(messagesCursor.getLong(messagesCursor.getColumnIndex(
                    "date"))) + "\n\n";

            messageDetails += dateSent;

            new MaterialDialog.Builder(context)
                    .theme(settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT)
                    .title(R.string.message_details)
                    .content(messageDetails)
                    .typeface(settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()),
                            settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()))
                    .show();
        }
    }

    /**
     * Formats as month/day/year with a 12-hour clock and AM/PM, using the default locale and time
     * zone; if formatting throws, the placeholder "xx" is returned.
     */
    private static String formatDate(long date) {

        String dateString = "xx";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm a");
            dateString = sdf.format(new Date(date));
        } catch (Exception e) {
        }

        return dateString;
    }

    /**
     * A type of 0 copies the message's "text" column directly. Any other type reads the message's
     * parts from the app's mms_parts provider, keyed by message_id. A failure toast appears only
     * when nothing was copied.
     */
    public static void copyMessageText(Context context, Cursor mMessagesCursor,
                                       int position, long targetMessageId) {
        mMessagesCursor.moveToPosition(position);
        boolean success = false;
        if (mMessagesCursor.getInt(mMessagesCursor.getColumnIndex("type")) == 0) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", mMessagesCursor.getString(
                    mMessagesCursor.getColumnIndex("text"))));
            success = true;
            Toast.makeText(context, context.getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT).show();
        } else {
            Uri getPartUri = Uri.parse("content://project.awsms.Conversations/mms_parts");
            ContentResolver cr = context.getContentResolver();
            String selectionPart = "message_id = ?";
            String[] selectionArgs =
                    {Long.toString(mMessagesCursor.getLong(
                            mMessagesCursor.getColumnIndex("message_id")))};
            Cursor partCursor = cr.query(getPartUri, null, selectionPart, selectionArgs, null);

            if (partCursor != null) {
                while (partCursor.moveToNext()) {
                    String type = partCursor.getString(partCursor.getColumnIndexOrThrow
                            ("content_type"));

                    if (type.matches("text/.*")) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("text", partCursor.getString(
                                partCursor.getColumnIndex("mms_text"))));
                        success = true;
                    }
                }
                partCursor.close();
            }
        }

        if (!success) {
            Toast.makeText(context, context.getString(R.string.no_text_to_copy),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With more than one recipient, a dialog lists each recipient by index, and DialNumberListener
     * handles the choice. With one recipient, ACTION_CALL dials that number directly, which needs
     * the CALL_PHONE permission. The list must hold at least one recipient, because the
     * single-recipient path reads index 0.
     */
    public static void showRecipientPicker(Context context, SettingsRegistry settings,
                                           List<RecipientInfo> recipients, int accentColor) {
        if (recipients.size() > 1) {
            ArrayList<Integer> integerList = new ArrayList<>();
            for (int i = 0; i < recipients.size(); i++) {
                integerList.add(i);
            }
            RecipientAdapter recipientAdapter = new RecipientAdapter(context,
                    R.layout.recipients_item, integerList, recipients, false);
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(R.string.call)
                    .theme(settings.getTheme().isDark() ? Theme.DARK : Theme.LIGHT)
                    .typeface(settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()),
                            settings.getFontManager().getTypeface(settings.getFontSettings().getFontId()))
                    .widgetColor(settings.getPrimaryColors().getColorFor(accentColor))
                    .adapter(recipientAdapter, null).build();

            dialog.getListView();
            recipientAdapter.setListener(new DialNumberListener(dialog, recipients, context));
            dialog.show();

        } else {
            // The number is trimmed so stray spaces do not end up inside the tel: URI.
            String number = "tel:" + recipients.get(0).getPhoneNumber().trim();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(number));
            context.startActivity(intent);
        }
    }

    /**
     * The context must be a MainActivity, since it is cast before showContactsFragment is called.
     */
    public static void refreshMainActivity(Context context, List<RecipientInfo> recipients) {
        ((MainActivity) context).showContactsFragment();
    }
}
