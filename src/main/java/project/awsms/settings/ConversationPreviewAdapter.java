/*
 * Supplies preview rows for the conversation list settings, where every position renders the same
 * sample contact, message and time styled from the current settings. The constructor caches the
 * settings objects of the hosting SettingsActivity. getView inflates or recycles a row through
 * ConversationViewHolder, then applyStyle sets fonts, sizes, colors, avatar size and padding or
 * card background. After that, the sample text and avatar drawable are set. The Integer items only
 * decide how many rows appear, because getView never reads their values.
 */
package project.awsms.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.settings2.AppSettings;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.ColorScheme;
import project.awsms.settings2.ConvoListItemSettings;
import project.awsms.settings2.FontProvider;

public class ConversationPreviewAdapter extends ArrayAdapter<Integer> {

    private Context context;
    private float density;
    private AppSettings layoutSettings;
    private ColorScheme themeSettings;
    private ConvoListItemSettings textSettings;
    private AvatarPrefs avatarSettings;
    private FontProvider typefaceProvider;

    public ConversationPreviewAdapter(Context context, int layoutResourceId, List<Integer> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        // Screen density, cached once for toPixels().
        this.density = context.getResources().getDisplayMetrics().density;
        // Each cast requires the context to be a SettingsActivity; any other context throws
        // ClassCastException here.
        this.layoutSettings = ((SettingsActivity) context).getThemeSettings();
        this.textSettings = ((SettingsActivity) context).getAvatarSettings();
        this.avatarSettings = ((SettingsActivity) context).getActiveTextSettings();
        this.themeSettings = ((SettingsActivity) context).getCurrentAvatarSettings();
        this.typefaceProvider = ((SettingsActivity) context).getHeaderSettings();
    }

    /**
     * Builds a sample conversation list item for the settings preview.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.conversation_individual, parent, false);

            viewHolder = new ConversationViewHolder();
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.background_view);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.indicator = (LinearLayout) convertView.findViewById(R.id.indicator);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);

            convertView.setTag(viewHolder);
        } else {
            // recycle the already inflated view
            viewHolder = (ConversationViewHolder) convertView.getTag();
        }

        // Emptying the indicator on every bind leaves it blank whether the row is new or recycled.
        viewHolder.indicator.removeAllViews();

        applyStyle(viewHolder);

        viewHolder.name.setText("AwSMS");
        viewHolder.date.setText("min");
        // The image is cleared because the avatar is drawn as the view's background instead.
        viewHolder.avatar.setImageDrawable(null);
        int color;
        // The avatar color is either the single configured color or the palette entry at index 5,
        // and the border tint is derived from whichever was picked.
        if(avatarSettings.getUseSingleColor()) {
            color = avatarSettings.getSingleColor();
        } else {
            color = avatarSettings.getColorAt(5);
        }
        int borderColor = avatarSettings.getBorderTint(color);
        // The avatar shows the sample name's initials at text size 50, with a text color that
        // contrasts with the chosen background color.
        AvatarDrawable avatarDrawable = new AvatarDrawableBuilder()
                .setBackgroundColor(color)
                .setText(avatarSettings.formatInitials("AwSMS"))
                .setTextColor(ColorUtils.contrastingTextColor(color))
                .setTypeface(typefaceProvider.getTypeface(avatarSettings.getTextWeight()))
                .setTextSize(50)
                .setBorderWidth(avatarSettings.getBorderSize())
                .setBorderColor(borderColor)
                .build();
        viewHolder.avatar.setBackground(avatarDrawable);
        viewHolder.message.setText("Hey what's up?");
        return convertView;
    }

    /**
     * Must run on every bind, since a recycled row keeps whatever fonts, colors, sizes and
     * background the previous bind set.
     */
    private void applyStyle(ConversationViewHolder viewHolder) {

        viewHolder.name.setTypeface(typefaceProvider.getTypeface(textSettings.getNameTextWeight()));
        // TextView.setTextSize(float) treats the value as scaled pixels.
        viewHolder.name.setTextSize(textSettings.getNameTextSize());
        viewHolder.message.setTypeface(typefaceProvider.getTypeface(textSettings.getMessageTextWeight()));
        viewHolder.message.setTextSize(textSettings.getMessageTextSize());
        viewHolder.date.setTypeface(typefaceProvider.getTypeface(textSettings.getDateTextWeight()));
        viewHolder.date.setTextSize(textSettings.getDateSize());

        /**
         * Handle the background of the layout. These will change depending on whether
         * ripples are supported on the current device
         */
        if (((SettingsActivity) context).getMainSettings().useNightColors()){
            // Ripple drawables are used only on API 21 or later, and the pressed-state drawables
            // otherwise.
            final int backgroundResource = isRippleSupported() ? R.drawable.ripple_button_night : R.drawable.button_press_night;
            viewHolder.background.setBackgroundResource(backgroundResource);

            viewHolder.name.setTextColor(Color.WHITE);
            viewHolder.message.setTextColor(Color.WHITE);
            viewHolder.date.setTextColor(Color.WHITE);
        } else {
            final int backgroundResource = isRippleSupported() ? R.drawable.ripple_button_day : R.drawable.button_press_day;
            viewHolder.background.setBackgroundResource(backgroundResource);

            viewHolder.name.setTextColor(Color.DKGRAY);
            viewHolder.message.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        }

        /**
         * set the size of the contact photo. This will change depending on the user's settings
         * for the conversation list.
         */
        if (textSettings.getShowAvatar()) {
            // A shown avatar becomes a square of the configured size in pixels; a hidden one gets
            // 0 by 0 layout params so it takes no room.
            int size = toPixels(textSettings.getAvatarSize());
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(size, size);
            viewHolder.avatar.setLayoutParams(previewParams);
        } else {
            viewHolder.avatar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }

        /**
         * apply the padding, or the card background, depending on the list theme
         * the user has chosen.
         */
        if (textSettings.getListTheme() == 0) {
            // List theme 0 gets horizontal and vertical padding from the settings, given in dp and
            // converted with toPixels.
            int horizontalPadding = toPixels(textSettings.getHorizontalPadding());
            int verticalPadding = toPixels(textSettings.getVerticalPadding());
            viewHolder.background.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);

        } else {
            // This runs after the day or night background above, so the card resource is the one
            // that stays for any non-zero list theme.
            viewHolder.background.setBackgroundResource(R.drawable.card_square);
        }
    }

    public boolean isRippleSupported() {
        // True from API level 21, the first level that has RippleDrawable.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public int toPixels(int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 13 dp at density 1.5 gives 19.5 + 0.5 = 20.
        return (int) (dp * density + 0.5f);
    }
}
