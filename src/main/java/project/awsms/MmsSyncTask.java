/*
 * Copies the device's SMS and MMS store into the app's provider on a background thread, one
 * conversation at a time. For each thread in the system conversation list, it reads the thread's
 * messages and builds one message row per SMS or MMS. For MMS it also gathers part rows through
 * collectMmsParts and resolves the sender with getSenderAddress. Message rows are bulk-inserted
 * first, with a row-by-row retry after a constraint failure, and the thread's parts are inserted
 * afterwards. Rows use type 0 for SMS and 1 for MMS.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

//copies sms and mms messages of all conversations into the app's provider
public class MmsSyncTask extends AsyncTask<Integer, Integer, Void>
{
    Context context;

    public MmsSyncTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Integer... params)
    {
        syncConversations();

        return null;
    }

    /**
     * Blocking; meant to run off the main thread, as doInBackground does.
     */
    protected void syncConversations()
    {
        // Columns read from each conversation's mixed SMS/MMS cursor; a non-null ct_t is what
        // marks a row as MMS below.
        String[] projection = new String[]
                { "ct_t", "_id", "thread_id",
                        "date", "date_sent", "address",
                        "read", "body", "type",
                        "sub", "msg_box"};

        String[] projection2 = new String[]
                { "*"};

        // simple=true returns the thread list itself, one row per conversation with its thread id
        // in _id.
        Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

        Cursor conversationCursor = context.getContentResolver().query(uri, projection2, null, null, null);

        while(conversationCursor.moveToNext())
        {

            long thread_id = conversationCursor.getLong(conversationCursor.getColumnIndex("_id"));
            // Both lists are rebuilt for each conversation, so every insert below covers only one
            // thread.
            ArrayList<ContentValues> list = new ArrayList<ContentValues>(); //messages
            ArrayList<ContentValues> mmsParts = new ArrayList<ContentValues>();

            Cursor messageCursor = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations/" + thread_id), projection, null, null, null);
            while(messageCursor.moveToNext())
            {
                // Rows are copied only when the cursor has no transport_type column; because this
                // depends on the columns and not the row, every row of a thread gets the same
                // result.
                if(messageCursor.getColumnIndex("transport_type") < 0)
                {
                    String contentType = messageCursor.getString(messageCursor.getColumnIndex("ct_t"));


                    long thread = messageCursor.getLong(messageCursor.getColumnIndex("thread_id"));
                    long message_id = messageCursor.getLong(messageCursor.getColumnIndex("_id"));
                    int read = messageCursor.getInt(messageCursor.getColumnIndex("read"));
                    // Defaults used unless a branch overrides them: status 1, empty address and
                    // text, and dateSent 0, which MMS rows keep.
                    int status = 1;
                    String address = "";
                    String uriString = "";
                    String content = "";
                    long dateSent = 0;
                    long date;

                    int type = 0;
                    if(contentType != null)
                    {
                        // Status is 10 when msg_box is 1 and 1 otherwise; for example, msg_box 2
                        // gives status 1.
                        status = messageCursor.getInt(messageCursor.getColumnIndex("msg_box")) == 1 ? 10 : 1;
                        date = messageCursor.getLong(messageCursor.getColumnIndex("date"));

                        //mms dates are stored in seconds
                        date = date * 1000;

                        type = 1;
                        // The address comes from the message's addr table rather than this cursor,
                        // and is empty if none is found.
                        address = getSenderAddress(context, message_id);
                        content = "";
                        uriString = "content://mms/" + message_id;
                        // MMS rows keep an empty text; their content lives in part rows added to
                        // this thread's shared mmsParts list, keyed by message_id.
                        collectMmsParts(message_id, mmsParts);
                    }
                    else
                    {
                        date = messageCursor.getLong(messageCursor.getColumnIndex("date"));

                        uriString = "content://sms/" + message_id;
                        type = 0;
                        content = messageCursor.getString(messageCursor.
                            getColumnIndexOrThrow("body"));
                        address = messageCursor.getString(messageCursor.
                            getColumnIndexOrThrow("address"));
                        // For SMS the type column takes the place of msg_box: 1 gives status 10
                        // and any other value gives 1.
                        status = messageCursor.getInt(messageCursor.getColumnIndex("type")) == 1 ? 10 : 1;
                        dateSent = messageCursor.getLong(messageCursor.getColumnIndex("date_sent"));
                    }

                    ContentValues values = new ContentValues();
                    values.put("message_id", message_id);
                    values.put("thread_id", thread);
                    values.put("message_status", status);
                    values.put("read", read);
                    values.put("text", content);
                    values.put("message_uri", uriString);
                    values.put("type", type);
                    values.put("address", address);
                    values.put("delivery_status", -1);
                    values.put("date", date);
                    values.put("date_sent", dateSent);

                    list.add(values);
                }
            }

            messageCursor.close();

            ContentValues[] messageValues = new ContentValues[list.size()];
            list.toArray(messageValues);

            ContentValues[] mmsPartArray = new ContentValues[mmsParts.size()];
            mmsParts.toArray(mmsPartArray);

            // inserted records whether the bulk call finished; only a SQLiteConstraintException
            // clears it, and any other exception propagates out of the task.
            boolean inserted = false;

            try
            {
                context.getContentResolver().bulkInsert(NConversationProvider.messagesUri, messageValues);
                inserted = true;
            }
            catch(SQLiteConstraintException s)
            {
                inserted = false;
            }
            //fall back to inserting one by one, skipping rows that violate constraints
            if(!inserted)
            {
                for(int i=0; i < messageValues.length; i++)
                {
                    try
                    {
                        context.getContentResolver().insert(NConversationProvider.messagesUri, messageValues[i]);
                    }
                    catch(SQLiteConstraintException s)
                    {

                    }
                }
            }

            // Parts are inserted once per thread, after its messages, and only when the thread had
            // MMS parts.
            if(mmsParts.size() != 0)
                context.getContentResolver().bulkInsert(NConversationProvider.mmsPartsUri, mmsPartArray);
        }

        conversationCursor.close();
    }

    public void collectMmsParts(long message_id, ArrayList<ContentValues> mmsParts)
    {
        Uri mmsUri;
        mmsUri = Uri.parse("content://mms/part");

        Cursor partCursor = context.getContentResolver().query(mmsUri, null,
                "mid = ?", new String[] {Long.toString(message_id)}, null);

        if(partCursor != null)
        {
            while(partCursor.moveToNext())
            {
                int width = -1;
                int height = -1;
                String text = "";
                String content_type = partCursor.getString(partCursor.
                        getColumnIndexOrThrow("ct"));

                if(content_type != null)
                {
                    int id2 = partCursor.getInt(partCursor.getColumnIndexOrThrow("_id"));
                    String uri = "content://mms/part/" + id2;

                    if(content_type.matches("text/.*"))
                    {
                        text = partCursor.getString(partCursor.getColumnIndexOrThrow("text"));
                    }
                    else if(content_type.matches("image/.*"))
                    {
                        //get h/w parameters for image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding fills outWidth and outHeight without allocating the
                        // bitmap, so large images cost little here.
                        options.inJustDecodeBounds = true;

                        InputStream input = null;
                        height = -1;
                        width = -1;

                        // If the stream can't be opened or read, the size stays -1 and the part
                        // row is still added.
                        try
                        {
                            input = context.getContentResolver().openInputStream(Uri.parse(uri));
                            BitmapFactory.decodeStream(input, null, options);

                            height = options.outHeight;
                            width = options.outWidth;

                            input.close();
                        }
                        catch(FileNotFoundException e)
                        {
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch(NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("_id", id2);
                    values.put("message_id", message_id);
                    values.put("content_type", content_type);
                    values.put("height", height);
                    values.put("width", width);
                    values.put("mms_text", text);
                    values.put("uri", uri);

                    mmsParts.add(values);
                }
            }

            partCursor.close();
        }
    }

    public static String getSenderAddress(Context context, Long message_id)
    {
        final String[] projection = new String[] {"address"};
        final String selection = "type=137" + " AND " + "msg_id=" + message_id;
        final Uri uri = Uri.parse("content://mms/" + message_id + "/addr");

        String res = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null);

        if (cursor.moveToFirst())
        {
            final String insert_address_token = "insert-address-token";
            final String val = cursor.getString(cursor.getColumnIndex("address"));

            //a placeholder address is replaced by the address of type 151
            if(insert_address_token.equals(val))
            {
                Cursor sender = context.getContentResolver().query(
                        uri, null, "type=151", null, null);
                if(sender.moveToNext())
                {
                    res = sender.getString(sender.getColumnIndex("address"));
                }
                else
                {
                    res = "";
                }
                sender.close();
            }
            else if(val != null)
            {
                res = val;
            }
        }

        cursor.close();

        return res;
    }
}
