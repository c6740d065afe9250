/*
 * Shows and edits the avatar settings of one conversation recipient: whether the contact photo is
 * used, the avatar color and the avatar initials. onCreate first loads the recipient row from the
 * recipients provider. It then builds the helpers, the tinted action bar and the preference rows,
 * which all read the loaded contact, so that order must hold. The save methods write the current
 * contact values back to the recipients provider and, when the recipient has a contact id, to the
 * contacts provider as well. The resumed flag is set in onResume and cleared in onPause, and it
 * decides whether the update methods animate a color change or apply it at once.
 */
package project.awsms;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import project.awsms.adapter.CheckableCircleAdapter;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.CheckPreference;
import project.awsms.custom.preference.CircleColorButtonPreference;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.NotificationSettings;
import project.awsms.settings2.ProUserSettings;
import project.awsms.settings2.ThemeSettings;

public class ContactSettings extends FragmentActivity {

    private LinearLayout preferenceList;
    private RelativeLayout actionBarHolder;
    private ScrollView scrollView;
    private View rootView;
    private ActionBarView actionBar;
    /**
     * savePhotoSelect writes checkPreference's checked state, not a value held on the contact
     * object.
     */
    CheckPreference checkPreference;
    OptionPreferenceView initialsPreference;
    CircleColorButtonPreference circlePreference;
    private TitlePreferenceView headerPreference;

    private NotificationSettings preferenceHelper;

    private AppSettings prefsHelper;
    private ProUserSettings deviceHelper;
    /**
     * Decides night mode, the day and night window colors, and whether the separate dark avatar
     * and theme settings apply; most color choices below query it.
     */
    ThemeSettings settingsHelper;
    private FontProvider fontHelper;
    /**
     * Light and dark avatar palettes. getAvatarColors picks one on each call, so each lookup
     * reflects the current preference values.
     */
    private AvatarPrefs lightAvatarColors;
    private AvatarPrefs darkAvatarColors;
    private ConvoListItemSettings avatarHelper;

    /**
     * Light and dark color schemes, chosen per call by getColorScheme in the same way as the
     * avatar palettes.
     */
    private ColorScheme lightColors;
    private ColorScheme darkColors;

    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private float density;

    /**
     * Pixel height of the system status bar, or 0 when the platform resource is missing. It sizes
     * the action bar's status area and the extra scroll padding.
     */
    private int statusBarHeight;

    /**
     * Recipient loaded in onCreate and then read by the action bar, preference and dialog setup.
     */
    RecipientInfo contact;

    /**
     * A contactId of -1 marks a recipient with no linked contact. That value selects the
     * phone-number lookup and the _id-keyed save branches.
     */
    private long contactId;
    /**
     * Holds the recipients row's _id column, not the thread id from the intent. The save methods
     * use it to update a recipient that has no contact id.
     */
    private long threadId;

    private boolean hasContact;

