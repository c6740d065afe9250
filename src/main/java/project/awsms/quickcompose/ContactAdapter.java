/*
 * Fills the quick-compose contact list from a cursor whose rows carry _id, contact_id, name,
 * avatar colour, initials, photo_select and photo_uri columns. A row with _id −1 is shown as an
 * add entry for a typed number and gets a ContactSearchClickListener. Every other row shows the
 * contact with a photo or initials avatar and its phone numbers. The first number goes in the row
 * itself, and each further number becomes a clickable sub-row with a PhoneNumberClickListener.
 * Numbers are taken from groups when it has the contact, otherwise read from the contacts
 * provider. The context must be a QuickCompose, which supplies the bitmap cache, the settings
 * helpers and night mode.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.awsms.AvatarLoader;
import project.awsms.ColorUtils;
import project.awsms.avatar.ContactInfo;
import project.awsms.PhoneEntry;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;

public class ContactAdapter extends CursorAdapter {

    private Context context;
    private float density;
    private LayoutInflater inflater;
    /**
     * Shared with the QuickCompose host; the click listeners read it through their owner to reuse
     * already loaded photos.
     */
    android.support.v4.util.LruCache<String, Bitmap> bitmapCache;
    private android.support.v4.app.Fragment fragmentManager;
    /**
     * Per-contact number lists, searched by contact id in bindView before the provider is queried.
     */
    ArrayList<ContactInfo> groups;

    private AppSettings fontSettings;
    private ConvoListItemSettings themeSettings;
    private AvatarPrefs avatarSettings;
    private ColorScheme colorSettings;
    private FontProvider fontHelper;


    public ContactAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.fragmentManager = fragmentManager;
        density = context.getResources().getDisplayMetrics().density;

        // Every cast here and in bindView requires the adapter to be built with a QuickCompose
        // context.
        bitmapCache = ((QuickCompose) context).getBitmapCache();

        ContactNumberLoader numberLoader = new ContactNumberLoader(this, context);
        // The loader runs on the thread pool while rows are bound, so bindView cannot count on it
        // having finished and keeps a provider fallback.
        numberLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

        // The five helpers are fetched once from the host and reused for every bound row.
        fontSettings = ((QuickCompose) context).getThemeHelper();
        themeSettings = ((QuickCompose) context).getAttachmentsHelper();
        avatarSettings = ((QuickCompose) context).getSendModeTheme();
        colorSettings = ((QuickCompose) context).getColorTheme();
        fontHelper = ((QuickCompose) context).getToolbarHelper();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view = inflater.inflate(R.layout.quick_compose_contact_item, parent, false);

        ContactViewHolder holder = new ContactViewHolder();

        holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.initialsText = (TextView) view.findViewById(R.id.type);

        holder.messageText = (TextView) view.findViewById(R.id.phone_number);
        holder.photoContainer = (LinearLayout) view.findViewById(R.id.phone_numbers);
        holder.rootView = (RelativeLayout) view.findViewById(R.id.contact_item);
        view.setTag(holder);

        return view;
    }

    public boolean supportsRipple() {
        // SDK 21 and later get ripple backgrounds; older versions use pressed-state drawables.
        return Build.VERSION.SDK_INT > 20;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was stored as the view's tag in newView, so views reused by the adapter skip
        // the lookups.
        final ContactViewHolder holder = (ContactViewHolder) view.getTag();

        // Every text, colour and typeface is reset first because a reused view still shows the
        // previous row's values.
        holder.nameText.setText("");
        holder.nameText.setTextColor(Color.DKGRAY);
        holder.nameText.setTypeface(fontHelper.getTypeface(fontSettings.getFontWeight()));
        holder.messageText.setText("");
        holder.messageText.setTextColor(Color.GRAY);
        holder.messageText.setTypeface(fontHelper.getTypeface(fontSettings.getFontWeight()));
        holder.initialsText.setText("");
        holder.initialsText.setTextColor(Color.GRAY);
        holder.initialsText.setTypeface(fontHelper.getTypeface(fontSettings.getFontWeight()));

        // Drops the number sub-rows added for the previous row; without this they would pile up on
        // each reuse.
        holder.photoContainer.removeAllViews();

        // The name colour set above is replaced with white or black to match night mode.
        if (((QuickCompose) context).getSettingsHolder().isNightMode()) {
            holder.nameText.setTextColor(Color.WHITE);
        } else {
            holder.nameText.setTextColor(Color.BLACK);
        }

        if (supportsRipple()) {
            holder.rootView.setBackgroundResource(((QuickCompose) context).getSettingsHolder().isNightMode() ? R.drawable.ripple_button_night : R.drawable.ripple_button_day);
        } else {
            holder.rootView.setBackgroundResource(((QuickCompose) context).getSettingsHolder().isNightMode() ? R.drawable.button_press_night : R.drawable.button_press_day);
        }

        // An _id of −1 marks the add entry rather than a stored contact.
        if (cursor.getInt(cursor.getColumnIndex("_id")) == -1) {

            int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));

            holder.nameText.setText(context.getString(R.string.add));
            // Click listeners read this tag back as an Integer to know which contact was tapped.
            holder.rootView.setTag(contactId);
            int avatarColor;
            if (avatarSettings.getUseSingleColor()) {
                avatarColor = avatarSettings.getSingleColor();
            } else {
                avatarColor = avatarSettings.getAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            }
            int borderTint = avatarSettings.getBorderTint(avatarColor);
            // For the add entry the name column holds the typed number, so it is formatted and
            // shown as the phone line.
            holder.messageText.setText(PhoneNumberUtils.formatNumber(cursor.getString(cursor.getColumnIndex("name"))));

            String initials = cursor.getString(cursor.getColumnIndex("avatar_initials"));
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(avatarColor)
                    .setText(avatarSettings.formatInitials(initials))
                    .setTextColor(ColorUtils.contrastingTextColor(avatarColor))
                    .setTypeface(fontHelper.getTypeface(avatarSettings.getTextWeight()))
                    .setTextSize((int) (holder.avatarView.getLayoutParams().height * avatarSettings.getTextSize()))
                    .setBorderWidth(avatarSettings.getBorderSize())
                    .setBorderColor(borderTint)
                    .build();

            holder.avatarView.setBackground(avatarDrawable);

            holder.rootView.setOnClickListener(new ContactSearchClickListener(this, holder, context));

        } else {
            holder.nameText.setText(cursor.getString(cursor.getColumnIndex("name")));
            final int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
            holder.rootView.setTag(contactId);

            int avatarColor;
            if (avatarSettings.getUseSingleColor()) {
                avatarColor = avatarSettings.getSingleColor();
            } else {
                avatarColor = avatarSettings.getColorAt(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            }
            int borderTint = avatarSettings.getBorderTint(avatarColor);

            // A photo is used only when the setting allows it and the row's photo_select is 1;
            // otherwise an initials avatar is drawn.
            if (avatarSettings.getUseContactPhoto() && cursor.getInt(cursor.getColumnIndex("photo_select")) == 1) {
                // A 30 dp avatar; at density 2.0 this is 60 px.
                int px = toPixels(30);

                String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                Bitmap bitmap = bitmapCache.get(photoUri);

                if (bitmap != null) {
                    Bitmap b = bitmap;
                    if (avatarSettings.getBorderSize() > 0) {
                        // The photo is shrunk by the border width before the border is drawn, e.g.
                        // 60 − 4 = 56 px, so the bordered bitmap stays near the avatar size.
                        b = BitmapUtils.addBorder(Bitmap.createScaledBitmap(bitmap, px - avatarSettings.getBorderSize(), px - avatarSettings.getBorderSize(), false), context, avatarSettings.getBorderSize(), borderTint);
                    }

                    holder.avatarView.setBackground(new BitmapDrawable(context.getResources(), b));
                } else {
                    // On a cache miss the photo is loaded in the background and set on this avatar
                    // view later.
                    new AvatarLoader(context, px, holder.avatarView, avatarSettings.getBorderSize(), borderTint).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoUri);
                }
            } else {

                String initials = cursor.getString(cursor.getColumnIndex("avatar_initials"));
                AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                        .setBackgroundColor(avatarColor)
                        .setText(avatarSettings.formatInitials(initials))
                        .setTextColor(ColorUtils.contrastingTextColor(avatarColor))
                        .setTypeface(fontHelper.getTypeface(avatarSettings.getTextWeight()))
                        .setTextSize((int) (holder.avatarView.getLayoutParams().height * avatarSettings.getTextSize()))
                        .setBorderWidth(avatarSettings.getBorderSize())
                        .setBorderColor(borderTint)
                        .build();

                holder.avatarView.setBackground(avatarDrawable);
            }

            ArrayList<PhoneEntry> phoneNumbers = null;

            // The loop does not stop early, so if several entries share the id the last one's list
            // is used.
            for (int i = 0; i < groups.size(); i++) {
                if (contactId == groups.get(i).getContactId()) {
                    phoneNumbers = groups.get(i).getPhoneNumbers();
                }
            }

            if (phoneNumbers == null) {
                phoneNumbers = loadPhoneNumbers(contactId);
            }

            if (phoneNumbers != null) {
                for (int i = 0; i < phoneNumbers.size(); i++)  {

                    // The first number fills the row's own phone and label texts; each later
                    // number becomes its own sub-row.
                    if (i == 0) {
                        holder.messageText.setText(phoneNumbers.get(i).getNumber());
                        holder.initialsText.setText(phoneNumbers.get(i).getLabel());
                    } else {
                        View phoneListItem = inflater.inflate(R.layout.contact_search_item_single, null);

                        final RelativeLayout phoneRootClickView = (RelativeLayout) phoneListItem.findViewById(R.id.button);
                        final TextView phoneNumberTextView = (TextView) phoneListItem.findViewById(R.id.phone_number);
                        final TextView phoneNumberLabelTextView = (TextView) phoneListItem.findViewById(R.id.type);

                        phoneNumberTextView.setText(phoneNumbers.get(i).getNumber());
                        phoneNumberTextView.setTypeface(fontHelper.getTypeface(fontSettings.getFontWeight()));
                        phoneNumberTextView.setTextColor(Color.GRAY);
                        phoneNumberLabelTextView.setText("");
                        phoneNumberLabelTextView.setTextColor(Color.GRAY);
                        phoneNumberLabelTextView.setTypeface(fontHelper.getTypeface(fontSettings.getFontWeight()));
                        phoneNumberLabelTextView.setText(phoneNumbers.get(i).getLabel());
                        if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                            if (((QuickCompose) context).getSettingsHolder().isNightMode()) {
                                phoneRootClickView.setBackgroundResource(R.drawable.ripple_button_night);
                            } else {
                                phoneRootClickView.setBackgroundResource(R.drawable.ripple_button_day);
                            }
                        } else {
                            if (((QuickCompose) context).getSettingsHolder().isNightMode()) {
                                phoneRootClickView.setBackgroundResource(R.drawable.button_press_night);
                            } else {
                                phoneRootClickView.setBackgroundResource(R.drawable.button_press_day);
                            }
                        }

                        // Sets the same contact id on the sub-row as on the whole row.
                        phoneRootClickView.setTag(cursor.getInt(cursor.getColumnIndex("contact_id")));
                        // The listener gets this sub-row's number view, so a tap picks exactly
                        // that number.
                        phoneRootClickView.setOnClickListener(new PhoneNumberClickListener(this, context, holder, phoneNumberTextView));
                        holder.photoContainer.addView(phoneListItem);
                    }
                }
            }

            // A tap on the row itself goes to ComposeContactClickListener.
            holder.rootView.setOnClickListener(new ComposeContactClickListener(this, holder, context));
        }
    }

    /**
     * Reads all phone numbers of a contact from the contacts provider and labels each as home,
     * mobile, work or other. Numbers that PhoneNumberUtils.compare treats as the same are kept
     * once. For example, "555-1234" followed by "5551234" yields one entry with the first number's
     * label. Provider order is preserved, and a contact with no numbers gives an empty list.
     */
    public ArrayList<PhoneEntry> loadPhoneNumbers(long contactId) {
        final String homeStr = context.getString(R.string.home);
        final String mobileStr = context.getString(R.string.mobile);
        final String workStr = context.getString(R.string.work);
        final String otherStr = context.getString(R.string.other);

        final ArrayList<PhoneEntry> list = new ArrayList<>();

        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, null, "contact_id = ?",
                new String[]{Long.toString(contactId)}, null);

        while (c.moveToNext()) {
            final int type = c.getInt(c.getColumnIndex(Phone.TYPE));
            final String number = c.getString(c.getColumnIndex(Phone.NUMBER));
            boolean exists = false;

            for (int k = 0; k < list.size(); k++) {
                if (PhoneNumberUtils.compare(number, list.get(k).getNumber())) {
                    // Stops the duplicate scan at the first match.
                    k = list.size();
                    exists = true;
                }
            }

            if (!exists) {

                switch (type) {
                    case Phone.TYPE_HOME:
                        list.add(new PhoneEntry(number, homeStr));
                        break;
                    case Phone.TYPE_MOBILE:
                        list.add(new PhoneEntry(number, mobileStr));
                        break;
                    case Phone.TYPE_WORK:
                        list.add(new PhoneEntry(number, workStr));
                        break;
                    // Any other type, such as a fax or pager number, is labelled as other.
                    default:
                        list.add(new PhoneEntry(number, otherStr));
                        break;
                }
            }
        }

        // The cursor is closed before returning.
        c.close();
        return list;
    }


    /**
     * Converts dp to pixels, rounding half up, e.g. 30 dp at density 1.5 is 45 + 0.5 = 45.5,
     * giving 45.
     */
    public int toPixels(int p) {
        return (int) (p * density + 0.5f);
    }

}
