/*
 * Renders the rows of a message cursor as chat bubbles in a RecyclerView. For each row, bindView
 * copies id, type, status and date into a BubbleInfo and compares the row with its neighbours to
 * decide whether it opens or closes a run. It then chooses the bubble colour, drawable and avatar.
 * Finally it fills either a single text bubble, optionally with a video thumbnail preview, or a
 * stack of inflated text and image views for rows whose type column is not 0. All helpers share
 * that one BubbleInfo and read flags written by earlier helpers, so their order in bindView
 * matters.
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
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import project.awsms.BubbleResources;
import project.awsms.ColorUtils;
import project.awsms.CustomImageView;
import project.awsms.MessageGroup;
import project.awsms.MessagePart;
import project.awsms.R;
import project.awsms.TimestampFormatter;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.MessageUtils;
import project.awsms.settings.SettingsActivity;
import project.awsms.ui.thread.ThreadRecipients;

public class ExampleBubbleAdapter extends CursorRecyclerAdapter {
    /**
     * Message groups already loaded for multipart rows. bindView looks a row up here by message id
     * and starts a background load when the group is absent; the list starts empty.
     */
    ArrayList<MessageGroup> messages;

    /**
     * Gap in minutes above which delay mode 1 shows a row's date: 3 × 60 = 180.
     */
    private int delayThreshold = 3 * 60; // 3 hours in minutes

    /**
     * Source of the layout params, colours, fonts and display modes used below, taken from the
     * hosting activity's theme manager.
     */
    private SettingsRegistry settings;
    private SettingsActivity settingsActivity;
    /**
     * Converts dp to pixels and supplies the screen density used for paddings, avatar size and
     * thumbnail size.
     */
    DimensionUtils utils;

    /**
     * Resolves a received row's address to a recipient and supplies the conversation type, which
     * decides whether a change of sender splits a run and whether names prefix the status.
     */
    ThreadRecipients threadInfo;

    /**
     * The context must be a SettingsActivity: it is cast three times here, and any other context
     * throws ClassCastException.
     */
    public ExampleBubbleAdapter(Context context, Cursor cursor, ThreadRecipients threadInfo) {
        super(context, cursor);
        settings = ((SettingsActivity) context).getThemeManager();

        this.settingsActivity = (SettingsActivity) context;

        utils = ((SettingsActivity) context).getUtils();

        messages = new ArrayList<>();
        this.threadInfo = threadInfo;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against the parent with attachToRoot false gives the view layout params for
        // that parent while leaving the attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.message_bubble, parent, false);

        ExampleBubbleAdapter$ViewHolder holder = new ExampleBubbleAdapter$ViewHolder(view);

        // The holder is also stored as the view's tag, so code that holds only the view can reach
        // it.
        view.setTag(holder);

        return holder;
    }

    /**
     * Column positions are read once from the first cursor bound and reused for every later row,
     * so any later cursor must keep the same column layout.
     */
    private MessageColumnIndexCache columnIndices;


    /**
     * Binds one cursor row. The grouping helpers move getCursor() to a neighbouring row and back
     * before returning, so when cursor is the adapter's own cursor, reads after those calls still
     * see this row.
     */
    @Override
    public void bindView(RecyclerView.ViewHolder holder1, Cursor cursor) {
        ExampleBubbleAdapter$ViewHolder holder = (ExampleBubbleAdapter$ViewHolder) holder1;

        if (columnIndices == null) {
            columnIndices = new MessageColumnIndexCache(cursor);
        }

        // A recycled holder may still carry added child views, visible dates or a hidden bubble
        // from the row it showed before; resetting first keeps those out of this row.
        resetViewHolder(holder);

        BubbleInfo info = new BubbleInfo();
        info.messageId = cursor.getLong(columnIndices.messageIdColumn);
        info.type = cursor.getInt(columnIndices.messageStatusColumn);
        info.status = cursor.getInt(columnIndices.deliveryStatusColumn);
        info.date = cursor.getLong(columnIndices.dateColumn);


        // Message status 10 marks a received row throughout this adapter. Only such rows get a
        // recipient, found from the row's address column, and every helper that reads
        // info.recipient does so for these rows.
        if (info.type == 10) {
            info.recipient = threadInfo.findRecipientByNumber(cursor.getString(cursor.getColumnIndex("address")));
        } else {
            info.recipient = null;
        }

        // isFirstInGroup also writes info.isSent and, through updateShowDate, info.isSelected. It
        // must therefore run before pickBubbleDrawable and the bind methods, which read both
        // flags.
        info.isSent = isFirstInGroup(info);
        // Looks at the following row: info.isRead is true when that row is on the other side,
        // comes from a different sender in a conversation whose type is not 0, or does not exist.
        info.isRead = isLastInGroup(info);

        // Sets info.lock, the bubble colour that the drawable tint, text colours and delivered
        // icon below all read.
        setBubbleColor(info);

        // pickBubbleDrawable also sets info.isLocked, which setBubbleBackground and the bind
        // methods read to choose avatar layouts, so this call must come before them.
        Drawable drawable = context.getResources().getDrawable(pickBubbleDrawable(info));
        // SRC_ATOP keeps the drawable's shape and alpha while painting its pixels in the bubble
        // colour.
        drawable.setColorFilter(info.lock, PorterDuff.Mode.SRC_ATOP);

        holder.bubbleView.setBackground(drawable);

        holder.messageView.setGravity(info.type == 10 ? Gravity.LEFT : Gravity.RIGHT);

        setBubbleBackground(holder.avatar, info);

        int textColor;

        // One text colour derived from the bubble colour serves the message, its links and the
        // in-bubble date, so all of them stay readable on the tint.
        textColor = ColorUtils.contrastingTextColor(info.lock);

        holder.messageTextView.setTextColor(textColor);
        holder.messageTextView.setLinkTextColor(textColor);
        holder.dateTextView.setTextColor(textColor);

        // Type column 0 is a text row bound straight from the cursor; any other value is handled
        // as a multipart message.
        switch (cursor.getInt(columnIndices.typeColumn)) {
            case 0:
                // The status goes into the in-bubble date view only for a selected row with the
                // date-below setting off. Every other row writes it into the below view, which
                // resetViewHolder hid and bindTextMessage may reveal.
                if (info.isSelected && !settings.getBubbleSettings().isDateBelow()) {
                    setStatusText(holder.dateTextView, info);
                } else {
                    setStatusText(holder.dateBelowTextView, info);
                }

                String text = cursor.getString(columnIndices.textColumn);

                bindTextMessage(holder, text, info);

                break;

            default:


                // Multipart content comes from the in-memory list first. When the group is absent,
                // a BubbleLoadTask is started on AsyncTask's thread pool with this holder, info
                // and the message id, and this call adds no content itself.
                MessageGroup currentMessage = getMessageById(info.messageId);

                if(currentMessage != null) {
                    Log.d("MMS Found", "True");
                    bindMmsMessage(holder, currentMessage, info);
                } else {
                    Log.d("MMS Not Found", "False");

                    new BubbleLoadTask(this, holder, info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info.messageId);
                }

                break;
        }
    }
    /**
     * Lays out a multipart message. It first sets placeholder, avatar and message-container params
     * for the row's side, then adds each part in order, passing the part's index and the total
     * count so the adders can treat the first and last parts differently.
     */
    void bindMmsMessage(ExampleBubbleAdapter$ViewHolder holder, MessageGroup group, BubbleInfo info) {
        ArrayList<MessagePart> messageCluster = group.getMessages();

        int i = 0;
        int size = messageCluster.size();

        // Received rows take left-side params and all others right-side ones. The avatar gets full
        // params only when pickBubbleDrawable set info.isLocked, and placeholder params otherwise.
        if(info.type == 10) {
            if (info.isSelected) {
                holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getLeftPlaceholderParams(info.isSent));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }

            holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getLeftAvatarHolderParams(info.isSelected));
            holder.avatar.setLayoutParams(info.isLocked ?
                    settings.getBubbleSettings().getLeftAvatarParams(info.isSelected) :
                    settings.getBubbleSettings().getLeftAvatarPlaceholderParams());

            holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageParams());
        } else {
            if (info.isSelected) {
                holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getRightPlaceholderParams(info.isSent));
                holder.placeHolderTextView.setVisibility(View.VISIBLE);
            }

            holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getRightAvatarHolderParams(info.isSelected));
            holder.avatar.setLayoutParams(info.isLocked ?
                    settings.getBubbleSettings().getRightAvatarParams(info.isSelected) :
                    settings.getBubbleSettings().getRightAvatarPlaceholderParams());

            holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageParams());
        }

        // i counts every part, including skipped content types, so the first and last checks
        // inside the adders compare against the full list size.
        for(MessagePart part:messageCluster) {
            // When the first part is not text, the main bubble, which would otherwise hold that
            // text, is hidden; the row then consists only of the inflated part views.
            if(i == 0 && part.getContentType() != 0) {
                holder.bubbleView.setVisibility(View.GONE);
            }

            // Content type 0 is text; 1, 2 and 4 are images loaded by addImagePart; any other type
            // adds nothing.
            switch (part.getContentType()) {
                case 0:
                    addPart(holder, part, info, i, size);
                    break;

                case 1:
                    addImagePart(holder, part, info, i, size);
                    break;

                case 2:
                    addImagePart(holder, part, info, i, size);
                    break;

                case 4:
                    addImagePart(holder, part, info, i, size);
                    break;

                default:
                    break;
            }
            i++;
        }
    }

    /**
     * Inflates an image bubble for one part and appends it to the message container. For received
     * rows, info.isRead reaches only part 0 and info.isSelected only the last part; for sent rows,
     * the inner bubble and root use info.isSelected for every part. The date appears under the
     * last part of a selected row only.
     */
    private void addImagePart(ExampleBubbleAdapter$ViewHolder holder, MessagePart currentMessage, BubbleInfo info, int i, int parts) {
        if (holder.messageView.getVisibility() != View.VISIBLE) {
            holder.messageView.setVisibility(View.VISIBLE);
        }

        // Add an ImageView
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's layout params are set explicitly below rather
        // than taken from the XML.
        View root = inflater.inflate(R.layout.message_bubble_image_view, null, false);

        CustomImageView imageView1 = (CustomImageView) root.findViewById(R.id.image);
        imageView1.setRadius(settings.getBubbleSettings().getCornerRadius());

        TextView dateTextView = (TextView) root.findViewById(R.id.date_text);

        dateTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getDateFontIndex()));
        dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        RelativeLayout bubbleView = (RelativeLayout) root.findViewById(R.id.bubble_view);
        dateTextView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);

        if (info.type != 10) {
            bubbleView.setLayoutParams(settings.getBubbleSettings().getRightInnerBubbleParams(i == 0 ? info.isRead : false, info.isSelected));

            dateTextView.setGravity(Gravity.RIGHT);

            root.setLayoutParams(settings.getBubbleSettings().getRightViewParams(i == 0 ? info.isRead : false, info.isSelected));

        } else {
            bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftInnerBubbleParams(i == 0 ? info.isRead : false, i == parts - 1 ? info.isSelected : false));

            dateTextView.setGravity(Gravity.LEFT);

            root.setLayoutParams(settings.getBubbleSettings().getLeftViewParams(i == 0 ? info.isRead : false, i == parts - 1 ? info.isSelected : false));
        }

        // The part's own pixel size is scaled to a share of the maximum bubble width, keeping its
        // aspect ratio.
        int[] imageSize = scaleImageSize(currentMessage.getWidth(), currentMessage.getHeight());

        if(info.type != 10) {
            imageView1.setLayoutParams(settings.getBubbleSettings().getRightImageParams(imageSize[0], imageSize[1], i == 0 ? info.isRead : false, i == parts - 1 ? info.isSelected : false));
        } else {
            imageView1.setLayoutParams(settings.getBubbleSettings().getLeftImageParams(imageSize[0], imageSize[1], i == 0 ? info.isRead : false, i == parts - 1 ? info.isSelected : false));
        }

        // Type 1 uses Glide's default disk caching; types 2 and 4 skip the disk cache, and type 4
        // is decoded as an animated GIF. All three are centre-cropped into the size computed
        // above.
        if (currentMessage.getContentType() == 1) {
            com.bumptech.glide.Glide.with(context)
                    .load(currentMessage.getSource()).asBitmap()
                    .centerCrop().into(imageView1);
        } else if(currentMessage.getContentType() == 2) {
            com.bumptech.glide.Glide.with(context)
                    .load(currentMessage.getSource()).asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop().into(imageView1);
        } else if(currentMessage.getContentType() == 4) {
            com.bumptech.glide.Glide.with(context)
                    .load(currentMessage.getSource()).asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop().into(imageView1);
        }

        imageView1.setOnLongClickListener(new UriLongClickListener(this));
        imageView1.setTag(currentMessage);
        imageView1.setOnClickListener(new MediaClickListener(this));

        holder.messageView.addView(root);
        // Restricting the date to the last part leaves one date per row.
        if (info.isSelected && i == parts - 1) {
            dateTextView.setVisibility(View.VISIBLE);
            setStatusText(dateTextView, info);
        }
    }

    /**
     * Picks a width from three tiers of the maximum bubble width and scales the height by the same
     * factor. With maxWidth 400: a 500×250 image is wider than 300, so it becomes 300×150; a
     * 250×500 image is wider than 200 but not 300, so it becomes 200×400; a 100×100 image becomes
     * 160×160, so small images are enlarged. Returns {width, height}.
     */
    public int[] scaleImageSize(int width, int height) {
        int maxWidth = settings.getBubbleSettings().getMaxBubbleWidth();

        int finalWidth, finalHeight;

        // Tiers are checked widest first: wider than 75% of maxWidth, then wider than 50%,
        // otherwise a fixed 40%.
        if (maxWidth * 0.75 < width) {
            finalWidth = (int) (maxWidth * 0.75);
            finalHeight = (int) (finalWidth / (double) width * height);
        } else if (maxWidth * 0.5 < width) {
            finalWidth = (int) (maxWidth * 0.5);
            finalHeight = (int) (finalWidth / (double) width * height);
        } else {
            finalWidth = (int) (maxWidth * 0.4);
            finalHeight = (int) (finalWidth / (double) width * height);
        }

        int[] size = {finalWidth, finalHeight};
        return size;
    }

    /**
     * Binds one text part. Part 0 fills the holder's main bubble through bindTextMessage; each
     * later part gets its own inflated bubble from addTextPart and makes the message container
     * visible.
     */
    private void addPart(ExampleBubbleAdapter$ViewHolder holder, MessagePart currentMessage, BubbleInfo info, int i, int parts) {
        if (i == 0) {

            boolean oldSelect = info.isSelected;

            // With more than one part the date belongs to the last part, so selection is cleared
            // while the main bubble is bound and restored right after. A single-part message
            // writes its status here, because bindView writes no status for this row type.
            if (parts != 1) {
                info.isSelected = false;
            } else {
                if (info.isSelected) {
                    setStatusText(settings.getBubbleSettings().isDateBelow() ? holder.dateBelowTextView : holder.dateTextView, info);
                }
            }

            bindTextMessage(holder, currentMessage.getText(), info);

            info.isSelected = oldSelect;
        } else {
            if (holder.messageView.getVisibility() != View.VISIBLE) {
                holder.messageView.setVisibility(View.VISIBLE);
            }

            addTextPart(holder, currentMessage, info, i, parts);
        }
    }

    /**
     * Inflates a separate bubble for a text part after the first. It uses the avatar-free received
     * or sent drawable tinted with info.lock, the contrasting text colour, and view params built
     * from info.isRead and info.isSelected; only the last part of a selected row shows the date.
     */
    private void addTextPart(ExampleBubbleAdapter$ViewHolder holder, MessagePart currentMessage, BubbleInfo info, int i, int parts) {
        // Add a new view to the message structure
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.message_bubble_inner, null, false);

        TextView contentTextView = (TextView) root.findViewById(R.id.message_text);

        contentTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getMessageFontIndex()));
        contentTextView.setTextSize(settings.getBubbleSettings().getMessageTextSize());

        TextView dateTextView = (TextView) root.findViewById(R.id.date_text);

        dateTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getDateFontIndex()));
        dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        RelativeLayout bubbleView = (RelativeLayout) root.findViewById(R.id.bubble_view);

        if (info.type != 10) {
            int textColor = ColorUtils.contrastingTextColor(info.lock);

            Drawable drawable = context.getResources().getDrawable(R.drawable.sent_bubble_1_top_no_avatar);
            drawable.setColorFilter(info.lock, PorterDuff.Mode.SRC_ATOP);

            bubbleView.setBackground(drawable);

            contentTextView.setTextColor(textColor);
            dateTextView.setTextColor(textColor);

            root.setLayoutParams(settings.getBubbleSettings().getRightViewParams(info.isRead, info.isSelected));

        } else {
            int textColor = ColorUtils.contrastingTextColor(info.lock);

            Drawable drawable = context.getResources().getDrawable(R.drawable.received_bubble_1_top_no_avatar);
            drawable.setColorFilter(info.lock, PorterDuff.Mode.SRC_ATOP);

            bubbleView.setBackground(drawable);

            contentTextView.setTextColor(textColor);
            dateTextView.setTextColor(textColor);

            root.setLayoutParams(settings.getBubbleSettings().getLeftViewParams(info.isRead, info.isSelected));
        }

        contentTextView.setText(currentMessage.getText());

        if (info.isSelected && i == parts - 1) {
            dateTextView.setVisibility(View.VISIBLE);
            setStatusText(dateTextView, info);
        }


        holder.messageView.addView(root);
    }

    /**
     * Linear search of the loaded groups. Returns the first group with that id, or null when none
     * matches, which bindView treats as not yet loaded.
     */
    public MessageGroup getMessageById(long messageId) {
        for(MessageGroup group:messages) {
            if(messageId == group.getMessageId()) {
                return group;
            }
        }

        return null;
    }

    /**
     * Fills the holder's main bubble with text and lays out the row for its side. When a link
     * yields a thumbnail, the preview carries the date, so the bubble params ignore selection;
     * otherwise the holder's own date views show the status and the delivered check.
     */
    private void bindTextMessage(ExampleBubbleAdapter$ViewHolder holder, String text, BubbleInfo info) {
        holder.messageTextView.setText(text);

        // addEmbeddedImage appends the preview to the message container and returns whether it did
        // so, and that result picks the layout branch below.
        if (addEmbeddedImage(holder.messageView, text, info)) {
            if(info.type != 10) {
                if (info.isSelected) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getRightPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getRightAvatarHolderParams(info.isSelected));
                holder.avatar.setLayoutParams(info.isLocked ?
                        settings.getBubbleSettings().getRightAvatarParams(info.isSelected) :
                        settings.getBubbleSettings().getRightAvatarPlaceholderParams());
                // Selection is passed as false because the preview's own date view shows this
                // row's status.
                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getRightBubbleParams(info.isRead, false));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getRightDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getDateTextParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleSettings().getRightMessageTextParams(info.isSelected));
            } else {
                if (info.isSelected) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getLeftPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getLeftAvatarHolderParams(info.isSelected));
                holder.avatar.setLayoutParams(info.isLocked ?
                        settings.getBubbleSettings().getLeftAvatarParams(info.isSelected) :
                        settings.getBubbleSettings().getLeftAvatarPlaceholderParams());

                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftBubbleParams(info.isRead, false));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getAltDateTextParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleSettings().getLeftMessageTextParams(info.isSelected));
            }

            // With no date inside the bubble, the text gets 4 dp of padding above and below.
            if (!info.isSelected) {
                holder.messageTextView.setPadding(0, utils.dpToPx(4.0F), 0, utils.dpToPx(4.0F));
            }

        } else {
            if (info.type != 10) {
                if (info.isSelected) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getRightPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getRightAvatarHolderParams(info.isSelected));
                holder.avatar.setLayoutParams(info.isLocked ?
                        settings.getBubbleSettings().getRightAvatarParams(info.isSelected) :
                        settings.getBubbleSettings().getRightAvatarPlaceholderParams());
                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getRightBubbleParams(info.isRead, info.isSelected));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getRightMessageParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getRightDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getAltDateTextParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleSettings().getRightMessageTextParams(info.isSelected));
            } else {
                if (info.isSelected) {
                    holder.placeHolderTextView.setLayoutParams(settings.getBubbleSettings().getLeftPlaceholderParams(info.isSent));
                    holder.placeHolderTextView.setVisibility(View.VISIBLE);
                }

                holder.avatarHolder.setLayoutParams(settings.getBubbleSettings().getLeftAvatarHolderParams(info.isSelected));
                holder.avatar.setLayoutParams(info.isLocked ?
                        settings.getBubbleSettings().getLeftAvatarParams(info.isSelected) :
                        settings.getBubbleSettings().getLeftAvatarPlaceholderParams());

                holder.bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftBubbleParams(info.isRead, info.isSelected));
                holder.messageView.setLayoutParams(settings.getBubbleSettings().getLeftMessageParams());
                holder.dateBelowTextView.setLayoutParams(settings.getBubbleSettings().getLeftDateBelowParams());
                holder.dateTextView.setLayoutParams(settings.getBubbleSettings().getDateTextParams());
                holder.messageTextView.setLayoutParams(settings.getBubbleSettings().getLeftMessageTextParams(info.isSelected));
            }

            // The date view is chosen by the date-below setting. This matches where
            // bindView wrote the status for a selected row.
            TextView dateTextView = settings.getBubbleSettings().isDateBelow() ? holder.dateBelowTextView : holder.dateTextView;

            // appendDeliveredCheck sits on the left of the || so it always runs, which adds the
            // check to a delivered sent row even when the row is not selected. Either outcome
            // makes the date view chosen by the date-below setting visible.
            if (appendDeliveredCheck(dateTextView, info) || info.isSelected) {
                if (settings.getBubbleSettings().isDateBelow()) {
                    holder.dateBelowTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateTextView.setVisibility(View.VISIBLE);
                }
            }

            // When the date sits inside the bubble under the text, the bottom padding is dropped;
            // otherwise the text gets 4 dp on both sides.
            if (info.isSelected && !settings.getBubbleSettings().isDateBelow()) {
                holder.messageTextView.setPadding(0, utils.dpToPx(4.0F), 0, 0);
            } else {
                holder.messageTextView.setPadding(0, utils.dpToPx(4.0F), 0, utils.dpToPx(4.0F));
            }
        }
    }

    /**
     * Decides info.isSelected, which controls whether the row shows its date or status line.
     * minutes is the gap to the previous row within a run, or 0 when the row opens a run. Mode 0
     * selects only types 4, 8 and -1, mode 2 selects every row, and unknown modes select none.
     */
    private void updateShowDate(BubbleInfo info, long minutes) {
        switch (settings.getBubbleSettings().getDelayMode()) {
            case 0:
                if (info.type == 4 || info.type == 8 || info.type == -1) {
                    info.isSelected = true;
                } else {
                    info.isSelected = false;
                }

                break;
            case 1:
                if (info.isSent && info.type == 10) {
                    info.isSelected = true;
                } else if (info.type == 4 || info.type == 8 || info.type == -1) {
                    info.isSelected = true;
                } else {
                    info.isSelected = false;
                }

                // The outcome for mode 1 is set here: the date shows when the row opens a run or
                // when the gap exceeds delayThreshold. A 240-minute gap gives 240 > 180, so a
                // mid-run row shows its date; a 90-minute gap does not.
                info.isSelected = info.isSent || minutes > delayThreshold;

                break;

            case 2:
                info.isSelected = true;
                break;

            default:
                info.isSelected = false;
        }
    }

    /**
     * Paints the avatar view's background, but only when pickBubbleDrawable set info.isLocked. A
     * received row with avatars shown gets a letter avatar from the recipient's name. Every other
     * locked row, sent or received with avatars hidden, uses the contact-photo settings when image
     * bubbles are enabled and gets a null background otherwise.
     */
    private void setBubbleBackground(ImageView holder, BubbleInfo info) {
        int background = resolveBubbleColor(info);

        int strokeColor = settings.getAvatarPrefs().getBorderColor(background);
        // size is the avatar size converted from dp to pixels. The border colour is derived from
        // the same background colour used behind the letter avatars.
        int size = utils.dpToPx(settings.getBubbleSettings().getAvatarSize());

        int strokeWidth = settings.getAvatarPrefs().getBorderWidth();

        if (info.isLocked) {
            if (info.type == 10 && settings.getBubbleSettings().isAvatarShown()) {
                String avatarText = info.recipient.getName();

                holder.setBackground(new AvatarDrawableBuilder()
                        .setBackgroundColor(background)
                        .setText(settings.getAvatarPrefs().getAvatarText(avatarText))
                        .setTextColor(ColorUtils.contrastingTextColor(background))
                        .setTypeface(settings.getFontLoader().getTypeface(settings.getAvatarPrefs().getFontName()))
                        .setSize((int) (size * settings.getAvatarPrefs().getTextScale()))
                        .setBorderWidth(strokeWidth)
                        .setBorderColor(strokeColor)
                        .build());
            } else {
                if (settings.getBubbleSettings().isImageBubbleEnabled()) {
                    if (settings.getContactPhotoSettings().hasPhoto()) {
                        Bitmap drawable = settings.getContactPhotoSettings().getPhoto();

                        if (drawable != null) {
                            Bitmap bitmap = drawable;

                            // With a border, the photo is first scaled to size minus the border
                            // width before addBorder draws around it; for example, an 80 px avatar
                            // with a 4 px border scales the photo to 76×76. With no border, the
                            // photo bitmap is used unscaled.
                            if (settings.getAvatarPrefs().getBorderWidth() > 0) {
                                bitmap = Bitmap.createScaledBitmap(drawable,
                                        size - strokeWidth,
                                        size - strokeWidth, false);

                                bitmap = BitmapUtils.addBorder(bitmap, context,
                                        strokeWidth,
                                        strokeColor);
                            }

                            holder.setBackground(new BitmapDrawable(this.context.getResources(), bitmap));
                        } else {
                            holder.setBackground(null);
                        }
                    } else {
                        // Without a photo, a letter avatar is built from the photo-text setting,
                        // in the same way as the received avatar.
                        String avatarText = settings.getContactPhotoSettings().getPhotoText();

                        holder.setBackground(new AvatarDrawableBuilder()
                                .setBackgroundColor(background)
                                .setText(settings.getAvatarPrefs().getAvatarText(avatarText))
                                .setTextColor(ColorUtils.contrastingTextColor(background))
                                .setTypeface(settings.getFontLoader().getTypeface(settings.getAvatarPrefs().getFontName()))
                                .setSize((int) (size * settings.getAvatarPrefs().getTextScale()))
                                .setBorderWidth(strokeWidth)
                                .setBorderColor(strokeColor)
                                .build());
                    }
                } else {
                    holder.setBackground(null);
                }
            }
        } else {
            holder.setBackground(null);
        }
    }

    /**
     * Returns the drawable resource for the row and records in info.isLocked whether it is an
     * avatar variant. The theme index selects the BubbleResources entries. An avatar position of 1
     * gives the avatar bubble to rows with info.isRead, and 0 to rows with info.isSent; all other
     * rows get the plain bubble. For example, with position 0 a run of three received rows gives
     * the avatar bubble only to the row that opens the run.
     */
    private int pickBubbleDrawable(BubbleInfo info) {
        if (info.type == 10) {
            if (info.isRead && BubbleResources.receivedAvatarPositions[settings.getBubbleSettings().getThemeIndex()] == 1) {
                info.isLocked = true;
                return BubbleResources.receivedAvatarBubbles[settings.getBubbleSettings().getThemeIndex()];
            } else if (info.isSent && BubbleResources.receivedAvatarPositions[settings.getBubbleSettings().getThemeIndex()] == 0) {
                info.isLocked = true;
                return BubbleResources.receivedAvatarBubbles[settings.getBubbleSettings().getThemeIndex()];
            } else {
                info.isLocked = false;
                return BubbleResources.receivedBubbles[settings.getBubbleSettings().getThemeIndex()];
            }
        } else {
            if (info.isRead && BubbleResources.sentAvatarPositions[settings.getBubbleSettings().getThemeIndex()] == 1) {
                info.isLocked = true;
                return BubbleResources.sentAvatarBubbles[settings.getBubbleSettings().getThemeIndex()];
            } else if (info.isSent && BubbleResources.sentAvatarPositions[settings.getBubbleSettings().getThemeIndex()] == 0) {
                info.isLocked = true;
                return BubbleResources.sentAvatarBubbles[settings.getBubbleSettings().getThemeIndex()];
            } else {
                info.isLocked = false;
                return BubbleResources.sentBubbles[settings.getBubbleSettings().getThemeIndex()];
            }
        }
    }

    /**
     * Returns a recycled holder to a neutral state before binding. It removes views added for
     * earlier parts or previews, hides both date views and their icons, reapplies fonts and sizes
     * from the settings, shows the main bubble and empties the placeholder.
     */
    private void resetViewHolder(ExampleBubbleAdapter$ViewHolder holder) {
        holder.dateTextView.setVisibility(View.GONE);
        holder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getDateFontIndex()));
        holder.dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        holder.dateBelowTextView.setVisibility(View.GONE);
        holder.dateBelowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.dateBelowTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getDateFontIndex()));
        holder.dateBelowTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

        holder.dateBelowTextView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.GRAY);

        // Removing the added views keeps images and text from a previously bound row from stacking
        // up in this one.
        holder.messageView.removeAllViews();
        holder.messageView.setVisibility(View.GONE);

        holder.bubbleView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setVisibility(View.VISIBLE);
        holder.placeHolderTextView.setText("");
        holder.messageTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getMessageFontIndex()));
        holder.messageTextView.setTextSize(settings.getBubbleSettings().getMessageTextSize());
    }

    /**
     * Sets info.lock to the bubble colour for the row's side. In a dark theme with a non-zero
     * colour-mode setting, the mode is that setting minus one; otherwise it is the default mode.
     * For example, a dark theme with setting 2 gives mode 1, while a light theme always uses the
     * default mode.
     */
    private void setBubbleColor(BubbleInfo info) {
        if (info.type == 10) {
            int colorMode = settings.getTheme().isDark() && settings.getBubbleSettings().getReceivedColorMode() != 0 ?
                    settings.getBubbleSettings().getReceivedColorMode() - 1 :
                    settings.getBubbleSettings().getDefaultReceivedColorMode();

            switch (colorMode) {
                case 0:
                    info.lock = settings.getTheme().isDark() ? Color.parseColor("#ff3d3d3d") : Color.parseColor("#ffe4e4e6");
                    break;

                case 1:
                    // Mode 1 for received rows uses the avatar colour, reading info.recipient,
                    // which bindView sets for received rows.
                    info.lock = settings.getAvatarPrefs().isCustomColorEnabled() ?
                            settings.getAvatarPrefs().getCustomColor() :
                            settings.getAvatarPrefs().getColorForId(info.recipient.getAvatarColor());
                    break;

                case 2:
                    info.lock = settings.getColorPalette().getDefaultColor();
                    break;

                case 3:
                    info.lock = settings.getTheme().isDark() ? settings.getBubbleSettings().getReceivedDarkColor() : settings.getBubbleSettings().getReceivedLightColor();
                    break;

                default:
                    info.lock = settings.getColorPalette().getDefaultColor();
                    break;
            }
        } else {
            int colorMode = settings.getTheme().isDark() && settings.getBubbleSettings().getSentColorMode() != 0 ?
                    settings.getBubbleSettings().getSentColorMode() - 1 :
                    settings.getBubbleSettings().getDefaultSentColorMode();

            switch (colorMode) {
                case 0:
                    info.lock = settings.getTheme().isDark() ? Color.parseColor("#ff3d3d3d") : Color.parseColor("#ffe4e4e6");
                    break;

                case 1:
                    // Sent rows in mode 1 take the same colour that resolveBubbleColor gives the
                    // sent avatar background.
                    info.lock = resolveBubbleColor(info);
                    break;

                case 2:
                    info.lock = settings.getColorPalette().getDefaultColor();
                    break;

                case 3:
                    info.lock = settings.getTheme().isDark() ? settings.getBubbleSettings().getSentDarkColor() : settings.getBubbleSettings().getSentLightColor();
                    break;

                default:
                    info.lock = settings.getColorPalette().getDefaultColor();
                    break;
            }
        }
    }

    /**
     * Colour behind the avatar. For received rows it is the custom avatar colour when enabled,
     * else the recipient's colour looked up by its avatar id. For sent rows it is the photo colour
     * in photo mode 1 and the palette default in mode 0 or any other mode.
     */
    private int resolveBubbleColor(BubbleInfo info) {
        if (info.type == 10) {
            return settings.getAvatarPrefs().isCustomColorEnabled() ?
                    settings.getAvatarPrefs().getCustomColor() :
                    settings.getAvatarPrefs().getColorForId(info.recipient.getAvatarColor());
        } else {
            switch (settings.getContactPhotoSettings().getPhotoMode()) {
                case 0:
                    return settings.getColorPalette().getDefaultColor();

                case 1:
                    return settings.getContactPhotoSettings().getPhotoColor();

                default:
                    return settings.getColorPalette().getDefaultColor();
            }
        }
    }

    /**
     * Looks one row ahead, then restores the cursor position. Returns false when both rows are
     * received from the same sender (any sender counts in conversation type 0) and when both rows
     * are sent. Returns true when the sides differ, when the senders differ, or when this is the
     * final row.
     */
    private boolean isLastInGroup(BubbleInfo info) {
        boolean isLast = false;

        Cursor cursor = getCursor();
        int currentPosition = cursor.getPosition();

        if (cursor.moveToNext()) {
            if (cursor.getInt(columnIndices.messageStatusColumn) == 10 && info.type == 10) {
                // PhoneNumberUtils.compare matches numbers loosely, so differently formatted forms
                // of one number count as the same sender.
                if (threadInfo.getConversationType() == 0 ||
                        PhoneNumberUtils.compare(info.recipient.getPhoneNumber(), cursor.getString(columnIndices.addressColumn))) {

                    isLast = false;
                } else {
                    isLast = true;
                }
            } else if (cursor.getInt(columnIndices.messageStatusColumn) == 10 || info.type == 10) {
                isLast = true;
            }
        } else {
            isLast = true;
        }

        // Restoring the position is required because bindView keeps reading the current row after
        // this call.
        cursor.moveToPosition(currentPosition);
        return isLast;
    }

    /**
     * Looks one row back to decide whether this row opens a run. It writes the answer to
     * info.isSent, calls updateShowDate and restores the cursor. Mid-run rows pass the time gap to
     * the previous row; opening rows, including position 0, pass 0.
     */
    private boolean isFirstInGroup(BubbleInfo info) {
        boolean isFirst = false;

        Cursor cursor = getCursor();
        long differenceMinutes;

        int currentPosition = cursor.getPosition();

        // Position 0 has no previous row, so it always opens a run.
        if (currentPosition - 1 > -1) {
            if (cursor.moveToPosition(currentPosition - 1)) {
                // For two received rows, the gap is the previous row's date minus this row's date
                // in whole minutes; for example, a difference of 15,000,000 ms gives 250 minutes.
                if (cursor.getInt(columnIndices.messageStatusColumn) == 10 && info.type == 10) {
                    // Both this and the previous message were received
                    differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(cursor.getLong(columnIndices.dateColumn) - info.date);

                    // In conversation type 0 any sender counts as the same; otherwise the previous
                    // row's address must match this recipient's number.
                    if (threadInfo.getConversationType() == 0 ||
                            PhoneNumberUtils.compare(info.recipient.getPhoneNumber(), cursor.getString(columnIndices.addressColumn))) {
                        // If the previous message was sent by the same person

                        isFirst = false;
                        info.isSent = false;

                        cursor.moveToPosition(currentPosition);

                        updateShowDate(info, differenceMinutes);

                        return isFirst;
                    } else {
                        isFirst = true;
                    }
                } else if (cursor.getInt(columnIndices.messageStatusColumn) != 10 && info.type != 10) {
                    // Both this and the previous message were sent
                    differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(cursor.getLong(columnIndices.dateColumn) - info.date);

                    // Two consecutive sent rows always share a run, without any sender check.
                    isFirst = false;
                    info.isSent = false;

                    updateShowDate(info, differenceMinutes);

                    cursor.moveToPosition(currentPosition);

                    return isFirst;
                } else {
                    isFirst = true;
                }
            } else {
                isFirst = true;
            }
        } else {
            isFirst = true;
        }

        // Reached only for rows that open a run: the first position, a change of side or a
        // different sender.
        info.isSent = true;

        updateShowDate(info, 0);

        cursor.moveToPosition(currentPosition);

        return isFirst;
    }

    /**
     * Adds a thumbnail preview and returns true when the first URL in the text yields a video
     * thumbnail. For text without a URL, or a URL without a thumbnail, it adds nothing and returns
     * false.
     */
    private boolean addEmbeddedImage(LinearLayout messageView, String text, BubbleInfo info) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(networkInfo != null && networkInfo.isConnected()) {
        }

        String websiteUrl = MessageUtils.extractFirstUrl(text);

        if(websiteUrl != null) {
            String youtubeThumbnail = MessageUtils.getYoutubeThumbnail(websiteUrl);

            if(youtubeThumbnail != null) {
                messageView.setVisibility(View.VISIBLE);

                // The preview box is 240 by 180 times the density, for example 480×360 px at
                // density 2, and the image is fitted inside it.
                int width = (int) (240 * utils.getDensity());
                int height = (int) (180 * utils.getDensity());

                LayoutInflater inflater = LayoutInflater.from(getContext());
                View root = inflater.inflate(R.layout.message_bubble_image_view, null, false);

                CustomImageView imageView1 = (CustomImageView) root.findViewById(R.id.image);
                imageView1.setRadius(settings.getBubbleSettings().getCornerRadius());

                TextView dateTextView = (TextView) root.findViewById(R.id.date_text);

                dateTextView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);
                dateTextView.setTypeface(settings.getFontLoader().getTypeface(settings.getBubbleSettings().getDateFontIndex()));
                dateTextView.setTextSize(settings.getBubbleSettings().getDateTextSize());

                // The preview's date view gets side-specific params only when the date-below
                // setting is on; otherwise it keeps the layout's defaults.
                if (settings.getBubbleSettings().isDateBelow()) {
                    dateTextView.setLayoutParams(info.type == 10 ? settings.getBubbleSettings().getLeftDateTextParams() :
                            settings.getBubbleSettings().getRightDateTextParams());
                }

                RelativeLayout bubbleView = (RelativeLayout) root.findViewById(R.id.bubble_view);

                dateTextView.setTextColor(settings.getTheme().isDark() ? Color.WHITE : Color.DKGRAY);

                if (info.type != 10) {
                    bubbleView.setLayoutParams(settings.getBubbleSettings().getRightInnerBubbleParams(false, info.isSelected));

                    dateTextView.setGravity(Gravity.RIGHT);

                    root.setLayoutParams(settings.getBubbleSettings().getRightViewParams(false, info.isSelected));

                } else {
                    bubbleView.setLayoutParams(settings.getBubbleSettings().getLeftInnerBubbleParams(false, info.isSelected));

                    dateTextView.setGravity(Gravity.LEFT);

                    root.setLayoutParams(settings.getBubbleSettings().getLeftViewParams(false, info.isSelected));
                }

                imageView1.setMinimumWidth(width);
                imageView1.setMaxWidth(width);
                imageView1.setMinimumHeight(height);
                imageView1.setMaxHeight(height);

                imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView1.setOnClickListener(new BubbleLinkClickListener(this, websiteUrl));

                // SOURCE disk caching keeps the downloaded original, so binding the same link
                // again can load the thumbnail from disk.
                com.bumptech.glide.Glide.with(getContext())
                        .load(youtubeThumbnail).asBitmap()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(imageView1);

                if(info.type != 10) {
                    imageView1.setLayoutParams(settings.getBubbleSettings().getRightImageParams(width, height, false, info.isSelected));
                } else {
                    imageView1.setLayoutParams(settings.getBubbleSettings().getLeftImageParams(width, height, false, info.isSelected));
                }

                // The status text must be written before appendDeliveredCheck, which reuses the
                // current text of a selected row as the prefix for the check.
                if (info.isSelected) {
                    setStatusText(dateTextView, info);
                }

                boolean hasStatus = appendDeliveredCheck(dateTextView, info);

                if (hasStatus || info.isSelected) {
                    dateTextView.setVisibility(View.VISIBLE);
                }

                messageView.addView(root);

                return true;
            }
        }

        return false;
    }

    /**
     * Writes the row's status line. Types 1 and 10, and any type without its own case, get a
     * timestamp in relative or yesterday-aware form, as the font settings choose. Types 8, -1 and
     * 4 get a fixed label.
     */
    public void setStatusText(TextView dateText, BubbleInfo info) {
        String prefix;

        switch(info.type) {
            case 1:
                dateText.setText(settings.getFontSettings().isRelativeDateEnabled() ? TimestampFormatter.formatConversationTime(info.date) :
                        TimestampFormatter.formatConversationTimeWithYesterday(info.date));
                break;
            case 10:
                // In a conversation of type 1, the sender's name and a bullet come before the
                // time, so info.recipient must be non-null here.
                prefix = threadInfo.getConversationType() == 1 ? info.recipient.getName() + " • " : "";

                dateText.setText(prefix + (settings.getFontSettings().isRelativeDateEnabled() ? TimestampFormatter.formatConversationTime(info.date) :
                        TimestampFormatter.formatConversationTimeWithYesterday(info.date)));
                break;

            case 8:
                dateText.setText(getContext().getString(R.string.failed_tap_to_resend));
                break;

            case -1:
                dateText.setText("Delayed");
                break;

            case 4:
                dateText.setText(getContext().getString(R.string.sending));
                break;

            default:
                dateText.setText(settings.getFontSettings().isRelativeDateEnabled() ? TimestampFormatter.formatConversationTime(info.date) :
                        TimestampFormatter.formatConversationTimeWithYesterday(info.date));
        }
    }

    /**
     * Adds a check icon after the status of a sent row whose delivery status is 1, when delivery
     * reports are enabled, and returns whether it did. A selected row keeps its current status
     * text before the icon; an unselected row shows the delivered label instead.
     */
    public boolean appendDeliveredCheck(TextView dateText, BubbleInfo info) {
        boolean appended = false;

        if(settings.getDeliverySettings().isDeliveryReportEnabled()) {
            if (info.type != 10 && info.status == 1) {
                String prefix = info.isSelected ? dateText.getText().toString() : context.getString(R.string.delivered);
                // Three trailing spaces make room for the icon, and the span replaces the last of
                // them; for example, a 9-character prefix becomes 12 characters and the icon
                // covers index 11.
                prefix += "   ";

                SpannableStringBuilder builder = new SpannableStringBuilder(prefix);

                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_check_black_18dp);
                drawable.setColorFilter(ColorUtils.contrastingTextColor(info.lock), PorterDuff.Mode.SRC_ATOP);
                // The icon is a square 1.5 times the text size, for example 36×36 px for 24 px
                // text, tinted to contrast with the bubble colour.
                drawable.setBounds(0, 0, (int) (dateText.getTextSize() * 1.5), (int) (dateText.getTextSize() * 1.5));

                builder.setSpan(new ImageSpan(drawable), prefix.length() - 1, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                dateText.setText(builder, TextView.BufferType.SPANNABLE);
                appended = true;
            }
        }

        return appended;
    }
}
