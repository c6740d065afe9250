package project.awsms.quickreply.adapter;

import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.TimestampFormatter;
import project.awsms.adapters.CursorRecyclerAdapter;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.quickreply.QuickReply;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ConvoListItemSettings;

/**
 * Binds the quick reply's conversation list from conversation_view rows: avatar, name, newest
 * message and its time, in the conversation list's text settings. A tap hands the row's thread id
 * to the listener.
 */
public class QuickReplyConversationAdapter extends CursorRecyclerAdapter<QuickReplyConversationAdapter.ViewHolder> {

    private QuickReply quickReply;
    private MessageItemListener listener;
    private ConversationColumns columns;

    public QuickReplyConversationAdapter(QuickReply quickReply, Cursor cursor) {
        super(quickReply, cursor);
        this.quickReply = quickReply;
    }

    public void setListener(MessageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in a new cursor; the old one is not closed.
     */
    public void setCursor(Cursor cursor) {
        // Column indexes follow the cursor, which may come with another projection.
        columns = cursor != null ? new ConversationColumns(cursor) : null;
        swapCursor(cursor);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout background;
        ImageView avatar;
        LinearLayout indicator;
        TextView name;
        TextView message;
        TextView date;

        ViewHolder(View view) {
            super(view);
            background = (RelativeLayout) view.findViewById(R.id.background_view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            indicator = (LinearLayout) view.findViewById(R.id.indicator);
            name = (TextView) view.findViewById(R.id.name);
            message = (TextView) view.findViewById(R.id.message);
            date = (TextView) view.findViewById(R.id.date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.conversation_individual, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void bindView(ViewHolder holder, Cursor cursor) {
        if (columns == null) {
            columns = new ConversationColumns(cursor);
        }
        ConvoListItemSettings textSettings = quickReply.getBubbleSettings();
        AvatarPrefs avatarPrefs = quickReply.getFontSettings();

        long threadId = cursor.getLong(columns.idIndex);
        int conversationType = cursor.getInt(columns.conversationTypeIndex);
        int unread = cursor.getInt(columns.unreadCountIndex);

        // Groups are named by their members' first names, a single contact by its name.
        holder.name.setText(cursor.getString(conversationType == 1 ? columns.firstNameIndex : columns.nameIndex));
        holder.message.setText(cursor.getInt(columns.typeIndex) == 0 ? cursor.getString(columns.textIndex)
                : (cursor.isNull(columns.mmsTextIndex) ? quickReply.getString(R.string.mms_message) : cursor.getString(columns.mmsTextIndex)));
        holder.date.setText(TimestampFormatter.formatConversationTime(cursor.getLong(columns.dateIndex)));

        holder.name.setTypeface(quickReply.getPreferences().getFontProvider().getTypeface(unread > 0
                ? textSettings.getNameTextUnreadWeight() : textSettings.getNameTextWeight()));
        holder.name.setTextSize(textSettings.getNameTextSize());
        holder.message.setTypeface(quickReply.getPreferences().getFontProvider().getTypeface(unread > 0
                ? textSettings.getMessageTextUnreadWeight() : textSettings.getMessageTextWeight()));
        holder.message.setTextSize(textSettings.getMessageTextSize());
        holder.date.setTypeface(quickReply.getPreferences().getFontProvider().getTypeface(unread > 0
                ? textSettings.getDateTextUnreadWeight() : textSettings.getDateTextWeight()));
        holder.date.setTextSize(textSettings.getDateSize());

        boolean night = quickReply.getPreferences().getTheme().isNightModeEnabled();
        holder.name.setTextColor(night ? Color.WHITE : Color.DKGRAY);
        holder.message.setTextColor(night ? Color.WHITE : Color.GRAY);
        holder.date.setTextColor(night ? Color.WHITE : Color.GRAY);
        holder.background.setBackgroundResource(quickReply.isModernApi()
                ? (night ? R.drawable.ripple_button_night : R.drawable.ripple_button_day)
                : (night ? R.drawable.button_press_night : R.drawable.button_press_day));

        // Initials avatar in the conversation's colour (groups) or the first member's.
        int colorIndex = conversationType == 1 ? cursor.getInt(columns.conversationAvatarColorIndex)
                : firstInt(cursor.getString(columns.avatarColorIndex));
        String initials = conversationType == 1 ? cursor.getString(columns.conversationAvatarInitialsIndex)
                : cursor.getString(columns.avatarInitialsIndex);
        int color = avatarPrefs.getUseSingleColor() ? avatarPrefs.getSingleColor() : avatarPrefs.getColorAt(colorIndex);
        holder.avatar.setImageDrawable(null);
        AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                .setBackgroundColor(color)
                .setText(avatarPrefs.formatInitials(initials == null ? "" : initials))
                .setTextColor(ColorUtils.contrastingTextColor(color))
                .setTypeface(quickReply.getPreferences().getFontProvider().getTypeface(avatarPrefs.getTextWeight()))
                .setTextSize(50)
                .setBorderWidth(avatarPrefs.getBorderSize())
                .setBorderColor(avatarPrefs.getBorderTint(color))
                .build();
        holder.avatar.setBackground(avatarDrawable);
        if (textSettings.getShowAvatar()) {
            int size = quickReply.dpToPx(textSettings.getAvatarSize());
            holder.avatar.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else {
            holder.avatar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }

        holder.itemView.setOnClickListener(new ConversationItemClickListener(this, holder, threadId));
    }

    // The first of GROUP_CONCAT's comma-separated values.
    private static int firstInt(String values) {
        if (values == null || values.length() == 0)
            return 0;
        int comma = values.indexOf(',');
        return Integer.parseInt((comma == -1 ? values : values.substring(0, comma)).trim());
    }

    final void onItemClick(View view, int position, long threadId) {
        if (listener != null)
            listener.onItemClick(view, position, threadId);
    }
}
