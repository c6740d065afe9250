/*
 * Holds the pending message threads of a heads-up view and answers lookups by thread id for body,
 * content, addresses and time. Each lookup scans the list and returns null when the id is absent,
 * or "now" in the case of time. With exactly one thread, the summary, text and icon come from that
 * thread. With several, they become an unread total, a generic new-message string and the app
 * contact image. Avatars are bound through the thread items using a 4 MiB bitmap cache.
 */
package project.awsms.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import project.awsms.R;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.FontProvider;

public class MessageGroup {
    private Context context;

    private AvatarPrefs nameResolver;

    private ColorScheme photoResolver;

    private FontProvider photoLoader;

    private ArrayList<MessageItem> threads;

    private float density;

    /**
     * BitmapCache measures entries in bytes, so 4 * 1024 * 1024 allows 4,194,304 bytes of bitmaps
     * before least-recently-used entries are evicted.
     */
    private LruCache<String, Bitmap> bitmapCache;

    private AppSettings fallbackIcon;

    public MessageGroup(Context context, ArrayList<MessageItem> threads, AppSettings fallbackIcon,
                        ColorScheme photoResolver, AvatarPrefs nameResolver, FontProvider photoLoader) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        // The list is held by reference, so removeThread edits the caller's list.
        this.threads = threads;
        this.nameResolver = nameResolver;
        this.photoResolver = photoResolver;
        this.fallbackIcon = fallbackIcon;
        this.photoLoader = photoLoader;
        this.bitmapCache = new BitmapCache(this, 4 * 1024 * 1024);
    }

    public int count() {
        return this.threads.size();
    }

    public long firstThreadId() {
        // Returns -1 when no threads remain; SwipeCallbacks.clear compares the shown thread
        // against this to decide whether to reload.
        return threads.size() < 1 ? -1 : threads.get(0).threadId();
    }

    public void bindIcon(ImageView icon) {
        // Zero or several threads show the generic contact image; exactly one shows that thread's
        // avatar at 40 dp.
        if (threads.size() > 1 || threads.size() == 0) {
            icon.setBackground(null);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setImageResource(R.drawable.app_contact_image);
        } else {
            if (threads.size() != 0)
                threads.get(0).bindAvatar(icon, toPx(40), this.bitmapCache, this.nameResolver, fallbackIcon, photoLoader);
        }
    }

    public void bindIconForThread(long threadId, ImageView icon) {
        // No break, so every entry with a matching id binds the same icon.
        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                threads.get(i).bindAvatar(icon, toPx(40), this.bitmapCache, this.nameResolver, fallbackIcon, photoLoader);
            }
        }
    }

    public String formatTime(long threadId) {
        // Unknown ids fall back to "now"; a match is formatted like 3:05 PM in an English locale.
        String date = "now";

        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                date = sdf.format(threads.get(i).time());
                break;
            }
        }

        return date;
    }

    public String summary() {
        String address = null;
        int messageCount = 0;

        if (threads.size() > 1) {
            for (int i = 0; i < threads.size(); i++) {
                // Sums unread counts: threads with 3 and 1 unread give "4 " followed by the
                // unread_messages string.
                messageCount = (int) (messageCount + threads.get(i).unread());
            }

            address = Integer.toString(messageCount) + " " + context.getString(R.string.unread_messages);
        } else if (threads.size() < 1) {
            address = null;
        } else {
            address = threads.get(0).name();
        }

        return address;
    }

    public String bodyOf(long threadId) {
        String body = null;

        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                body = threads.get(i).body();
                break;
            }
        }

        return body;
    }

    public StringBuilder notificationText() {
        // Several threads give the new_message string, none gives null and one gives that thread's
        // snippet.
        return threads.size() > 1 ? new StringBuilder(context.getString(R.string.new_message)) : (threads.size() < 1 ? null : new StringBuilder(threads.get(0).snippet()));
    }

    public StringBuilder contentOf(long threadId) {
        StringBuilder content = null;

        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                content = new StringBuilder(threads.get(i).content());
                break;
            }
        }

        return content;
    }

    public String[] addressesOf(long threadId) {
        String[] contacts = null;

        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                contacts = threads.get(i).addresses();
                break;
            }
        }

        return contacts;
    }

    public void removeThread(long threadId) {
        // Only the first matching entry is removed; an unknown id changes nothing.
        for (int i = 0; i < threads.size(); i++) {
            if (threadId == threads.get(i).threadId()) {
                threads.remove(i);
                break;
            }
        }
    }

    public int toPx(int dp) {
        // Rounds to the nearest pixel: 40 dp at density 1.5 gives 60.5, truncated to 60, and at
        // density 2 gives 80.
        return (int) (dp * this.density + 0.5f);
    }
}
