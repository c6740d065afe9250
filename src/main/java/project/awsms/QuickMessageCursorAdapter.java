/*
 * Binds rows of a message cursor into chat-bubble rows for QuickReply, styled from the
 * SettingsRegistry that bindView re-reads on every call. bindView copies each row into a
 * MessageItemState and peeks at the previous and next rows to learn whether the message opens or
 * closes a run from one sender. Those flags and the grouping mode decide whether the date shows,
 * which bubble gets a tail and whether an avatar appears. Rows with a zero MMS flag put their
 * text, and maybe a link thumbnail, into the main bubble. Other rows are laid out part by part
 * from a cached MessageGroup or handed to MessageLoadTask.
 */
package project.awsms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import butterknife.Bind;
import butterknife.ButterKnife;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.MessageUtils;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.ui.thread.ThreadRecipients;
import project.awsms.quickreply.QuickReply;

/**
 * Cursor adapter for the messages shown in {@link QuickReply}.
 */
public class QuickMessageCursorAdapter extends CursorAdapter {

    /**
     * Replaced from quickReply.getPreferences() at the start of each bindView. resetViews and
     * every styling helper read it, so they must run only inside or after a bind.
     */
    private SettingsRegistry settings;
    /**
     * Supplies the thread id for marking as read, the conversation type used in sender comparisons
     * and in the status-10 date prefix, and the recipient lookup by address. It is dereferenced on
     * every bind, so it must be set before the adapter gets a cursor.
     */
    ThreadRecipients threadInfo;
    /**
     * The context behind inflation, resources, strings, Glide requests, the contact photo cache
     * and starting the mark-as-read service. It must be non-null before the first bind.
     */
    QuickReply quickReply;
    /**
     * Converts dp values to pixels for padding and avatar size, and gives the density used to size
     * link thumbnails.
     */
    DimensionUtils displayUtil;
    /**
     * A gap in minutes for grouping mode 1. A gap strictly greater than this value pins the date
     * on a message that does not start a run.
     */
    private int threshold;
    /**
     * Searched linearly by findGroupById for rows whose MMS flag is set, so it must be non-null
     * before such a row binds.
     */
    ArrayList<MessageGroup> messageGroups;

    /**
     * Filled from the first cursor seen and reused for every later bind, so any cursor swapped in
     * must keep the same column layout.
     */
    private MessageColumnIndices columns;

    /**
     * Gives CursorAdapter no context and no cursor and turns auto-requery off. A cursor has to
     * arrive later through changeCursor or swapCursor, and the package-visible fields must be set
     * before then.
     */
    protected QuickMessageCursorAdapter() {
        super(null, null, false);
    }

