/*
 * Binds rows of a contact search cursor to list items, each showing a name, an avatar or contact
 * photo, and one or more phone numbers. The constructor starts ContactsLoadTask, which fills
 * contactGroups with each contact's phone entries in the background. bindView uses those entries
 * and queries the phone provider itself for contacts not yet loaded. newView builds a ViewHolder,
 * bindView resets and refills it, and each row gets a click listener that turns the chosen number
 * into a Recipient for the fragment held in listener. Photos come from the activity's shared
 * bitmap cache or from AvatarLoader.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.avatar.ContactInfo;
import project.awsms.conversation.PhoneNumberFormatter;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.SettingsRegistry;

public class ContactSearchAdapter extends CursorAdapter {

    private Context context;
    private float density;
    private LayoutInflater inflater;
    private SettingsRegistry settings;
    /**
     * This must be a ContactsFragment, because every click listener casts it to call addContact.
     */
    android.support.v4.app.Fragment listener;
    /**
     * Shared with MainActivity and keyed by photo_uri. bindView and the click listeners read from
     * it.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * ContactsLoadTask's constructor replaces this with a synchronized list, so it is set before
     * any row binds. The background task then appends one ContactInfo per contact while rows may
     * already be reading it.
     */
    List<ContactInfo> contactGroups;

    public ContactSearchAdapter(Context context, Cursor cursor, int flags, android.support.v4.app.Fragment listener) {
        super(context, cursor, flags);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
        // The context must be a MainActivity, which supplies both the image cache and the settings
        // registry.
        this.bitmapCache = ((MainActivity) context).getImageCache();
        // Runs on the thread pool, so it may finish after the first rows have been bound.
        new ContactsLoadTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
        settings = ((MainActivity) context).getThemeManager();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflate a new view and setup the view holder for future use
        View view = inflater.inflate(R.layout.contact_search_item, parent, false);
        // The holder is stored as the view's tag so that bindView can reuse these lookups when the
        // view is recycled.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.type = (TextView) view.findViewById(R.id.type);
        viewHolder.phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        viewHolder.phoneNumbers = (LinearLayout) view.findViewById(R.id.phone_numbers);
        viewHolder.contactItem = (RelativeLayout) view.findViewById(R.id.contact_item);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // Grab the view holder of the recycled view
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A recycled view may still have an AvatarLoader running for its previous row. Cancelling
        // it and clearing the tag keeps that loader's late photo off this row. The tag is set
        // again only when this bind starts a new loader.
        Object pendingLoader = viewHolder.avatar.getTag(R.id.avatar);
        if (pendingLoader instanceof AvatarLoader) {
            ((AvatarLoader) pendingLoader).cancel(false);
        }
        viewHolder.avatar.setTag(R.id.avatar, null);

        // Bind our data here
        // Reset Values since they are recycled values
        viewHolder.name.setText("");
        // Every field is reset first because the view may come from another row. The name colour
        // set here is replaced just below by the day or night choice.
        viewHolder.name.setTextColor(Color.DKGRAY);
        viewHolder.name.setTypeface(settings.getTypefaceManager().getTypeface(settings.getFontSettings().getFontName()));

        viewHolder.phoneNumber.setText("");
        viewHolder.phoneNumber.setTextColor(Color.GRAY);
        viewHolder.phoneNumber.setTypeface(settings.getTypefaceManager().getTypeface(settings.getFontSettings().getFontName()));

        viewHolder.type.setText("");
        viewHolder.type.setTextColor(Color.GRAY);
        viewHolder.type.setTypeface(settings.getTypefaceManager().getTypeface(settings.getFontSettings().getFontName()));


        // Removes the extra number rows added by an earlier bind. Without this, a recycled row
        // would keep another contact's numbers.
        viewHolder.phoneNumbers.removeAllViews();
        // Set the required values
        if (settings.getTheme().isNight())
        {
            viewHolder.name.setTextColor(Color.WHITE);
        }
        else {
            viewHolder.name.setTextColor(Color.BLACK);
        }
        // Ripple backgrounds are used from API 21 on; older versions get the pressed-state
        // drawables.
        if (isLollipop()) {
            Log.d("Lollipop", "");
            viewHolder.contactItem.setBackgroundResource(settings.getTheme().isNight() ? R.drawable.ripple_button_night : R.drawable.ripple_button_day);
        } else {
            viewHolder.contactItem.setBackgroundResource(settings.getTheme().isNight() ? R.drawable.button_press_night : R.drawable.button_press_day);
            Log.d("Not Lollipop", "");
        }
        // A row whose _ID is -1 is bound differently. Its title is the add string, and its name
        // column is shown as a formatted phone number. It always gets an initials avatar, and a
        // tap goes through RecipientClickListener instead of ContactItemClickListener.
        if (cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)) ==  -1) {
            int id = cursor.getInt(cursor.getColumnIndex("contact_id"));
            viewHolder.name.setText(context.getString(R.string.add));
            viewHolder.contactItem.setTag(id);
            int color;
            if (settings.getAvatarPrefs().getUseSingleColor()) {
                color = settings.getAvatarPrefs().getSingleColor();
            } else {
                // This branch maps avatar_color with getAvatarColor, while the contact branch
                // below uses getColorAt.
                color = settings.getAvatarPrefs().getAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            }

            int edgeColor = settings.getAvatarPrefs().getBorderTint(color);

            String number = cursor.getString(cursor.getColumnIndex("name"));
            viewHolder.phoneNumber.setText(PhoneNumberUtils.formatNumber(number));

            String avatarInitials = cursor.getString(cursor.getColumnIndex("avatar_initials"));

            // The avatar text size is a fraction of the avatar view's layout height. For example,
            // a 120 px height with a text-size setting of 0.4 gives 48 px.
            AvatarDrawable drawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(settings.getAvatarPrefs().formatInitials(avatarInitials))
                    .setTextColor(ColorUtils.contrastingTextColor(color))
                    .setTypeface(settings.getTypefaceManager().getTypeface(settings.getAvatarPrefs().getTextWeight()))
                    .setTextSize((int)(viewHolder.avatar.getLayoutParams().height * settings.getAvatarPrefs().getTextSize()))
                    .setBorderWidth(settings.getAvatarPrefs().getBorderSize())
                    .setBorderColor(edgeColor)
                    .build();
            viewHolder.avatar.setBackground(drawable);
            viewHolder.contactItem.setOnClickListener(new RecipientClickListener(this, viewHolder, context));
        } else {
            viewHolder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
            int id = cursor.getInt(cursor.getColumnIndex("contact_id"));
            viewHolder.contactItem.setTag(id);

            int color;
            if (settings.getAvatarPrefs().getUseSingleColor()) {
                color = settings.getAvatarPrefs().getSingleColor();
            } else {
                color = settings.getAvatarPrefs().getColorAt(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            }

            int edgeColor = settings.getAvatarPrefs().getBorderTint(color);
        /*
        Checks if there's a contact photo and decides to either load it asynchronously or to display an avatar
         */
            if (settings.getAvatarPrefs().getUseContactPhoto() &&
                    cursor.getInt(cursor.getColumnIndex("photo_select")) == 1) {
                // The photo target is 40 dp, so dpToPx gives 80 px at density 2.0.
                int sizeDp = 40;
                int sizePx = dpToPx(sizeDp);

                String lookup = cursor.getString(cursor.getColumnIndex("photo_uri"));
                // photo_uri is the cache key. A hit is drawn at once; a miss starts an
                // AvatarLoader for that key.
                Bitmap bitmap = bitmapCache.get(lookup);

                if(bitmap != null) {
                    if(settings.getAvatarPrefs().getBorderSize() > 0) {
                        // With a border, the photo is first scaled to the target size minus the
                        // border size and then passed to BitmapUtils.addBorder. For example, 80 px
                        // with a border of 4 gives a 76 by 76 image.
                        Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, sizePx - settings.getAvatarPrefs().getBorderSize(), sizePx - settings.getAvatarPrefs().getBorderSize(), false);
                        tmpBitmap = BitmapUtils.addBorder(tmpBitmap, context, settings.getAvatarPrefs().getBorderSize(), edgeColor);
                        bitmap = tmpBitmap;
                    }
                    viewHolder.avatar.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                } else {
                    // The loader is kept in the avatar's tag so that a later bind of this view can
                    // cancel it.
                    AvatarLoader loader = new AvatarLoader(context, sizePx, viewHolder.avatar, settings.getAvatarPrefs().getBorderSize(), edgeColor);
                    viewHolder.avatar.setTag(R.id.avatar, loader);
                    loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{lookup});
                }
            } else {
                String name = cursor.getString(cursor.getColumnIndex("avatar_initials"));
                AvatarDrawable drawable = new AvatarDrawableBuilder()
                        .setBackgroundColor(color)
                        .setText(settings.getAvatarPrefs().formatInitials(name))
                        .setTextColor(ColorUtils.contrastingTextColor(color))
                        .setTypeface(settings.getTypefaceManager().getTypeface(settings.getAvatarPrefs().getTextWeight()))
                        .setTextSize((int)(viewHolder.avatar.getLayoutParams().height * settings.getAvatarPrefs().getTextSize()))
                        .setBorderWidth(settings.getAvatarPrefs().getBorderSize())
                        .setBorderColor(edgeColor)
                        .build();
                viewHolder.avatar.setBackground(drawable);
             }
            // Every loaded group is scanned, and if several groups carry this id the last one
            // wins. If none matches, for example while ContactsLoadTask is still running, the
            // numbers are queried directly.
            ArrayList<PhoneEntry> phoneEntries = null;

            for (int i = 0; i < contactGroups.size(); ++i) {
                phoneEntries = id == contactGroups.get(i).getContactId() ? contactGroups.get(i).getPhoneNumbers() :  phoneEntries;
            }

            if (phoneEntries == null) {
                phoneEntries = loadPhoneNumbers(id);
            }

            // The first entry fills the row's own number and type fields. Each further entry gets
            // its own inflated sub-row with a PhoneNumberClickListener, so a contact with three
            // numbers shows one main line plus two sub-rows. An empty list leaves the number
            // blank.
            if (phoneEntries != null) {
                for (int i = 0; i < phoneEntries.size(); ++i) {
                    if (i == 0)
                    {
                        // A null number is shown as an empty string instead of being passed to the
                        // formatter.
                        String number = phoneEntries.get(i).getNumber() != null ? PhoneNumberFormatter.getInstance(context).formatNumber(phoneEntries.get(i).getNumber()) : "";
                        viewHolder.phoneNumber.setText(number);
                        viewHolder.type.setText(phoneEntries.get(i).getType());
                    } else {
                        View view2 = inflater.inflate(R.layout.contact_search_item_single, null);
                        RelativeLayout button = (RelativeLayout) view2.findViewById(R.id.button);
                        TextView phoneNumber2 = (TextView) view2.findViewById(R.id.phone_number);
                        TextView type2 = (TextView) view2.findViewById(R.id.type);
                        phoneNumber2.setText(phoneEntries.get(i).getNumber() != null ? PhoneNumberFormatter.getInstance(context).formatNumber(phoneEntries.get(i).getNumber()) : "");
                        phoneNumber2.setTypeface(settings.getTypefaceManager().getTypeface(settings.getFontSettings().getFontName()));
                        phoneNumber2.setTextColor(Color.GRAY);
                        type2.setText("");
                        type2.setTextColor(Color.GRAY);
                        type2.setTypeface(settings.getTypefaceManager().getTypeface(settings.getFontSettings().getFontName()));
                        type2.setText(phoneEntries.get(i).getType());
                        // Uses the same API 21 test as isLollipop, applied to the sub-row's
                        // button.
                        if (Integer.valueOf(Build.VERSION.SDK_INT) > 20) {
                            if (settings.getTheme().isNight()) {
                                button.setBackgroundResource(R.drawable.ripple_button_night);
                            } else {
                                button.setBackgroundResource(R.drawable.ripple_button_day);
                            }
                        } else {
                            if (settings.getTheme().isNight()) {
                                button.setBackgroundResource(R.drawable.button_press_night);
                            } else {
                                button.setBackgroundResource(R.drawable.button_press_day);
                            }
                        }
                        // The sub-row is tagged with the contact id, like the main row.
                        // PhoneNumberClickListener still reads the id from the main row's tag.
                        button.setTag(cursor.getInt(cursor.getColumnIndex("contact_id")));
                        // The listener receives this sub-row's number view, so a tap sends that
                        // number instead of the main row's number.
                        button.setOnClickListener(new PhoneNumberClickListener(this, context, viewHolder, phoneNumber2));
                        viewHolder.phoneNumbers.addView(view2);
                    }
                }
            }
            // A tap on the main row sends the first entry's number through
            // ContactItemClickListener.
            viewHolder.contactItem.setOnClickListener(new ContactItemClickListener(this, viewHolder, context));
        }
    }

    public void setTheme(ColorScheme c) {
    }

    public void setAvatarPrefs(AvatarPrefs avatarPrefs) {
    }

    /**
     * Queries the phone provider for one contact on the calling thread, which is the UI thread
     * when called from bindView. Numbers are returned in provider order, labelled home, mobile,
     * work or other. A number that PhoneNumberUtils.compare treats as equal to an earlier one is
     * dropped, so 555-1234 followed by 5551234 yields one entry with the first one's label. A
     * contact with no numbers gives an empty list.
     */
    public ArrayList<PhoneEntry> loadPhoneNumbers(long contactId)
    {
        String home = context.getString(R.string.home);
        String mobile = context.getString(R.string.mobile);
        String work = context.getString(R.string.work);
        String other = context.getString(R.string.other);
        ArrayList<PhoneEntry> phoneEntries = new ArrayList<PhoneEntry>();
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{Long.toString(contactId)}, null);
        while (phones.moveToNext()) {
            int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            boolean duplicate = false;
            for (int j = 0; j < phoneEntries.size(); ++j)
            {
                if (PhoneNumberUtils.compare(phoneNumber, phoneEntries.get(j).getNumber())) {
                    // Setting j to the size ends the scan at the first match.
                    j = phoneEntries.size();
                    duplicate = true;
                }
            }
            if (!duplicate) {
                switch (phoneType) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        phoneEntries.add(new PhoneEntry(phoneNumber, home));
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        phoneEntries.add(new PhoneEntry(phoneNumber, mobile));
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        phoneEntries.add(new PhoneEntry(phoneNumber, work));
                        break;
                    // Every type except home, mobile and work, including custom types, gets the
                    // other label.
                    default:
                        phoneEntries.add(new PhoneEntry(phoneNumber, other));
                        break;
                }
            }

        }
        phones.close();
        return phoneEntries;
    }

    public boolean isLollipop()
    {
        // API 21 is Lollipop, so this is true on Lollipop and later.
        return Build.VERSION.SDK_INT > 20;
    }

    public int dpToPx(int dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
        // 1.5 is 22.5, and adding 0.5 gives 23.
        return (int) (dp * density + 0.5f);
    }

}
