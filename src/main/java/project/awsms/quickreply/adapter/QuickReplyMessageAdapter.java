/*
 * Binds rows of an SMS/MMS message cursor into chat bubbles for the quick-reply screen, with
 * avatars, tails, status lines and inline images. bindView reads each row into a fresh ItemState.
 * It then peeks at the previous and next rows to find where a run of same-side messages starts and
 * ends, and from that chooses the bubble color, the tail drawable, the avatar and whether a date
 * is shown. Plain rows go through bindTextMessage, which may add a thumbnail preview. Other rows
 * are drawn from a cached MessageGroup whose parts become extra bubbles inside messageView, or are
 * handed to MediaLoadTask when no group is cached yet.
 */
package project.awsms.quickreply.adapter;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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

import project.awsms.AvatarLoader;
import project.awsms.CustomImageView;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.MessageGroup;
import project.awsms.MessagePart;
import project.awsms.TimestampFormatter;
import project.awsms.adapters.CursorRecyclerAdapter;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.MessageUtils;
import project.awsms.quickreply.QuickReply;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.ui.thread.ThreadRecipients;

/**
 * Rows are told apart by the message status column: status 10 is drawn as received on the left,
 * and every other value is drawn on the sent side.
 */
public class QuickReplyMessageAdapter extends CursorRecyclerAdapter {

    /**
     * Recipients of the open thread, which supply the thread id, the conversation type and the
     * sender lookup for received rows.
     */
    ThreadRecipients threadRecipients;
    private SettingsRegistry settings;

    DimensionUtils dimensions;
    /**
     * MMS groups keyed by message id and searched by findMessageGroup; the list is replaced with
     * an empty one whenever the recipients change.
     */
    ArrayList<MessageGroup> messageGroups;
    /**
     * Column indexes are taken from the first cursor seen and kept for later binds, so every
     * cursor given to this adapter must share that column layout.
     */
    private MessageColumns messageColumns;

    private QuickReply quickReply;
    /**
     * Minutes between a row and the one before it, beyond which show-time mode 1 shows the date.
     */
    private int threshold = 180; //three hours

    /**
     * initialize runs after the recipients are stored because it starts the load only for a known
     * thread id.
     */
    public QuickReplyMessageAdapter(Context context, Cursor c, ThreadRecipients recipients) {
        super(context, c);
        threadRecipients = recipients;
        initialize();
    }

