/*
 * Binds the contact search list, mixing header rows and contact rows by the type of each
 * ContactListItem, and recycles views through a ContactViewHolder kept as the view's tag. A
 * contact row shows the name, an avatar and the first phone number, and adds one inflated sub-row
 * for each further number. Click listeners on the row and on every sub-row turn a tap into a
 * Recipient for ContactsFragment. They read the contact id back from the row layout's tag and take
 * photos from the bitmap cache shared with MainActivity.
 */
package project.awsms.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.awsms.MainActivity;
import project.awsms.R;
import project.awsms.ColorUtils;
import project.awsms.PhoneEntry;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.conversation.PhoneNumberFormatter;
import project.awsms.AvatarLoader;

public class ContactSearchAdapter extends ArrayAdapter<ContactListItem> {
    Context context;
    private LayoutInflater inflater;
    private float density;
    private List<ContactListItem> items;
    /**
     * The MainActivity's image cache, keyed by photo URI; the click listeners read it through this
     * field, as they do with context and listener.
     */
    android.support.v4.util.LruCache<String, Bitmap> bitmapCache;
    /**
     * Must be a ContactsFragment, since both click listeners cast it to that type.
     */
    android.support.v4.app.Fragment listener;
    private SettingsRegistry settings;

    public ContactSearchAdapter(Context context, int resID, android.support.v4.app.Fragment listener, List<ContactListItem> items) {
        super(context, resID, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.items = items;
        bitmapCache = ((MainActivity)context).getImageCache();
        this.listener = listener;
        settings = ((MainActivity)context).getThemeManager();
    }

    /**
     * The ContactListItem type, 0 or 1, is the view type and matches the count of 2 below, so a
     * recycled view is only reused for a row of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ContactViewHolder holder;
        // A new holder is filled only with the views of its kind; a header holder gets just
        // nameView.
        if (convertView == null) {
            holder = new ContactViewHolder();
            switch (type) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.quick_contact_header, null);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.contact_search_item, null);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    holder.typeView = (TextView) convertView.findViewById(R.id.type);
                    holder.phoneNumberView = (TextView) convertView.findViewById(R.id.phone_number);
                    holder.phoneNumbersContainer = (LinearLayout) convertView.findViewById(R.id.phone_numbers);
                    holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.contact_item);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        if (items.get(position).getType() == 1) {
            // A recycled avatar view may still have an AvatarLoader running for its previous
            // contact; cancelling it keeps a late result from replacing this contact's avatar.
            if (holder.avatarView.getTag(R.id.avatar) instanceof AvatarLoader) {
                ((AvatarLoader) holder.avatarView.getTag(R.id.avatar)).cancel(false);
            }
            // Every view is reset before binding because a recycled row still shows the previous
            // contact's values.
            holder.nameView.setText("");
            holder.nameView.setTextColor(Color.DKGRAY);
            holder.nameView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));

            holder.phoneNumberView.setText("");
            holder.phoneNumberView.setTextColor(Color.GRAY);
            holder.phoneNumberView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));

            holder.typeView.setText("");
            holder.typeView.setTextColor(Color.GRAY);
            holder.typeView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));

            // Number sub-rows from the previous binding are removed here; otherwise they would
            // pile up each time the view is reused.
            holder.phoneNumbersContainer.removeAllViews();

            // API level 21 and above get ripple backgrounds and older levels get pressed-state
            // drawables, each in a night or day variant.
            if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                if (settings.getTheme().isDark()) {
                    holder.itemLayout.setBackgroundResource(R.drawable.ripple_button_night);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.ripple_button_day);
                }
            } else {
                if (settings.getTheme().isDark()) {
                    holder.itemLayout.setBackgroundResource(R.drawable.button_press_night);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.button_press_day);
                }
            }

            if (settings.getTheme().isDark()) {
                holder.nameView.setTextColor(Color.WHITE);
            } else {
                holder.nameView.setTextColor(Color.BLACK);
            }

            ContactInfo contact = items.get(position).getContact();
            holder.nameView.setText(contact.getName());

            long contact_id = contact.getContactId();
            // ContactRowClickListener and PhoneNumberClickListener read this contact id back to
            // query MContactsProvider.
            holder.itemLayout.setTag(contact_id);

            // The background is either the single configured color or the palette entry at the
            // contact's stored color index; the border tint is derived from that background.
            int avatarBackColor = settings.getAvatarPrefs().getUseSingleColor() ? settings.getAvatarPrefs().getSingleColor() : settings.getAvatarPrefs().getColorAt(contact.getAvatarColor());
            int avatarBorderColor = settings.getAvatarPrefs().getBorderTint(avatarBackColor);

            if (settings.getAvatarPrefs().getUseContactPhoto() && contact.getPhotoSelect() == 1) { // Use contact's photo.
                // Photo avatars are 40 dp square, and dpToPx converts that to pixels, for example
                // 80 px at density 2.
                int size = dpToPx(40);

                String photoUri = contact.getPhotoUri();
                Bitmap bitmap = bitmapCache.get(photoUri);
                if (bitmap != null) {
                    // With a border, the cached bitmap is first scaled down by the border size, so
                    // size 80 with border 4 gives 76 by 76, and then addBorder draws the border in
                    // the tint color.
                    if (settings.getAvatarPrefs().getBorderSize() > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, size - settings.getAvatarPrefs().getBorderSize(), size - settings.getAvatarPrefs().getBorderSize(), false);
                        bitmap = BitmapUtils.addBorder(bitmap, context, settings.getAvatarPrefs().getBorderSize(), avatarBorderColor);
                    }
                    BitmapDrawable bitmapDraw = new BitmapDrawable(context.getResources(), bitmap);
                    holder.avatarView.setBackground(bitmapDraw);
                } else {
                    // On a cache miss, the photo loads on the thread pool, and the loader is
                    // tagged on the view so that a later rebind can cancel it.
                    AvatarLoader avatarLoader = new AvatarLoader(context, size, holder.avatarView, settings.getAvatarPrefs().getBorderSize(),
                            avatarBorderColor);
                    holder.avatarView.setTag(R.id.avatar, avatarLoader);
                    avatarLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoUri);
                }
            } else { // Generate avatar from initials.
                String initials = contact.getAvatarInitials();

                // The initials drawable gets no size, so it takes its bounds from the view it
                // backs. Its text size is the avatar's layout height times getTextSize(), for
                // example 80 px times 0.4 gives 32.
                AvatarDrawable drawable = new AvatarDrawableBuilder().setBackgroundColor(avatarBackColor)
                        .setText(settings.getAvatarPrefs().formatInitials(initials))
                        .setTextColor(ColorUtils.contrastingTextColor(avatarBackColor))
                        .setTypeface(settings.getTypefaces().getTypeface(settings.getAvatarPrefs().getTextWeight()))
                        .setTextSize((int) (holder.avatarView.getLayoutParams().height * settings.getAvatarPrefs().getTextSize()))
                        .setBorderWidth(settings.getAvatarPrefs().getBorderSize()).setBorderColor(avatarBorderColor).build();
                holder.avatarView.setBackground(drawable);
            }

            ArrayList<PhoneEntry> phone_numbers = contact.getPhoneNumbers();

            // A null list shows no numbers, and a null number shows as empty text.
            if (phone_numbers != null) {
                for (int i = 0; i < phone_numbers.size(); i++) {
                    // The first number fills the row's own number and label views, and a tap on
                    // the row itself sends that number.
                    if (i == 0) {
                        String first_number = "";
                        if (phone_numbers.get(i).getNumber() != null) {
                            first_number = PhoneNumberFormatter.getInstance(this.context).formatNumber(phone_numbers.get(i).getNumber());
                        }
                        holder.phoneNumberView.setText(first_number);
                        holder.typeView.setText(phone_numbers.get(i).getLabel());
                    } else {
                        // Each further number gets its own inflated sub-row with the contact id
                        // tag and a PhoneNumberClickListener bound to its TextView, so tapping the
                        // sub-row picks that number.
                        View view = inflater.inflate(R.layout.contact_search_item_single, null);
                        RelativeLayout phoneNumberLayout = (RelativeLayout) view.findViewById(R.id.button);
                        TextView phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
                        TextView typeView = (TextView) view.findViewById(R.id.type);

                        phoneNumberView.setText(phone_numbers.get(i).getNumber() != null ? PhoneNumberFormatter.getInstance(this.context).formatNumber(phone_numbers.get(i).getNumber()) : "");
                        phoneNumberView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));
                        phoneNumberView.setTextColor(Color.GRAY);

                        typeView.setText("");
                        typeView.setTextColor(Color.GRAY);
                        typeView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));
                        typeView.setText(phone_numbers.get(i).getLabel());

                        if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                            if (settings.getTheme().isDark()) {
                                phoneNumberLayout.setBackgroundResource(R.drawable.ripple_button_night);
                            } else {
                                phoneNumberLayout.setBackgroundResource(R.drawable.ripple_button_day);
                            }
                        } else {
                            if (settings.getTheme().isDark()) {
                                phoneNumberLayout.setBackgroundResource(R.drawable.button_press_night);
                            } else {
                                phoneNumberLayout.setBackgroundResource(R.drawable.button_press_day);
                            }
                        }

                        phoneNumberLayout.setTag(contact.getContactId());
                        phoneNumberLayout.setOnClickListener(new PhoneNumberClickListener(this, holder, phoneNumberView));

                        holder.phoneNumbersContainer.addView(view);
                    }
                }
            }

            // The row listener reads the tag and the number text at click time, so it follows
            // whatever contact this holder was last bound to.
            holder.itemLayout.setOnClickListener(new ContactRowClickListener(this, holder));
        } else { // Header item.
            // Header rows show their title in the color scheme's selected color.
            holder.nameView.setText(items.get(position).getTitle());
            holder.nameView.setTypeface(settings.getTypefaces().getTypeface(settings.getFontSettings().getFont()));
            holder.nameView.setTextColor(settings.getColorScheme().getSelectedColor());
        }

        return convertView;
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 40 dp at density 1.34 is 53.6,
        // which gives 54 rather than 53.
        return ((int) (dp * this.density + 0.5f));
    }
}
