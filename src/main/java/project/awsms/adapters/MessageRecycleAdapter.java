/*
 * Turns each row of a message cursor into a chat bubble inside a RecyclerView. bindView reads the
 * row and looks one row back and one row ahead on the shared cursor to decide grouping, date
 * display, tail shape and avatar, and keeps those decisions in a MessageInfo. It then lays out
 * either one plain text bubble or, for rows flagged in the mms column, one view per MessagePart of
 * a MessageGroup. Every color, font and size comes from the SettingsRegistry taken from the
 * hosting MainActivity. Listeners attached to the views receive ItemTag or PartKey tags that name
 * the row position, the thread and the part.
 */
package project.awsms.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.CustomImageView;
import project.awsms.MainActivity;
import project.awsms.MarkReadTask;
import project.awsms.MessageGroup;
import project.awsms.MessagePart;
import project.awsms.R;
import project.awsms.TimestampFormatter;
import project.awsms.AvatarLoader;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.MessageUtils;
import project.awsms.ui.thread.ThreadRecipients;

/**
 * The base adapter owns the cursor. Helpers fetch it again with getCursor() and treat its current
 * position as the row being bound, so any move they make must be undone before they return.
 */
public class MessageRecycleAdapter extends CursorRecyclerAdapter
{
    MessageItemListener listener;
    /**
     * Message groups already loaded for mms rows. findThread and findPart search it linearly, and
     * reset empties it.
     */
    ArrayList<MessageGroup> threads;
    /**
     * Gap in minutes above which, in timestamp mode 1, a message shows its date even inside a
     * group. For example, a 200-minute gap shows it and a 30-minute gap does not.
     */
    private static final int GROUP_DELAY = 180;
    /**
     * Source of every style, color, font and size choice, obtained from
     * MainActivity.getThemeManager in the constructor.
     */
    private SettingsRegistry settings;
    private MainActivity activity;
    /**
     * Converts dp to pixels and supplies the screen density for paddings, avatar sizes and link
     * previews.
     */
    DimensionUtils densityHelper;

    /**
     * Holds the views of one message_bubble row. The generated ViewBinder fills the annotated
     * fields when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.avatar_holder) ImageView avatar;
        @Bind(R.id.bubble_view) RelativeLayout bubbleView;
        @Bind(R.id.message_text) TextView messageTextView;
        @Bind(R.id.date_text) TextView dateTextView;
        @Bind(R.id.date_text_below) TextView dateBelowTextView;
        @Bind(R.id.message_view) LinearLayout messageView;
        @Bind(R.id.place_holder_text_view) TextView placeHolderTextView;
        @Bind(R.id.avatar) LinearLayout avatarHolder;
        /**
         * The row's root view. bindView replaces its tag with an ItemTag and attaches the row
         * click listener to it.
         */
        View rootView;