    public void setThreadRecipients(ThreadRecipients threadRecipients) {
        this.threadRecipients = threadRecipients;
        // Groups loaded for the previous thread are dropped before any new load starts.
        messageGroups = new ArrayList<>();
        // Null recipients or a thread id of -1 skip LoadTask, which leaves messageGroups empty, so
        // every MMS row falls back to MediaLoadTask in bindView.
        if (threadRecipients != null && threadRecipients.getThreadId() != -1)
            new LoadTask(QuickReplyMessageAdapter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initialize() {
        // These casts require the adapter's context to be a QuickReply; any other Context throws
        // ClassCastException during construction.
        settings = ((QuickReply) context).getPreferences();
        quickReply = (QuickReply) context;
        dimensions = ((QuickReply) context).getThemeManager();
        messageGroups = new ArrayList<>();
        if (threadRecipients != null && threadRecipients.getThreadId() != -1)
            new LoadTask(QuickReplyMessageAdapter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble, parent, false);
        ViewHolder holder = new ViewHolder(layout);
        layout.setTag(holder);

        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Indexes are resolved once, lazily, from the first cursor that reaches bindView.
        if (messageColumns == null) {
            messageColumns = new MessageColumns(cursor);
        }
        // A fresh ItemState is made for each bind, and its fields carry other meanings than their
        // names. position holds the message status and type the delivery status. attachment holds
        // the sender, while expanded and selected mark the start and end of a run. status holds
        // the bubble color, visible the tail and avatar flag, and loading whether the date is
        // shown.
        ItemState item = new ItemState();

        // Holders are recycled, so views and child bubbles left by an earlier row are cleared
        // before anything new is set.
        resetViews(holder);

        // Each bind of a row whose read column is 0 starts a new thread.
        reloadIfFirst(cursor.getInt(messageColumns.readIndex));

        item.messageId = cursor.getLong(messageColumns.messageIdIndex);
        item.position = cursor.getInt(messageColumns.messageStatusIndex);
        item.type = cursor.getInt(messageColumns.deliveryStatusIndex);
        item.timestamp = cursor.getLong(messageColumns.dateIndex);

        // 10 marks a received message; only those have a sender to look up
        if (item.position == 10) {
            // The sender is looked up by the row's address column. The result feeds the avatar,
            // the avatar color, the run checks and the sender prefix in setStatusText.
            item.attachment = threadRecipients.findRecipientByNumber(cursor.getString(cursor.getColumnIndex("address")));
        } else {
            item.attachment = null;
        }

        // isFirstInSequence also sets item.expanded and item.loading through updateLoadingState.
        // Both sequence checks move the cursor and put it back before the column reads further
        // down.
        item.expanded = isFirstInSequence(item);
        item.selected = isLastInSequence(item);

        // The color must be resolved before the drawable is tinted with item.status.
        // resolveBubbleDrawable must also run before setBubbleBackground, because it sets
        // item.visible, which decides whether the avatar is drawn.
        resolveBubbleColor(item);

        Drawable backgroundDrawable = context.getResources().getDrawable(resolveBubbleDrawable(item));
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the bubble keeps
        // its shape.
        backgroundDrawable.setColorFilter(item.status, PorterDuff.Mode.SRC_ATOP);
        holder.bubbleView.setBackground(backgroundDrawable);

        holder.messageView.setGravity(item.position == 10 ? Gravity.LEFT : Gravity.RIGHT);

        setBubbleBackground(holder.avatar, item);

        int textColor = ColorUtils.contrastingTextColor(item.status);

        holder.messageTextView.setTextColor(textColor);
        holder.messageTextView.setLinkTextColor(textColor);
        holder.dateTextView.setTextColor(textColor);
        // Type 0 is a plain text row bound from its text column; any other value is looked up
        // among the MMS groups.
        if (cursor.getInt(messageColumns.typeIndex) == 0) {
            // The status goes into the in-bubble date view only when the date is shown and
            // time-below is off, and into the below view otherwise. bindTextMessage later decides
            // which of the two becomes visible.
            if (item.loading && !settings.getBubbleStyle().isShowTimeBelow()) {
                setStatusText(holder.dateTextView, item);
            } else {
                setStatusText(holder.dateBelowTextView, item);
            }

            bindTextMessage(holder, cursor.getString(messageColumns.textIndex), item);

        } else {


            MessageGroup messageGroup = findMessageGroup(item.messageId);
            if (messageGroup != null) {
                Log.d("MMS Found", "True");
                bindMessages(holder, messageGroup, item);
            } else {
                Log.d("MMS Not Found", "False");
                // With no cached group, the holder and item are handed to MediaLoadTask, and
                // nothing else of the message body is bound in this call.
                new MediaLoadTask(this, holder, item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.messageId);
            }
        }
    }

    /**
     * Lays out the holder for the row's side, then walks the parts in order. Text parts go to
     * bindPart and image types to bindAttachmentPart, each with its index and the part count, so
     * the first and last parts can be treated differently.
     */
    void bindMessages(ViewHolder holder, MessageGroup messageGroup, ItemState item) {
        ArrayList<MessagePart> messages = messageGroup.getMessages();

        final int partsLength = messages.size();

        int index = 0;

        // For received rows, item.loading makes room for the placeholder status line, and
        // item.visible picks the spaced avatar params over the plain ones; the else branch does
        // the same for the sent side.
        if (item.position == 10) {
            if (item.loading) {
                holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createReceivedStatusParams(item.expanded));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }
            holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createReceivedAvatarAlignParams(item.loading));
            holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createReceivedAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getReceivedAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarRightParams());
        } else {
            if (item.loading) {
                holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createSentStatusParams(item.expanded));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }
            holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createSentAvatarAlignParams(item.loading));
            holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createSentAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getSentAvatarParams());
            holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarLeftParams());
        }

        for (final MessagePart part : messages) {
            // When the first part is not text, the main bubble around messageTextView would stay
            // empty, so it is hidden; a text first part fills it through bindPart.
            if (index == 0) {
                if (part.getType() != 0) {
                    holder.bubbleView.setVisibility(View.GONE);
                }
            }
            // 0 is a text part, 1, 2 and 4 are images
            switch (part.getType()) {
                case 0:

                    bindPart(holder, part, item, index, partsLength);
                    break;
                case 1:
                    bindAttachmentPart(holder, part, item, index, partsLength);
                    break;
                case 2:
                    bindAttachmentPart(holder, part, item, index, partsLength);
                    break;
                case 4:
                    bindAttachmentPart(holder, part, item, index, partsLength);
                    break;
            }
            // Parts of other types are skipped but still counted, so index keeps matching the list
            // position and messages - 1 still marks the last part.
            index++;
        }
    }

    /**
     * Inflates a new image bubble for one part and appends it to messageView, which resetViews
     * emptied, so every bind rebuilds all part views.
     */
    private void bindAttachmentPart(ViewHolder holder, MessagePart part, ItemState item, int index, int messages) {
        if (holder.messageView.getVisibility() != View.VISIBLE) {
            holder.messageView.setVisibility(View.VISIBLE);
        }
        View container = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_image_view, null, false);
        CustomImageView imageView = (CustomImageView) container.findViewById(R.id.image);

        // The image corner radius follows the bubble style's base size.
        imageView.setRadius(settings.getBubbleStyle().getBaseSize());


        TextView dateView = (TextView) container.findViewById(R.id.date_text);
        dateView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getDateTextWeight()));
        dateView.setTextSize(settings.getBubbleStyle().getDateTextSize());
        RelativeLayout bubbleView = (RelativeLayout) container.findViewById(R.id.bubble_view);
        dateView.setTextColor(settings.getTheme().isNightModeEnabled() ? Color.WHITE : Color.DKGRAY);
        if (item.position != 10) {
            // Only the first part gets item.selected. On the received side only the last part gets
            // item.loading, while sent rows pass item.loading to the row and container params of
            // every part.
            bubbleView.setLayoutParams(settings.getBubbleStyle().createMessageRowParams(index == 0 ? item.selected : false, item.loading));
            dateView.setGravity(Gravity.RIGHT);
            container.setLayoutParams(settings.getBubbleStyle().createSentBubbleParams(index == 0 ? item.selected : false, item.loading));
        } else {
            bubbleView.setLayoutParams(settings.getBubbleStyle().createMessageRowParamsCompact(index == 0 ? item.selected : false, index == messages - 1 ? item.loading : false));
            dateView.setGravity(Gravity.LEFT);
            container.setLayoutParams(settings.getBubbleStyle().createReceivedBubbleParams(index == 0 ? item.selected : false, index == messages - 1 ? item.loading : false));
        }


        // The display box comes from the part's own pixel width and height, scaled to a fraction
        // of the bubble width.
        final int[] size = calculateImageSize(part.getWidth(), part.getHeight());

        if (item.position != 10) {
            imageView.setLayoutParams(settings.getBubbleStyle().createSizedRightRowParams(size[0], size[1], index == 0 ? item.selected : false, index == messages - 1 ? item.loading : false));
        } else {
            imageView.setLayoutParams(settings.getBubbleStyle().createSizedRowParams(size[0], size[1], index == 0 ? item.selected : false, index == messages - 1 ? item.loading : false));
        }

        // Type 1 may use Glide's disk cache, types 2 and 4 skip it, and type 4 loads as an
        // animated GIF; all three are center-cropped into the computed box.
        if (part.getType() == 1) {
            Glide.with(context).load(part.getUri()).asBitmap().centerCrop().into(imageView);
        } else if (part.getType() == 2) {
            Glide.with(context).load(part.getUri()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        } else if (part.getType() == 4) {
            Glide.with(context).load(part.getUri()).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        }

        imageView.setOnLongClickListener(new ImageLongClickListener(QuickReplyMessageAdapter.this));
        imageView.setTag(part);
        imageView.setOnClickListener(new AttachmentClickListener(QuickReplyMessageAdapter.this));

        holder.messageView.addView(container);

        // The date line appears under the last part only, and only when the row shows its date.
        if (item.loading && index == messages - 1) {
            dateView.setVisibility(View.VISIBLE);
            setStatusText(dateView, item);
        }
    }

    /**
     * Picks a display width of 75%, 50% or 40% of the bubble's max width by how wide the image is,
     * then scales the height by the same ratio to keep the aspect. With a max width of 400, a
     * 1000x500 image is wider than 300 and gets 300x150. A 250x100 image is wider only than 200
     * and gets 200x80. A 100x100 image falls to the last tier and is enlarged to 160x160. Returns
     * {width, height}.
     */
    public int[] calculateImageSize(int intrinsicWidth, int intrinsicHeight) {


        int staticwidth = settings.getBubbleStyle().getBubbleMaxWidth();
        int[] size = new int[2];

        if (staticwidth * 0.75 < intrinsicWidth) {
            size[0] = (int) (staticwidth * 0.75);
            size[1] = (int) ((((double) size[0]) / intrinsicWidth) * intrinsicHeight);
        } else if (staticwidth * 0.5 < intrinsicWidth) {
            size[0] = (int) (staticwidth * 0.5);
            size[1] = (int) ((((double) size[0]) / intrinsicWidth) * intrinsicHeight);
        } else {
            size[0] = (int) (staticwidth * 0.4);
            // With an intrinsic width of 0 the double division gives infinity, or NaN for a height
            // of 0. The int cast turns these into Integer.MAX_VALUE for a positive height and into
            // 0 for a height of 0.
            size[1] = (int) ((((double) size[0]) / intrinsicWidth) * intrinsicHeight);
        }

        return size;
    }

    /**
     * The first text part goes into the holder's own bubble through bindTextMessage; later text
     * parts get their own inflated bubble from bindTextPart.
     */
    private void bindPart(ViewHolder holder, MessagePart part, ItemState item, int index, int messages) {
        if (index == 0) {
            // With more than one part, item.loading is cleared while the first part binds, so the
            // main bubble shows no date because the last part carries it. check restores the flag
            // so the later parts still see it.
            boolean check = item.loading;
            if (messages != 1) {
                item.loading = false;
            } else
                if (item.loading) {
                TextView dateView;

                if (settings.getBubbleStyle().isShowTimeBelow()) {
                    dateView = holder.dateBelowTextView;
                } else {
                    dateView = holder.dateTextView;
                }

                setStatusText(dateView, item);
            }
            bindTextMessage(holder, part.getText(), item);
            item.loading = check;
        } else {
            if (holder.messageView.getVisibility() != View.VISIBLE) {
                holder.messageView.setVisibility(View.VISIBLE);
            }
            bindTextPart(holder, part, item, index, messages);

        }
    }

    /**
     * Builds an inner bubble for a text part after the first, with its own tinted background and
     * contrasting text and date colors, and appends it to messageView.
     */
    private void bindTextPart(ViewHolder holder, MessagePart part, ItemState item, int index, int messages) {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_inner, null, false);
        TextView messageText = (TextView) container.findViewById(R.id.message_text);
        messageText.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getMessageTextWeight()));
        messageText.setTextSize(settings.getBubbleStyle().getMessageTextSize());
        TextView dateView = (TextView) container.findViewById(R.id.date_text);
        dateView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getDateTextWeight()));
        dateView.setTextSize(settings.getBubbleStyle().getDateTextSize());
        RelativeLayout bubbleView = (RelativeLayout) container.findViewById(R.id.bubble_view);
        if (item.position != 10) {
            int textColor = ColorUtils.contrastingTextColor(item.status);

            // When the shape's tail mode is 0 the tail goes on the first bubble of a run
            // (expanded), otherwise on the last (selected). This is the same rule
            // resolveBubbleDrawable uses for the main bubble.
            int drawable = BubbleResources.SENT_TAIL_MODE[settings.getBubbleStyle().getShape()] == 0 ? item.expanded ? BubbleResources.SENT_TAILED[settings.getBubbleStyle().getShape()] : BubbleResources.SENT_PLAIN[settings.getBubbleStyle().getShape()] :
                    item.selected ? BubbleResources.SENT_TAILED[settings.getBubbleStyle().getShape()] : BubbleResources.SENT_PLAIN[settings.getBubbleStyle().getShape()];
            Drawable backgroundDrawable = context.getResources().getDrawable(drawable);
            backgroundDrawable.setColorFilter(item.status, PorterDuff.Mode.SRC_ATOP);
            bubbleView.setBackground(backgroundDrawable);

            messageText.setTextColor(textColor);
            dateView.setTextColor(textColor);

            container.setLayoutParams(settings.getBubbleStyle().createSentBubbleParams(item.selected, item.loading));
        } else {
            int textColor = ColorUtils.contrastingTextColor(item.status);

            int drawable = BubbleResources.RECEIVED_TAIL_MODE[settings.getBubbleStyle().getShape()] == 0 ? item.expanded ? BubbleResources.RECEIVED_TAILED[settings.getBubbleStyle().getShape()] : BubbleResources.RECEIVED_PLAIN[settings.getBubbleStyle().getShape()] :
                    item.selected ? BubbleResources.RECEIVED_TAILED[settings.getBubbleStyle().getShape()] : BubbleResources.RECEIVED_PLAIN[settings.getBubbleStyle().getShape()];
            Drawable backgroundDrawable = context.getResources().getDrawable(drawable);
            backgroundDrawable.setColorFilter(item.status, PorterDuff.Mode.SRC_ATOP);
            bubbleView.setBackground(backgroundDrawable);

            messageText.setTextColor(textColor);
            dateView.setTextColor(textColor);
            container.setLayoutParams(settings.getBubbleStyle().createReceivedBubbleParams(item.selected, item.loading));
        }

        messageText.setText(part.getText());


        // As with image parts, only the last part shows the date, and only when the row shows its
        // date.
        if (item.loading && index == messages - 1) {
            dateView.setVisibility(View.VISIBLE);
            setStatusText(dateView, item);
        }

        holder.messageView.addView(container);

    }

    /**
     * Linear scan that returns the first group with the given message id, or null when none is
     * cached; bindView takes null as the cue to start MediaLoadTask.
     */
    public MessageGroup findMessageGroup(long messageId) {
        for (MessageGroup m : messageGroups) {
            if (messageId == m.getMessageId()) {
                return m;

            }
        }
        return null;
    }

    /**
     * Sets the text, then lays out the row in one of four ways, by side and by whether
     * bindLinkPreview added a thumbnail under the text.
     */
    private void bindTextMessage(ViewHolder holder, String message, ItemState item) {
        holder.messageTextView.setText(message);

        // With a preview, the date belongs to the preview container, so the text bubble's rules
        // are built with loading false.
        if (bindLinkPreview(holder.messageView, message, item)) {
            if (item.position != 10) {

                if (item.loading) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createSentStatusParams(item.expanded));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createSentAvatarAlignParams(item.loading));
                holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createSentAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getSentAvatarParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleStyle().createSentBubbleRulesParams(item.selected, false));
                holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarLeftParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleStyle().createSentTimeParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleStyle().createMessageParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleStyle().createBubbleParamsHidingTime(item.loading));
            } else {
                if (item.loading) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createReceivedStatusParams(item.expanded));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createReceivedAvatarAlignParams(item.loading));
                holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createReceivedAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getReceivedAvatarParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleStyle().createReceivedBubbleRulesParams(item.selected, false));
                holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarRightParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleStyle().createReceivedTimeParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleStyle().createDateParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleStyle().createBubbleParamsHidingTime(item.loading));
            }

            // In the preview case without a date line, the text gets 4 dp of padding at top and
            // bottom.
            if (!item.loading) {
                holder.messageTextView.setPadding(0, dimensions.dpToPx(4.0F), 0, dimensions.dpToPx(4.0F));
            }
        } else {
            if (item.position != 10) {

                if (item.loading) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createSentStatusParams(item.expanded));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createSentAvatarAlignParams(item.loading));
                holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createSentAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getSentAvatarParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleStyle().createSentBubbleRulesParams(item.selected, item.loading));
                holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarLeftParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleStyle().createSentTimeParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleStyle().createDateParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleStyle().createBubbleParamsHidingTime(item.loading));
            } else {
                if (item.loading) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleStyle().createReceivedStatusParams(item.expanded));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }
                holder.avatarHolder.setLayoutParams(settings.getBubbleStyle().createReceivedAvatarAlignParams(item.loading));
                holder.avatar.setLayoutParams(item.visible ? settings.getBubbleStyle().createReceivedAvatarSpaceParams(item.loading) : settings.getBubbleStyle().getReceivedAvatarParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleStyle().createReceivedBubbleRulesParams(item.selected, item.loading));
                holder.messageView.setLayoutParams(settings.getBubbleStyle().createAvatarRightParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleStyle().createReceivedTimeParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleStyle().createMessageParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleStyle().createBubbleParamsHidingTime(item.loading));
            }

            TextView dateView;
            if (settings.getBubbleStyle().isShowTimeBelow()) {
                dateView = holder.dateBelowTextView;
            } else {
                dateView = holder.dateTextView;
            }

            // appendDeliveredIcon is evaluated first on every call, so a sent row with delivery
            // status 1 gets its check mark even when no date is shown; in that case the view reads
            // the delivered string. Either a check mark or a shown date makes the chosen date view
            // visible.
            if (appendDeliveredIcon(dateView, item) || item.loading) {
                if (settings.getBubbleStyle().isShowTimeBelow()) {
                    holder.dateBelowTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateTextView.setVisibility(View.VISIBLE);
                }
            }
            // When the date sits inside the bubble, only the top 4 dp padding is kept and the
            // bottom is 0; otherwise both get 4 dp.
            if (item.loading && !settings.getBubbleStyle().isShowTimeBelow()) {
                holder.messageTextView.setPadding(0, dimensions.dpToPx(4.0F), 0, 0);
            } else {
                holder.messageTextView.setPadding(0, dimensions.dpToPx(4.0F), 0, dimensions.dpToPx(4.0F));
            }
        }
    }

    // Decides whether the date is shown for the message; time is in minutes
    private void updateLoadingState(ItemState item, long time) {
        // Mode 0 shows the date only for statuses 4, 8 and -1, which setStatusText writes as
        // sending, failed and delayed. Mode 2 always shows it, and any other mode never does.
        switch (settings.getBubbleStyle().getShowTimeOption()) {
            case 0:
                if (item.position == 4 || item.position == 8 || item.position == -1) {
                    item.loading = true;
                } else {
                    item.loading = false;
                }
                break;
            case 1:
                if (item.expanded && item.position == 10) {

                    item.loading = true;
                } else if (item.position == 4 || item.position == 8 || item.position == -1) {

                    item.loading = true;
                } else {
                    item.loading = false;
                }
                // Mode 1 also shows the date for the start of a run, or when the time passed in exceeds
                // threshold. For example, 200 minutes shows it and 120 does not.
                item.loading = item.loading || item.expanded || time > threshold;
                break;
            case 2:
                item.loading = true;
                break;
            default:
                item.loading = false;
        }
    }

    /**
     * Draws the avatar as the ImageView background. The background is cleared when the row has no
     * tail (item.visible false) or the matching avatar setting is off. It needs item.visible from
     * resolveBubbleDrawable first.
     */
    private void setBubbleBackground(ImageView view, ItemState item) {
        int color = getBubbleColor(item);
        int bubblePressed = settings.getAvatarPrefs().getBorderTint(color);
        final int size = dimensions.dpToPx(settings.getBubbleStyle().getAvatarSize());
        final int borderWidth = settings.getAvatarPrefs().getBorderSize();


        if (item.visible) {

            if (item.position == 10 && settings.getBubbleStyle().getShowAvatarReceived()) {
                // A contact photo is used only when that option is on and the sender's photo
                // select value is 1. A cached bitmap is drawn at once; otherwise AvatarLoader is
                // started with the photo URI, size and border. item.attachment is dereferenced
                // here and must be set.
                if (settings.getAvatarPrefs().getUseContactPhoto() && item.attachment.getPhotoSelect() == 1) {
                    String displayName = item.attachment.getPhotoUri();
                    Bitmap avatarBitmap = (Bitmap) quickReply.getContactPhotoCache().get(displayName);
                    if (avatarBitmap != null) {
                        if (borderWidth > 0) {
                            // With a border, the bitmap is first scaled to size minus borderWidth
                            // before BitmapUtils.addBorder. For example, a size of 80 px and a
                            // border of 4 scale the photo to 76x76.
                            Bitmap scaled = Bitmap.createScaledBitmap(avatarBitmap, size - borderWidth, size - borderWidth, false);
                            Bitmap bitmap = BitmapUtils.addBorder(scaled, context, borderWidth, bubblePressed);
                            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        } else {
                            view.setBackground(new BitmapDrawable(context.getResources(), avatarBitmap));
                        }
                    } else {
                        new AvatarLoader(context, size, view, borderWidth, bubblePressed).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.attachment.getPhotoUri());
                    }
                } else {
                    // Without a photo, initials from the sender name are drawn on the avatar color
                    // with contrasting text. The text size is (int)(size * getTextSize()), e.g. 80
                    // * 0.4 gives 32.
                    String letter = item.attachment.getName();
                    view.setBackground(new AvatarDrawableBuilder()
                            .setBackgroundColor(color)
                            .setText(settings.getAvatarPrefs().formatInitials(letter))
                            .setTextColor(ColorUtils.contrastingTextColor(color))
                            .setTypeface(settings.getFontProvider().getTypeface(settings.getAvatarPrefs().getTextWeight()))
                            .setTextSize((int) (size * settings.getAvatarPrefs().getTextSize()))
                            .setBorderWidth(borderWidth)
                            .setBorderColor(bubblePressed)
                            .build());
                }

            } else {
                // Otherwise, when getShowAvatarSent is on, the user's own avatar settings apply:
                // their image if one is set and loads, else their initials.
                if (settings.getBubbleStyle().getShowAvatarSent()) {
                    if (settings.getAvatarSettings().hasImage()) {
                        Bitmap pictureBitmap = settings.getAvatarSettings().getImage();
                        if (pictureBitmap != null) {
                            if (settings.getAvatarPrefs().getBorderSize() > 0) {
                                Bitmap scaled = Bitmap.createScaledBitmap(pictureBitmap, size - borderWidth, size - borderWidth, false);
                                Bitmap bitmap = BitmapUtils.addBorder(scaled, context, borderWidth, bubblePressed);
                                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            } else {
                                view.setBackground(new BitmapDrawable(context.getResources(), pictureBitmap));
                            }
                        } else {
                            view.setBackground(null);
                        }
                    } else {
                        String letter = settings.getAvatarSettings().getInitials();
                        view.setBackground(new AvatarDrawableBuilder()
                                .setBackgroundColor(color)
                                .setText(settings.getAvatarPrefs().formatInitials(letter))
                                .setTextColor(ColorUtils.contrastingTextColor(color))
                                .setTypeface(settings.getFontProvider().getTypeface(settings.getAvatarPrefs().getTextWeight()))
                                .setTextSize((int) (size * settings.getAvatarPrefs().getTextSize()))
                                .setBorderWidth(borderWidth)
                                .setBorderColor(bubblePressed)
                                .build());
                    }
                } else {
                    view.setBackground(null);
                }
            }

        } else {
            view.setBackground(null);
        }
    }

    /**
     * Returns the drawable id for the row's side and shape. As a side effect it sets item.visible
     * to whether that drawable is the tailed one. Tail mode 1 tails the last row of a run and mode
     * 0 the first. With mode 0, a received row that starts a run is tailed and shows its avatar,
     * and the rows after it are plain.
     */
    private int resolveBubbleDrawable(ItemState item) {
        int backgroundDrawable;

        if (item.position == 10) {
            if (item.selected && BubbleResources.RECEIVED_TAIL_MODE[settings.getBubbleStyle().getShape()] == 1) {
                backgroundDrawable = BubbleResources.RECEIVED_TAILED[settings.getBubbleStyle().getShape()];
                item.visible = true;
            } else if (item.expanded && BubbleResources.RECEIVED_TAIL_MODE[settings.getBubbleStyle().getShape()] == 0) {
                backgroundDrawable = BubbleResources.RECEIVED_TAILED[settings.getBubbleStyle().getShape()];
                item.visible = true;
            } else {
                item.visible = false;
                backgroundDrawable = BubbleResources.RECEIVED_PLAIN[settings.getBubbleStyle().getShape()];
            }
        } else {
            if (item.selected && BubbleResources.SENT_TAIL_MODE[settings.getBubbleStyle().getShape()] == 1) {
                backgroundDrawable = BubbleResources.SENT_TAILED[settings.getBubbleStyle().getShape()];
                item.visible = true;
            } else if (item.expanded && BubbleResources.SENT_TAIL_MODE[settings.getBubbleStyle().getShape()] == 0) {
                backgroundDrawable = BubbleResources.SENT_TAILED[settings.getBubbleStyle().getShape()];
                item.visible = true;
            } else {
                item.visible = false;
                backgroundDrawable = BubbleResources.SENT_PLAIN[settings.getBubbleStyle().getShape()];
            }
        }
        return backgroundDrawable;
    }

    /**
     * Undoes what a previous bind may have set on a recycled holder. It hides both date views and
     * strips their drawables, empties and hides messageView, shows the main bubble again, blanks
     * the placeholder and reapplies the font settings, so later steps only need to turn things on.
     */
    private void resetViews(ViewHolder holder) {
        holder.dateTextView.setVisibility(View.GONE);
        holder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateTextView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getDateTextWeight()));
        holder.dateTextView.setTextSize(settings.getBubbleStyle().getDateTextSize());
        holder.dateBelowTextView.setVisibility(View.GONE);
        holder.dateBelowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateBelowTextView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getDateTextWeight()));
        holder.dateBelowTextView.setTextSize(settings.getBubbleStyle().getDateTextSize());
        holder.dateBelowTextView.setTextColor(settings.getTheme().isNightModeEnabled() ? Color.WHITE : Color.GRAY);
        holder.messageView.removeAllViews();
        holder.messageView.setVisibility(View.GONE);
        holder.bubbleView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setText("");
        holder.messageTextView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getMessageTextWeight()));
        holder.messageTextView.setTextSize(settings.getBubbleStyle().getMessageTextSize());
    }

    /**
     * Stores the bubble color in item.status. In night mode a non-zero night setting overrides the
     * day one and is stored shifted by one, so a night value of 3 means option 2, while 0 falls
     * back to the day setting. The options are 0 neutral gray by theme, 1 avatar color, 2 accent,
     * 3 custom, and anything else accent.
     */
    private void resolveBubbleColor(ItemState item) {
        if (item.position == 10) {
            int backgroundColor = settings.getTheme().isNightModeEnabled() && settings.getBubbleStyle().getReceivedColorNight() != 0 ? settings.getBubbleStyle().getReceivedColorNight()-1 : settings.getBubbleStyle().getReceivedColor();
            switch (backgroundColor) {
                case 0:
                    if (settings.getTheme().isNightModeEnabled()) {
                        item.status = Color.parseColor("#ff3d3d3d");
                    } else {
                        item.status = Color.parseColor("#ffe4e4e6");
                    }
                    break;
                case 1:
                    if (settings.getAvatarPrefs().getUseSingleColor()) {
                        item.status = settings.getAvatarPrefs().getSingleColor();
                    } else {
                        item.status = settings.getAvatarPrefs().getColorAt(item.attachment.getAvatarColor());
                    }
                    break;
                case 2:
                    item.status = settings.getColorScheme().getAccentColor();
                    break;
                case 3:
                    if (settings.getTheme().isNightModeEnabled()) {
                        item.status = settings.getBubbleStyle().getReceivedColorNightCustom();
                    } else {
                        item.status = settings.getBubbleStyle().getReceivedColorCustom();
                    }
                    break;
                default:
                    item.status = settings.getColorScheme().getAccentColor();
                    break;
            }
        } else {
            int primebubbleBackgroundInt = settings.getTheme().isNightModeEnabled() && settings.getBubbleStyle().getSentColorNight() != 0 ? settings.getBubbleStyle().getSentColorNight()-1 : settings.getBubbleStyle().getSentColor();

            switch (primebubbleBackgroundInt) {
                case 0:

                    if (settings.getTheme().isNightModeEnabled()) {
                        item.status = Color.parseColor("#ff3d3d3d");
                    } else {
                        item.status = Color.parseColor("#ffe4e4e6");
                    }

                    break;
                case 1:
                    // Sent option 1 reuses the user's avatar color from getBubbleColor.
                    item.status = getBubbleColor(item);
                    break;
                case 2:
                    item.status = settings.getColorScheme().getAccentColor();
                    break;
                case 3:
                    if (settings.getTheme().isNightModeEnabled()) {
                        item.status = settings.getBubbleStyle().getSentColorNightCustom();
                    } else {
                        item.status = settings.getBubbleStyle().getSentColorCustom();
                    }
                    break;
                default:
                    item.status = settings.getColorScheme().getAccentColor();
                    break;
            }
        }
    }

    /**
     * Runs ReloadRunnable on a new plain thread when the read flag is 0; rows already read start
     * nothing.
     */
    private void reloadIfFirst(int readStatus) {
        if (readStatus == 0) {
            Thread thread = new Thread(new ReloadRunnable(this));
            thread.start();
        }
    }

    /**
     * Gives the avatar color. Received rows use the single color, or the palette entry at the
     * sender's avatar color index. Other rows use the user's color option: 1 for the custom color
     * and any other value for the accent.
     */
    private int getBubbleColor(ItemState item) {

        int bubbleColor;
        if (item.position == 10) {
            if (settings.getAvatarPrefs().getUseSingleColor()) {
                bubbleColor = settings.getAvatarPrefs().getSingleColor();
            } else {
                bubbleColor = settings.getAvatarPrefs().getColorAt(item.attachment.getAvatarColor());
            }
        } else {
            switch (settings.getAvatarSettings().getColorOption()) {
                case 0:
                    bubbleColor = settings.getColorScheme().getAccentColor();
                    break;
                case 1:
                    bubbleColor = settings.getAvatarSettings().getCustomColor();
                    break;
                default:
                    bubbleColor = settings.getColorScheme().getAccentColor();
                    break;
            }
        }
        return bubbleColor;
    }

    /**
     * Peeks at the next row to see whether it continues this run. Two received rows continue it
     * when the conversation type is 0 or their numbers match by PhoneNumberUtils.compare. Two
     * non-received rows always continue it. The cursor's last row, or a change of side, ends the
     * run. The cursor is moved back to start on every path, since bindView goes on reading the
     * current row.
     */
    private boolean isLastInSequence(ItemState item) {
        Cursor cursor = getCursor();
        int start = cursor.getPosition();

        if (cursor.moveToNext()) {
            if (cursor.getInt(messageColumns.messageStatusIndex) == 10 && item.position == 10) {
                if (threadRecipients.getConversationType() == 0 || PhoneNumberUtils.compare(item.attachment.getPhoneNumber(), cursor.getString(messageColumns.addressIndex))) {
                    cursor.moveToPosition(start);
                    return false;
                }
            } else if (cursor.getInt(messageColumns.messageStatusIndex) != 10 && item.position != 10) {
                cursor.moveToPosition(start);
                return false;
            }
        }
        cursor.moveToPosition(start);
        return true;
    }

    /**
     * Applies the same test against the previous row, and row 0 always starts a run. Besides
     * returning the result, it sets item.expanded and calls updateLoadingState with the gap in
     * minutes when the run continues.
     */
    private boolean isFirstInSequence(ItemState item) {
        Cursor cursor = getCursor();
        int start = cursor.getPosition();
        int offset = start - 1;
        if (offset > -1 && cursor.moveToPosition(offset)) {
            if (cursor.getInt(messageColumns.messageStatusIndex) == 10 && item.position == 10) {
                // The gap is the previous row's date minus this row's timestamp, and TimeUnit
                // truncates it to whole minutes. For example, 12,000,000 ms is 200 minutes, which
                // is more than 180, so mode 1 shows the date.
                long difference = cursor.getLong(messageColumns.dateIndex) - item.timestamp;

                long differenceInMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);

                if (threadRecipients.getConversationType() == 0 || PhoneNumberUtils.compare(item.attachment.getPhoneNumber(), cursor.getString(messageColumns.addressIndex))) {
                    item.expanded = false;
                    cursor.moveToPosition(start);
                    updateLoadingState(item, differenceInMinutes);
                    return false;
                }
            } else if (cursor.getInt(messageColumns.messageStatusIndex) != 10 && item.position != 10) {
                long differenceInMinutes = TimeUnit.MILLISECONDS.toMinutes(cursor.getLong(messageColumns.dateIndex) - item.timestamp);
                item.expanded = false;
                updateLoadingState(item, differenceInMinutes);
                cursor.moveToPosition(start);
                return false;
            }
        }
        item.expanded = true;
        // Passing 0 keeps the threshold test false, but expanded is already true, so mode 1 still
        // shows the date on a new run.
        updateLoadingState(item, 0);
        cursor.moveToPosition(start);
        return true;


    }

    /**
     * Adds a thumbnail preview under the text and returns true when
     * MessageUtils.getYoutubeThumbnail yields a link for the text's first URL. Text without a URL,
     * or a URL with no thumbnail link, leaves parent untouched and returns false.
     */
    private boolean bindLinkPreview(LinearLayout parent, String text, ItemState item) {

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = wifi != null && wifi.isConnected();

        if (!connected) {
        }
        String link = MessageUtils.extractFirstUrl(text);
        if (link != null) {
            final float density = dimensions.getDensity();
            String imageLink = MessageUtils.getYoutubeThumbnail(link);
            final String use = link;
            if (imageLink != null) {
                parent.setVisibility(View.VISIBLE);

                // A fixed 240x180 dp box scaled by density, e.g. 480x360 px at a density of 2.
                final int width = (int) (240 * density);
                final int height = (int) (180 * density);

                View container = LayoutInflater.from(getContext()).inflate(R.layout.message_bubble_image_view, null, false);
                CustomImageView imageView = (CustomImageView) container.findViewById(R.id.image);
                imageView.setRadius(settings.getBubbleStyle().getBaseSize());
                TextView dateView = (TextView) container.findViewById(R.id.date_text);
                dateView.setTextColor(settings.getTheme().isNightModeEnabled() ? Color.WHITE : Color.DKGRAY);
                dateView.setTypeface(settings.getFontProvider().getTypeface(settings.getBubbleStyle().getDateTextWeight()));
                dateView.setTextSize(settings.getBubbleStyle().getDateTextSize());

                // With time-below on, the date is aligned left under received previews and right
                // under sent ones.
                if (settings.getBubbleStyle().isShowTimeBelow()) {
                    dateView.setLayoutParams((item.position == 10) ? settings.getBubbleStyle().createImageLeftParams() : settings.getBubbleStyle().createImageRightParams());
                }

                RelativeLayout bubbleView = (RelativeLayout) container.findViewById(R.id.bubble_view);
                dateView.setTextColor(settings.getTheme().isNightModeEnabled() ? Color.WHITE : Color.DKGRAY);

                if (item.position != 10) {
                    bubbleView.setLayoutParams(settings.getBubbleStyle().createMessageRowParams(false, item.loading));
                    dateView.setGravity(Gravity.RIGHT);
                    container.setLayoutParams(settings.getBubbleStyle().createSentBubbleParams(false, item.loading));
                } else {
                    bubbleView.setLayoutParams(settings.getBubbleStyle().createMessageRowParamsCompact(false, item.loading));
                    dateView.setGravity(Gravity.LEFT);
                    container.setLayoutParams(settings.getBubbleStyle().createReceivedBubbleParams(false, item.loading));
                }

                imageView.setMinimumWidth(width);
                imageView.setMaxWidth(width);
                imageView.setMinimumHeight(height);
                imageView.setMaxHeight(height);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap passes the original URL, not the thumbnail link, to UriClickListener.
                imageView.setOnClickListener(new UriClickListener(this, use));
                // DiskCacheStrategy.SOURCE keeps the downloaded thumbnail itself in Glide's disk
                // cache.
                Glide.with(getContext()).load(imageLink).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

                if (item.position != 10) {
                    imageView.setLayoutParams(settings.getBubbleStyle().createSizedRightRowParams(width, height, false, item.loading));
                } else {
                    imageView.setLayoutParams(settings.getBubbleStyle().createSizedRowParams(width, height, false, item.loading));
                }

                // setStatusText must come before appendDeliveredIcon, which keeps the current text
                // when the date is shown and appends the check mark to it.
                if (item.loading) {
                    setStatusText(dateView, item);
                }

                if (appendDeliveredIcon(dateView, item) || item.loading) {
                    dateView.setVisibility(View.VISIBLE);
                }

                parent.addView(container);
                return true;
            }
        }

        return false;
    }

    /**
     * Sets status text by message status. -1 gives a fixed "Delayed", 8 the failed string, 4 the
     * sending string, and 10 the time with the sender name in front in conversation type 1. 1 or
     * any other value gives the formatted time, in the yesterday style when the font setting asks
     * for it.
     */
    public void setStatusText(TextView view, ItemState item) {
        switch (item.position) {
            case -1:
                view.setText("Delayed");
                break;
            case 1:
                view.setText(settings.getFontSettings().useYesterdayFormat() ? TimestampFormatter.formatConversationTimeWithYesterday(item.timestamp) : TimestampFormatter.formatConversationTime(item.timestamp));

                break;
            case 8:
                view.setText(getContext().getString(R.string.failed_tap_to_resend));
                break;
            case 4:
                view.setText(getContext().getString(R.string.sending));
                break;
            case 10:
                // group conversations show the sender before the time
                String from = (threadRecipients.getConversationType() == 1) ? item.attachment.getName() + " \u2022 " : "";
                view.setText(from + (settings.getFontSettings().useYesterdayFormat() ? TimestampFormatter.formatConversationTimeWithYesterday(item.timestamp) : TimestampFormatter.formatConversationTime(item.timestamp)));
                break;
            default:
                view.setText(settings.getFontSettings().useYesterdayFormat() ? TimestampFormatter.formatConversationTimeWithYesterday(item.timestamp) : TimestampFormatter.formatConversationTime(item.timestamp));
                break;
        }
    }

    /**
     * Adds a check mark and returns true for a non-received row whose delivery status is 1 while
     * delivery reports are on; otherwise it leaves the view alone and returns false. If the row
     * shows its date, the icon follows the status text already in the view; if not, the text is
     * replaced by the delivered string.
     */
    public boolean appendDeliveredIcon(TextView textView, ItemState item) {
        if (settings.getMmsSettings().isDeliveryReports()) {
            if (item.position != 10 && item.type == 1) {
                String originalText;

                if (item.loading) {
                    originalText = textView.getText().toString();
                } else {
                    originalText = context.getString(R.string.delivered);
                }

                // Three spaces are appended and the ImageSpan covers only the last one, so two
                // remain as a gap. The icon is a square 1.5 times the text size, e.g. 24 px text
                // gives a 36x36 icon.
                String imageText = originalText + "   ";
                SpannableStringBuilder ssb = new SpannableStringBuilder(imageText);
                Drawable iconDrawable = context.getResources().getDrawable(R.drawable.ic_check_black_18dp);

                iconDrawable.setColorFilter(ColorUtils.contrastingTextColor(item.status), PorterDuff.Mode.SRC_ATOP);
                iconDrawable.setBounds(0, 0, (int) (textView.getTextSize() * 1.5), (int) (textView.getTextSize() * 1.5));
                ImageSpan imageSpan = new ImageSpan(iconDrawable);

                ssb.setSpan(imageSpan, imageText.length() - 1, imageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ssb, TextView.BufferType.SPANNABLE);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Marks the thread's unread messages read in two places: the system conversations URI for the
     * thread id, then the messages table of NConversationProvider. It then cancels the
     * notification whose id is the thread id and the one with id -1. Both updates run on the
     * calling thread.
     */
    public void markAsRead() {
        ContentValues values = new ContentValues();

        values.put("read", true);
        String selection = "read = ?";
        // The selection limits the first update to rows whose read column is 0.
        String[] selectionArgs = {"0"};

        context.getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadRecipients.getThreadId()), values, selection, selectionArgs);

        values = new ContentValues();
        values.put("read", 1);

        context.getContentResolver().update(
                NConversationProvider.messagesUri,
                values,
                "read=0" + " AND " + "thread_id =" + Long.toString(threadRecipients.getThreadId()),
                null
        );

        String notificationTAG = "notification";

        if (notificationTAG != null) {


            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification ids are ints, so the long thread id is narrowed by the cast.
            nMgr.cancel((int) threadRecipients.getThreadId());
            nMgr.cancel(-1);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        @Bind(R.id.avatar_holder)
        ImageView avatar;
        @Bind(R.id.bubble_view)
        RelativeLayout bubbleView;
        @Bind(R.id.message_text)
        TextView messageTextView;
        @Bind(R.id.date_text)
        TextView dateTextView;
        @Bind(R.id.date_text_below)
        TextView dateBelowTextView;
        @Bind(R.id.message_view)
        LinearLayout messageView;
        @Bind(R.id.place_holder_text_view)
        TextView placeHolderTextView;
        @Bind(R.id.avatar)
        LinearLayout avatarHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