    /**
     * True between onResume and onPause; the update methods use it to choose between an animated
     * and an immediate color change.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getLong returns 0 for a missing contact_id, so only an explicit -1 leads to the
        // phone-number lookup.
        Bundle extras = getIntent().getExtras();
        contactId = extras.getLong("contact_id");

        hasContact = true;

        if (contactId == -1) {
            hasContact = false;
            // With no contact id, the recipient is found by matching phone numbers among the
            // thread's recipients.
            loadContactFromThread(extras.getLong("thread_id"), extras.getString("phone_number"));
        } else {
            loadContactByThreadAndId(extras.getLong("thread_id"));
        }

        density = getResources().getDisplayMetrics().density;

        // The helpers must exist before any view setup, because the color, font and status-bar
        // choices below all query them.
        initHelpers();

        setContentView(R.layout.preference_scroll_view);

        // The height is read before the style and action bar steps, which size the bar area and
        // the scroll padding from it.
        readStatusBarHeight();
        applyStatusBarStyle();

        setupActionBar();
        setupPreferences();

        updateTaskDescription();

        registerPreferenceListener();

        // The window background follows night mode; animateBackground later replaces it when the
        // theme changes.
        getWindow().setBackgroundDrawable(new ColorDrawable(settingsHelper.isNightModeEnabled() ?
                settingsHelper.getNightColor() : settingsHelper.getDayColor()));
    }

    private void initHelpers() {
        settingsHelper = new ThemeSettings(this);
        fontHelper = new FontProvider(this);
        prefsHelper = new AppSettings(this);
        deviceHelper = new ProUserSettings(this);

        lightColors = new ColorScheme(this, false);
        darkColors = new ColorScheme(this, true);

        preferenceHelper = new NotificationSettings(this);

        lightAvatarColors = new AvatarPrefs(this, false);
        darkAvatarColors = new AvatarPrefs(this, true);

        avatarHelper = new ConvoListItemSettings(this, false);
    }

    public void setupActionBar() {
        preferenceList = (LinearLayout) findViewById(R.id.list);
        actionBarHolder = (RelativeLayout) findViewById(R.id.view_holder);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        rootView = findViewById(R.id.root);

        // The theme color is the single avatar color when that mode is on, otherwise the palette
        // entry at the contact's avatar color index (an index of 3 gives getColorAt(3)). The text
        // and status-bar colors are derived from that same color.
        actionBar = new ActionBarViewBuilder(this)
                .setTitle(contact.getName())
                .setNightMode(settingsHelper.isNightModeEnabled())
                .setThemeColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                        getAvatarColors().getColorAt(contact.getAvatarColor()))
                .setTextColor(ColorUtils.contrastingTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                        getAvatarColors().getColorAt(contact.getAvatarColor())))
                .setTypeface(fontHelper.getTypeface(prefsHelper.getFontWeight()))
                .setStatusBarVisible(prefsHelper.isTintedStatusBar())
                .setStatusBarHeight(statusBarHeight)
                .setStatusBarColor(getAvatarColors().getUseSingleColor() ? getColorScheme().getStatusBarColorFor(getAvatarColors().getSingleColor()) :
                        getColorScheme().getStatusBarColorFor(getAvatarColors().getColorAt(contact.getAvatarColor())))
                .setSettingsVisible(false)
                .setEditingNight(settingsHelper.isNightModeEnabled())
                .setCallbacks(new ContactSettingsBackListener(this))
                .build();

        actionBarHolder.addView(actionBar);

        // With a tinted status bar the window draws underneath it, so the scroll content is pushed
        // down by the bar height. For example, a 72px bar plus 0 existing top padding gives 72px.
        // Left, right and bottom padding are reset to 0.
        int heightOffset = prefsHelper.isTintedStatusBar() ? statusBarHeight : 0;
        scrollView.setPadding(0, heightOffset + scrollView.getPaddingTop(), 0, 0);
    }

    public AvatarPrefs getAvatarColors() {
        // The dark avatar palette is used only when night mode is on, the pro-user check passes
        // and separate avatar settings are enabled; if any of these is false, the light palette is
        // used.
        return settingsHelper.isNightModeEnabled() && deviceHelper.isProUser() &&
                settingsHelper.isSeparateAvatarSettings() ? darkAvatarColors : lightAvatarColors;
    }

    public ColorScheme getColorScheme() {
        // Same three-way test as getAvatarColors, but using the separate-theme setting.
        return (settingsHelper.isNightModeEnabled() && deviceHelper.isProUser() && settingsHelper.isSeparateThemeSettings()) ?
                darkColors : lightColors;
    }

    private void readStatusBarHeight() {
        // getIdentifier returns 0 when the platform dimension is absent, so the height falls back
        // to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void applyStatusBarStyle() {
        // Nothing changes unless either the tinted status bar or the nav-bar fix is enabled.
        if (prefsHelper.isTintedStatusBar() || prefsHelper.isTintedNavBarFix()) {
            // On API 21 and up, the layout extends behind the status bar and the bar is made fully
            // transparent (color 0).
            if (prefsHelper.isTintedStatusBar() && supportsLollipop()) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                getWindow().setStatusBarColor(0);
            } else if (prefsHelper.isTintedStatusBar() && supportsKitKat()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (prefsHelper.isTintedNavBarFix() && !prefsHelper.isTintedStatusBar()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void loadContactFromThread(long threadId, String phone) {
        // Returns all recipients of the thread; the one whose number matches phone is taken.
        Cursor cursor = getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id=" + Long.toString(threadId), null, null);

        boolean found = false;

        // The loop ends at the first match; if no row matches, contact stays unset.
        while (cursor.moveToNext() && !found) {
            // PhoneNumberUtils.compare tolerates formatting differences, so the same number
            // written with separators can still match.
            if (PhoneNumberUtils.compare(cursor.getString(cursor.getColumnIndex("phone_number")), phone)) {
                found = true;

                contact = new RecipientInfo();
                contact.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
                contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                contact.setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
                contact.setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
                contact.setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
                contact.setPhotoUri(cursor.getString(cursor.getColumnIndex("photo_uri")));

                // threadId receives the row's _id, which saveInitials and saveAvatarColor later
                // use as this recipient's key.
                this.threadId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        }

        cursor.close();
    }

    private void loadContactByThreadAndId(long threadId) {
        // Narrows the thread's recipients to the one with this contact id; only the first row is
        // read.
        Cursor cursor = getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id=" + Long.toString(threadId) + " AND contact_id=" + contactId, null, null);

        if (cursor.moveToFirst()) {
            contact = new RecipientInfo();
            contact.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            contact.setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
            contact.setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            contact.setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
            contact.setPhotoUri(cursor.getString(cursor.getColumnIndex("photo_uri")));

            this.threadId = cursor.getLong(cursor.getColumnIndex("_id"));
        }

        cursor.close();
    }

    /**
     * True from API 21 on, because KITKAT_WATCH is API 20.
     */
    public boolean supportsLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * True from API 19 on, because JELLY_BEAN_MR2 is API 18.
     */
    public boolean supportsKitKat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private void setupPreferences() {
        // Row text is white in night mode and black otherwise; updateTextColors applies the same
        // rule later.
        int textColor = settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK;

        int textSize = prefsHelper.getTextSize();

        headerPreference = new TitlePreferenceView(this);
        headerPreference.setBoldTitle(getResources().getString(R.string.general));
        // The header text is 2 smaller than the rows (16 becomes 14) and is tinted with the
        // contact's theme color.
        headerPreference.setTextSize(textSize - 2);
        headerPreference.setTypeFace(fontHelper.getTypeface(prefsHelper.getFontWeight()));
        headerPreference.setTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                getAvatarColors().getColorAt(contact.getAvatarColor()));

