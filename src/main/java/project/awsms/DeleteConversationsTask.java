package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DeleteConversationsTask extends AsyncTask<Integer, Integer, Void>
{
    private Context context;
    private ArrayList<Long> threadIds;

    public DeleteConversationsTask(Context context, ArrayList<Long> threadIds)
    {
        this.context = context;
        this.threadIds = threadIds;
    }

    @Override
    protected Void doInBackground(Integer... params)
    {
        deleteThreads();
        return null;
    }

    public void deleteThreads()
    {
        for(int i=0; i < threadIds.size(); i++)
        {
            long thread_id = threadIds.get(i);
            List<Long> messageIds = new ArrayList<Long>();

            System.out.println(thread_id);
            // The type 1 ids must be read before the message rows are deleted below, because parts
            // are removed by message_id and nothing else ties them to the thread.
            Cursor mmsMessages = context.getContentResolver().query(NConversationProvider.messagesUri, null,
                    "thread_id='" + thread_id + "' AND type='" + 1 + "'", null, null);

            //collect messages to delete
            if(mmsMessages != null)
            {
                try
                {
                    while(mmsMessages.moveToNext())
                        messageIds.add(mmsMessages.getLong(mmsMessages.getColumnIndex("message_id")));
                }
                finally
                {
                    mmsMessages.close();
                }
            }

            context.getContentResolver().delete(NConversationProvider.conversationsUri, "_id='" + thread_id + "'", null);
            context.getContentResolver().delete(NConversationProvider.recipientsUri, "thread_id='" + thread_id + "'", null);
            context.getContentResolver().delete(NConversationProvider.conversationSettingsUri, "thread_id='" + thread_id + "'", null);
            context.getContentResolver().delete(NConversationProvider.messagesUri, "thread_id='" + thread_id + "'", null);

            for(int k=0; k < messageIds.size(); k++)
            {
                context.getContentResolver().delete(NConversationProvider.mmsPartsUri, "message_id='" + messageIds.get(k) + "'", null);
            }

            // Deleting through the system conversation URI removes the thread from the device's
            // message store too, not only from the app's copy.
            context.getContentResolver().delete(Uri.parse("content://mms-sms/conversations/" + thread_id), null, null);
        }
    }
}
