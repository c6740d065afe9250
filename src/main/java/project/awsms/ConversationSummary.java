package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;

import java.util.ArrayList;

/**
 * Collects the unread messages and participants of one thread for a notification. The title and
 * lines are shaped by the thread's privacy setting, so setSettings must be called before any
 * getter that reads privacy.
 */
public class ConversationSummary
{
    private Context context;
    private ArrayList<Participant> participants;
    private ArrayList<ConversationMessage> messages;
    private ThreadNotificationSettings settings;
    private long threadId;

    public ConversationSummary(Context context)
    {
        this.context = context;
        participants = new ArrayList<Participant>();
        messages = new ArrayList<ConversationMessage>();
    }

    public void setSettings(ThreadNotificationSettings settings)
    {
        this.settings = settings;
    }

    /**
     * Returns true when the thread has unread messages. Participants are loaded first because
     * sender names are taken from them. A second call appends to the existing lists.
     */
    public boolean load(long thread_id)
    {
        boolean unreadMessages;
        this.threadId = thread_id;

        loadParticipants();

        Cursor messageCursor = context.getContentResolver().query(NConversationProvider.messagesUri, null,
                "read = 0 AND thread_id = " + Long.toString(thread_id), null, null);

        while(messageCursor.moveToNext())
        {
            ConversationMessage message = new ConversationMessage();

            // In group threads the sender is matched by phone number through
            // PhoneNumberUtils.compare, which tolerates formatting differences. When nothing
            // matches, senderName stays null.
            if(participants.size() > 1)
            {
                String address = messageCursor.getString(messageCursor.getColumnIndex("address"));

                for(int p=0; p < participants.size(); p++)
                {
                    if(PhoneNumberUtils.compare(participants.get(p).phoneNumber, address))
                    {
                        message.senderName = participants.get(p).firstName;
                        break;
                    }
                }
            }
            else
                message.senderName = participants.get(0).firstName;

            // Type 0 rows take their text inline; any other type is read from its stored MMS
            // parts.
            if(messageCursor.getInt(messageCursor.getColumnIndex("type")) == 0)
            {
                message.text = messageCursor.getString(messageCursor.getColumnIndex("text"));
                message.hasImage = false;
            }
            else
            {
                long message_id = messageCursor.getLong(messageCursor.getColumnIndex("message_id"));
                fillMmsMessage(message_id, message);
            }

            messages.add(message);
        }

        messageCursor.close();

        unreadMessages = messages.size() != 0;
        return unreadMessages;
    }

    /**
     * Starts from the mms_message string with no image. A text part replaces the text and an image
     * part sets the image; when several parts match, the last one wins.
     */
    private void fillMmsMessage(long message_id, ConversationMessage message)
    {
        Cursor messageCursor = context.getContentResolver().query(NConversationProvider.mmsPartsUri, null,
                "message_id = " + message_id, null, null);

        message.hasImage = false;
        message.text = context.getString(R.string.mms_message);

        while(messageCursor.moveToNext())
        {
            if(messageCursor.getString(messageCursor.getColumnIndex("content_type")).matches("text/.*"))
            {
                message.text = messageCursor.getString(messageCursor.getColumnIndex("mms_text"));
            }
            else if(messageCursor.getString(messageCursor.getColumnIndex("content_type")).matches("image/.*"))
            {
                Log.d("MMS Image Notifications", "");
                message.hasImage = true;
                message.imageUri = messageCursor.getString(messageCursor.getColumnIndex("uri"));
            }
        }

        messageCursor.close();
    }

    private void loadParticipants()
    {
        Cursor recipientCursor = context.getContentResolver().query(NConversationProvider.recipientsUri, null,
                "thread_id = " + Long.toString(threadId), null, null);

        while(recipientCursor.moveToNext())
        {
            Participant p = new Participant();
            p.firstName = recipientCursor.getString(recipientCursor.getColumnIndex("first_name"));
            p.name = recipientCursor.getString(recipientCursor.getColumnIndex("name"));
            p.phoneNumber = recipientCursor.getString(recipientCursor.getColumnIndex("phone_number"));
            p.avatarColor = recipientCursor.getInt(recipientCursor.getColumnIndex("avatar_color"));
            p.avatarInitials = recipientCursor.getString(recipientCursor.getColumnIndex("avatar_initials"));
            p.photoSelect = recipientCursor.getInt(recipientCursor.getColumnIndex("photo_select"));
            p.photoUri = recipientCursor.getString(recipientCursor.getColumnIndex("photo_uri"));
            participants.add(p);
        }

        recipientCursor.close();
    }

    /**
     * True only when there is exactly one unread message, it carries an image, and privacy is 0.
     */
    public boolean hasSingleImage()
    {
        if(messages.size() == 1 && settings.getPrivacy() == 0)
            return messages.get(0).hasImage;
        else
            return false;
    }

    public ConversationMessage getFirstMessage()
    {
        return messages.get(0);
    }

    public ArrayList<Participant> getParticipants()
    {
        return participants;
    }

    public String getTitle()
    {
        String content = "";

        // Privacy 0 or 1 shows participant names; any other value hides them. A group title joins
        // first names, for example "Ann, Bo", while a single-participant thread uses the full
        // name. At least one recipient row is required.
        if(settings.getPrivacy() == 0 || settings.getPrivacy() == 1)
        {
            if(participants.size() > 1)
            {
                for(int i=0; i < participants.size(); i++)
                {
                    content += i == 0 ? participants.get(i).firstName : ", " + participants.get(i).firstName;
                }
            }
            else
                content = participants.get(0).name;
        }
        else
        {
            content = context.getString(R.string.private_message);
        }

        return content;
    }

    public ArrayList<SpannableStringBuilder> getLines()
    {
        ArrayList<SpannableStringBuilder> lines = new ArrayList<SpannableStringBuilder>();

        // Only privacy 0 shows message text; otherwise a single generic unread line stands in for
        // all messages.
        if(settings.getPrivacy() == 0)
        {
            if(participants.size() > 1)
            {
                for(int i=0; i < messages.size(); i++)
                {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(messages.get(i).senderName + ": " + messages.get(i).text);
                    // The bold span covers the name and the colon: for "Ann: hi" it spans 0 to 4.
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, messages.get(i).senderName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lines.add(ssb);
                }
            }
            else
            {
                for(int i=0; i < messages.size(); i++)
                {
                    lines.add(new SpannableStringBuilder(messages.get(i).text));
                }
            }
        }
        else
        {
            lines.add(new SpannableStringBuilder(context.getString(R.string.unread_message)));
        }

        return lines;
    }

    public long getThreadId()
    {
        return threadId;
    }

    /**
     * Reads the first unread message, so load must have found at least one.
     */
    public SpannableStringBuilder getSummary()
    {
        SpannableStringBuilder summary;

        if(settings.getPrivacy() == 0)
        {
            summary = new SpannableStringBuilder(messages.get(0).senderName + ": " + messages.get(0).text);

            // When no participant matched, senderName is null and setting the span throws; that
            // case is caught and the summary stays unbolded.
            try
            {
                summary.setSpan(new StyleSpan(Typeface.BOLD), 0, messages.get(0).senderName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch(NullPointerException n)
            {

            }
        }
        else
        {
            summary = new SpannableStringBuilder(context.getString(R.string.private_message));
        }

        return summary;
    }
}