    /**
     * Stored as the row view's tag in newView and read back in bindView, so the view lookups run
     * once per inflated row rather than once per bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @Bind(R.id.avatar_holder) ImageView avatar;
        @Bind(R.id.bubble_view) RelativeLayout bubbleView;
        @Bind(R.id.message_text) TextView messageTextView;
        @Bind(R.id.date_text) TextView dateTextView;
        @Bind(R.id.date_text_below) TextView dateBelowTextView;
        @Bind(R.id.message_view) LinearLayout messageView;
        @Bind(R.id.place_holder_text_view) TextView placeHolderTextView;
        @Bind(R.id.avatar) LinearLayout avatarHolder;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            // Fills every @Bind field through the generated ViewBinder. Each id is required, so a
            // layout that lacks one fails here.
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        // Inflates with quickReply instead of the context argument. Passing the parent with
        // attachToRoot false lets the root's layout params be resolved without adding the view,
        // which the list does itself.
        final LayoutInflater inflater = LayoutInflater.from(quickReply);
        View holder = inflater.inflate(R.layout.message_bubble, parent, false);
        QuickMessageCursorAdapter.ViewHolder recentViewHolder = new QuickMessageCursorAdapter.ViewHolder(holder);
        holder.setTag(recentViewHolder);
        return holder;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        //Get the values
        final QuickMessageCursorAdapter.ViewHolder holder = (QuickMessageCursorAdapter.ViewHolder) view.getTag();
        // The indices are cached here because bindView, isFirstOfSender and isLastOfSender all
        // read columns on every row.
        if (columns == null) {
            columns = new MessageColumnIndices(cursor);
        }

        // Must come before resetViews, which already reads fonts, sizes and theme colors from
        // settings.
        settings = quickReply.getPreferences();

        //reset the views
        resetViews(holder);

        //mark as read
        markAsRead(cursor.getInt(columns.readIndex));

        //assign the values to a pojo rather than manage each from the cursor
        MessageItemState itemState = new MessageItemState();
        // The message id column becomes threadId. It is the key findGroupById matches against a
        // group's message id, and the argument passed to MessageLoadTask.
        itemState.threadId = cursor.getLong(columns.messageIdIndex);
        itemState.messageStatus = cursor.getInt(columns.messageStatusIndex);
        itemState.type = cursor.getInt(columns.deliveryStatusIndex);
        itemState.date = cursor.getLong(columns.dateIndex);
        // The recipient is looked up only for status 10. For any other status message stays null,
        // and every helper that reads message first checks for status 10.
        itemState.message = itemState.messageStatus == 10
                ? threadInfo.findRecipientByNumber(cursor.getString(cursor.getColumnIndex("address")))
                : null;
        // Order matters. isFirstOfSender sets locked and then calls updateGrouping, which reads
        // locked to set pinned. isLastOfSender then sets read. Both move the cursor to a
        // neighbouring row and back.
        itemState.locked = isFirstOfSender(itemState);
        itemState.read = isLastOfSender(itemState);

        //set the color of the bubble
        setBubbleColor(itemState);

        //set the bubble
        Drawable drawable = context.getResources().getDrawable(
                pickBubbleDrawable(itemState));
        // deliveryStatus here holds the bubble color chosen by setBubbleColor. SRC_ATOP tints only
        // the drawable's opaque pixels. pickBubbleDrawable, called just above, also sets selected,
        // which setBubbleBackground and the layout code read afterwards.
        drawable.setColorFilter(itemState.deliveryStatus, PorterDuff.Mode.SRC_ATOP);
        holder.bubbleView.setBackground(drawable);

        //put the bubble on the left or right depending on the message type
        holder.messageView.setGravity(itemState.messageStatus == 10
                ? Gravity.LEFT
                : Gravity.RIGHT);

        // adjust the background of the avatar
        setBubbleBackground(holder.avatar, itemState);

        //find a contrasting color for the text and
        //date based on the bubble color
        int contrastingColor = ColorUtils.contrastingTextColor(itemState.deliveryStatus);
        // The text, link and date colors all use the contrast color of the bubble, so they stay
        // readable whatever color source is configured.
        holder.messageTextView.setTextColor(contrastingColor);
        holder.messageTextView.setLinkTextColor(contrastingColor);
        holder.dateTextView.setTextColor(contrastingColor);

        //If it is not MMS, then set the message text view
        if(cursor.getInt(columns.mmsIndex) == 0) {
            // pick the view that shows the date
            if(itemState.pinned && !settings.getBubbleSettings().isDateBelow()){
                // The in-bubble date view gets the status only when the row is pinned and dates
                // are not set below. Otherwise the below view gets it, and that view stays GONE
                // unless bindText shows it.
                setStatusText(holder.dateTextView, itemState);
            } else {
                setStatusText(holder.dateBelowTextView, itemState);
            }
            // Runs after setStatusText because appendDeliveredCheck inside bindText reuses the
            // date view's text when the row is pinned.
            bindText(holder, cursor.getString(columns.textIndex), itemState);
        } else {
            // find if the message has been loaded before
            MessageGroup group = findGroupById(itemState.threadId);
            // A group with the same id already in messageGroups is laid out at once. Without one,
            // a MessageLoadTask takes this holder and state and runs on the shared pool, so
            // several rows can load in parallel instead of one after another.
            if (group != null) {
                Log.d("MMS Found","True");
                layoutBubble(holder, group, itemState);
            } else {
                Log.d("MMS Not Found","False");
                new MessageLoadTask(this, holder, itemState).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, itemState.threadId);
            }
        }
    }

    /**
     * Sets the avatar, placeholder and message-view params for the row's side first, then walks
     * the parts in order, passing each one's index as pos and the part count as count.
     */
    private void layoutBubble(QuickMessageCursorAdapter.ViewHolder holder,
                              MessageGroup group, MessageItemState itemState) {
        int index = 0;
        ArrayList<MessagePart> parts = group.getMessages();

        //set the layout params for the avatar and bubble
        int partsCount = parts.size();
        // Status 10 takes the Left* params and any other status the Right* params. The placeholder
        // is shown only for pinned rows, and the avatar gets the hidden params unless
        // pickBubbleDrawable marked the row selected.
        if(itemState.messageStatus == 10){

            if (itemState.pinned) {
                holder.placeHolderTextView.setLayoutParams(
                        settings.getBubbleSettings().getLeftPlaceholderParams(itemState.locked));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);

            }
            holder.avatarHolder.setLayoutParams(
                    settings.getBubbleSettings().getLeftAvatarHolderParams(itemState.pinned));
            holder.avatar.setLayoutParams(itemState.selected
                    ? settings.getBubbleSettings().getLeftAvatarParams(itemState.pinned)
                    : settings.getBubbleSettings().getLeftHiddenAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageViewParams());

        } else {
            if (itemState.pinned) {

                holder.placeHolderTextView.setLayoutParams(
                        settings.getBubbleSettings().getRightPlaceholderParams(itemState.locked));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);

            }
            holder.avatarHolder.setLayoutParams(
                    settings.getBubbleSettings().getRightAvatarHolderParams(itemState.pinned));
            holder.avatar.setLayoutParams(itemState.selected
                    ? settings.getBubbleSettings().getRightAvatarParams(itemState.pinned)
                    : settings.getBubbleSettings().getRightHiddenAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageViewParams());

        }

        //bubble
        for (MessagePart part : parts) {
            //if the first part is not text then just hide the bubble
            if (index == 0 && part.getContentType() != 0)
                holder.bubbleView.setVisibility(View.GONE);

            //different view for different content types
            switch (part.getContentType()) {
                // Type 0 is text and goes through addPart. Types 1, 2 and 4 go through
                // addImagePart, which chooses the Glide request by type. Any other type adds no
                // view.
                case 0:
                    addPart(holder, part, itemState, index, partsCount);
                    break;
                case 1:
                    addImagePart(holder, part, itemState, index, partsCount);
                    break;
                case 2:
                    addImagePart(holder, part, itemState, index, partsCount);
                    break;
                case 4:
                    addImagePart(holder, part, itemState, index, partsCount);
                    break;
            }
            // The index advances for every part, including skipped types, so pos == count - 1
            // always means the last entry of the list. With parts [text, image, text], the first
            // text fills the main bubble, the image is added at pos 1, and the last text at pos 2
            // gets the date if the row is pinned.
            index++;
        }

    }

    /**
     * Inflates one image bubble per part, sizes and styles it from settings, starts the Glide load
     * and appends it to messageView.
     */
    private void addImagePart(QuickMessageCursorAdapter.ViewHolder holder, MessagePart part, MessageItemState itemState,
                              int pos, int count) {

        //if the view is not visible, then make it visible
        if (holder.messageView.getVisibility() != View.VISIBLE) {
            // resetViews hides messageView on every bind, so the first appended part has to show
            // it again.
            holder.messageView.setVisibility(View.VISIBLE);
        }

        // Inflating with a null parent drops the root's XML layout params, which is why every view
        // here gets its params set explicitly.
        View view = LayoutInflater.from(quickReply).inflate(R.layout.message_bubble_image_view,
                null, false);
        CustomImageView imageView = (CustomImageView) view.findViewById(R.id.image);
        imageView.setRadius(settings.getBubbleSettings().getImageRadius());
        TextView dateView = (TextView) view.findViewById(R.id.date_text);
        dateView.setTypeface(settings.getFontProvider().getTypeface(
                settings.getBubbleSettings().getDateFontName()));
        dateView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        RelativeLayout bubbleView = (RelativeLayout) view.findViewById(R.id.bubble_view);
        dateView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);

        // Only the part at pos 0 passes read to the params. For status 10 only the last part
        // passes pinned. For other statuses the bubble and part params get pinned on every part,
        // while the image params below get it only on the last part.
        if (itemState.messageStatus != 10) {
            bubbleView.setLayoutParams(settings.getBubbleSettings().getRightPartBubbleParams(
                    pos == 0 ? itemState.read : false, itemState.pinned));
            dateView.setGravity(Gravity.RIGHT);
            view.setLayoutParams(settings.getBubbleSettings().getRightPartParams(
                    pos == 0 ? itemState.read : false, itemState.pinned));
        } else {
            bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftPartBubbleParams(
                    pos == 0 ? itemState.read : false, pos == count - 1 ? itemState.pinned : false));
            dateView.setGravity(Gravity.LEFT);
            view.setLayoutParams(settings.getBubbleSettings().getLeftPartParams(
                    pos == 0 ? itemState.read : false, pos == count - 1 ? itemState.pinned : false));
        }

        // Returns width then height, scaled so the image takes a fixed fraction of the maximum
        // bubble width.
        int[] size = computeImageSize(part.getWidth(), part.getHeight());
        if (itemState.messageStatus != 10) {
            imageView.setLayoutParams(settings.getBubbleSettings().getRightImageParams(
                    size[0], size[1], pos == 0 ? itemState.read : false,
                    pos == count - 1 ? itemState.pinned : false));
        } else {
            imageView.setLayoutParams(settings.getBubbleSettings().getLeftImageParams(
                    size[0], size[1], pos == 0 ? itemState.read : false,
                    pos == count - 1 ? itemState.pinned : false));
        }

        //load the image
        if (part.getContentType() == 1) {
            // Type 1 keeps Glide's default disk caching. Types 2 and 4 are loaded with
            // DiskCacheStrategy.NONE, so they are not written to the disk cache.
            Glide.with(quickReply).load(part.getUri()).h().b().into(imageView);
        } else if (part.getContentType() == 2) {
            Glide.with(quickReply).load(part.getUri()).h()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).b().into(imageView);
        } else if (part.getContentType() == 4) {
            Glide.with(quickReply).load(part.getUri()).i()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).b().into(imageView);
        }

        //add the onclick listener so the user can view the image
        imageView.setOnLongClickListener(new QuickMessageLongClickListener(this));
        // The part is stored as the image view's tag just before the click listener is attached,
        // tying each image view to its own part.
        imageView.setTag(part);
        imageView.setOnClickListener(new QuickMessageAttachmentClickListener(this));

        //finally add the view
        holder.messageView.addView(view);

        //show the view if it should be visible
        if (itemState.pinned && pos == count - 1) {
            // Only the last part of a pinned row shows the date, so a multipart message carries
            // one status line under its final bubble.
            dateView.setVisibility(View.VISIBLE);
            setStatusText(dateView, itemState);
        }

    }

    /**
     * Picks 75%, 50% or 40% of the maximum bubble width by comparing that width to the source
     * width, and scales the height by the same factor. With a max width of 400 and a 500x250
     * image, 300 < 500 gives 300x150. A 250-wide image gives 200 wide with a 0.8 height factor. A
     * 100-wide image is enlarged to 160.
     */
    public int[] computeImageSize(int width, int height) {
        int size = settings.getBubbleSettings().getMaxBubbleWidth();
        int[] dims = new int[2];

        //3/4 of the bubble width
        if (size * 0.75 < width) {
            dims[0] = (int) (size * 0.75);
            // Casting to int truncates, so 300 / 333 * 200 gives 180 rather than 180.18.
            dims[1] = (int) (((double) dims[0] / (double) width) * height);

            //half of the width
        } else if (size * 0.5 < width) {
            dims[0] = (int) (size * 0.5);
            dims[1] = (int) (((double) dims[0] / (double) width) * height);

            //otherwise 40% of the width
        } else {
            dims[0] = (int) (size * 0.4);
            dims[1] = (int) (((double) dims[0] / (double) width) * height);
        }

        return dims;

    }

    /**
     * Add a text part of the mms to the view
     */
    private void addPart(QuickMessageCursorAdapter.ViewHolder holder, MessagePart part, MessageItemState itemState,
                         int pos, int count) {

        //Get the first part as the layout message text
        if (pos == 0) {

            // The first text part goes into the main bubble. When more parts follow, pinned is
            // cleared while bindText runs, so the date lands on the last part, and then it is
            // restored for the parts that follow.
            boolean pinned = itemState.pinned;
            if(count!=1){
                itemState.pinned = false;
            } else {
                // Only a single-part message writes its status here, choosing the below or
                // in-bubble date view by the date-below setting.
                if(itemState.pinned) setStatusText(settings.getBubbleSettings().isDateBelow()
                        ? holder.dateBelowTextView
                        : holder.dateTextView, itemState);
            }

            bindText(holder, part.getText(), itemState);
            itemState.pinned = pinned;

        } else {

            //if the view is not visible, then make it visible
            if(holder.messageView.getVisibility()!=View.VISIBLE){
                // Later text parts need messageView visible, since resetViews hid it.
                holder.messageView.setVisibility(View.VISIBLE);
            }

            //finally add the view
            addTextPart(holder, part, itemState, pos, count);


        }

    }

    /**
     * Builds a separate text bubble for a non-first text part, with its own tailed or plain
     * drawable, tint, fonts and side params, and appends it to messageView.
     */
    private void addTextPart(QuickMessageCursorAdapter.ViewHolder holder, MessagePart part, MessageItemState itemState,
                             int pos, int count) {

        View view = LayoutInflater.from(quickReply).inflate(R.layout.message_bubble_inner, null,
                false);
        TextView textView = (TextView) view.findViewById(R.id.message_text);
        textView.setTypeface(settings.getFontProvider().getTypeface(
                settings.getBubbleSettings().getMessageFontName()));
        textView.setTextSize(settings.getBubbleSettings().getMessageTextSize());
        TextView dateView = (TextView) view.findViewById(R.id.date_text);
        dateView.setTypeface(settings.getFontProvider().getTypeface(
                settings.getBubbleSettings().getDateFontName()));
        dateView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        final RelativeLayout bubbleView = (RelativeLayout) view.findViewById(R.id.bubble_view);
        if (itemState.messageStatus != 10) {
            int contrastingColor = ColorUtils.contrastingTextColor(itemState.deliveryStatus);
            // Tail style 0 keys the tail on locked, the first message of a run. Any other style
            // keys it on read, the last message. For example, a style whose tail-side entry is 0
            // on a run-opening part picks incomingTailBubbles; the same part with style entry 1
            // picks incomingBubbles unless it also ends the run.
            int drawableId = BubbleResources.incomingTailSides[settings.getBubbleSettings().getBubbleStyle()] == 0
                    ? itemState.locked
                    ? BubbleResources.incomingTailBubbles[settings.getBubbleSettings().getBubbleStyle()]
                    : BubbleResources.incomingBubbles[settings.getBubbleSettings().getBubbleStyle()]
                    : itemState.read
                    ? BubbleResources.incomingTailBubbles[settings.getBubbleSettings().getBubbleStyle()]
                    : BubbleResources.incomingBubbles[settings.getBubbleSettings().getBubbleStyle()];
            Drawable drawable = quickReply.getResources().getDrawable(drawableId);
            drawable.setColorFilter(itemState.deliveryStatus, PorterDuff.Mode.SRC_ATOP);
            bubbleView.setBackground(drawable);
            textView.setTextColor(contrastingColor);
            dateView.setTextColor(contrastingColor);
            // Status other than 10 uses the Right* part params and status 10 the Left* ones,
            // matching the side chosen in layoutBubble.
            view.setLayoutParams(settings.getBubbleSettings().getRightPartParams(itemState.read, itemState.pinned));
        } else {
            int contrastingColor = ColorUtils.contrastingTextColor(itemState.deliveryStatus);
            int drawableId = BubbleResources.tailSides[settings.getBubbleSettings().getBubbleStyle()] == 0
                    ? itemState.locked
                    ? BubbleResources.outgoingTailBubbles[settings.getBubbleSettings().getBubbleStyle()]
                    : BubbleResources.outgoingBubbles[settings.getBubbleSettings()
                    .getBubbleStyle()]
                    : itemState.read
                    ? BubbleResources.outgoingTailBubbles[settings.getBubbleSettings().getBubbleStyle()]
                    : BubbleResources.outgoingBubbles[settings.getBubbleSettings().getBubbleStyle()];
            Drawable drawable = quickReply.getResources().getDrawable(drawableId);
            drawable.setColorFilter(itemState.deliveryStatus, PorterDuff.Mode.SRC_ATOP);
            bubbleView.setBackground(drawable);
            textView.setTextColor(contrastingColor);
            dateView.setTextColor(contrastingColor);
            view.setLayoutParams(settings.getBubbleSettings().getLeftPartParams(itemState.read, itemState.pinned));
        }


        textView.setText(part.getText());


        //show the view if it should be visible
        if (itemState.pinned && pos == count - 1) {
            // As in addImagePart, only the final part of a pinned row shows the status line.
            dateView.setVisibility(View.VISIBLE);
            setStatusText(dateView, itemState);
        }

        //finally add the view
        holder.messageView.addView(view);

    }

    /**
     * Returns the first group whose message id equals threadId, or null when none matches.
     * bindView treats null as the signal to start a MessageLoadTask.
     */
    public MessageGroup findGroupById(long threadId) {
        MessageGroup group = null;
        for (MessageGroup item : messageGroups) {

            //stop iterating once it hits the item we want
            if (threadId == item.getMessageId()) {
                group = item;

                break;
            }

        }

        return group;
    }

    /**
     * Bind the text data to the target text view
     */
    private void bindText(ViewHolder holder, String text, MessageItemState itemState) {

        // Sets the main text first, then lays out the row one of two ways, depending on whether a
        // link thumbnail was added.
        holder.messageTextView.setText(text);

        // With a thumbnail, the preview view carries the date and delivered mark, so the main
        // bubble gets pinned false in its params and its date views are left hidden.
        if (addImagePreview(holder.messageView, text, itemState)) {

            //set the layout params for the avatar and bubble
            if(itemState.messageStatus != 10){

                if (itemState.pinned) {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getRightPlaceholderParams(itemState.locked));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getRightAvatarHolderParams(itemState.pinned));
                holder.avatar.setLayoutParams(itemState.selected
                        ? settings.getBubbleSettings().getRightAvatarParams(itemState.pinned)
                        : settings.getBubbleSettings().getRightHiddenAvatarParams());
                // The avatar, placeholder and message-view params are shared with the plain
                // branch. Only the bubble params differ, forcing pinned to false.
                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getRightBubbleParams(itemState.read,  false));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageViewParams());
                    holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getRightDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getRightMessageTextParams(itemState.pinned));


            } else {

                if (itemState.pinned) {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getLeftPlaceholderParams(itemState.locked));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);

                }
                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getLeftAvatarHolderParams(itemState.pinned));
                holder.avatar.setLayoutParams(itemState.selected
                        ? settings.getBubbleSettings().getLeftAvatarParams(itemState.pinned)
                        : settings.getBubbleSettings().getLeftHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftBubbleParams(itemState.read,  false));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageViewParams());
                    holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getRightDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getLeftMessageTextParams(itemState.pinned));



            }
            // Unpinned rows get 4 dp of padding above and below the text. Pinned rows keep
            // whatever padding the view already has.
            if(!itemState.pinned) holder.messageTextView.setPadding(0, displayUtil.dp(4.0F), 0, displayUtil.dp(4.0F));

        } else {

            //set the layout for the bubble and avatar
            if(itemState.messageStatus != 10){

                if (itemState.pinned) {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getRightPlaceholderParams(itemState.locked));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);

                }
                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getRightAvatarHolderParams(itemState.pinned));
                holder.avatar.setLayoutParams(itemState.selected
                        ? settings.getBubbleSettings().getRightAvatarParams(itemState.pinned)
                        : settings.getBubbleSettings().getRightHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getRightBubbleParams(itemState.read,  itemState.pinned));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageViewParams());
                    holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getRightDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getRightDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getRightMessageTextParams(itemState.pinned));

            } else {

                if (itemState.pinned) {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getLeftPlaceholderParams(itemState.locked));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);

                }
                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getLeftAvatarHolderParams(itemState.pinned));
                holder.avatar.setLayoutParams(itemState.selected
                        ? settings.getBubbleSettings().getLeftAvatarParams(itemState.pinned)
                        : settings.getBubbleSettings().getLeftHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getLeftBubbleParams(itemState.read,  itemState.pinned));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageViewParams());
                    holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getLeftMessageTextParams(itemState.pinned));


            }

            //show the date view if the delivered check was added or the message is pinned
            if(appendDeliveredCheck(settings.getBubbleSettings().isDateBelow() ? holder.dateBelowTextView
                    : holder.dateTextView, itemState) || itemState.pinned){
                // The date-below setting picks which of the two date views is shown, the same
                // choice used when appendDeliveredCheck was called.
                if(settings.getBubbleSettings().isDateBelow()){
                    holder.dateBelowTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateTextView.setVisibility(View.VISIBLE);
                }

            }
            // When the date sits inside the bubble under the text, the bottom padding is dropped
            // so the date stays close to the message.
            if(itemState.pinned && !settings.getBubbleSettings().isDateBelow()){
                holder.messageTextView.setPadding(0, displayUtil.dp(4.0F), 0, 0);
            } else {
                holder.messageTextView.setPadding(0, displayUtil.dp(4.0F), 0, displayUtil.dp(4.0F));
            }

        }
    }

    /** Decide whether the date of this message is shown, based on the grouping mode */
    private void updateGrouping(MessageItemState itemState, long minutes) {
        // Sets pinned from the grouping mode. Mode 2 always pins. Mode 0 pins only statuses -1, 4
        // and 8. Mode 1 also pins run openers and long gaps. Any other mode never pins.
        switch (settings.getBubbleSettings().getGroupingMode()) {

            //Always pin
            case 2:
                itemState.pinned = true;
                break;

            // pinned ends up as pinned or locked or minutes > threshold. With a threshold of 5, an
            // unlocked status-1 row 12 minutes after its neighbour is pinned, and one 3 minutes
            // after is not.
            case 1:

                // A status-10 run opener is pinned before the shared check below, which would pin
                // it anyway because locked is true.
                if (itemState.locked && (itemState.messageStatus == 10)) {
                    itemState.pinned = true;

                } else {

                    //sending, failed and delayed messages show their status
                    if (itemState.messageStatus == 4
                            || itemState.messageStatus == 8
                            || itemState.messageStatus == -1) {
                        itemState.pinned = true;
                    } else {
                        itemState.pinned = false;
                    }

                }

                //pin the first message of a sequence or one after a long enough gap
                itemState.pinned = itemState.pinned || itemState.locked
                        ? true
                        : minutes > threshold
                        ? true
                        : false;
                break;

            case 0:

                //sending, failed and delayed messages show their status
                if (itemState.messageStatus == 4
                        || itemState.messageStatus == 8
                        || itemState.messageStatus == -1) {
                    itemState.pinned = true;
                } else {
                    itemState.pinned = false;
                }

                break;

            // Don't pin
            default:
                itemState.pinned = false;

        }
    }

    /**
     * Draws the avatar only for rows pickBubbleDrawable marked selected. Status 10 with avatars
     * enabled uses a cached contact photo or an initials drawable. Other statuses use the incoming
     * background image or initials when bubble images are enabled. Every remaining case clears the
     * background so a recycled view shows no old avatar.
     */
    private void setBubbleBackground(ImageView avatarView, MessageItemState items) {
        int color = pickColor(items);
        int borderColor = settings.getAvatarSettings().getBorderColor(color);
        int avatarSize = displayUtil.dp(settings.getBubbleSettings().getAvatarSize());
        int borderWidth = settings.getAvatarSettings().getBorderWidth();

        //only bubbles with a tail show the avatar
        if (items.selected) {

            if (items.messageStatus == 10
                    && settings.getBubbleSettings().isAvatarEnabled()) {

                //if the contact photo is enabled
                if (settings.getAvatarSettings().isContactPhotoEnabled()
                        && items.message.getSubject() == 1) {
                    // The value returned by updateDisplayName is both the cache key here and the
                    // argument passed to AvatarLoader on a miss.
                    String initials = items.message.updateDisplayName();
                    Bitmap contactPhoto = (Bitmap) quickReply.getContactPhotoCache().get(initials);

                    if (contactPhoto != null) {

                        // The photo is shrunk so photo plus border fits the avatar size. A 40 dp
                        // avatar at density 2 is 80 px, and a border of 4 scales the photo to 76
                        // px. createScaledBitmap throws if the border is not smaller than the
                        // avatar size.
                        if (borderWidth > 0) {
                            //make the photo smaller
                            contactPhoto = Bitmap.createScaledBitmap(contactPhoto,
                                    avatarSize - borderWidth,
                                    avatarSize - borderWidth,
                                    false);
                            contactPhoto = BitmapUtils.addBorder(contactPhoto, quickReply, borderWidth, borderColor);
                        }

                        avatarView.setBackground(new BitmapDrawable(quickReply.getResources(), contactPhoto));

                    } else {
                        // On a cache miss the photo is fetched off the main thread. The avatar
                        // keeps whatever background it had until AvatarLoader finishes.
                        new AvatarLoader(quickReply, avatarSize, avatarView, borderWidth, borderColor).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                items.message.updateDisplayName());
                    }
                } else {

                    String initials = items.message.getDisplayName();
                    Drawable drawable = new AvatarDrawableBuilder()
                            .setBackgroundColor(color)
                            .setText(settings.getAvatarSettings().getInitials(initials))
                            .setTextColor(ColorUtils.contrastingTextColor(color))
                            .setTypeface(settings.getFontProvider().getTypeface(settings.getAvatarSettings().getTypefaceName()))
                            .setTextSize((int) (avatarSize * settings.getAvatarSettings().getTextSizeRatio()))
                            .setBorderWidth(borderWidth)
                            .setBorderColor(borderColor)
                            .build();
                    avatarView.setBackground(drawable);

                }

                //if the bubble images are enabled
            } else if (settings.getBubbleSettings().isBubbleImageEnabled()) {
                // A configured background bitmap gets the same shrink-and-border treatment as a
                // contact photo. When the bitmap is missing, the avatar is cleared instead.
                if (settings.getIncomingSettings().hasBackgroundImage()) {
                    Bitmap background = settings.getIncomingSettings().getBackgroundBitmap();

                    if (background != null) {
                        if (settings.getAvatarSettings().getBorderWidth() > 0) {

                            //make the photo smaller
                            background = Bitmap.createScaledBitmap(background,
                                    avatarSize - borderWidth,
                                    avatarSize - borderWidth,
                                    false);
                            background = BitmapUtils.addBorder(background, quickReply, borderWidth, borderColor);

                        }

                        avatarView.setBackground(new BitmapDrawable(quickReply.getResources(), background));
                    } else {
                        avatarView.setBackground(null);
                    }
                } else {
                    String initials = settings.getIncomingSettings().getContactName();
                    Drawable drawable = new AvatarDrawableBuilder()
                            .setBackgroundColor(color)
                            .setText(settings.getAvatarSettings().getInitials(initials))
                            .setTextColor(ColorUtils.contrastingTextColor(color))
                            .setTypeface(settings.getFontProvider().getTypeface(settings.getAvatarSettings().getTypefaceName()))
                            .setTextSize((int) (avatarSize * settings.getAvatarSettings().getTextSizeRatio()))
                            .setBorderWidth(borderWidth)
                            .setBorderColor(borderColor)
                            .build();
                    avatarView.setBackground(drawable);
                }
            } else {
                avatarView.setBackground(null);
            }
        } else {
            // Rows without a tail show no avatar, so a recycled view must not keep an earlier
            // row's image.
            avatarView.setBackground(null);
        }
    }

    /**
     * Returns the bubble drawable id and, as a side effect, sets selected to whether that drawable
     * has a tail. The tail goes on the last message of a run when the style's tail side is 1, and
     * on the first when it is 0. Status 10 reads tailSides and the outgoing arrays; other statuses
     * read incomingTailSides and the incoming arrays.
     */
    private int pickBubbleDrawable(MessageItemState items) {
        int bubbleDrawable;

            if (items.messageStatus == 10) {

                //tail on the last message of a sequence
                if (items.read && (BubbleResources.tailSides[settings.getBubbleSettings().getBubbleStyle()] == 1)) {
                    items.selected = true;
                    bubbleDrawable = BubbleResources.outgoingTailBubbles[settings.getBubbleSettings().getBubbleStyle()];

                    //tail on the first message of a sequence
                } else if (items.locked
                        && (BubbleResources.tailSides[settings.getBubbleSettings().getBubbleStyle()] == 0)) {
                    // With tail side 0, a message that opens a run but does not end it still gets
                    // the tail here, because read was false for the first test.
                    items.selected = true;
                    bubbleDrawable = BubbleResources.outgoingTailBubbles[settings.getBubbleSettings().getBubbleStyle()];

                    //no tail
                } else {
                    items.selected = false;
                    bubbleDrawable = BubbleResources.outgoingBubbles[settings.getBubbleSettings().getBubbleStyle()];
                }

            } else {

                //tail on the last message of a sequence
                if (items.read
                        && (BubbleResources.incomingTailSides[settings.getBubbleSettings().getBubbleStyle()] == 1)) {
                    items.selected = true;
                    bubbleDrawable = BubbleResources.incomingTailBubbles[settings.getBubbleSettings().getBubbleStyle()];

                    //tail on the first message of a sequence
                } else if (items.locked
                        && (BubbleResources.incomingTailSides[settings.getBubbleSettings().getBubbleStyle()] == 0)) {
                    items.selected = true;
                    bubbleDrawable = BubbleResources.incomingTailBubbles[settings.getBubbleSettings().getBubbleStyle()];

                    //no tail
                } else {
                    items.selected = false;
                    bubbleDrawable = BubbleResources.incomingBubbles[settings.getBubbleSettings().getBubbleStyle()];
                }
            }

        return bubbleDrawable;
    }

    /** Reset the recycled views */
    private void resetViews(ViewHolder holder) {
        // Rows are recycled, so every view bindView may change is restored first: dates hidden
        // with no drawables, parts from an earlier row removed, the main bubble shown and fonts
        // reapplied from current settings.
        holder.dateTextView.setVisibility(View.GONE);
        holder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        holder.dateTextView.setTypeface(
                settings.getFontProvider().getTypeface(settings.getBubbleSettings().getDateFontName()));
        holder.dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        holder.dateBelowTextView.setVisibility(View.GONE);
        holder.dateBelowTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        holder.dateBelowTextView.setTypeface(
                settings.getFontProvider().getTypeface(settings.getBubbleSettings().getDateFontName()));
        holder.dateBelowTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        holder.dateBelowTextView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.GRAY);
        // Without this, image and text parts from the previous row bound to this view would pile
        // up under the new ones.
        holder.messageView.removeAllViews();
        holder.messageView.setVisibility(View.GONE);
        holder.bubbleView.setVisibility(View.VISIBLE);
        // The placeholder is left visible with empty text. layoutBubble and bindText only set its
        // params and show it again for pinned rows.
        holder.placeHolderTextView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setText("");
        holder.messageTextView.setTypeface(
                settings.getFontProvider().getTypeface(settings.getBubbleSettings().getMessageFontName()));
        holder.messageTextView.setTextSize(settings.getBubbleSettings().getMessageTextSize());
    }

    /** Set the bubble color */
    private void setBubbleColor(MessageItemState itemState) {
        // Stores the bubble color in itemState.deliveryStatus. A dark theme with a nonzero stored
        // source uses that source minus one; otherwise the default source is used. A dark theme
        // with outgoing source 3 becomes source 2, which takes the color settings' default.
        int defaultColor;
        int colorSource;
        if (itemState.messageStatus == 10) {
            colorSource = settings.getTheme().isDark()
                    && (settings.getBubbleSettings().getOutgoingColorSource() != 0)
                    ? settings.getBubbleSettings().getOutgoingColorSource() - 1
                    : settings.getBubbleSettings().getDefaultOutgoingColorSource();
            switch (colorSource) {
                case 0:
                    // Source 0 uses one fixed neutral color per theme, independent of contact or
                    // custom colors.
                    itemState.deliveryStatus = settings.getTheme().isDark()
                            ? Color.parseColor("#ff3d3d3d")
                            : Color.parseColor("#ffe4e4e6");
                    break;
                case 1:
                    // Source 1 for status 10 follows the avatar color: the custom color when
                    // enabled, otherwise the contact color for message.getState().
                    defaultColor = settings.getAvatarSettings().isCustomColor()
                            ? settings.getAvatarSettings().getCustomColor()
                            : settings.getAvatarSettings().getContactColor(itemState.message.getState());
                    itemState.deliveryStatus = defaultColor;
                    break;
                case 2:
                    itemState.deliveryStatus = settings.getColorSettings().getDefaultColor();
                    break;
                case 3:
                    defaultColor = settings.getTheme().isDark()
                            ? settings.getBubbleSettings().getOutgoingDarkColor()
                            : settings.getBubbleSettings().getOutgoingLightColor();
                    itemState.deliveryStatus = defaultColor;
                    break;
                default:
                    itemState.deliveryStatus = settings.getColorSettings().getDefaultColor();
                    break;
            }
        } else {
            colorSource = settings.getTheme().isDark()
                    && (settings.getBubbleSettings().getIncomingColorSource() != 0)
                    ? settings.getBubbleSettings().getIncomingColorSource() - 1
                    : settings.getBubbleSettings().getDefaultIncomingColorSource();
            switch (colorSource) {
                case 0:
                    itemState.deliveryStatus = settings.getTheme().isDark()
                            ? Color.parseColor("#ff3d3d3d")
                            : Color.parseColor("#ffe4e4e6");
                    break;
                case 1:
                    // Source 1 for other statuses reuses pickColor, so the bubble matches the
                    // incoming avatar color mode.
                    itemState.deliveryStatus = pickColor(itemState);
                    break;
                case 2:
                    itemState.deliveryStatus = settings.getColorSettings().getDefaultColor();
                    break;
                case 3:
                    defaultColor = settings.getTheme().isDark()
                            ? settings.getBubbleSettings().getIncomingDarkColor()
                            : settings.getBubbleSettings().getIncomingLightColor();
                    itemState.deliveryStatus = defaultColor;
                    break;
                default:
                    itemState.deliveryStatus = settings.getColorSettings().getDefaultColor();
                    break;
            }
        }
    }

    /** Mark the conversation as read */
    private void markAsRead(int read) {
        // Starts MarkAsReadService with the thread id on every bind.
        Intent intent = new Intent(quickReply, MarkAsReadService.class);
        intent.putExtra("thread_id", threadInfo.getThreadId());
        quickReply.startService(intent);
    }

    /**
     * Returns the avatar or bubble color. Status 10 uses the custom avatar color or the contact's
     * color. Other statuses use the incoming color mode, where 1 picks the incoming custom color
     * and any other mode the default color.
     */
    private int pickColor(MessageItemState itemInfo) {
        int defaultColor;

        if (itemInfo.messageStatus == 10) {
            defaultColor = settings.getAvatarSettings().isCustomColor()
                    ? settings.getAvatarSettings().getCustomColor()
                    : settings.getAvatarSettings().getContactColor(itemInfo.message.getState());
        } else {
            switch (settings.getIncomingSettings().getColorMode()) {
                case 0:
                    defaultColor = settings.getColorSettings().getDefaultColor();
                    break;
                case 1:
                    defaultColor = settings.getIncomingSettings().getCustomColor();
                    break;
                default:
                    defaultColor = settings.getColorSettings().getDefaultColor();
            }
        }

        return defaultColor;
    }

    /** Check to see if the item is the last in a sequence */
    private boolean isLastOfSender(MessageItemState itemInfo) {
        // Moves to the next row and back. The restore is needed even when moveToNext fails,
        // because that call leaves the cursor past the last row. With no next row the message
        // counts as the last of its run.
        Cursor cursor = getCursor();
        int index = cursor.getPosition();

        //if it fails we assume the message is the last
        boolean isLast = true;
        if (cursor.moveToNext()) {

            //if it fails we assume the senders are different
            boolean sameThread = false;

            //look for the type of each and see if they are the same
            if (cursor.getInt(columns.messageStatusIndex) == 10
                    && itemInfo.messageStatus == 10) {

                // Conversation type 0 treats any two status-10 rows as one sender. Other types
                // compare the addresses with PhoneNumberUtils.compare, which accepts differently
                // formatted forms of the same number.
                if (threadInfo.getConversationType() == 0) {
                    sameThread = true;

                    //make sure the sender addresses are the same
                } else if (PhoneNumberUtils.compare(
                        itemInfo.message.getConversationType(), cursor.getString(columns.addressIndex))) {
                    sameThread = true;
                }

            } else if (cursor.getInt(columns.messageStatusIndex) != 10
                    && itemInfo.messageStatus != 10) {
                sameThread = true;

            }

            //the next message from the same sender means this is not the last
            isLast = !sameThread;

        } cursor.moveToPosition(index);

        return isLast;
    }

    /** Check to see if the message is the first in a sequence */
    private boolean isFirstOfSender(MessageItemState itemInfo) {
        // Checks the previous row to set locked, then calls updateGrouping with the gap to that
        // row in minutes. Row 0 has no predecessor and is always treated as the first of its run.
        Cursor cursor = getCursor();
        int index = cursor.getPosition();

        //if it fails we assume the message is the first
        boolean isLocked = true;
        // The index - 1 > -1 test skips the move on the first row, so moveToPosition is never
        // asked for position -1.
        if (index - 1 > -1 && cursor.moveToPosition(index - 1)) {

            //if it fails we assume the senders are different
            boolean sameThread = false;
            long timeBetween = 0;

            //look for the type of each and see if they are the same
            if (cursor.getInt(columns.messageStatusIndex) == 10
                    && itemInfo.messageStatus == 10) {
                // The gap is the previous row's date minus this row's date, truncated to whole
                // minutes, so 150000 ms counts as 2 minutes.
                timeBetween = TimeUnit.MILLISECONDS.toMinutes(
                        cursor.getLong(columns.dateIndex) - itemInfo.date);

                if (threadInfo.getConversationType() == 0) {
                    sameThread = true;

                    //make sure the sender addresses are the same
                } else if (PhoneNumberUtils.compare(
                        itemInfo.message.getConversationType(), cursor.getString(columns.addressIndex))) {
                    sameThread = true;
                }

            } else if (cursor.getInt(columns.messageStatusIndex) != 10
                    && itemInfo.messageStatus != 10) {
                timeBetween = TimeUnit.MILLISECONDS.toMinutes(
                        cursor.getLong(columns.dateIndex) - itemInfo.date);
                sameThread = true;
            }

            //see if they are from the same sender
            if (sameThread) {
                isLocked = false;
                itemInfo.locked = isLocked;
                // locked is stored before updateGrouping because grouping mode 1 reads it.
                cursor.moveToPosition(index);
                updateGrouping(itemInfo, timeBetween);

                return isLocked;
            }
        }
        // A different sender or no predecessor leaves locked true and passes a gap of 0, so in
        // mode 1 the row is pinned because it opens a run.
        itemInfo.locked = isLocked;
        updateGrouping(itemInfo, 0);
        cursor.moveToPosition(index);

        return isLocked;
    }

    /** Adds an image preview for a link in the text to the view */
    private boolean addImagePreview(LinearLayout parentView, String text, MessageItemState itemInfo) {
        // Returns true only when the first URL in the text has a thumbnail URL. In that case it
        // appends a fixed-size image bubble with its own date view to parentView and shows it.
        // Otherwise it adds nothing and returns false.
        final ConnectivityManager connMgr = (ConnectivityManager)
                quickReply.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // the wifi state is queried but does not affect the preview
        if (networkInfo != null && networkInfo.isConnected()) {}
        // Text with no URL, or a URL without a thumbnail, falls through to return false and leaves
        // the bubble as plain text.
        String url = MessageUtils.extractFirstUrl(text);
        if (url != null) {
            String thumbnailUrl = MessageUtils.getYoutubeThumbnail(url);
            if (thumbnailUrl != null) {
                parentView.setVisibility(View.VISIBLE);

                // A density of 2.75 gives 660x495.
                int width = (int) (displayUtil.getDensity() * 240);
                int height = (int) (displayUtil.getDensity() * 180);
                View view = LayoutInflater.from(quickReply).inflate(R.layout.message_bubble_image_view,
                        null, false);
                CustomImageView imageView = (CustomImageView) view.findViewById(R.id.image);
                final RelativeLayout bubbleView = (RelativeLayout) view
                        .findViewById(R.id.bubble_view);
                imageView.setRadius(settings.getBubbleSettings().getImageRadius());
                TextView dateView = (TextView) view.findViewById(R.id.date_text);
                dateView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);
                dateView.setTypeface(
                        settings.getFontProvider().getTypeface(settings.getBubbleSettings().getDateFontName()));
                dateView.setTextSize(settings.getBubbleSettings().getDateTextSize());

                // The preview date gets its own side params only when dates are shown below.
                // Otherwise it keeps the params from the inflated layout.
                if(settings.getBubbleSettings().isDateBelow()){

                    dateView.setLayoutParams(itemInfo.messageStatus == 10
                            ? settings.getBubbleSettings().getLeftPreviewDateParams()
                            : settings.getBubbleSettings().getRightPreviewDateParams());
                }

                dateView.setTextColor(
                        settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);
                if (itemInfo.messageStatus != 10) {
                    bubbleView.setLayoutParams(
                            settings.getBubbleSettings().getRightPartBubbleParams(false, itemInfo.pinned));
                    dateView.setGravity(Gravity.RIGHT);
                    view.setLayoutParams(settings.getBubbleSettings().getRightPartParams(false, itemInfo.pinned));
                } else {
                    bubbleView.setLayoutParams(
                            settings.getBubbleSettings().getLeftPartBubbleParams(false, itemInfo.pinned));
                    dateView.setGravity(Gravity.LEFT);
                    view.setLayoutParams(settings.getBubbleSettings().getLeftPartParams(false, itemInfo.pinned));
                }
                // Equal minimum and maximum sizes fix the image at width by height pixels, and
                // FIT_CENTER scales the thumbnail inside that box without cropping.
                imageView.setMinimumWidth(width);
                imageView.setMaxWidth(width);
                imageView.setMinimumHeight(height);
                imageView.setMaxHeight(height);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new QuickMessageLinkClickListener(this, url));
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so rebinding the
                // row does not fetch the thumbnail again.
                Glide.with(quickReply).load(thumbnailUrl).h().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                if (itemInfo.messageStatus != 10) {
                    imageView.setLayoutParams(settings.getBubbleSettings().getRightImageParams(
                            width, height, false,itemInfo.pinned));
                } else {
                    imageView.setLayoutParams(settings.getBubbleSettings().getLeftImageParams(
                            width, height, false,itemInfo.pinned));
                }
                parentView.addView(view);
                // The status text is written before appendDeliveredCheck, which reuses that text
                // when the row is pinned.
                if(itemInfo.pinned) setStatusText(dateView, itemInfo);
                if(appendDeliveredCheck(dateView, itemInfo) || itemInfo.pinned){
                    dateView.setVisibility(View.VISIBLE);
                }

                // bindText reads true as meaning the preview now carries the date and delivered
                // mark for this row.
                return true;
            }
        }

        return false;
    }

    /** Assign the time or status to the view */
    public void setStatusText(TextView view, MessageItemState itemInfo) {
        // Writes a label for statuses -1, 4 and 8 and a formatted time for every other status.
        // Status 10 in a conversation of type 1 prefixes the message's getThreadId() value and a
        // bullet, and the relative-date setting chooses between the two TimestampFormatter
        // methods.
        switch (itemInfo.messageStatus) {

            case -1: {
                view.setText("Delayed");
                break;
            }

            case 1: {
                // With relative dates on, the time is formatted with
                // formatConversationTimeWithYesterday; otherwise with formatConversationTime.
                String date = settings.getFontSettings().isUseRelativeDates()
                        ? TimestampFormatter.formatConversationTimeWithYesterday(itemInfo.date)
                        : TimestampFormatter.formatConversationTime(itemInfo.date);
                view.setText(date);
                break;
            }

            case 4: {
                view.setText(quickReply.getString(R.string.sending));
                break;
            }

            case 8: {
                view.setText(quickReply.getString(R.string.failed_tap_to_resend));
                break;
            }

            //in group conversations the sender is shown before the date
            case 10: {
                String checkstamp = threadInfo.getConversationType() == 1
                        ? itemInfo.message.getThreadId() + " • " : "";
                String date = settings.getFontSettings().isUseRelativeDates()
                        ? TimestampFormatter.formatConversationTimeWithYesterday(itemInfo.date)
                        : TimestampFormatter.formatConversationTime(itemInfo.date);
                view.setText(checkstamp + date);

                break;
            }

            default:

                String date = settings.getFontSettings().isUseRelativeDates()
                        ? TimestampFormatter.formatConversationTimeWithYesterday(itemInfo.date)
                        : TimestampFormatter.formatConversationTime(itemInfo.date);
                view.setText(date);

        }
    }

    /**
     * Adds a check image only when delivered marks are enabled, the status is not 10 and the
     * delivery column read into type is 1. It returns whether the mark was added, and callers use
     * that to decide whether to show the date view.
     */
    public boolean appendDeliveredCheck(TextView textView, MessageItemState itemInfo) {
        if (settings.getDeliverySettings().isShowDelivered()
                && itemInfo.messageStatus != 10
                && itemInfo.type == 1) {
            // Pinned rows keep their status text, so setStatusText must run first. Unpinned rows
            // are replaced with the delivered string. Three spaces are added, and the last one
            // becomes the image span.
            String text = (itemInfo.pinned
                    ? textView.getText().toString()
                    : quickReply.getString(R.string.delivered)) + "   ";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Drawable drawable = quickReply.getResources().getDrawable(
                    R.drawable.ic_check_black_18dp);
            drawable.setColorFilter(
                    ColorUtils.contrastingTextColor(itemInfo.deliveryStatus), PorterDuff.Mode.SRC_ATOP);
            // The check is drawn at 1.5 times the text size, so text 28 px tall gets a 42x42 icon
            // tinted with the contrast color of the bubble.
            drawable.setBounds(0, 0,
                    (int) (textView.getTextSize() * 1.5),
                    (int) (textView.getTextSize() * 1.5));
            ImageSpan span = new ImageSpan(drawable);
            builder.setSpan(span, text.length() - 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder, TextView.BufferType.SPANNABLE);

            // true also tells bindText and addImagePreview to show the date view, even for
            // unpinned rows.
            return true;
        }

        return false;
    }

}
