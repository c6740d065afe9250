/*
 * Starts the app's QuickCompose screen with an explicit ACTION_SEND intent carrying either plain
 * text or an attachment stream.
 */
package project.awsms;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import project.awsms.quickcompose.QuickCompose;

public class ShareIntents
{
    public static void shareText(Activity context, String text)
    {
        // Naming the class directly sends the intent to QuickCompose instead of showing the system
        // share chooser.
        Intent i = new Intent(context, QuickCompose.class);
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setType("text/plain");
        context.startActivity(i);
    }

    public static void shareAttachment(Activity context, MessagePart attachment)
    {
        String type = "image/*";

        Cursor attachmentCursor = context.getContentResolver().query(NConversationProvider.mmsPartsUri, null,
                "_id=" + "'" + attachment.getPartId() + "'", null, null);

        if(attachmentCursor != null && attachmentCursor.moveToFirst())
            type = attachmentCursor.getString(attachmentCursor.getColumnIndex("content_type"));

        if(attachmentCursor != null)
            attachmentCursor.close();

        Intent i = new Intent(context, QuickCompose.class);
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, attachment.getUri());
        i.setType(type);
        context.startActivity(i);
    }
}
