package project.awsms.headsup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.ArrayList;

import project.awsms.AvatarLoader;
import project.awsms.ColorUtils;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;

/**
 * One unread thread shown by the heads-up: its id, the time of its newest message, its unread
 * count, the texts the card shows, the recipients' addresses a reply goes to, and one avatar entry
 * per recipient.
 */
public class MessageItem {
    private long threadId;
    private long time;
    private int unread;
    private String name;
    private String body;
    private String snippet;
    private String content;
    private String[] addresses;
    private String initials;
    private ArrayList<PhotoEntry> photos;

    public MessageItem(long threadId, long time, int unread, String name, String body, String snippet,
                       String content, String[] addresses, String initials, ArrayList<PhotoEntry> photos) {
        this.threadId = threadId;
        this.time = time;
        this.unread = unread;
        this.name = name;
        this.body = body;
        this.snippet = snippet;
        this.content = content;
        this.addresses = addresses;
        this.initials = initials;
        this.photos = photos;
    }

    public long threadId() {
        return threadId;
    }

    public long time() {
        return time;
    }

    public int unread() {
        return unread;
    }

    public String name() {
        return name;
    }

    public String body() {
        return body;
    }

    public String snippet() {
        return snippet;
    }

    public String content() {
        return content;
    }

    public String[] addresses() {
        return addresses;
    }

    /**
     * Several recipients get the combined tiles of ThumbnailTask. A single recipient gets its
     * photo (from the cache, else loaded by AvatarLoader) when photos are on and its photo select
     * is 1, otherwise its initials, like the other avatar lists.
     */
    public void bindAvatar(ImageView icon, int size, LruCache<String, Bitmap> bitmapCache, AvatarPrefs avatarPrefs,
                           AppSettings appSettings, FontProvider fontProvider) {
        if (photos.size() > 1) {
            new ThumbnailTask(icon.getContext(), icon, bitmapCache, size, avatarPrefs, photos)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        PhotoEntry entry = photos.get(0);
        int color = avatarPrefs.getUseSingleColor() ? avatarPrefs.getSingleColor() : avatarPrefs.getColorAt(entry.colorIndex);
        int borderTint = avatarPrefs.getBorderTint(color);
        icon.setImageDrawable(null);

        if (avatarPrefs.getUseContactPhoto() && entry.type == 1) {
            Bitmap bitmap = bitmapCache.get(entry.address);
            if (bitmap != null) {
                Bitmap b = bitmap;
                if (avatarPrefs.getBorderSize() > 0) {
                    b = BitmapUtils.addBorder(Bitmap.createScaledBitmap(bitmap, size - avatarPrefs.getBorderSize(), size - avatarPrefs.getBorderSize(), false), icon.getContext(), avatarPrefs.getBorderSize(), borderTint);
                }
                icon.setBackground(new BitmapDrawable(icon.getContext().getResources(), b));
            } else {
                new AvatarLoader(icon.getContext(), size, icon, avatarPrefs.getBorderSize(), borderTint).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entry.address);
            }
        } else {
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(avatarPrefs.formatInitials(initials))
                    .setTextColor(ColorUtils.contrastingTextColor(color))
                    .setTypeface(fontProvider.getTypeface(avatarPrefs.getTextWeight()))
                    .setTextSize((int) (size * avatarPrefs.getTextSize()))
                    .setBorderWidth(avatarPrefs.getBorderSize())
                    .setBorderColor(borderTint)
                    .build();
            icon.setBackground(avatarDrawable);
        }
    }
}
