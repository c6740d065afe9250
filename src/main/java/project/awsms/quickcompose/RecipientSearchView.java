/*
 * A search box that collects recipients as chips. The search field sits in a flow layout inside a
 * scroll view, and each added recipient becomes a chip placed just before the field. The
 * recipients list and the flow's chips are kept in the same order. Tapping a chip opens a popup
 * built by createChipPopup, whose remove button takes the chip out again. Keyboard show and hide
 * and scrolling are posted as runnables to the main handler. getContactRecipients copies the chip
 * data out for sending.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.Recipient;
import project.awsms.RecipientInfo;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.custom.recipient.RecipientChipView;
import project.awsms.custom.views.CustomScrollView;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;

public class RecipientSearchView extends LinearLayout {

    Context context;
    private View rootView;
    private AvatarPrefs avatarSettings;
    private FontProvider fontHelper;
    private float density;

    /**
     * Always kept as the last child of recipientFlow, after every chip.
     */
    EditText searchField;
    CustomScrollView scrollView;
    FlowLayout recipientFlow;
    /**
     * Chips in the order added; the listeners outside this class read and change this list
     * directly.
     */
    ArrayList<RecipientChipView> recipients = new ArrayList<>();

    QueryChangeListener listener;

    public RecipientSearchView(Context context, AvatarPrefs avatar_settings, FontProvider toolbarHelper, QueryChangeListener listener) {
        super(context);
        this.context = context;
        this.avatarSettings = avatar_settings;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so rootView is this view and the lookups below find
        // its children.
        rootView = inflater.inflate(R.layout.quick_compose_search, this, true);
        this.fontHelper = toolbarHelper;
        this.listener = listener;

        density = context.getResources().getDisplayMetrics().density;

        initViews();
    }

    private void initViews() {
        searchField = (EditText) rootView.findViewById(R.id.search_contact);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scroll_view);
        // Limits how tall the chip area can grow before it scrolls.
        scrollView.setMaxHeightDPValue(80);
        recipientFlow = (FlowLayout) rootView.findViewById(R.id.recipient_flow_layout);
        // The context must be a QuickCompose, which supplies the font weight and night mode.
        searchField.setTypeface(fontHelper.getTypeface(((QuickCompose) getContext()).getThemeHelper().getFontWeight()));
        searchField.setHintTextColor(((QuickCompose) getContext()).getSettingsHolder().isNightMode() ? Color.WHITE : Color.DKGRAY);
        searchField.setTextColor(((QuickCompose) getContext()).getSettingsHolder().isNightMode() ? Color.WHITE : Color.DKGRAY);

        // Typing in the field is reported through SearchTextWatcher, which receives this view.
        searchField.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Adds a chip for the recipient unless one with the same number already exists, as judged by
     * PhoneNumberUtils.compare. A duplicate is ignored silently, and the search text is kept.
     * Otherwise the field is cleared, the avatar is built from the photo or from initials, and the
     * chip is placed before the field. The view then scrolls to the bottom.
     */
    public void addRecipient(Recipient recipient) {
        boolean already_exists = false;
        for (int i = 0; i < recipients.size(); i++) {
            if (PhoneNumberUtils.compare(recipients.get(i).getRecipientChipObject().getPhoneNumber(), recipient.getPhoneNumber())) {
                // Stops the scan at the first match.
                i = recipients.size();
                already_exists = true;
            }
        }

        if (!already_exists) {
            searchField.setText("");
            // A blank hint replaces the prompt while chips are shown; ChipRemoveListener restores
            // it when the last chip goes.
            searchField.setHint("       ");
            RecipientChipView chip = new RecipientChipView(context);
            chip.setRecipientChipObject(recipient);
            chip.setNameTextView(recipient.getName());
            int avatarColor;
            if (avatarSettings.getUseSingleColor()) {
                avatarColor = avatarSettings.getSingleColor();
            } else {
                avatarColor = avatarSettings.getColorAt(recipient.getAvatarColor());
            }
            int borderTint = avatarSettings.getBorderTint(avatarColor);
            if (avatarSettings.getUseContactPhoto() && recipient.getPhotoSelect() == 1) {
                // A 40 dp avatar, e.g. 80 px at density 2.0.
                int px = toPixels(40);

                recipient.getPhotoUri();
                Bitmap b = recipient.getPhoto();

                if (avatarSettings.getBorderSize() > 0 && b != null) {
                    b = BitmapUtils.addBorder(Bitmap.createScaledBitmap(b, px - avatarSettings.getBorderSize(), px - avatarSettings.getBorderSize(), false), context, avatarSettings.getBorderSize(), borderTint);
                }

                // With no photo loaded yet, the chip is left without an avatar here.
                if (b != null) {
                    chip.setAvatar(new BitmapDrawable(context.getResources(), b));
                }
            } else {
                String initials = recipient.getInitials();
                AvatarDrawable avatar = new AvatarDrawableBuilder()
                        .setBackgroundColor(avatarColor)
                        .setText(avatarSettings.formatInitials(initials))
                        .setTextColor(ColorUtils.contrastingTextColor(avatarColor))
                        .setTypeface(fontHelper.getTypeface(avatarSettings.getTextWeight()))
                        .setTextSize((int) (toPixels(35) * avatarSettings.getTextSize()))
                        .setBorderWidth(avatarSettings.getBorderSize())
                        .setBorderColor(borderTint)
                        .build();
                chip.setAvatar(avatar);
            }
            chip.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            chip.setNameTextColor(Color.BLACK);
            recipients.add(chip);
            // Removing and re-adding the field after the new chip keeps the field last in the
            // flow.
            recipientFlow.removeView(searchField);
            recipientFlow.addView(recipients.get(recipients.size() - 1));
            recipientFlow.addView(searchField);
            // ChipClickListener reads this tag to find the chip's recipient.
            recipients.get(recipients.size() - 1).setTag(recipient.getPhoneNumber());
            recipients.get(recipients.size() - 1).setOnClickListener(new ChipClickListener(this));
            // Posting with zero delay runs the scroll after this call returns, so the new chip can
            // be laid out before the flow height is read.
            new Handler().postDelayed(new ScrollToBottomRunnable(this), 0);
        }
    }

    /**
     * Builds, without showing, a focusable popup with the recipient's name, number and avatar. The
     * avatar uses the photo or initials rule of addRecipient, with a fixed initials size of 50.
     * Its remove button gets a ChipRemoveListener tied to this popup so it can dismiss it.
     */
    public PopupWindow createChipPopup(Recipient recipient) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.recipient_chip_popup_window, null);
        PopupWindow popupWindow = new PopupWindow(
                popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.AnimationPopUpOptions);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));

        popupView.setBackgroundColor(Color.parseColor("#2196F3"));
        TextView name = (TextView) popupView.findViewById(R.id.name);
        TextView phonenumber = (TextView) popupView.findViewById(R.id.phone);
        name.setText(recipient.getName());
        phonenumber.setText(recipient.getPhoneNumber());

        ImageView avatar = (ImageView) popupView.findViewById(R.id.avatar);


        // The colour is taken with getAvatarColor and the single-colour setting is not consulted
        // here.
        int avatarColor = avatarSettings.getAvatarColor(recipient.getAvatarColor());
        int borderTint = avatarSettings.getBorderTint(avatarColor);

        if (avatarSettings.getUseContactPhoto() && recipient.getPhotoSelect() == 1) {
            int px = toPixels(40);

            recipient.getPhotoUri();
            Bitmap b = recipient.getPhoto();

            if (avatarSettings.getBorderSize() > 0 && b != null) {
                b = BitmapUtils.addBorder(Bitmap.createScaledBitmap(b, px - avatarSettings.getBorderSize(), px - avatarSettings.getBorderSize(), false), context, avatarSettings.getBorderSize(), borderTint);
            }

            avatar.setBackground(new BitmapDrawable(context.getResources(), b));
        } else {

            String initials = recipient.getInitials();
            AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(avatarColor)
                    .setText(avatarSettings.formatInitials(initials))
                    .setTextColor(ColorUtils.contrastingTextColor(avatarColor))
                    .setTypeface(fontHelper.getTypeface(avatarSettings.getTextWeight()))
                    .setTextSize(50)
                    .setBorderWidth(avatarSettings.getBorderSize())
                    .setBorderColor(borderTint)
                    .build();
            avatar.setBackground(avatarDrawable);
        }

        ImageButton remove = (ImageButton) popupView.findViewById(R.id.remove_button);
        remove.setBackground(null);
        // The listener receives the popup so it can close it after removing the chip.
        remove.setOnClickListener(new ChipRemoveListener(this, recipient, popupWindow));

        return popupWindow;

    }

    private int toPixels(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public String getSearchText() {
        return searchField.getText().toString();
    }

    public void hideKeyboard() {
        if (searchField != null) {
            // Runs on the next pass of the main handler rather than now.
            new Handler().postDelayed(new HideKeyboardRunnable(this), 0);
        }
    }

    public void showKeyboard() {
        Handler handler = new Handler();
        // Waits 700 ms before focusing the field and showing the keyboard.
        handler.postDelayed(new ShowKeyboardRunnable(this), 700);
    }

    public boolean hasRecipients() {
        return recipients.size() > 0;
    }

    /**
     * Returns new RecipientInfo objects in chip order, one per chip; an empty list when there are
     * no chips.
     */
    public ArrayList<RecipientInfo> getContactRecipients() {
        ArrayList<RecipientInfo> list = new ArrayList<>();

        for (int i = 0; i < recipients.size(); i++) {
            RecipientInfo r_info = new RecipientInfo();
            r_info.setContactId(recipients.get(i).getRecipientChipObject().getContactId());
            r_info.setName(recipients.get(i).getRecipientChipObject().getName());
            r_info.setPhoneNumber(recipients.get(i).getRecipientChipObject().getPhoneNumber());
            r_info.setInitials(recipients.get(i).getRecipientChipObject().getInitials());
            r_info.setAvatarColor(recipients.get(i).getRecipientChipObject().getAvatarColor());
            r_info.setPhotoSelect(recipients.get(i).getRecipientChipObject().getPhotoSelect());
            r_info.setPhotoUri(recipients.get(i).getRecipientChipObject().getPhotoUri());
            list.add(r_info);
        }
        return list;
    }
}