        preferenceList.addView(headerPreference);

        checkPreference = new CheckPreference(this);
        // A photo_select of 1 means the contact photo is chosen; any other value leaves the box
        // unchecked.
        if (contact.getPhotoSelect() == 1) {
            checkPreference.setCheck(true);
        } else {
            checkPreference.setCheck(false);
        }
        checkPreference.setTitle(getString(R.string.use_contact_photo));
        checkPreference.setSummary(getString(R.string.use_avatar_photo_summary));
        checkPreference.setTypeFace(fontHelper.getTypeface(prefsHelper.getFontWeight()));
        checkPreference.setTextSize(textSize);
        checkPreference.setTextColor(textColor);
        checkPreference.setCheckBoxColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                getAvatarColors().getColorAt(contact.getAvatarColor()));
        preferenceList.addView(checkPreference);

        checkPreference.setCallbacks(new ContactSettingsSwitchListener(this));

        // The row is shown only when contact photos are enabled for the active palette and this
        // contact has a photo URI; otherwise there is nothing to choose.
        if (getAvatarColors().getUseContactPhoto() && isNotEmpty(contact.getPhotoUri())) {
            checkPreference.setVisibility(View.VISIBLE);
        } else {
            checkPreference.setVisibility(View.GONE);
        }

        circlePreference = new CircleColorButtonPreference(this);
        circlePreference.setTitle(getString(R.string.avatar_color));
        circlePreference.setSummary(getString(R.string.avatar_color_summary));
        circlePreference.setTextSize(textSize);
        circlePreference.setTypeFace(fontHelper.getTypeface(prefsHelper.getFontWeight()));
        circlePreference.setTextColor(textColor);
        // The circle takes the palette entry directly, regardless of single-color mode; the row is
        // hidden in that mode just below.
        circlePreference.setCircleColor(getAvatarColors().getColorAt(contact.getAvatarColor()));
        preferenceList.addView(circlePreference);

        circlePreference.setCallbacks(new ContactSettingsClickListener(this));

        // In single-color mode the per-contact color does not affect any tint, so the row is
        // hidden.
        if (getAvatarColors().getUseSingleColor()) {
            circlePreference.setVisibility(View.GONE);
        } else {
            circlePreference.setVisibility(View.VISIBLE);
        }

        initialsPreference = new OptionPreferenceView(this);
        initialsPreference.setTitle(getString(R.string.avatar_initials));
        // The summary shows the initials as formatted by the active avatar palette, the same text
        // the initials dialog is prefilled with.
        initialsPreference.setSummary(getAvatarColors().formatInitials(contact.getInitials()));
        initialsPreference.setTextSize(textSize);
        initialsPreference.setTypeFace(fontHelper.getTypeface(prefsHelper.getFontWeight()));
        initialsPreference.setTextColor(textColor);
        preferenceList.addView(initialsPreference);

        initialsPreference.setCallbacks(new ContactSettingsActionListener(this));
    }

    /**
     * Opens a text-input dialog for the initials, prefilled with the formatted current initials.
     * Input is limited to the palette's maximum initial count, and text over that limit is marked
     * in material red. Input type 1 is the plain-text class. The entered value goes to
     * ContactSettingsInputListener.
     */
    final void showInitialsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.title(R.string.avatar_initials)
                .theme(settingsHelper.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT)
                .typeface(fontHelper.getTypeface(prefsHelper.getFontWeight()), fontHelper.getTypeface(prefsHelper.getFontWeight()))
                .widgetColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()))
                .positiveColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()))
                .inputMaxLengthRes(getAvatarColors().getMaxInitialCount(), R.color.material_red_500)
                .inputType(1)
                .input(getString(R.string.enter_initials), getAvatarColors().formatInitials(contact.getInitials()), new ContactSettingsInputListener(this))
                .show();
    }

    public void showColorDialog() {
        Theme theme = settingsHelper.isNightModeEnabled() ? Theme.DARK : Theme.LIGHT;

        // The dialog is built rather than shown here, so its custom grid view can be filled before
        // it is displayed.
        com.afollestad.materialdialogs.MaterialDialog color = new MaterialDialog.Builder(this)
                .customView(R.layout.contact_circle_color_grid, true)
                .typeface(fontHelper.getTypeface(prefsHelper.getFontWeight()), fontHelper.getTypeface(prefsHelper.getFontWeight()))
                .theme(theme)
                .build();

        GridView colors = (GridView) color.getCustomView().findViewById(R.id.grid_circles);
        LinearLayout container = (LinearLayout) color.getCustomView().findViewById(R.id.background_view);

        TextView title = (TextView) color.getCustomView().findViewById(R.id.text);
        title.setText(getResources().getString(R.string.select_new_contact_color));
        title.setTypeface(fontHelper.getTypeface(prefsHelper.getFontWeight()));
        if (settingsHelper.isNightModeEnabled()) {
            title.setTextColor(Color.WHITE);
        }

        // Copies the palette's int array into a list for the adapter, keeping palette order; the
        // contact's current color index is passed so the adapter knows the checked circle.
        ArrayList<Integer> circleColors = new ArrayList<Integer>();

        for (int i = 0; i < getAvatarColors().getColorChoices().length; i++) {
            circleColors.add(getAvatarColors().getColorChoices()[i]);
        }

        CheckableCircleAdapter adapter = new CheckableCircleAdapter(this, circleColors, contact.getAvatarColor());
        colors.setAdapter(adapter);

        // The click listener receives the dialog as well as this activity.
        colors.setOnItemClickListener(new ContactSettingsItemClickListener(this, color));

        color.show();
    }

    /**
     * With a contact id, the initials are written to the contacts provider and to each recipients
     * row carrying that contact id, in any thread. Without one, only this recipient's row, keyed
     * by its _id, is updated.
     */
    final void saveInitials() {
        if (contactId != -1) {
            ContentValues message = new ContentValues();
            message.put("avatar_initials", contact.getInitials());
            getContentResolver().update(NConversationProvider.recipientsUri, message, "contact_id= ?",
                    new String[]{Long.toString(contactId)});

            ContentValues contacts = new ContentValues();
            contacts.put("avatar_initials", contact.getInitials());
            getContentResolver().update(MContactsProvider.contentUri, contacts, "contact_id= ?", new String[]{Long.toString(contactId)});
        } else {
            ContentValues standalone = new ContentValues();
            standalone.put("avatar_initials", contact.getInitials());
            getContentResolver().update(NConversationProvider.recipientsUri, standalone, "_id= ?",
                    new String[]{Long.toString(threadId)});
        }
    }

    /**
     * Uses the same split as saveInitials, but for the avatar color index.
     */
    final void saveAvatarColor() {
        if (contactId != -1) {
            ContentValues message = new ContentValues();
            message.put("avatar_color", contact.getAvatarColor());
            getContentResolver().update(NConversationProvider.recipientsUri, message, "contact_id= ?",
                    new String[]{Long.toString(contactId)});

            ContentValues contacts = new ContentValues();
            contacts.put("avatar_color", contact.getAvatarColor());
            getContentResolver().update(MContactsProvider.contentUri, contacts, "contact_id= ?", new String[]{Long.toString(contactId)});
        } else {
            ContentValues standalone = new ContentValues();
            standalone.put("avatar_color", contact.getAvatarColor());
            getContentResolver().update(NConversationProvider.recipientsUri, standalone, "_id= ?",
                    new String[]{Long.toString(threadId)});
        }
    }

    /**
     * Writes the checkbox state as 1 or 0, and only when the recipient has a contact id; nothing
     * is written when contactId is -1.
     */
    final void savePhotoSelect() {

        if (contactId != -1) {
            ContentValues message = new ContentValues();
            message.put("photo_select", checkPreference.isChecked() ? 1 : 0);
            getContentResolver().update(NConversationProvider.recipientsUri, message, "contact_id= ?",
                    new String[]{Long.toString(contactId)});

            ContentValues contacts = new ContentValues();
            contacts.put("photo_select", checkPreference.isChecked() ? 1 : 0);
            getContentResolver().update(MContactsProvider.contentUri, contacts, "contact_id= ?", new String[]{Long.toString(contactId)});
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On API 21 and up, sets the recents entry's label, the launcher icon and the color scheme's
     * theme color.
     */
    public void updateTaskDescription() {
        if (supportsLollipop()) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(
                    getString(R.string.conversation_settings),
                    icon,
                    getColorScheme().getThemeColor());

            setTaskDescription(description);
        }
    }

    /**
     * Uses the default shared preferences. The listener is kept in a field so onDestroy can
     * unregister that same instance.
     */
    public void registerPreferenceListener() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new ContactSettingsPrefsChangeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * While resumed, the rows fade to the new color; otherwise the color is set at once.
     */
    final void updateTextColors() {
        if (resumed) {
            checkPreference.setTransitionTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            initialsPreference.setTransitionTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            circlePreference.setTransitionTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        } else {
            checkPreference.setTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            initialsPreference.setTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
            circlePreference.setTextColor(settingsHelper.isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Acts only when separate theme settings are on. The bar then takes the color scheme's theme
     * and status colors instead of the avatar color, while the header keeps the avatar color.
     */
    final void updateActionBarColors() {
        if (settingsHelper.isSeparateThemeSettings()) {
            if (resumed) {
                actionBar.animateThemeColor(getColorScheme().getThemeColor(), getColorScheme().getStatusBarColor(),
                        ColorUtils.contrastingTextColor(getColorScheme().getThemeColor()));

                headerPreference.setTransitionTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                        getAvatarColors().getColorAt(contact.getAvatarColor()));
            } else {
                actionBar.setThemeColor(getColorScheme().getThemeColor());
                actionBar.setStatusBarColor(getColorScheme().getStatusBarColor());
                actionBar.setTextColor(ColorUtils.contrastingTextColor(getColorScheme().getThemeColor()));

                headerPreference.setTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                        getAvatarColors().getColorAt(contact.getAvatarColor()));
            }
        }
    }

    /**
     * Re-tints the action bar and header from the avatar color, chosen the same way as in
     * setupActionBar. The checkbox color is set directly in both the animated and the immediate
     * case.
     */
    final void updateThemeColors() {
        if (resumed) {
            actionBar.animateThemeColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()),
                    getColorScheme().getStatusBarColorFor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor())),
                    ColorUtils.contrastingTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor())));

            headerPreference.setTransitionTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() :
                    getAvatarColors().getColorAt(contact.getAvatarColor()));
        } else {
            actionBar.setThemeColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()));
            actionBar.setStatusBarColor(getColorScheme().getStatusBarColorFor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor())));
            actionBar.setTextColor(ColorUtils.contrastingTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor())));

            headerPreference.setTextColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()));
        }

        checkPreference.setCheckBoxColor(getAvatarColors().getUseSingleColor() ? getAvatarColors().getSingleColor() : getAvatarColors().getColorAt(contact.getAvatarColor()));
    }

    final void clearTransition() {
    }

    /**
     * While resumed, cross-fades from the current window background to the day or night color over
     * 500 ms; otherwise it swaps the background at once.
     */
    public void animateBackground() {
        if (resumed) {
            Drawable[] arrayDrawable = {getWindow().getDecorView().getBackground(), new ColorDrawable(settingsHelper.isNightModeEnabled() ?
                    settingsHelper.getNightColor() : settingsHelper.getDayColor())};
            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
            getWindow().setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(settingsHelper.isNightModeEnabled() ?
                    settingsHelper.getNightColor() : settingsHelper.getDayColor()));
        }
    }

    private boolean isNotEmpty(String s) {
        // A null or zero-length string counts as empty; whitespace-only text counts as not empty.
        return (s != null && !s.equals(""));
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before registerPreferenceListener ran.
        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }
}
