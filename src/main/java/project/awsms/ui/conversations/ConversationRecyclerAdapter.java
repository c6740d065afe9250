package project.awsms.ui.conversations;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.AvatarLoader;
import project.awsms.ColorUtils;
import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.TimestampFormatter;
import project.awsms.adapters.CursorRecyclerAdapter;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.SettingsRegistry;

/**
 * The conversation list: one row per conversation_view row, in the cursor's order (pinned first,
 * then newest). A row shows the avatar or contact photo, the name (first names for a group), the
 * newest message or the draft, its date, and pin, mute and unread indicators. Unread rows use the
 * unread font weights. In select mode the selected rows are highlighted and show a check in place
 * of the avatar. The context must be MainActivity, whose settings and photo cache are used.
 */
public class ConversationRecyclerAdapter extends CursorRecyclerAdapter<ConversationRecyclerAdapter.MyViewHolder> {

    ConversationItemListener listener;
    private final SettingsRegistry settings;
    private final LruCache<String, Bitmap> bitmapCache;
    private final float density;
    private ConversationColumnIndices columns;
    private boolean selectMode;
    private ArrayList<Long> selectedIds = new ArrayList<Long>();

    public ConversationRecyclerAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.settings = ((MainActivity) context).getThemeManager();
        this.bitmapCache = ((MainActivity) context).getImageCache();
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setListener(ConversationItemListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Keeps the list itself, so ids the fragment adds or removes later show after the next
     * notifyDataSetChanged.
     */
    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * The column positions are looked up again for every new cursor.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        columns = newCursor != null ? new ConversationColumnIndices(newCursor) : null;
        return super.swapCursor(newCursor);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_individual, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void bindView(MyViewHolder holder, Cursor cursor) {
        if (columns == null) {
            columns = new ConversationColumnIndices(cursor);
        }

        final long threadId = cursor.getLong(columns.idColumn);
        final boolean nightMode = settings.getTheme().isNightModeEnabled();
        final ConvoListItemSettings rowSettings = settings.getConvoListSettings();
        final int unreadCount = cursor.getInt(columns.unreadCountColumn);
        final boolean unread = unreadCount > 0;
        final boolean selected = selectMode && selectedIds.contains(threadId);
        final boolean group = cursor.getInt(columns.conversationTypeColumn) == 1;

        holder.itemView.setTag(new ConversationTag(cursor.getPosition(), threadId));
        holder.itemView.setOnClickListener(new ItemClickListener(this));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this));
        holder.avatarView.setTag(new ConversationTag(cursor.getPosition(), threadId));
        holder.avatarView.setOnClickListener(new AvatarClickListener(this));

        // Name: the recipient's name (a formatted number when no contact matched), or the first
        // names of a group joined by ", ".
        String name = cursor.getString(group ? columns.firstNameColumn : columns.nameColumn);
        if (rowSettings.getMessageCount()) {
            name = name + " (" + cursor.getInt(columns.messageCountColumn) + ")";
        }
        holder.nameTextView.setText(name);

        // Message: a draft wins over the newest message. An MMS without body text shows its text
        // part, or "Mms" when it has none.
        String draft = cursor.getString(columns.draftIndex);
        boolean hasDraft = draft != null && draft.trim().length() > 0;
        String text;
        if (hasDraft) {
            text = draft;
        } else {
            text = cursor.getString(columns.textColumn);
            if ((text == null || text.length() == 0) && cursor.getInt(columns.typeColumn) == 1) {
                text = cursor.getString(columns.mmsTextColumn);
                if (text == null || text.length() == 0) {
                    text = context.getString(R.string.mms);
                }
            }
        }
        holder.messageTextView.setText(text);

        long date = cursor.getLong(columns.dateColumn);
        holder.dateTextView.setText(settings.getFontSettings().useYesterdayFormat()
                ? TimestampFormatter.formatShortDate(date) : TimestampFormatter.formatRelativeDate(date));

        applyTextStyle(holder, rowSettings, unread, hasDraft);
        applyTextColors(holder, nightMode);
        applyBackground(holder, rowSettings, nightMode, selected);

