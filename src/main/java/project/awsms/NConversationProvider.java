/*
 * Exposes the app's conversation database through a ContentProvider under the authority
 * project.awsms.Conversations. Incoming URIs are matched to integer codes, and each code selects a
 * table or view plus, for single-row codes, a row id taken from the URI path. Queries first check
 * the requested columns against a per-table list before SQLiteQueryBuilder runs them. Writes
 * notify the request URI and the derived views that depend on the changed table
 * (conversation_view, messages_view, message_count), so cursors registered on those views reload.
 * onCreate must run before any other call, because every operation goes through the static
 * dbHelper it assigns.
 */
package project.awsms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class NConversationProvider extends ContentProvider {
    /**
     * Holds the handle opened in onCreate, whose null check decides onCreate's return value; the
     * other methods ask dbHelper for their own handle.
     */
    private SQLiteDatabase database;
    
    // The index (key) column name for use in where clauses.
    static final String _ID = "_id";
    
    //URIs
    public static final Uri conversationsUri = Uri.parse("content://project.awsms.Conversations/conversations");
    /**
     * Recipients, settings, messages and message counts sit under the conversations/ path, but
     * each is matched by its own literal pattern, not treated as a child row of a conversation.
     */
    public static final Uri recipientsUri = Uri.parse("content://project.awsms.Conversations/conversations/recipients");
    public static final Uri conversationSettingsUri = Uri.parse("content://project.awsms.Conversations/conversations/conversation_settings");
    public static final Uri conversationViewUri = Uri.parse("content://project.awsms.Conversations/conversation-view");
    public static final Uri messagesUri = Uri.parse("content://project.awsms.Conversations/conversations/messages");
    public static final Uri mmsPartsUri = Uri.parse("content://project.awsms.Conversations/mms_parts");
    public static final Uri messagesViewUri = Uri.parse("content://project.awsms.Conversations/messages_view");
    /**
     * Notified after message inserts and deletes so that observers of per-thread counts reload.
     */
    public static final Uri messageCountUri = Uri.parse("content://project.awsms.Conversations/conversations/message_count");
    
    // UriMatcher stuff
    static final int CONVERSATIONS = 1;
    /**
     * Codes come in pairs: the odd code addresses a whole table or view, and the next even code
     * addresses a single row chosen by a trailing numeric segment.
     */
    static final int CONVERSATION_ID = 2;
    static final int CONVERSATION_SETTINGS = 3;
    static final int CONVERSATION_SETTINGS_ID = 4;
    static final int RECIPIENTS = 5;
    static final int RECIPIENTS_ID = 6;
    static final int CONVERSATION_VIEW = 7;
    static final int CONVERSATION_VIEW_ID = 8;
    static final int MESSAGES = 9;
    static final int MESSAGES_ID = 10;
    static final int MMS_PARTS = 11;
    static final int MMS_PARTS_ID = 12;
    static final int MESSAGES_VIEW = 13;
    static final int MESSAGES_VIEW_ID = 14;
    static final int MESSAGE_COUNT = 15;
    static final int MESSAGE_COUNT_ID = 16;
    static final UriMatcher uriMatcher;
    static{
        // NO_MATCH makes an unregistered URI match as -1, which reaches the default branch of each
        // switch and throws IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI("project.awsms.Conversations", "conversations", CONVERSATIONS);
            // "#" matches digits only, so "conversations/recipients" is not read as a conversation
            // row id and resolves to its own literal pattern instead.
            uriMatcher.addURI("project.awsms.Conversations", "conversations/#", CONVERSATION_ID);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/conversation_settings", CONVERSATION_SETTINGS);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/conversation_settings/#", CONVERSATION_SETTINGS_ID);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/recipients", RECIPIENTS);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/recipients/#", RECIPIENTS_ID);
            uriMatcher.addURI("project.awsms.Conversations", "conversation-view", CONVERSATION_VIEW);
            uriMatcher.addURI("project.awsms.Conversations", "conversation-view/#", CONVERSATION_VIEW_ID);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/messages", MESSAGES);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/messages/#", MESSAGES_ID);
            uriMatcher.addURI("project.awsms.Conversations", "mms_parts", MMS_PARTS);
            uriMatcher.addURI("project.awsms.Conversations", "mms_parts/#", MMS_PARTS_ID);
            uriMatcher.addURI("project.awsms.Conversations", "messages_view", MESSAGES_VIEW);
            uriMatcher.addURI("project.awsms.Conversations", "messages_view/#", MESSAGES_VIEW_ID);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/message_count", MESSAGE_COUNT);
            uriMatcher.addURI("project.awsms.Conversations", "conversations/message_count/#", MESSAGE_COUNT_ID);
       }
	
    /**
    * Database helper and projection maps
    */
    static SmsDatabaseHelper dbHelper;
    /**
     * Passed to setProjectionMap only by the whole-table query codes; the single-row codes leave
     * the builder without a projection map.
     */
    private static HashMap<String, String> conversationProjectionMap;
    private static HashMap<String, String> conversationSettingsProjectionMap;
    private static HashMap<String, String> recipientProjectionMap;
    private static HashMap<String, String> conversationViewProjectionMap;
    private static HashMap<String, String> messageProjectionMap;
    private static HashMap<String, String> mmsPartProjectionMap;
    private static HashMap<String, String> messagesViewProjectionMap;
    private static HashMap<String, String> messageCountProjectionMap;
  
  @Override
  public boolean onCreate() {
    Context context = getContext();
    // The helper is static, so every instance of this provider shares it, and each onCreate
    // replaces it with one built from the current context.
    dbHelper = new SmsDatabaseHelper(context);
    database = dbHelper.getWritableDatabase();
    // Returning false tells the platform that the provider failed to start.
    return (database == null)? false:true;
  }
  
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    /**
    * Add a new row to the table matching the URI
    */
    long rowID;
    // Only the whole-table codes are accepted; a single-row URI such as conversations/5 falls to
    // the default branch and throws.
    int uriType = uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Uri _uri;

    switch(uriType){
      case CONVERSATIONS:
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value is
        // placed into the returned Uri unchanged.
        rowID = db.insert("conversations", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // Both the request URI and conversationViewUri are notified, so a cursor registered on
        // either one reloads.
        getContext().getContentResolver().notifyChange(conversationViewUri, null);
        // The result is a relative path made of the table name and the new row id, with no scheme
        // or authority; row 42 gives "conversations/42".
        _uri =  Uri.parse("conversations/" + rowID);
        break;
      case CONVERSATION_SETTINGS:
        rowID = db.insert("conversation_settings", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(conversationViewUri, null);
        _uri =  Uri.parse("conversation_settings/" + rowID);
        break;
      case RECIPIENTS:
          rowID = db.insert("recipients", null, values);
		  getContext().getContentResolver().notifyChange(uri, null);
          getContext().getContentResolver().notifyChange(conversationViewUri, null);
          _uri =  Uri.parse("recipients/" + rowID);
          break;
      case MESSAGES:
    	  // A message insert notifies four URIs (messages, messages_view, message_count and
    	  // conversation_view), because each of those views reflects message rows.
    	  rowID = db.insert("messages", null, values);
    	  getContext().getContentResolver().notifyChange(uri, null);
    	  getContext().getContentResolver().notifyChange(messagesViewUri, null);
    	  getContext().getContentResolver().notifyChange(messageCountUri, null);
    	  getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	  _uri =  Uri.parse("messages/" + rowID);
    	  break;
      case MMS_PARTS:
    	  // A new MMS part notifies only the parts URI and messages_view.
    	  rowID = db.insert("mms_parts", null, values);
    	  getContext().getContentResolver().notifyChange(uri, null);
    	  getContext().getContentResolver().notifyChange(messagesViewUri, null);
    	  _uri =  Uri.parse("mms_parts/" + rowID);
    	  break;
      default:
            // Prints the match code, which is -1 for an unregistered URI, before rejecting the
            // request.
            System.out.println(uriMatcher.match(uri));
            throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    
    return _uri;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    String orderBy;
        
    // Each case sets the table or view, checks the projection, may add an id restriction from the
    // URI, and picks a sort order; the single query call after the switch then runs whatever was
    // configured.
    switch(uriMatcher.match(uri)){
        case CONVERSATIONS:
        	checkConversationProjection(projection);
      		queryBuilder.setTables("conversations");
      		queryBuilder.setProjectionMap(conversationProjectionMap);
      		// With no caller order, the newest ids come first; a sortOrder of "pinned DESC"
      		// replaces this default entirely.
      		if(TextUtils.isEmpty(sortOrder)){orderBy = _ID + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case CONVERSATION_ID:
        	checkConversationProjection(projection);
      		queryBuilder.setTables("conversations");
      		// For conversations/7 the path segments are ["conversations","7"], so get(1) yields
      		// "7" and the builder adds _id=7, which it ANDs with any caller selection.
      		queryBuilder.appendWhere(_ID + "=" + uri.getPathSegments().get(1));
      		if(TextUtils.isEmpty(sortOrder)){orderBy = _ID + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case CONVERSATION_SETTINGS:
      		queryBuilder.setTables("conversation_settings");
      		checkConversationSettingsProjection(projection);
      		queryBuilder.setProjectionMap(conversationSettingsProjectionMap);
            // Settings, MMS parts and message counts have no default order, so a null sortOrder
            // leaves rows in whatever order SQLite returns them.
            orderBy = sortOrder;
      		break;
        case CONVERSATION_SETTINGS_ID:
      		queryBuilder.setTables("conversation_settings");
      		checkConversationSettingsProjection(projection);
      		// This pattern has three segments, so get(1) would return "conversation_settings"; the
      		// last segment supplies the id instead, giving "3" for
      		// conversations/conversation_settings/3.
      		queryBuilder.appendWhere(_ID + "=" + uri.getLastPathSegment());
            orderBy = sortOrder;
      		break;
        case RECIPIENTS:
    		checkRecipientProjection(projection);
      		queryBuilder.setTables("recipients");
      		queryBuilder.setProjectionMap(recipientProjectionMap);
      		// Recipients default to descending contact_id rather than _id.
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "contact_id" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case RECIPIENTS_ID:
    		checkRecipientProjection(projection);
      		queryBuilder.setTables("recipients");
      		queryBuilder.appendWhere(_ID + "=" + uri.getLastPathSegment());
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "contact_id" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case CONVERSATION_VIEW:
      		checkConversationViewProjection(projection);
      		queryBuilder.setTables("conversation_view");
      		queryBuilder.setProjectionMap(conversationViewProjectionMap);
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case CONVERSATION_VIEW_ID:
      		checkConversationViewProjection(projection);
      		queryBuilder.setTables("conversation_view");
      		// conversation-view/9 has two segments, so get(1) yields "9".
      		queryBuilder.appendWhere(_ID + "=" + uri.getPathSegments().get(1));
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case MESSAGES:
    		checkMessageProjection(projection);
      		queryBuilder.setTables("messages");
      		queryBuilder.setProjectionMap(messageProjectionMap);
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case MESSAGES_ID:
    		checkMessageProjection(projection);
      		queryBuilder.setTables("messages");
      		// Single messages are looked up by the message_id column, not by _id, and the same
      		// column is used when deleting or updating by id.
      		queryBuilder.appendWhere("message_id" + "=" + uri.getLastPathSegment());
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
      		break;
        case MMS_PARTS:
    		checkMmsPartProjection(projection);
      		queryBuilder.setTables("mms_parts");
      		queryBuilder.setProjectionMap(mmsPartProjectionMap);
      		orderBy = sortOrder;
    		break;
        case MMS_PARTS_ID:
    		checkMmsPartProjection(projection);
      		queryBuilder.setTables("mms_parts");
      		// mms_parts/4 has two segments, so get(1) yields "4".
      		queryBuilder.appendWhere(_ID + "=" + uri.getPathSegments().get(1));
      		orderBy = sortOrder;
    		break;
        case MESSAGES_VIEW:
    		checkMessagesViewProjection(projection);
      		queryBuilder.setTables("messages_view");
      		queryBuilder.setProjectionMap(messagesViewProjectionMap);
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
    		break;
        case MESSAGES_VIEW_ID:
    		checkMessagesViewProjection(projection);
      		queryBuilder.setTables("messages_view");
      		queryBuilder.appendWhere(_ID + "=" + uri.getPathSegments().get(1));
      		if(TextUtils.isEmpty(sortOrder)){orderBy = "date" + " DESC";}
      		else{orderBy = sortOrder;}
    		break;
        case MESSAGE_COUNT:
    		checkMessageCountProjection(projection);
      		queryBuilder.setTables("message_count");
      		queryBuilder.setProjectionMap(messageCountProjectionMap);
            orderBy = sortOrder;
    		break;
        case MESSAGE_COUNT_ID:
    		checkMessageCountProjection(projection);
      		queryBuilder.setTables("message_count");
      		// The trailing number is matched against thread_id, so conversations/message_count/12
      		// returns the count row for thread 12.
      		queryBuilder.appendWhere("thread_id" + "=" + uri.getLastPathSegment());
            orderBy = sortOrder;
    		break;
      default:
        throw new IllegalArgumentException("Unknown URI: "
              + uri);
    }

    // No grouping or having clause is used; a null projection has already passed the column check
    // and selects every column of the table or view.
    Cursor cursor = queryBuilder.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
    // The cursor watches the request URI, so any later notifyChange on that URI reaches it; for
    // example, a cursor on conversationViewUri reloads after every message insert, because insert
    // notifies that URI.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;

  }
  
   @Override
   public String getType(Uri uri){
	   // Returns null for every URI, so the provider reports no MIME type.
	   return null;
   }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = 0;
    uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The last path segment is read for every code, but only the single-row branches use it as an
    // id.
    String id = uri.getLastPathSegment();

    switch(uriMatcher.match(uri)){
      case CONVERSATIONS:
            // A null selection passes a null where clause to SQLiteDatabase.delete, which removes
            // every row in the table.
            count = db.delete("conversations", selection , selectionArgs);
            getContext().getContentResolver().notifyChange(conversationViewUri, null);
            break;
      case CONVERSATION_ID:
            // With no caller selection, only the addressed row is deleted and selectionArgs are
            // dropped; otherwise the two conditions are combined, so id 5 with "pinned=0" becomes
            // "_id=5 and (pinned=0)". The parentheses keep an OR inside the selection from
            // widening the match beyond that row.
            if (TextUtils.isEmpty(selection)){
               count = db.delete("conversations", _ID + "=" + id , null);
            }
            else{
               count = db.delete("conversations", _ID + "=" + 
               id + " and (" + selection + ")", selectionArgs);
            }
            getContext().getContentResolver().notifyChange(conversationViewUri, null);
            break;
      case CONVERSATION_SETTINGS:
    	  	// Settings and recipient deletes notify conversationViewUri here, and the request URI
    	  	// after the switch.
    	  	count = db.delete("conversation_settings", selection , selectionArgs);
    	  	getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	  	break;
      case CONVERSATION_SETTINGS_ID:
    	  	if (TextUtils.isEmpty(selection)){
    	  		count = db.delete("conversation_settings", _ID + "=" + id , null);
    	  	}
    	  	else{
    	  		count = db.delete("conversation_settings", _ID + "=" + 
    	  	               id + " and (" + selection + ")", selectionArgs);
    	  	}
    	  	getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	  	break;
      case RECIPIENTS:
    	    count = db.delete("recipients", selection , selectionArgs);
    	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	    break;
      case RECIPIENTS_ID:
    	    if (TextUtils.isEmpty(selection)){
    	    	count = db.delete("recipients", _ID + "=" + id , null);
    	    }
    	    else{
    	    	count = db.delete("recipients", _ID + "=" + 
    	    	               id + " and (" + selection + ")", selectionArgs);
    	    }
    	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	    break;
      case MESSAGES:
	    	// Message deletes notify the same three derived URIs as message inserts.
	    	count = db.delete("messages", selection , selectionArgs);
	    	getContext().getContentResolver().notifyChange(messagesViewUri, null);
	    	getContext().getContentResolver().notifyChange(messageCountUri, null);
	    	getContext().getContentResolver().notifyChange(conversationViewUri, null);
	    	break;
      case MESSAGES_ID:
      		if (TextUtils.isEmpty(selection)){
      			count = db.delete("messages", "message_id" + "=" + 
      					id , null);
      		}
      		else{
      			count = db.delete("messages", "message_id" + "=" + 
      					id + " and (" + selection + ")", selectionArgs);
      		}
      		getContext().getContentResolver().notifyChange(messagesViewUri, null);
      		getContext().getContentResolver().notifyChange(messageCountUri, null);
      		getContext().getContentResolver().notifyChange(conversationViewUri, null);
      		break;
      case MMS_PARTS:
	    	// Deleting MMS parts changes only what messages_view shows, so that view is the only
	    	// extra URI notified.
	    	count = db.delete("mms_parts", selection , selectionArgs);
	    	getContext().getContentResolver().notifyChange(messagesViewUri, null);
	    	break;
      case MMS_PARTS_ID:
      		if (TextUtils.isEmpty(selection)){
      			count = db.delete("mms_parts", _ID + "=" + 
      					id , null);
      		}
      		else{
      			count = db.delete("mms_parts", _ID + "=" + 
      					id + " and (" + selection + ")", selectionArgs);
      		}
      		getContext().getContentResolver().notifyChange(messagesViewUri, null);
      		break;
      default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    
    // Runs after every branch that did not throw; the count is the number of rows SQLite reported
    // as deleted, which can be 0.
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = 0;
    uriMatcher.match(uri);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String id = uri.getLastPathSegment();

    // Mirrors delete: the same table choice, the same id-and-selection combining rule, and the
    // request URI notified last.
    switch(uriMatcher.match(uri)){
      case CONVERSATIONS:
            // A null selection updates every row in the table with the given values.
            count = db.update("conversations", values, selection , selectionArgs);
            getContext().getContentResolver().notifyChange(conversationViewUri, null);
            break;
      case CONVERSATION_ID:
            if (TextUtils.isEmpty(selection)){
               count = db.update("conversations", values, _ID + "=" + id , null);
            }
            else{
               count = db.update("conversations", values, _ID + "=" + 
               id + " and (" + selection + ")", selectionArgs);
            }
            getContext().getContentResolver().notifyChange(conversationViewUri, null);
            break;
      case CONVERSATION_SETTINGS:
    	  	count = db.update("conversation_settings", values, selection , selectionArgs);
    	  	// Settings updates also notify conversationSettingsUri, so observers of the settings
    	  	// collection hear of changes made through a single-row URI as well.
    	  	getContext().getContentResolver().notifyChange(conversationSettingsUri, null);
    	  	getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	  	break;
      case CONVERSATION_SETTINGS_ID:
    	  	if (TextUtils.isEmpty(selection)){
    	  		count = db.update("conversation_settings", values, _ID + "=" + id , null);
    	  	}
    	  	else{
    	  		count = db.update("conversation_settings", values, _ID + "=" + 
    	  	               id + " and (" + selection + ")", selectionArgs);
    	  	}
    	  	getContext().getContentResolver().notifyChange(conversationSettingsUri, null);
    	  	getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	  	break;
      case RECIPIENTS:
    	    count = db.update("recipients", values, selection , selectionArgs);
    	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	    break;
      case RECIPIENTS_ID:
    	    if (TextUtils.isEmpty(selection)){
    	    	count = db.update("recipients", values, _ID + "=" + id , null);
    	    }
    	    else{
    	    	count = db.update("recipients", values, _ID + "=" + 
    	    	               id + " and (" + selection + ")", selectionArgs);
    	    }
    	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
    	    break;
      case MESSAGES:
	    count = db.update("messages", values, selection , selectionArgs);
	    getContext().getContentResolver().notifyChange(messagesViewUri, null);
	    getContext().getContentResolver().notifyChange(messageCountUri, null);
	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
	    break;
      case MESSAGES_ID:
      		// The id is matched against message_id, as in query and delete.
      		if (TextUtils.isEmpty(selection)){
      			count = db.update("messages", values, 
      					"message_id" + "=" + id , null);
      		}
      		else{
      			count = db.update("messages", values, 
      					"message_id" + "=" + id + " and (" + selection + ")", selectionArgs);
      		}
      		getContext().getContentResolver().notifyChange(messagesViewUri, null);
      		// This branch notifies messages_view and conversation_view; message_count observers
      		// are not notified from here, unlike the whole-table branch.
      		getContext().getContentResolver().notifyChange(conversationViewUri, null);
      		break;
      case MMS_PARTS:
	    count = db.update("mms_parts", values, selection , selectionArgs);
	    getContext().getContentResolver().notifyChange(messagesViewUri, null);
	    break;
      case MMS_PARTS_ID:
    	  if (TextUtils.isEmpty(selection)){
    		  count = db.update("mms_parts", values, _ID + "=" + id , null);
    	  }
    	  else{
      		  count = db.update("mms_parts", values, _ID + "=" + 
      					id + " and (" + selection + ")", selectionArgs);
    	  }
    	  getContext().getContentResolver().notifyChange(messagesViewUri, null);
    	  break;
      default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    
    // Returns the number of rows SQLite reported as changed.
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }
  
  /**
   * Checks query columns for the conversations table. A null projection skips the check, and all
   * columns are returned; a projection such as {"_id","snippet"} throws, because "snippet" is not
   * in the list.
   */
  private void checkConversationProjection(String[] projection) {
       String[] available = { _ID,
             "conversation_avatar_color",
             "conversation_avatar_initials",
             "conversation_type",
             "snippet_author",
             "pinned",
             "draft",
             "failed",
             "conversation_status"};
       if (projection != null) {
          HashSet<String> requestedColumns = 
                           new HashSet<String>(Arrays.asList(projection));
          // A HashSet ignores repeated names on both sides, so the check only asks whether every
          // distinct requested name is listed.
          HashSet<String> availableColumns = 
                           new HashSet<String>(Arrays.asList(available));
          // Check if all the requested columns exist in the available 
          // columns.
          if (!availableColumns.containsAll(requestedColumns)) {
             throw new IllegalArgumentException("Unknown Columns in projection");
          }
       }
    }
  
  /**
   * Checks columns for conversation_view; the list repeats "width" and "first_name", which the set
   * collapses, so the repeats change nothing.
   */
  private void checkConversationViewProjection(String[] projection) {
       String[] available = { _ID,
             "conversation_avatar_color",
             "conversation_avatar_initials",
             "draft",
             "date",
             "text",
             "type",
             "conversation_type",
             "first_name",
             "address",
             "content_type",
             "mms_text",
             "height",
             "message_status",
             "width",
             "width",
             "uri",
             "name",
             "first_name",
             "phone_number",
             "avatar_color",
             "avatar_initials",
             "photo_select",
             "photo_uri",
             "notifications_select",
             "message_count",
             "unread_count",
             "pinned",
             "conversation_status"};
       if (projection != null) {
          HashSet<String> requestedColumns = 
                           new HashSet<String>(Arrays.asList(projection));
          HashSet<String> availableColumns = 
                           new HashSet<String>(Arrays.asList(available));
          // Check if all the requested columns exist in the available 
          // columns.
          if (!availableColumns.containsAll(requestedColumns)) {
             throw new IllegalArgumentException("Unknown Columns in projection");
          }
       }
    }
  
  /**
   * Checks columns for the recipients table, including contact fields such as name, phone_number
   * and photo_uri.
   */
  private void checkRecipientProjection(String[] projection) {
       String[] available = { "thread_id",
             "contact_id",
             "name",
             "first_name",
             "phone_number",
             "avatar_initials",
             "avatar_color",
             "photo_select",
             "photo_uri",
             _ID};
       if (projection != null) {
          HashSet<String> requestedColumns = 
                           new HashSet<String>(Arrays.asList(projection));
          HashSet<String> availableColumns = 
                           new HashSet<String>(Arrays.asList(available));
          // Check if all the requested columns exist in the available 
          // columns.
          if (!availableColumns.containsAll(requestedColumns)) {
             throw new IllegalArgumentException("Unknown Columns in projection");
          }
       }
    }
  
  /**
   * Checks columns for conversation_settings, covering the notification, vibration, LED and
   * privacy fields.
   */
  private void checkConversationSettingsProjection(String[] projection) {
       String[] available = { 
    		 "thread_id",
			 "notifications_select",
			 "sound_custom",
			 "repeat_notifications",
			 "vibration_custom",
			 "vibration",
			 "icon",
			 "icon_color",
			 "wake_screen",
			 "send_delay",
			 "privacy",
			 "led_color",
			 _ID};
       if (projection != null) {
          HashSet<String> requestedColumns = 
                           new HashSet<String>(Arrays.asList(projection));
          HashSet<String> availableColumns = 
                           new HashSet<String>(Arrays.asList(available));
          // Check if all the requested columns exist in the available 
          // columns.
          if (!availableColumns.containsAll(requestedColumns)) {
             throw new IllegalArgumentException("Unknown Columns in projection");
          }
       }
    }
  
  /**
   * Checks columns for the messages table; "lock" appears twice and collapses in the set.
   */
  private void checkMessageProjection(String[] projection) {
      String[] available = {
    		  "message_id",
    		  "thread_id",
    		  "message_status",
    		  "read",
    		  "text",
    		  "message_uri",
    		  "type",
    		  "address",
    		  "delivery_status",
    		  "lock",
    		  "date",
    		  "date_sent",
    		  _ID,
    		  "lock"};
      if (projection != null) {
         HashSet<String> requestedColumns = 
                          new HashSet<String>(Arrays.asList(projection));
         HashSet<String> availableColumns = 
                          new HashSet<String>(Arrays.asList(available));
         // Check if all the requested columns exist in the available 
         // columns.
         if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown Columns in projection");
         }
      }
   }
  
  /**
   * Checks columns for mms_parts; the list holds both message fields and part fields such as
   * content_type, height, width and uri.
   */
  private void checkMmsPartProjection(String[] projection) {
      String[] available = {
    		  "message_id",
    		  "thread_id",
    		  "message_status",
    		  "read",
    		  "text",
    		  "message_uri",
    		  "type",
    		  "address",
    		  "delivery_status",
    		  "date",
    		  "date_sent",
    		  _ID,
    		  "message_id",
    		  "content_type",
    		  "mms_text",
    		  "height",
    		  "width",
    		  "uri"};
      if (projection != null) {
         HashSet<String> requestedColumns = 
                          new HashSet<String>(Arrays.asList(projection));
         HashSet<String> availableColumns = 
                          new HashSet<String>(Arrays.asList(available));
         // Check if all the requested columns exist in the available 
         // columns.
         if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown Columns in projection");
         }
      }
   }
  
  /**
   * Checks columns for messages_view; only _id, message_id and the part fields are listed, so
   * asking for a column such as "date" throws.
   */
  private void checkMessagesViewProjection(String[] projection) {
      String[] available = {
    		  _ID,
    		  "message_id",
    		  "content_type",
    		  "mms_text",
    		  "height",
    		  "width",
    		  "uri"};
      if (projection != null) {
         HashSet<String> requestedColumns = 
                          new HashSet<String>(Arrays.asList(projection));
         HashSet<String> availableColumns = 
                          new HashSet<String>(Arrays.asList(available));
         // Check if all the requested columns exist in the available 
         // columns.
         if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown Columns in projection");
         }
      }
   }
  
  /**
   * Checks columns for message_count; _id is not listed, so a projection that names _id is
   * rejected.
   */
  private void checkMessageCountProjection(String[] projection) {
      String[] available = {
    		  "thread_id",
    		  "message_count",
    		  "unread_count"};
      if (projection != null) {
         HashSet<String> requestedColumns = 
                          new HashSet<String>(Arrays.asList(projection));
         HashSet<String> availableColumns = 
                          new HashSet<String>(Arrays.asList(available));
         // Check if all the requested columns exist in the available 
         // columns.
         if (!availableColumns.containsAll(requestedColumns)) {
            throw new IllegalArgumentException("Unknown Columns in projection");
         }
      }
   }

  // Inserts all rows in one transaction; any failed row rolls back the whole batch.
  @Override
  public int bulkInsert (Uri uri, ContentValues[] values) {
	  String tableName;
	  // The two single-row message and part codes are accepted too, but their trailing id is
	  // ignored and rows go into the whole table; every other code throws before a transaction
	  // begins.
	  switch(uriMatcher.match(uri)){
      case CONVERSATIONS:
    	  tableName = "conversations";
    	  break;
      case CONVERSATION_SETTINGS:
    	  tableName = "conversation_settings";
    	  break;
      case RECIPIENTS:
    	  tableName = "recipients";
    	  break;
      case MESSAGES:
    	  tableName = "messages";
    	  break;
      case MESSAGES_ID:
    	  tableName = "messages";
    	  break;
      case MMS_PARTS:
    	  tableName = "mms_parts";
    	  break;
      case MMS_PARTS_ID:
    	  tableName = "mms_parts";
    	  break;
      default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
    }
	  // Gets its handle from SmsDatabaseHelper.getInstance instead of the static dbHelper that the
	  // other methods use.
	  SQLiteDatabase sqlDB = SmsDatabaseHelper.getInstance(getContext()).getWritableDatabase();
	  sqlDB.beginTransaction();
	  try {
	    for (ContentValues cv : values) {
	      long newID = sqlDB.insertOrThrow(tableName, null, cv);
	      // insertOrThrow already throws on a failed insert, and this check also rejects a row id
	      // that is not positive. Either exception skips setTransactionSuccessful, so
	      // endTransaction rolls back every row inserted so far.
	      if (newID <= 0) {
	        throw new SQLException("Failed to insert row into " + uri);
	      }
	    }
	    sqlDB.setTransactionSuccessful();
	    // Only the request URI and conversationViewUri are notified, whatever the table.
	    getContext().getContentResolver().notifyChange(uri, null);
	    getContext().getContentResolver().notifyChange(conversationViewUri, null);
	    // Returns the number of rows given; three ContentValues return 3, and an empty array
	    // inserts nothing, commits, notifies, and returns 0.
	    return values.length;
	  } finally {
	    sqlDB.endTransaction();
	  }
  }
}
