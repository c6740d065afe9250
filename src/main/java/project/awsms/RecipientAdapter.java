/*
 * Binds recipients to list rows showing an avatar, name and formatted number, with an optional
 * action button. The adapter's items are Integers, but each row's content is read from the
 * recipients list at the same position, so both lists must stay aligned. Row views are cached in a
 * RecipientViewHolder kept as the view tag. Clicks carry the row position through view tags to
 * RemoveClickListener or SelectClickListener, which forward it to the listener given to
 * setListener. Theme, font and avatar settings come from the MainActivity's settings registry, so
 * the context passed in must be a MainActivity.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.SettingsRegistry;

public class RecipientAdapter extends ArrayAdapter<Integer> {
    /**
     * When false, the action button is hidden and gets no click handler or icon.
     */
    private boolean showRemoveButton;
    private Context context;
    private float density;
    private List<RecipientInfo> recipients;
    /**
     * Package-private so the click listeners can read it; while it is null, taps are ignored.
     */
    RecipientListener listener;
    private SettingsRegistry appSettings;

    public RecipientAdapter(Context context, int textViewResourceId, List<Integer> objects, List<RecipientInfo> recipients, boolean showRemoveButton) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.recipients = recipients;
        this.showRemoveButton = showRemoveButton;
        this.appSettings = ((MainActivity) context).getThemeManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipientViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.recipients_item, parent, false);
            holder = new RecipientViewHolder();
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.button);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.selectorLayout = (RelativeLayout) convertView.findViewById(R.id.button_selector);
            convertView.setTag(holder);
        } else {
            holder = (RecipientViewHolder) convertView.getTag();
        }
        // The avatar is set on every bind because a recycled row may still show another
        // recipient's avatar.
        loadAvatar(position, holder.avatar);
        // The night theme uses white text and night backgrounds; the day theme below uses grey
        // text and day backgrounds.
        if (appSettings.getTheme().isNight()) {
            holder.nameView.setTextColor(Color.WHITE);
            holder.phoneView.setTextColor(Color.WHITE);
            if (supportsRipple()) {
                holder.selectorLayout.setBackgroundResource(R.drawable.ripple_button_night);
            } else {
                holder.selectorLayout.setBackgroundResource(R.drawable.button_press_night);
            }
            if (showRemoveButton) {
                if (supportsRipple()) {
                    holder.actionButton.setBackgroundResource(R.drawable.ripple_button_circle_night);

                } else {
                    holder.actionButton.setBackgroundResource(R.drawable.button_press_night);
                }
                // A contact id of -1, the RecipientInfo default, marks a number with no saved
                // contact and shows the add-person icon; any other id shows the person icon.
                holder.actionButton.setImageResource(recipients.get(position).getContactId() == -1 ? R.drawable.ic_person_add_white_24dp : R.drawable.ic_person_white_24dp);

            }
        } else {
            holder.nameView.setTextColor(Color.DKGRAY);
            holder.phoneView.setTextColor(Color.GRAY);
            if (supportsRipple()) {
                holder.selectorLayout.setBackgroundResource(R.drawable.ripple_button_day);
            } else {
                holder.selectorLayout.setBackgroundResource(R.drawable.button_press_day);
            }
            if (showRemoveButton) {
                if (supportsRipple()) {
                    holder.actionButton.setBackgroundResource(R.drawable.ripple_button_circle_day);

                } else {
                    holder.actionButton.setBackgroundResource(R.drawable.button_press_day);
                }
                holder.actionButton.setImageResource(recipients.get(position).getContactId() == -1 ? R.drawable.ic_person_add_black_24dp : R.drawable.ic_person_black_24dp);
            }
        }
        holder.nameView.setText(recipients.get(position).getName());
        holder.nameView.setTypeface(appSettings.getTypefaceCache().getTypeface(appSettings.getFontSettings().getFontName()));
        // The stored number holds only digits and '+', since RecipientInfo strips other
        // characters, and it is formatted for display here.
        holder.phoneView.setText(android.telephony.PhoneNumberUtils.formatNumber(recipients.get(position).getPhoneNumber()));
        holder.phoneView.setTypeface(appSettings.getTypefaceCache().getTypeface(appSettings.getFontSettings().getFontName()));
        if (showRemoveButton) {
            holder.actionButton.setVisibility(View.VISIBLE);
            // The position is stored in the tag and read at click time, so a recycled holder
            // reports the row it shows now, not the one it was made for.
            holder.actionButton.setTag(position);
            holder.actionButton.setOnClickListener(new RemoveClickListener(this, holder));
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
        holder.selectorLayout.setTag(position);
        holder.selectorLayout.setOnClickListener(new SelectClickListener(this, holder));
        return convertView;
    }

    /**
     * Sets the avatar as the view's background: a cached contact photo, an asynchronously loaded
     * photo, or an initials drawable built from the avatar settings.
     */
    private void loadAvatar(int position, ImageView view) {
        int backgroundColor;

        if (appSettings.getAvatarPrefs().getUseSingleColor()) {
            backgroundColor = appSettings.getAvatarPrefs().getSingleColor();
        } else {
            backgroundColor = appSettings.getAvatarPrefs().getColorAt(recipients.get(position).getAvatarColor());
        }

        // Photo avatars are 35 dp, and the photo is looked up in the MainActivity's image cache by
        // its URI.
        if (appSettings.getAvatarPrefs().getUseContactPhoto() && recipients.get(position).getPhotoSelect() == 1) {
            int avatarSize = dpToPx(35);
            Bitmap bitmap = (Bitmap) ((MainActivity) context).getImageCache().get(recipients.get(position).getPhotoUri());
            if (bitmap != null) {
                // With a border, the photo is first scaled down by the border size and then
                // bordered. For example, 35 dp at density 2 is 70 px; with a border of 4 the photo
                // is scaled to 66 px before the border is added. Without a border, the cached
                // bitmap is used as is.
                if (appSettings.getAvatarPrefs().getBorderSize() > 0)
                    bitmap = BitmapUtils.addBorder(
                            Bitmap.createScaledBitmap(bitmap, avatarSize - appSettings.getAvatarPrefs().getBorderSize(),
                                    avatarSize - appSettings.getAvatarPrefs().getBorderSize(), false),
                            context,
                            appSettings.getAvatarPrefs().getBorderSize(),
                            appSettings.getAvatarPrefs().getBorderTint(backgroundColor));
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                // On a cache miss an AvatarLoader fetches the photo; the thread-pool executor lets
                // several rows load at once instead of in a queue.
                new AvatarLoader(context, avatarSize, view,
                        appSettings.getAvatarPrefs().getBorderSize(),
                        appSettings.getAvatarPrefs().getBorderTint(backgroundColor))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{recipients.get(position).getPhotoUri()});
            }
        } else {
            // The initials text size is the view's layout height times the text-size setting, e.g.
            // 100 px times 0.4 gives 40; this needs the layout params set by the inflated row.
            view.setBackground(new AvatarDrawableBuilder()
                    .setBackgroundColor(backgroundColor)
                    .setText(appSettings.getAvatarPrefs().formatInitials(recipients.get(position).getInitials()))
                    .setTextColor(ColorUtils.contrastingTextColor(backgroundColor))
                    .setTypeface(appSettings.getTypefaceCache().getTypeface(appSettings.getAvatarPrefs().getTextWeight()))
                    .setTextSize((int) (view.getLayoutParams().height * appSettings.getAvatarPrefs().getTextSize()))
                    .setBorderWidth(appSettings.getAvatarPrefs().getBorderSize())
                    .setBorderColor(appSettings.getAvatarPrefs().getBorderTint(backgroundColor))
                    .build());
        }
    }

    public void setListener(RecipientListener listener) {
        this.listener = listener;
    }

    public boolean supportsRipple() {
        // SDK_INT above 20 means API 21 or later, where ripple backgrounds are used.
        return (Build.VERSION.SDK_INT > 20);
    }

    public int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