        int avatarColor = bindAvatar(holder, cursor, rowSettings, group, selected);
        bindIndicators(holder, cursor, rowSettings, unreadCount, avatarColor, nightMode);
    }

    private void applyTextStyle(MyViewHolder holder, ConvoListItemSettings rowSettings, boolean unread, boolean hasDraft) {
        holder.nameTextView.setTypeface(settings.getFontProvider().getTypeface(
                unread ? rowSettings.getNameTextUnreadWeight() : rowSettings.getNameTextWeight()));
        holder.nameTextView.setTextSize(rowSettings.getNameTextSize());
        holder.messageTextView.setTypeface(settings.getFontProvider().getTypeface(hasDraft
                ? rowSettings.getMessageTextDraftWeight()
                : unread ? rowSettings.getMessageTextUnreadWeight() : rowSettings.getMessageTextWeight()));
        holder.messageTextView.setTextSize(rowSettings.getMessageTextSize());
        holder.dateTextView.setTypeface(settings.getFontProvider().getTypeface(
                unread ? rowSettings.getDateTextUnreadWeight() : rowSettings.getDateTextWeight()));
        holder.dateTextView.setTextSize(rowSettings.getDateSize());
    }

    /**
     * White text at night; dark grey names and grey messages by day. A row bound before in the
     * other mode fades to the new colors over 500 ms, so a night mode switch animates the list.
     */
    private void applyTextColors(MyViewHolder holder, boolean nightMode) {
        int nameColor = nightMode ? Color.WHITE : Color.DKGRAY;
        int messageColor = nightMode ? Color.WHITE : Color.GRAY;

        if (holder.nightMode != null && holder.nightMode != nightMode) {
            int oldNameColor = holder.nightMode ? Color.WHITE : Color.DKGRAY;
            int oldMessageColor = holder.nightMode ? Color.WHITE : Color.GRAY;

            ValueAnimator nameAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), oldNameColor, nameColor);
            nameAnimation.addUpdateListener(new NameColorAnimator(this, holder));
            nameAnimation.setDuration(500);
            nameAnimation.start();

            ValueAnimator messageAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), oldMessageColor, messageColor);
            messageAnimation.addUpdateListener(new MessageColorAnimator(this, holder));
            messageAnimation.setDuration(500);
            messageAnimation.start();
        } else {
            holder.nameTextView.setTextColor(nameColor);
            holder.messageTextView.setTextColor(messageColor);
            holder.dateTextView.setTextColor(messageColor);
        }

        holder.nightMode = nightMode;
    }

    /**
     * List theme 0 pads the row and gives it the pressed or ripple background; any other theme
     * draws it as a card. A selected row is tinted with the accent color instead.
     */
    private void applyBackground(MyViewHolder holder, ConvoListItemSettings rowSettings, boolean nightMode, boolean selected) {
        if (rowSettings.getListTheme() == 0) {
            int horizontalPadding = toPixels(rowSettings.getHorizontalPadding());
            int verticalPadding = toPixels(rowSettings.getVerticalPadding());
            holder.background.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.background.setBackgroundResource(nightMode ? R.drawable.ripple_button_night : R.drawable.ripple_button_day);
            } else {
                holder.background.setBackgroundResource(nightMode ? R.drawable.button_press_night : R.drawable.button_press_day);
            }
        } else {
            holder.background.setBackgroundResource(R.drawable.card_square);
        }

        if (selected) {
            // The accent color at about a quarter opacity, so the text stays readable.
            int accent = settings.getColorScheme().getAccentColor();
            holder.background.setBackgroundColor((accent & 0x00ffffff) | 0x40000000);
        }
    }

    /**
     * Returns the color the avatar was drawn with. A group shows one avatar for the whole
     * conversation when group single avatar is on, else its first recipient's.
     */
    private int bindAvatar(MyViewHolder holder, Cursor cursor, ConvoListItemSettings rowSettings, boolean group, boolean selected) {
        if (holder.avatarView.getTag(R.id.avatar) instanceof AvatarLoader) {
            ((AvatarLoader) holder.avatarView.getTag(R.id.avatar)).cancel(false);
        }
        AvatarPrefs avatarPrefs = settings.getAvatarPrefs();
        int size = rowSettings.getShowAvatar() ? toPixels(rowSettings.getAvatarSize()) : 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
        params.width = size;
        params.height = size;
        holder.avatarView.setLayoutParams(params);

        String initials;
        int colorIndex;
        int photoSelect;
        String photoUri;
        if (group && rowSettings.isGroupSingleAvatar()) {
            initials = cursor.getString(columns.conversationAvatarInitialsColumn);
            colorIndex = cursor.getInt(columns.conversationAvatarColorColumn);
            photoSelect = 0;
            photoUri = "";
        } else {
            // Group columns hold one entry per recipient joined by ", "; the first one is used.
            initials = firstOf(cursor.getString(columns.avatarInitialsColumn));
            colorIndex = Integer.parseInt(firstOf(cursor.getString(columns.avatarColorColumn)).trim());
            photoSelect = Integer.parseInt(firstOf(cursor.getString(columns.photoSelectColumn)).trim());
            photoUri = firstOf(cursor.getString(columns.photoUriColumn)).trim();
        }

        int color = avatarPrefs.getAvatarColor(colorIndex);
        int borderColor = avatarPrefs.getBorderTint(color);

        if (selected) {
            int accent = settings.getColorScheme().getAccentColor();
            holder.avatarView.setBackground(new AvatarDrawableBuilder()
                    .setBackgroundColor(accent)
                    .setBorderWidth(avatarPrefs.getBorderSize())
                    .setBorderColor(avatarPrefs.getBorderTint(accent))
                    .build());
            holder.avatarView.setImageResource(R.drawable.ic_check_circle_white_24dp);
            holder.avatarView.setScaleType(ImageView.ScaleType.CENTER);
            return color;
        }

        holder.avatarView.setImageDrawable(null);

        if (avatarPrefs.getUseContactPhoto() && photoSelect == 1) {
            Bitmap bitmap = bitmapCache.get(photoUri);
            if (bitmap != null) {
                // The photo is scaled down by the border size before the border is drawn round
                // it, as the contact search list does.
                if (avatarPrefs.getBorderSize() > 0 && size > avatarPrefs.getBorderSize()) {
                    bitmap = BitmapUtils.addBorder(Bitmap.createScaledBitmap(bitmap, size - avatarPrefs.getBorderSize(),
                            size - avatarPrefs.getBorderSize(), false), context, avatarPrefs.getBorderSize(), borderColor);
                }
                holder.avatarView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                // Not cached yet: AvatarLoader sets the photo from the thread pool.
                holder.avatarView.setBackground(null);
                AvatarLoader loader = new AvatarLoader(context, size, holder.avatarView, avatarPrefs.getBorderSize(), borderColor);
                holder.avatarView.setTag(R.id.avatar, loader);
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoUri);
            }
        } else {
            AvatarDrawable drawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(avatarPrefs.formatInitials(initials))
                    .setTextColor(ColorUtils.contrastingTextColor(color))
                    .setTypeface(settings.getFontProvider().getTypeface(avatarPrefs.getTextWeight()))
                    .setTextSize((int) (size * avatarPrefs.getTextSize()))
                    .setBorderWidth(avatarPrefs.getBorderSize())
                    .setBorderColor(borderColor)
                    .build();
            holder.avatarView.setBackground(drawable);
        }

        return color;
    }

    /**
     * Pinned rows show a pin, muted rows (notifications_select 0) a crossed-out bell, and unread
     * rows their unread count when that is turned on. The icon color follows the list's icon
     * color option: 0 theme, 1 accent, 2 contact, 3 grey, 4 custom.
     */
    private void bindIndicators(MyViewHolder holder, Cursor cursor, ConvoListItemSettings rowSettings,
                                int unreadCount, int avatarColor, boolean nightMode) {
        holder.indicator.removeAllViews();

        int iconColor;
        switch (rowSettings.getIconColorOption()) {
            case 1:
                iconColor = settings.getColorScheme().getAccentColor();
                break;
            case 2:
                iconColor = avatarColor;
                break;
            case 3:
                iconColor = Color.GRAY;
                break;
            case 4:
                iconColor = rowSettings.getCustomIconColor();
                break;
            default:
                iconColor = settings.getColorScheme().getPrimaryColor();
                break;
        }

        int iconSize = toPixels(18);

        if (cursor.getInt(columns.pinnedColumn) == 1) {
            holder.indicator.addView(createIcon(nightMode ? R.drawable.ic_pin_white_24dp : R.drawable.ic_pin_black_24dp, iconColor, iconSize));
        }

        if (!cursor.isNull(columns.notificationsSelectColumn) && cursor.getInt(columns.notificationsSelectColumn) == 0) {
            holder.indicator.addView(createIcon(nightMode ? R.drawable.ic_notifications_off_white_24dp
                    : R.drawable.ic_notifications_off_black_24dp, iconColor, iconSize));
        }

        if (unreadCount > 0 && rowSettings.getShowUnreadNumberCount()) {
            TextView count = new TextView(context);
            count.setText(Integer.toString(unreadCount));
            count.setTextColor(iconColor);
            count.setTypeface(settings.getFontProvider().getTypeface(rowSettings.getDateTextUnreadWeight()));
            count.setTextSize(rowSettings.getDateSize());
            holder.indicator.addView(count);
        }
    }

    private ImageView createIcon(int resId, int color, int size) {
        ImageView icon = new ImageView(context);
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        icon.setImageDrawable(drawable);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return icon;
    }

    private static String firstOf(String joined) {
        if (joined == null) {
            return "";
        }
        int comma = joined.indexOf(',');
        return comma == -1 ? joined : joined.substring(0, comma);
    }

    private int toPixels(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * One conversation row. nightMode is the mode it was last bound in, null before the first
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout background;
        ImageView avatarView;
        LinearLayout indicator;
        TextView nameTextView;
        TextView messageTextView;
        TextView dateTextView;
        Boolean nightMode;

        public MyViewHolder(View itemView) {
            super(itemView);
            background = (RelativeLayout) itemView.findViewById(R.id.background_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            indicator = (LinearLayout) itemView.findViewById(R.id.indicator);
            nameTextView = (TextView) itemView.findViewById(R.id.name);
            messageTextView = (TextView) itemView.findViewById(R.id.message);
            dateTextView = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