        public ViewHolder(View view)
        {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Column positions for the cursor. They are built from the first row bound and reused until
     * reset sets this back to null.
     */
    private MessageColumnIndices columnIndexes;
    /**
     * Recipients of the open thread. While this is null, bindView leaves rows unbound.
     */
    ThreadRecipients threadSettings;

    /**
     * The context must be the MainActivity, because it is cast to that type to get the settings,
     * the image cache, the visibility state and the density helper. Any other Context fails with a
     * ClassCastException.
     */
    public MessageRecycleAdapter(Context context, Cursor c, ThreadRecipients threadSettings)
    {
        super(context, c);
        this.settings = ((MainActivity) context).getThemeManager();
        this.activity = (MainActivity) context;
        this.densityHelper = activity.getScreenHelper();
        this.threads = new ArrayList<MessageGroup>();
        this.threadSettings = threadSettings;
    }

    /**
     * Every row inflates the same message_bubble layout, so viewType is ignored. Extra text or
     * media parts are added later as child views of messageView.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setTag(vh);

        return vh;
    }

    /**
     * Binds one cursor row, and the order of steps matters. The recipient must be found before the
     * group checks, which compare its number. The group checks set isSent, isRead and isLocked.
     * resolveBubbleColor then sets lock, and resolveBubbleDrawable sets isSelected. Only after
     * that can the avatar, text colors, dates and listeners, which read those fields, be applied.
     */
    @Override public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor)
    {
        ViewHolder holder = (ViewHolder) viewHolder;

        if (columnIndexes == null) columnIndexes = new MessageColumnIndices(cursor);

        // Returning here, before resetViewHolder, leaves a recycled holder showing whatever it
        // displayed last.
        if (threadSettings == null) return;

        // RecyclerView reuses holders, so visibility, listeners, tags and the child views added
        // for the parts of an earlier row must be cleared first.
        resetViewHolder(holder);

        // Passes the read column value; maybeStartSync starts a MarkReadTask when that value is 0.
        maybeStartSync(cursor.getInt(columnIndexes.read));

        MessageInfo messageInfo = new MessageInfo();

        // type holds the cursor position, which listeners later receive through ItemTag and
        // PartKey.
        messageInfo.type = cursor.getPosition();
        messageInfo.messageId = cursor.getLong(columnIndexes.id);
        messageInfo.threadId = cursor.getLong(columnIndexes.threadId);
        messageInfo.status = cursor.getInt(columnIndexes.type);
        messageInfo.deliveryStatus = cursor.getInt(columnIndexes.status);
        messageInfo.date = cursor.getLong(columnIndexes.date);
        // Only rows with status 10 get a recipient, matched by the row's address. Other statuses
        // keep a null recipient, and every later read of it sits on a status-10 path.
        messageInfo.recipient = messageInfo.status == 10 ?
                threadSettings.findRecipientByNumber(cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS))) : null;
        // isSent takes the result of isFirstOfGroup, which also sets isLocked through
        // updateShowDate. isRead takes the result of isLastOfGroup.
        messageInfo.isSent = isFirstOfGroup(messageInfo);
        messageInfo.isRead = isLastOfGroup(messageInfo);

        // This tag replaces the holder that onCreateViewHolder stored on the same view.
        holder.rootView.setTag(new ItemTag(cursor.getPosition(), messageInfo.threadId));
        holder.rootView.setOnClickListener(new ItemTagClickListener(this));

        // Fills lock with the bubble color. The color tints the bubble here and decides the
        // contrasting text color further down.
        resolveBubbleColor(messageInfo);

        // resolveBubbleDrawable also sets isSelected. setAvatar and the avatar click listener
        // below depend on it, so this call must come before them.
        Drawable drawable = context.getResources().getDrawable(resolveBubbleDrawable(messageInfo));
        // SRC_ATOP paints lock over the drawable's opaque pixels, so the bubble keeps its shape
        // but takes the chosen color.
        drawable.setColorFilter(messageInfo.lock, PorterDuff.Mode.SRC_ATOP);

        holder.bubbleView.setBackground(drawable);
        // Status 10 rows align left, and all others align right.
        holder.messageView.setGravity(messageInfo.status == 10 ? Gravity.LEFT : Gravity.RIGHT);

        setAvatar(holder.avatar, messageInfo);

        // The bubble style's tailOnLast value decides the placeholder: 1 hides it and any other
        // value shows it. bindTextMessage and bindConversation may show it again with new layout
        // params when isLocked is set.
        if ((messageInfo.status != 10 ? BubbleResources.sentTailOnLast[settings.getBubbleSettings().getBubbleStyle()] : BubbleResources.receivedTailOnLast[settings.getBubbleSettings().getBubbleStyle()]) == 1)
        {
            holder.placeHolderTextView.setVisibility(View.GONE);
        } else
        {
            holder.placeHolderTextView.setVisibility(View.VISIBLE);
        }

        // Text, links and the inline date use a color that ColorUtils picks to contrast with lock.
        // The date below the bubble keeps the night or day color set in resetViewHolder.
        int fontColor = ColorUtils.contrastingTextColor(messageInfo.lock);

        holder.messageTextView.setTextColor(fontColor);
        holder.messageTextView.setLinkTextColor(fontColor);
        holder.dateTextView.setTextColor(fontColor);

        // A zero mms column value binds the row's body as a single text bubble. Any other value
        // binds the row from the MessageGroup for its thread id.
        int mmsType = cursor.getInt(columnIndexes.mms);
        if (mmsType == 0)
        {
            // The inline date view is used only when the date is shown and the date-below option
            // is off; otherwise the text goes to dateBelowTextView. Either view stays hidden
            // unless bindTextMessage makes it visible.
            if (messageInfo.isLocked && !settings.getBubbleSettings().isDateBelow())
            {
                setStatusText(holder.dateTextView, messageInfo);
            } else
            {
                setStatusText(holder.dateBelowTextView, messageInfo);
            }

            // bindTextMessage must run after setStatusText, because appendDeliveredCheck extends
            // the status text already written to the date view.
            String messageText = cursor.getString(columnIndexes.body);
            bindTextMessage(holder, messageText, messageInfo);

            // Reuses the position and thread id, so the bubble and link listeners can identify the
            // row.
            ItemTag tag = new ItemTag(messageInfo.type, messageInfo.threadId);

            holder.bubbleView.setTag(tag);
            holder.bubbleView.setOnLongClickListener(new ItemLongClickListener(this));
            // Status 8 rows, whose status text is the failed-resend string, are the only rows
            // whose bubble reacts to a tap.
            if (messageInfo.status == 8)
            {
                holder.bubbleView.setOnClickListener(new ItemClickListener(this));
            }

            // When the text view reports URL spans, it gets the tag and its own long-click
            // listener. For status 8, the bubble's tap listener set above is replaced by
            // ItemActionClickListener.
            if (holder.messageTextView.getUrls() != null && holder.messageTextView.getUrls().length > 0)
            {
                holder.messageTextView.setTag(tag);
                holder.messageTextView.setOnLongClickListener(new ItemDetailLongClickListener(this));
                if (messageInfo.status == 8)
                {
                    holder.bubbleView.setOnClickListener(new ItemActionClickListener(this));
                }
            }
        } else
        {
            // Uses the cached group when findThread has one. Otherwise a MessageLoadTask is
            // started on the thread pool with this holder, the info and the thread id.
            MessageGroup thread = findThread(messageInfo.threadId);
            if (thread != null)
            {
                bindConversation(holder, thread, messageInfo);
            } else
            {
                new MessageLoadTask(this, holder, messageInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageInfo.threadId);
            }
        }

        // The avatar is tappable only when it is shown (isSelected), the row has status 10 and
        // contact avatars are enabled. Its tag carries the message id instead of the thread id.
        // Every other row clears the listener, because holders are recycled and resetViewHolder
        // does not touch it.
        if (messageInfo.isSelected && messageInfo.status == 10 && settings.getBubbleSettings().showContactAvatar())
        {
            holder.avatar.setTag(new ItemTag(messageInfo.type, messageInfo.messageId));
            holder.avatar.setOnClickListener(new ItemSelectClickListener(this));
        } else
        {
            holder.avatar.setOnClickListener(null);
        }
    }

    /**
     * Lays out a row for a multi-part message. It first sets the placeholder, avatar holder,
     * avatar and messageView params for the row's side, then binds each part in list order.
     * partCount goes to the part binders so they know which part is first (0) and which is last
     * (messageCount - 1).
     */
    void bindConversation(ViewHolder holder, MessageGroup thread, MessageInfo info)
    {
        int partCount = 0;

        ArrayList<MessagePart> messageParts = thread.getMessages();
        int messageCount = messageParts.size();

        if (info.status == 10)
        {
            // The placeholder gets params and is shown only when the date is shown; isSent selects
            // the params variant. isSelected then chooses between visible and hidden avatar
            // params.
            if (info.isLocked)
            {
                holder.placeHolderTextView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedPlaceholderParams(info.isSent));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }

            holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getReceivedAvatarHolderParams(info.isLocked));
            holder.avatar.setLayoutParams(info.isSelected ?
                    settings.getBubbleSettings().getReceivedAvatarParams(info.isLocked) :
                    settings.getBubbleSettings().getReceivedHiddenAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleSettings().getReceivedMessageViewParams());
        } else
        {
            if (info.isLocked)
            {
                holder.placeHolderTextView.setLayoutParams(
                        settings.getBubbleSettings().getSentPlaceholderParams(info.isSent));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }

            holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getSentAvatarHolderParams(info.isLocked));
            holder.avatar.setLayoutParams(info.isSelected ?
                    settings.getBubbleSettings().getSentAvatarParams(info.isLocked) :
                    settings.getBubbleSettings().getSentHiddenAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleSettings().getSentMessageViewParams());
        }

        for (MessagePart part : messageParts)
        {
            // If the first part is not text, the main bubble is hidden, because only a text part 0
            // is drawn into it. Every other part is added to messageView as a view of its own.
            if (partCount == 0 && part.getType() != 0)
            {
                holder.bubbleView.setVisibility(View.GONE);
            }

            // Type 0 is text, and types 1, 2 and 4 share bindMediaPart. Any other type is skipped,
            // but partCount still advances, so the last-part checks stay tied to the list size.
            switch (part.getType())
            {
                case 0:
                    bindPart(holder, part, info, partCount, messageCount);
                    break;
                case 1:
                    bindMediaPart(holder, part, info, partCount, messageCount);
                    break;
                case 2:
                    bindMediaPart(holder, part, info, partCount, messageCount);
                    break;
                case 4:
                    bindMediaPart(holder, part, info, partCount, messageCount);
                    break;
            }

            partCount++;
        }
    }

    /**
     * Inflates a separate image bubble for one media part and appends it to messageView. Only part
     * 0 passes isRead to its params, and on received rows only the last part passes isLocked;
     * other parts pass false. On sent rows the bubble and item params get isLocked for every part,
     * while the image params follow the last-part rule on both sides.
     */
    private void bindMediaPart(ViewHolder holder, MessagePart part, MessageInfo info, int partCount, int messageCount)
    {
        // resetViewHolder leaves messageView hidden, so the first part added must make it visible.
        if (holder.messageView.getVisibility() != View.VISIBLE) holder.messageView.setVisibility(View.VISIBLE);

        // The view is inflated with a null parent, so its layout params come only from the
        // setLayoutParams calls below.
        View mediaView = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_image_view, null, false);

        CustomImageView imageView = (CustomImageView) mediaView.findViewById(R.id.image);
        imageView.setRadius(settings.getBubbleSettings().getImageRadius());

        TextView dateTextView = (TextView) mediaView.findViewById(R.id.date_text);
        dateTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getDateFont()));
        dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        RelativeLayout bubbleLayout = (RelativeLayout) mediaView.findViewById(R.id.bubble_view);

        dateTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.DKGRAY);

        if (info.status != 10)
        {
            bubbleLayout.setLayoutParams(
                    settings.getBubbleSettings().getSentImageBubbleParams(partCount == 0 ? info.isRead : false, info.isLocked));
            dateTextView.setGravity(Gravity.RIGHT);
            mediaView.setLayoutParams(
                    settings.getBubbleSettings().getSentItemParams(partCount == 0 ? info.isRead : false, info.isLocked));
        } else
        {
            bubbleLayout.setLayoutParams(
                    settings.getBubbleSettings().getReceivedImageBubbleParams(partCount == 0 ? info.isRead : false, partCount == messageCount - 1 ? info.isLocked : false));
            dateTextView.setGravity(Gravity.LEFT);
            mediaView.setLayoutParams(
                    settings.getBubbleSettings().getReceivedItemParams(partCount == 0 ? info.isRead : false, partCount == messageCount - 1 ? info.isLocked : false));
        }

        // The display size comes from the part's stored width and height, scaled by
        // computeImageSize.
        int[] bounds = computeImageSize(part.getWidth(), part.getHeight());

        if (info.status != 10)
        {
            imageView.setLayoutParams(
                    settings.getBubbleSettings().getSentImageParams(bounds[0], bounds[1], partCount == 0 ? info.isRead : false, partCount == messageCount - 1 ? info.isLocked : false));
        } else
        {
            imageView.setLayoutParams(
                    settings.getBubbleSettings().getReceivedImageParams(bounds[0], bounds[1], partCount == 0 ? info.isRead : false, partCount == messageCount - 1 ? info.isLocked : false));
        }

        // Type 1 loads with the default disk cache. Types 2 and 4 skip the disk cache, and type 4
        // uses asGif() instead of asBitmap().
        if (part.getType() == 1)
        {
            Glide.with(context).load(part.getContentUri()).asBitmap().centerCrop().into(imageView);
        } else if (part.getType() == 2)
        {
            Glide.with(context).load(part.getContentUri()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        } else if (part.getType() == 4)
        {
            Glide.with(context).load(part.getContentUri()).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        }

        // The PartKey carries the position, the thread id and the part id, which are the arguments
        // findPart takes.
        imageView.setTag(new PartKey(info.type, info.threadId, part.getId()));
        // Status 8 media gets MediaFailedClickListener, and every other status gets
        // MessageMediaClickListener. All media get the same long-click listener.
        if (info.status == 8)
        {
            imageView.setOnClickListener(new MediaFailedClickListener(this));
        } else
        {
            imageView.setOnClickListener(new MessageMediaClickListener(this));
        }
        imageView.setOnLongClickListener(new MessageDeleteLongClickListener(this));

        holder.messageView.addView(mediaView);

        // The date appears only under the last part, and only when the date is shown for the row.
        if (info.isLocked && partCount == messageCount - 1)
        {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setLayoutParams(info.status == 10 ? settings.getBubbleSettings().getReceivedImageDateParams() : settings.getBubbleSettings().getSentImageDateParams());
            setStatusText(dateTextView, info);
        }
    }

    /**
     * Picks one of three display widths from the configured maximum and scales the height by the
     * same ratio. Widths above 75% of the maximum get 75%, widths above 50% get 50%, and anything
     * smaller gets 40%, which can enlarge small images. With a maximum of 800, a 1000x500 image
     * gives 600x300, a 500x500 image gives 400x400, and a 200x100 image gives 320x160.
     */
    public int[] computeImageSize(int width, int height)
    {
        int maxSize = settings.getBubbleSettings().getMaxImageWidth();

        int[] output = new int[2];
        if ((maxSize * 0.75) < width)
        {
            output[0] = (int) (maxSize * 0.75);
            output[1] = (int) ((output[0] / (double) width) * height);
        } else if ((maxSize * 0.5) < width)
        {
            output[0] = (int) (maxSize * 0.5);
            output[1] = (int) ((output[0] / (double) width) * height);
        } else
        {
            output[0] = (int) (maxSize * 0.4);
            output[1] = (int) ((output[0] / (double) width) * height);
        }

        return output;
    }

    /**
     * Binds a text part. Part 0 goes into the holder's own bubble through bindTextMessage, and
     * later parts get their own inflated bubble from bindTextPart.
     */
    private void bindPart(ViewHolder holder, MessagePart messagePart, MessageInfo info, int partCount, int messageCount)
    {
        if (partCount == 0)
        {
            // For a multi-part message, isLocked is cleared while the first part is bound, so the
            // main bubble gets the params and padding for no date. It is then restored so that the
            // last part can carry the date. A single-part message with a shown date writes its
            // status text first, and bindTextMessage may then add the delivered check to it.
            boolean showDate = info.isLocked;

            if (messageCount != 1)
            {
                info.isLocked = false;
            } else if (info.isLocked)
            {
                setStatusText(settings.getBubbleSettings().isDateBelow() ? holder.dateBelowTextView : holder.dateTextView, info);
            }

            bindTextMessage(holder, messagePart.getText(), info);

            info.isLocked = showDate;

            // Follows the same tag pattern as the text path in bindView, but uses a PartKey so the
            // part id is available.
            PartKey tag = new PartKey(info.type, info.threadId, messagePart.getId());
            holder.bubbleView.setTag(tag);
            if (info.status == 8)
            {
                holder.bubbleView.setOnClickListener(new MessageClickListener(this));
            }
            holder.bubbleView.setOnLongClickListener(new MessageLongClickListener(this));

            // Links in the first part give the text view its own tag and long-click listener, plus
            // a tap listener for status 8.
            if (holder.messageTextView.getUrls() != null && holder.messageTextView.getUrls().length > 0)
            {
                holder.messageTextView.setTag(tag);
                holder.messageTextView.setOnLongClickListener(new MessageDetailLongClickListener(this));
                if (info.status == 8)
                {
                    holder.messageTextView.setOnClickListener(new MessageActionClickListener(this));
                }
            }
        } else
        {
            // messageView is hidden after resetViewHolder and must be visible before the part
            // bubble is added.
            if (holder.messageView.getVisibility() != View.VISIBLE) holder.messageView.setVisibility(View.VISIBLE);
            bindTextPart(holder, messagePart, info, partCount, messageCount);
        }
    }

    /**
     * Builds a bubble view for text part partCount and appends it to messageView, applying the
     * same color, font and status rules as the main bubble.
     */
    private void bindTextPart(ViewHolder holder, MessagePart messagePart, MessageInfo info, int partCount, int messageCount)
    {
        View bubbleInnerView = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_inner, null, false);

        TextView messageTextView = (TextView) bubbleInnerView.findViewById(R.id.message_text);
        messageTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getMessageFont()));
        messageTextView.setTextSize(settings.getBubbleSettings().getMessageTextSize());

        TextView dateTextView = (TextView) bubbleInnerView.findViewById(R.id.date_text);
        TextView dateBelowTextView = (TextView) bubbleInnerView.findViewById(R.id.date_text_below);
        dateTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getDateFont()));
        dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        RelativeLayout bubbleLayout = (RelativeLayout) bubbleInnerView.findViewById(R.id.bubble_view);

        if (info.status != 10)
        {
            int fontColor = ColorUtils.contrastingTextColor(info.lock);
            // The tail depends on the style's sentTailOnLast value. With 0, the last part gets the
            // tail when the row starts its group (isSent). Otherwise only a part with index 0 on
            // an isRead row gets it. For example, with three parts, value 0 and isSent true, only
            // part 2 has a tail.
            int res = BubbleResources.sentTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 0 ?
                    (info.isSent && partCount == messageCount - 1 ? BubbleResources.sentTailBubbles[settings.getBubbleSettings().getBubbleStyle()] : BubbleResources.sentBubbles[settings.getBubbleSettings().getBubbleStyle()]) :
                    (info.isRead && partCount == 0 ? BubbleResources.sentTailBubbles[settings.getBubbleSettings().getBubbleStyle()] : BubbleResources.sentBubbles[settings.getBubbleSettings().getBubbleStyle()]);

            Drawable drawable = ContextCompat.getDrawable(context, res);
            drawable.setColorFilter(info.lock, PorterDuff.Mode.SRC_ATOP);

            bubbleLayout.setBackground(drawable);

            messageTextView.setTextColor(fontColor);
            messageTextView.setLinkTextColor(fontColor);
            dateTextView.setTextColor(fontColor);
            // The below-bubble date uses white in night mode and dark grey otherwise, not the
            // contrasting color.
            dateBelowTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.DKGRAY);

            // Item params get isRead and isLocked unchanged for every part, unlike the per-part
            // rules in bindMediaPart.
            bubbleInnerView.setLayoutParams(
                    settings.getBubbleSettings().getSentItemParams(info.isRead, info.isLocked));

            if (info.isLocked)
            {
                if (settings.getBubbleSettings().isDateBelow())
                {
                    dateBelowTextView.setLayoutParams(
                            settings.getBubbleSettings().getSentDateBelowParams());
                }
            }
        } else
        {
            int fontColor = ColorUtils.contrastingTextColor(info.lock);
            // Same tail rule as the sent branch, using the received arrays.
            int res = BubbleResources.receivedTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 0 ?
                    (info.isSent && partCount == messageCount - 1 ? BubbleResources.receivedTailBubbles[settings.getBubbleSettings().getBubbleStyle()] : BubbleResources.receivedBubbles[settings.getBubbleSettings().getBubbleStyle()]) :
                    (info.isRead && partCount == 0 ? BubbleResources.receivedTailBubbles[settings.getBubbleSettings().getBubbleStyle()] : BubbleResources.receivedBubbles[settings.getBubbleSettings().getBubbleStyle()]);

            Drawable drawable = ContextCompat.getDrawable(context, res);
            drawable.setColorFilter(info.lock, PorterDuff.Mode.SRC_ATOP);

            bubbleLayout.setBackground(drawable);

            messageTextView.setTextColor(fontColor);
            messageTextView.setLinkTextColor(fontColor);
            dateTextView.setTextColor(fontColor);
            dateBelowTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.DKGRAY);

            bubbleInnerView.setLayoutParams(
                    settings.getBubbleSettings().getReceivedItemParams(info.isRead, info.isLocked));

            if (info.isLocked)
            {
                if (settings.getBubbleSettings().isDateBelow())
                {
                    dateBelowTextView.setLayoutParams(
                            settings.getBubbleSettings().getReceivedDateBelowParams());
                }
            }
        }

        messageTextView.setText(messagePart.getText());

        // Only the last part carries the date, placed below the bubble or inline according to the
        // date-below setting.
        if (info.isLocked && partCount == messageCount - 1)
        {
            if (settings.getBubbleSettings().isDateBelow())
            {
                dateBelowTextView.setVisibility(View.VISIBLE);
                setStatusText(dateBelowTextView, info);
            } else
            {
                dateTextView.setVisibility(View.VISIBLE);
                setStatusText(dateTextView, info);
            }
        }

        holder.messageView.addView(bubbleInnerView);

        // Tags and listeners follow the main-bubble pattern. Status 8 rows get a tap listener on
        // the text, every part's bubble gets a long-click listener, and parts with links get extra
        // listeners on the text.
        PartKey tag = new PartKey(info.type, info.threadId, messagePart.getId());
        bubbleLayout.setTag(tag);
        messageTextView.setTag(tag);
        if (info.status == 8)
        {
            messageTextView.setOnClickListener(new MessageReplyClickListener(this));
        }
        bubbleLayout.setOnLongClickListener(new MessageMenuLongClickListener(this));

        if (messageTextView.getUrls() != null && messageTextView.getUrls().length > 0)
        {
            messageTextView.setTag(tag);
            messageTextView.setOnLongClickListener(new MessageSelectLongClickListener(this));
            if (info.status == 8)
            {
                messageTextView.setOnClickListener(new MessageSelectClickListener(this));
            }
        }
    }

    /**
     * Searches the loaded groups linearly by message id and returns the first match. It returns
     * null when the group is not loaded, and bindView then starts a MessageLoadTask.
     */
    public MessageGroup findThread(long id)
    {
        for (MessageGroup thread : threads)
        {
            if (id == thread.getMessageId())
            {
                return thread;
            }
        }

        return null;
    }

    /**
     * Sets the body text, then tries to add a link preview. The layout params chosen afterwards
     * depend on whether a preview was added.
     */
    private void bindTextMessage(ViewHolder holder, String messageText, MessageInfo info)
    {
        holder.messageTextView.setText(messageText);

        // With a preview, the date text goes on the preview, so the bubble params get false
        // instead of isLocked. The date params are also swapped between the two sides compared
        // with the no-preview branch below.
        if (bindImageLink(holder.messageView, messageText, info))
        {
            if (info.status != 10)
            {
                if (info.isLocked)
                {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getSentPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getSentAvatarHolderParams(info.isLocked));
                holder.avatar.setLayoutParams(
                        info.isSelected ?
                                settings.getBubbleSettings().getSentAvatarParams(info.isLocked) :
                                settings.getBubbleSettings().getSentHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getSentBubbleParams(info.isRead, false));
                holder.messageView.setLayoutParams(
                        settings.getBubbleSettings().getSentMessageViewParams());
                holder.dateBelowTextView.setLayoutParams(
                        settings.getBubbleSettings().getSentDateBelowParams());
                holder.dateTextView.setLayoutParams(
                        settings.getBubbleSettings().getAlternateDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getSentMessageTextParams(info.isLocked));
            } else
            {
                if (info.isLocked)
                {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getReceivedPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getReceivedAvatarHolderParams(info.isLocked));
                holder.avatar.setLayoutParams(
                        info.isSelected ?
                                settings.getBubbleSettings().getReceivedAvatarParams(info.isLocked) : settings.getBubbleSettings().getReceivedHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedBubbleParams(info.isRead, false));
                holder.messageView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedMessageViewParams());
                holder.dateBelowTextView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedDateBelowParams());
                holder.dateTextView.setLayoutParams(
                        settings.getBubbleSettings().getDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedMessageTextParams(info.isLocked));
            }

            // Without a shown date, the text gets 4 dp of padding above and below.
            if (!info.isLocked)
            {
                holder.messageTextView.setPadding(0, densityHelper.dpToPx(4.0F), 0, densityHelper.dpToPx(4.0F));
            }
        } else
        {
            if (info.status != 10)
            {
                if (info.isLocked)
                {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getSentPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getSentAvatarHolderParams(info.isLocked));
                holder.avatar.setLayoutParams(
                        info.isSelected ?
                                settings.getBubbleSettings().getSentAvatarParams(info.isLocked) :
                                settings.getBubbleSettings().getSentHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getSentBubbleParams(info.isRead, info.isLocked));
                holder.messageView.setLayoutParams(
                        settings.getBubbleSettings().getSentMessageViewParams());
                holder.dateBelowTextView.setLayoutParams(
                        settings.getBubbleSettings().getSentDateBelowParams());
                holder.dateTextView.setLayoutParams(
                        settings.getBubbleSettings().getDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getSentMessageTextParams(info.isLocked));
            } else
            {
                if (info.isLocked)
                {
                    holder.placeHolderTextView.setLayoutParams(
                            settings.getBubbleSettings().getReceivedPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(
                        settings.getBubbleSettings().getReceivedAvatarHolderParams(info.isLocked));
                holder.avatar.setLayoutParams(
                        info.isSelected ?
                                settings.getBubbleSettings().getReceivedAvatarParams(info.isLocked) :
                                settings.getBubbleSettings().getReceivedHiddenAvatarParams());
                holder.bubbleView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedBubbleParams(info.isRead, info.isLocked));
                holder.messageView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedMessageViewParams());
                holder.dateBelowTextView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedDateBelowParams());
                holder.dateTextView.setLayoutParams(
                        settings.getBubbleSettings().getAlternateDateParams());
                holder.messageTextView.setLayoutParams(
                        settings.getBubbleSettings().getReceivedMessageTextParams(info.isLocked));
            }

            // appendDeliveredCheck runs first, so the check is added even when isLocked is false.
            // Either a check or a shown date makes the chosen date view visible. This view is the
            // same one setStatusText wrote to in bindView.
            if (appendDeliveredCheck(settings.getBubbleSettings().isDateBelow() ? holder.dateBelowTextView : holder.dateTextView, info) || info.isLocked)
            {
                if (settings.getBubbleSettings().isDateBelow())
                {
                    holder.dateBelowTextView.setVisibility(View.VISIBLE);
                } else
                {
                    holder.dateTextView.setVisibility(View.VISIBLE);
                }
            }

            // An inline date drops the bottom padding; otherwise the text keeps 4 dp at the top
            // and the bottom.
            if (info.isLocked && !settings.getBubbleSettings().isDateBelow())
            {
                holder.messageTextView.setPadding(0, densityHelper.dpToPx(4.0F), 0, 0);
            } else
            {
                holder.messageTextView.setPadding(0, densityHelper.dpToPx(4.0F), 0, densityHelper.dpToPx(4.0F));
            }
        }
    }

    // Decides from the timestamp mode whether the date is shown; delay is the gap to the previous message in minutes
    private void updateShowDate(MessageInfo info, long delay)
    {
        // Mode 2 always shows the date. Mode 1 shows it for a group start, for statuses 4, 8 and
        // -1, and when the gap exceeds GROUP_DELAY. Mode 0 shows it only for statuses 4, 8 and -1,
        // and any other mode hides it. isSent here is the value isFirstOfGroup stored just before
        // the call.
        switch (settings.getBubbleSettings().getTimestampMode())
        {
            case 2:
                info.isLocked = true;
                break;
            case 1:
                if (info.isSent && info.status == 10)
                {
                    info.isLocked = true;
                } else if (info.status == 4 || info.status == 8 || info.status == -1)
                {
                    info.isLocked = true;
                } else if (info.isSent || delay > GROUP_DELAY)
                {
                    info.isLocked = true;
                } else
                {
                    info.isLocked = false;
                }
                break;
            case 0:
                if (info.status == 4 || info.status == 8 || info.status == -1)
                {
                    info.isLocked = true;
                } else
                {
                    info.isLocked = false;
                }
                break;
            default:
                info.isLocked = false;
        }
    }

    /**
     * Draws the avatar only on rows with isSelected set, which are the rows that got the tail
     * bubble. Every other case clears the background, so a recycled holder shows none. Contact
     * rows use the cached photo, AvatarLoader when it is not cached, or an initials drawable. Own
     * rows use the stored photo or an initials drawable.
     */
    private void setAvatar(ImageView avatarImage, MessageInfo messageInfo)
    {
        int color = resolveAvatarColor(messageInfo);
        int lineColor = settings.getAvatarPrefs().getBorderColor(color);

        // avatarPadding is the avatar size after dpToPx. A bordered photo is scaled to that size
        // minus the border width before BitmapUtils adds the border. For example, 80 px with a 4
        // px border gives a 76x76 bitmap.
        int avatarPadding = densityHelper.dpToPx(settings.getBubbleSettings().getAvatarSize());
        int previewWidth = settings.getAvatarPrefs().getBorderWidth();

        if (messageInfo.isSelected)
        {
            if (messageInfo.status == 10 && settings.getBubbleSettings().showContactAvatar())
            {
                if (settings.getAvatarPrefs().showContactPhotos() && messageInfo.recipient.getPhotoSelect() == 1)
                {
                    String uri = messageInfo.recipient.getPhotoUri();
                    // The image cache is keyed by photo URI. A miss hands the URI and the target
                    // view to AvatarLoader on the thread pool.
                    Bitmap avatar = (Bitmap) activity.getImageCache().get(uri);

                    if (avatar != null)
                    {
                        if (previewWidth > 0)
                        {
                            avatar = Bitmap.createScaledBitmap(avatar, (avatarPadding - previewWidth), (avatarPadding - previewWidth), false);
                            avatar = BitmapUtils.addBorder(avatar, this.context,
                                    previewWidth, lineColor);
                        }

                        BitmapDrawable avatarDrawable = new BitmapDrawable(this.context.getResources(), avatar);
                        avatarImage.setBackground(avatarDrawable);
                    } else
                    {
                        new AvatarLoader(this.context, avatarPadding, avatarImage, previewWidth, lineColor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageInfo.recipient.getPhotoUri());
                    }
                } else
                {
                    String text = messageInfo.recipient.getName();

                    // The text size scales with the avatar size; for example, 80 px at a scale of
                    // 0.5 gives 40.
                    AvatarDrawableBuilder helper = new AvatarDrawableBuilder()
                            .setBackgroundColor(color)
                            .setText(settings.getAvatarPrefs().getInitials(text))
                            .setTextColor(ColorUtils.contrastingTextColor(color))
                            .setTypeface(settings.getFontManager().getTypeface(settings.getAvatarPrefs().getFont()))
                            .setTextSize((int) (avatarPadding * settings.getAvatarPrefs().getTextScale()))
                            .setBorderWidth(previewWidth)
                            .setBorderColor(lineColor);

                    avatarImage.setBackground(helper.build());
                }
            } else if (messageInfo.status != 10 && settings.getBubbleSettings().showOwnAvatar())
            {
                if (settings.getMyAvatarSettings().usePhoto())
                {
                    // When no own photo is available, the avatar is left blank and does not fall
                    // back to initials.
                    Bitmap myAvatar = settings.getMyAvatarSettings().getPhoto();

                    if (myAvatar != null)
                    {
                        if (settings.getAvatarPrefs().getBorderWidth() > 0)
                        {
                            myAvatar = Bitmap.createScaledBitmap(myAvatar, (avatarPadding - previewWidth), (avatarPadding - previewWidth), false);
                            myAvatar = BitmapUtils.addBorder(myAvatar, this.context,
                                    previewWidth, lineColor);
                        }

                        BitmapDrawable avatarDrawable = new BitmapDrawable(this.context.getResources(), myAvatar);
                        avatarImage.setBackground(avatarDrawable);
                    } else
                    {
                        avatarImage.setBackground(null);
                    }
                } else
                {
                    String text = settings.getMyAvatarSettings().getName();

                    AvatarDrawableBuilder helper = new AvatarDrawableBuilder()
                            .setBackgroundColor(color)
                            .setText(settings.getAvatarPrefs().getInitials(text))
                            .setTextColor(ColorUtils.contrastingTextColor(color))
                            .setTypeface(settings.getFontManager().getTypeface(settings.getAvatarPrefs().getFont()))
                            .setTextSize((int) (avatarPadding * settings.getAvatarPrefs().getTextScale()))
                            .setBorderWidth(previewWidth)
                            .setBorderColor(lineColor);

                    avatarImage.setBackground(helper.build());
                }
            } else
            {
                avatarImage.setBackground(null);
            }
        } else
        {
            avatarImage.setBackground(null);
        }
    }

    // Picks the bubble drawable and whether the avatar is shown next to it
    private int resolveBubbleDrawable(MessageInfo messageInfo)
    {
        int drawable;
        // The tail, and with it isSelected, goes to the last row of a group (isRead) when the
        // style's tailOnLast value is 1. It goes to the first row (isSent) when the value is 0.
        // Every other row gets the plain bubble and no avatar. For example, with value 1 in a
        // three-row group, only the last row gets the tail.
        if (messageInfo.status == 10)
        {
            if (messageInfo.isRead && BubbleResources.receivedTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 1)
            {
                messageInfo.isSelected = true;
                drawable = BubbleResources.receivedTailBubbles[settings.getBubbleSettings().getBubbleStyle()];
            } else if (messageInfo.isSent && BubbleResources.receivedTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 0)
            {
                messageInfo.isSelected = true;
                drawable = BubbleResources.receivedTailBubbles[settings.getBubbleSettings().getBubbleStyle()];
            } else
            {
                messageInfo.isSelected = false;
                drawable = BubbleResources.receivedBubbles[settings.getBubbleSettings().getBubbleStyle()];
            }
        } else
        {
            if (messageInfo.isRead && BubbleResources.sentTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 1)
            {
                messageInfo.isSelected = true;
                drawable = BubbleResources.sentTailBubbles[settings.getBubbleSettings().getBubbleStyle()];
            } else if (messageInfo.isSent && BubbleResources.sentTailOnLast[settings.getBubbleSettings().getBubbleStyle()] == 0)
            {
                messageInfo.isSelected = true;
                drawable = BubbleResources.sentTailBubbles[settings.getBubbleSettings().getBubbleStyle()];
            } else
            {
                messageInfo.isSelected = false;
                drawable = BubbleResources.sentBubbles[settings.getBubbleSettings().getBubbleStyle()];
            }
        }

        return drawable;
    }

    /**
     * Returns a recycled holder to a base state. Dates are hidden and stripped of compound
     * drawables, fonts are reapplied, tap listeners and the text tag are cleared, and part views
     * are removed. Anything not reset here must be set on every bind.
     */
    private void resetViewHolder(ViewHolder holder)
    {
        holder.dateTextView.setVisibility(View.GONE);
        holder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getDateFont()));
        holder.dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        holder.dateBelowTextView.setVisibility(View.GONE);
        holder.dateBelowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateBelowTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getDateFont()));
        holder.dateBelowTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());
        holder.dateBelowTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.GRAY);
        holder.bubbleView.setOnClickListener(null);
        holder.messageTextView.setOnClickListener(null);
        holder.messageTextView.setOnLongClickListener(null);
        holder.messageTextView.setLongClickable(false);
        holder.messageTextView.setTag(null);
        // Without this, the text and media part views added to messageView for an earlier row
        // would stay under the new one.
        holder.messageView.removeAllViews();
        holder.messageView.setVisibility(View.GONE);
        holder.bubbleView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setText("");
        holder.messageTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getMessageFont()));
        holder.messageTextView.setTextSize(settings.getBubbleSettings().getMessageTextSize());
    }

    /**
     * Stores the bubble color in lock. In night mode, a nonzero dark option overrides the normal
     * one after 1 is subtracted, so dark option 0 means the day option applies. For example, dark
     * option 3 selects case 2, the theme primary color. Case 0 is a fixed color that differs by
     * night mode, 1 is the avatar color, 2 is the primary color, and 3 is the custom color for the
     * current mode.
     */
    private void resolveBubbleColor(MessageInfo messageInfo)
    {
        if (messageInfo.status == 10)
        {
            int option = settings.getNightMode().isEnabled() && settings.getBubbleSettings().getReceivedDarkColorOption() != 0 ?
                    settings.getBubbleSettings().getReceivedDarkColorOption() - 1 : settings.getBubbleSettings().getReceivedColorOption();

            switch (option)
            {
                case 0:
                    messageInfo.lock = settings.getNightMode().isEnabled() ? Color.parseColor("#ff3d3d3d") : Color.parseColor("#ffe4e4e6");
                    break;
                case 1:
                    messageInfo.lock = resolveAvatarColor(messageInfo);
                    break;
                case 2:
                    messageInfo.lock = settings.getThemeColors().getPrimaryColor();
                    break;
                case 3:
                    messageInfo.lock = settings.getNightMode().isEnabled() ? settings.getBubbleSettings().getReceivedDarkCustomColor() : settings.getBubbleSettings().getReceivedCustomColor();
                    break;
                default:
                    messageInfo.lock = settings.getThemeColors().getPrimaryColor();
                    break;
            }
        } else
        {
            // Same rule for sent rows, using the sent options.
            int option = settings.getNightMode().isEnabled() && settings.getBubbleSettings().getSentDarkColorOption() != 0 ?
                    settings.getBubbleSettings().getSentDarkColorOption() - 1 : settings.getBubbleSettings().getSentColorOption();

            switch (option)
            {
                case 0:
                    messageInfo.lock = settings.getNightMode().isEnabled() ? Color.parseColor("#ff3d3d3d") : Color.parseColor("#ffe4e4e6");
                    break;
                case 1:
                    messageInfo.lock = resolveAvatarColor(messageInfo);
                    break;
                case 2:
                    messageInfo.lock = settings.getThemeColors().getPrimaryColor();
                    break;
                case 3:
                    messageInfo.lock = settings.getNightMode().isEnabled() ? settings.getBubbleSettings().getSentDarkCustomColor() : settings.getBubbleSettings().getSentCustomColor();
                    break;
                default:
                    messageInfo.lock = settings.getThemeColors().getPrimaryColor();
                    break;
            }
        }
    }

    /**
     * bindView passes the read column as deliveryStatus. A value of 0, while the activity is
     * visible and the conversation open, starts a MarkReadTask for the whole thread, and each such
     * row bound starts its own task.
     */
    private void maybeStartSync(int deliveryStatus)
    {
        if (deliveryStatus == 0 && activity.isVisible() && activity.isConversationOpen())
        {
            new MarkReadTask(getContext(), true, threadSettings.getThreadId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        }
    }

    /**
     * Contact rows use the fixed avatar color when that option is on, and otherwise the palette
     * color for the recipient's avatar color value. Own rows use the custom color for option 1 and
     * the theme primary color for any other option.
     */
    private int resolveAvatarColor(MessageInfo messageInfo)
    {
        int color;
        if (messageInfo.status == 10)
        {
            color = settings.getAvatarPrefs().useFixedColor() ? settings.getAvatarPrefs().getFixedColor() :
                    settings.getAvatarPrefs().getColorFor(messageInfo.recipient.getAvatarColor());
        } else
        {
            switch (settings.getMyAvatarSettings().getColorOption())
            {
                case 0:
                    color = settings.getThemeColors().getPrimaryColor();
                    break;
                case 1:
                    color = settings.getMyAvatarSettings().getCustomColor();
                    break;
                default:
                    color = settings.getThemeColors().getPrimaryColor();
                    break;
            }
        }

        return color;
    }

    /**
     * Checks the next cursor row to decide whether this row ends a group. It returns true when
     * there is no next row, when exactly one of the two rows has status 10, or when both do in a
     * conversation of nonzero type and PhoneNumberUtils finds the numbers different. Two non-10
     * rows give false. The cursor is moved back because bindView keeps reading the current row
     * afterwards.
     */
    private boolean isLastOfGroup(MessageInfo messageInfo)
    {
        boolean showDate = false;

        Cursor cursor = getCursor();
        int position = cursor.getPosition();
        if (cursor.moveToNext())
        {
            if (cursor.getInt(columnIndexes.type) == 10 && messageInfo.status == 10)
            {
                if (threadSettings.getConversationType() != 0 && !PhoneNumberUtils.compare(messageInfo.recipient.getPhoneNumber(), cursor.getString(columnIndexes.address)))
                {
                    showDate = true;
                }
            } else if (cursor.getInt(columnIndexes.type) == 10 || messageInfo.status == 10)
            {
                showDate = true;
            }
        } else
        {
            showDate = true;
        }

        cursor.moveToPosition(position);

        return showDate;
    }

    /**
     * Checks the previous row to decide whether this row starts a group, and through
     * updateShowDate whether its date is shown. Row 0, a switch between status 10 and other
     * statuses, or a different sender in a group conversation give true with a delay of 0.
     * Consecutive same-side rows give false with the gap in minutes. Every return restores the
     * cursor position.
     */
    private boolean isFirstOfGroup(MessageInfo messageInfo)
    {
        boolean isSent = false;

        Cursor cursor = getCursor();
        int position = cursor.getPosition();
        if (position - 1 > -1 && cursor.moveToPosition(position - 1))
        {
            if (cursor.getInt(columnIndexes.type) == 10 && messageInfo.status == 10)
            {
                // Subtracts this row's date from the previous row's date and truncates to whole
                // minutes; for example, 200,000 ms gives 3.
                long delay = cursor.getLong(columnIndexes.date) - messageInfo.date;
                long millis = TimeUnit.MILLISECONDS.toMinutes(delay);

                // With no recipient or number there is nothing to compare, so the row counts as a
                // group start and updateShowDate is not called.
                if (messageInfo.recipient == null || messageInfo.recipient.getPhoneNumber() == null)
                {
                    cursor.moveToPosition(position);
                    return true;
                }

                // Conversation type 0 skips the number check, so there every run of consecutive
                // status-10 rows forms one group.
                if (threadSettings.getConversationType() == 0 || PhoneNumberUtils.compare(messageInfo.recipient.getPhoneNumber(), cursor.getString(columnIndexes.address)))
                {
                    messageInfo.isSent = false;

                    cursor.moveToPosition(position);
                    updateShowDate(messageInfo, millis);

                    return isSent;
                }
            } else if (cursor.getInt(columnIndexes.type) != 10 && messageInfo.status != 10)
            {
                long delay = cursor.getLong(columnIndexes.date) - messageInfo.date;
                long millis = TimeUnit.MILLISECONDS.toMinutes(delay);

                messageInfo.isSent = false;

                updateShowDate(messageInfo, millis);

                cursor.moveToPosition(position);

                return isSent;
            }
        }

        messageInfo.isSent = true;
        updateShowDate(messageInfo, 0);

        cursor.moveToPosition(position);

        return true;
    }

    /**
     * Adds a thumbnail preview to messageView when the first URL in the text has a YouTube
     * thumbnail, and returns whether it did. A tap on the preview goes to MessageLinkClickListener
     * with that URL. With no URL or no thumbnail, nothing is added and it returns false.
     */
    private boolean bindImageLink(LinearLayout holder, String messageText, MessageInfo info)
    {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifi != null && wifi.isConnected())
        {
        }

        String url = MessageUtils.extractFirstUrl(messageText);

        if (url != null)
        {
            String thumbnail = MessageUtils.getYoutubeThumbnail(url);

            if (thumbnail != null)
            {
                holder.setVisibility(View.VISIBLE);

                // The preview is 240 by 180 dp. Example: density 2.625 gives 630 by 472.
                int padding = (int) (densityHelper.getDensity() * 240);
                int imageSize = (int) (densityHelper.getDensity() * 180);

                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_image_view, null, false);

                CustomImageView imageView = (CustomImageView) itemView.findViewById(R.id.image);
                imageView.setRadius(settings.getBubbleSettings().getImageRadius());

                TextView dateTextView = (TextView) itemView.findViewById(R.id.date_text);
                dateTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.DKGRAY);
                dateTextView.setTypeface(settings.getFontManager().getTypeface(settings.getBubbleSettings().getDateFont()));
                dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

                // Below-bubble date params are applied only when the date-below option is on;
                // otherwise the layout's own params stay.
                if (settings.getBubbleSettings().isDateBelow()) dateTextView.setLayoutParams(
                        info.status == 10 ? settings.getBubbleSettings().getReceivedImageDateParams() : settings.getBubbleSettings().getSentImageDateParams());

                RelativeLayout bubbleLayout = (RelativeLayout) itemView.findViewById(R.id.bubble_view);

                dateTextView.setTextColor(settings.getNightMode().isEnabled() ? Color.WHITE : Color.DKGRAY);

                // Bubble and item params get false where other callers pass isRead, so the preview
                // never takes that variant.
                if (info.status != 10)
                {
                    bubbleLayout.setLayoutParams(
                            settings.getBubbleSettings().getSentImageBubbleParams(false, info.isLocked));
                    dateTextView.setGravity(Gravity.RIGHT);
                    itemView.setLayoutParams(
                            settings.getBubbleSettings().getSentItemParams(false, info.isLocked));
                } else
                {
                    bubbleLayout.setLayoutParams(
                            settings.getBubbleSettings().getReceivedImageBubbleParams(false, info.isLocked));
                    dateTextView.setGravity(Gravity.LEFT);
                    itemView.setLayoutParams(
                            settings.getBubbleSettings().getReceivedItemParams(false, info.isLocked));
                }

                // The fixed width and height replace any size from the image itself, and
                // FIT_CENTER scales the thumbnail to fit inside them without changing its aspect
                // ratio.
                int width = padding;
                int height = imageSize;

                imageView.setMinimumWidth(width);
                imageView.setMaxWidth(width);
                imageView.setMinimumHeight(height);
                imageView.setMaxHeight(height);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new MessageLinkClickListener(this, url));

                // SOURCE keeps the downloaded thumbnail in Glide's disk cache.
                Glide.with(getContext()).load(thumbnail).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

                if (info.status != 10)
                {
                    imageView.setLayoutParams(
                            settings.getBubbleSettings().getSentImageParams(width, height, false, info.isLocked));
                } else
                {
                    imageView.setLayoutParams(
                            settings.getBubbleSettings().getReceivedImageParams(width, height, false, info.isLocked));
                }

                // The status text is written first, so appendDeliveredCheck extends the date text
                // instead of replacing it.
                if (info.isLocked)
                {
                    setStatusText(dateTextView, info);
                }

                if (appendDeliveredCheck(dateTextView, info) || info.isLocked)
                {
                    dateTextView.setVisibility(View.VISIBLE);
                }

                holder.addView(itemView);

                return true;
            }
        }

        return false;
    }

    public void setListener(MessageItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * Writes a status or time string for the row. Statuses 4 and 8 show the sending and failed
     * strings, and -1 shows the literal Delayed. Status 10 shows the time, prefixed with the
     * sender name and a bullet when the conversation type is 1. Any other status shows the time
     * alone, in the yesterday format when that option is on.
     */
    public void setStatusText(TextView textView, MessageInfo messageInfo)
    {
        switch (messageInfo.status)
        {
            case 1:
                textView.setText(settings.getDateSettings().useYesterdayFormat() ?
                        TimestampFormatter.formatConversationTimeWithYesterday(messageInfo.date) : TimestampFormatter.formatConversationTime(messageInfo.date));
                break;
            case 4:
                textView.setText(getContext().getString(R.string.sending));
                break;
            case 8:
                textView.setText(getContext().getString(R.string.failed_tap_to_resend));
                break;
            case 10:
                String name = threadSettings.getConversationType() == 1 ?
                        messageInfo.recipient.getName() + " \u2022 " : "";
                textView.setText(name + (settings.getDateSettings().useYesterdayFormat() ?
                        TimestampFormatter.formatConversationTimeWithYesterday(messageInfo.date) :
                        TimestampFormatter.formatConversationTime(messageInfo.date)));
                break;
            case -1:
                textView.setText("Delayed");
                break;
            default:
                textView.setText(settings.getDateSettings().useYesterdayFormat() ?
                        TimestampFormatter.formatConversationTimeWithYesterday(messageInfo.date) :
                        TimestampFormatter.formatConversationTime(messageInfo.date));
                break;
        }
    }

    /**
     * Appends a tinted check icon and returns true only when delivery reports are enabled, the
     * row's status is not 10 and its deliveryStatus is 1. Otherwise it leaves the view untouched
     * and returns false. A shown date keeps its current text; otherwise the text becomes the
     * delivered string.
     */
    public boolean appendDeliveredCheck(TextView textView, MessageInfo messageInfo)
    {
        boolean hasCheck;
        if (settings.getDeliverySettings().showDeliveryReports() && messageInfo.status != 10 && messageInfo.deliveryStatus == 1)
        {
            String currentText = messageInfo.isLocked ? textView.getText().toString() : context.getString(R.string.delivered);
            // Three spaces are appended and the last one is covered by the ImageSpan, which leaves
            // two spaces between the text and the icon.
            String extendedText = currentText + "   ";

            SpannableStringBuilder ssb = new SpannableStringBuilder(extendedText);

            Drawable check = context.getResources().getDrawable(R.drawable.ic_check_black_18dp);
            check.setColorFilter(ColorUtils.contrastingTextColor(messageInfo.lock), PorterDuff.Mode.SRC_ATOP);
            // The icon is 1.5 times the text size in pixels; for example, a 36 px text size gives
            // a 54x54 icon.
            check.setBounds(0, 0, (int) (textView.getTextSize() * 1.5), (int) (textView.getTextSize() * 1.5));

            ssb.setSpan(new ImageSpan(check), extendedText.length() - 1, extendedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb, TextView.BufferType.SPANNABLE);

            hasCheck = true;
        } else
        {
            hasCheck = false;
        }

        return hasCheck;
    }

    /**
     * Once this is set, later binds get past the null check in bindView.
     */
    public void setThreadSettings(ThreadRecipients threadSettings)
    {
        this.threadSettings = threadSettings;
    }

    /**
     * Finds the group for threadId and then the part with the given id. It returns null when
     * either one is missing.
     */
    public MessagePart findPart(long threadId, long id)
    {
        MessageGroup thread = findThread(threadId);

        if (thread != null)
        {
            for (MessagePart part : thread.getMessages())
            {
                if (id == part.getId())
                {
                    return part;
                }
            }
        }

        return null;
    }

    /**
     * Forgets the loaded message groups and the column positions, so the next bind reloads both,
     * and redraws every row.
     */
    public void reset()
    {
        threads.clear();
        columnIndexes = null;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row at this position after one of its parts was removed.
     */
    public void removeItem(int position)
    {
        notifyItemChanged(position);
    }
}
