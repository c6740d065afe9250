/*
 * Holds the look of one conversation-list row (avatar, text sizes and weights, date size, line
 * count, padding, divider, list theme, unread count and icon colour) for either the night or the
 * day set of preference keys. The constructor fills every field from the default
 * SharedPreferences. After that, loadPreference refreshes one field when its key is passed in.
 * toJson and loadFromJson copy the same key set to and from a JSONObject. resetToDefaults writes
 * the default values back into the preferences. The night flag, fixed at construction, decides
 * which key set each of these methods uses, so a day instance never reads or writes a key ending
 * in "_night".
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.R;

/**
 * Each field below mirrors one preference key. The key is the plain name for day use or the same
 * name with "_night" appended for night use, except that the unread-count, icon-colour and
 * group-avatar keys drop the "convo_list_item_" prefix. The values live only in memory: setters
 * change the field, not the stored preference.
 */
public class ConvoListItemSettings {
    /**
     * Read from a boolean key with default true, so the avatar shows on a fresh install.
     */
    private boolean showAvatar;
    /**
     * Read from an int key that defaults to 50. The value is stored exactly as saved, with no
     * scaling or range check here.
     */
    private int avatarSize;
    private int nameTextSize;
    private int nameTextWeight;
    private int nameTextUnreadWeight;
    /**
     * Int with default 14. It is reloaded by the message-text-size case of loadPreference.
     */
    private int messageTextSize;
    private int messageTextWeight;
    /**
     * Defaults to 3, one more than the other weight fields, which all default to 2.
     */
    private int messageTextDraftWeight;
    private int messageTextUnreadWeight;
    private int dateSize;
    private int dateTextWeight;
    private int dateTextUnreadWeight;
    /**
     * Defaults to 2. It is written by the constructor, by loadPreference and by toJson, but no
     * getter returns it in this class.
     */
    private int textLines;
    private boolean fixedLineCount;
    private boolean showImagePreview;
    private int verticalPadding;
    private int horizontalPadding;
    private boolean messageCount;
    private boolean divider;
    /**
     * Int read with default 0. The value is kept as stored, so its meaning depends on the code
     * that reads getListTheme.
     */
    private int listTheme;
    private boolean showUnreadNumberCount;
    private int iconColorOption;
    /**
     * Packed colour int from Color.parseColor, not the hex text. For the default "#2196F3",
     * parseColor adds a full alpha byte and gives 0xFF2196F3.
     */
    private int customIconColor;
    private boolean isGroupSingleAvatar;
    /**
     * Chosen once in the constructor and never changed, so one instance handles only one mode. A
     * caller that needs both sets of values makes two instances.
     */
    private boolean night;

    /**
     * Loads every value straight away, so the getters return stored or default values as soon as
     * the object exists. The Context is used only to reach the default SharedPreferences and is
     * not kept.
     */
    public ConvoListItemSettings(Context context, boolean night) {
        this.night = night;
        loadPreferences(context);
    }

    /**
     * Reads each key with the same default that resetToDefaults writes, so a missing key and a
     * reset key give the same value. A key saved earlier with a different type makes getInt or
     * getBoolean throw ClassCastException, and a colour string that parseColor cannot read throws
     * IllegalArgumentException out of the constructor.
     */
    private void loadPreferences(Context context) {
        // The default SharedPreferences file is the one that loadPreference, loadFromJson and
        // resetToDefaults also use, so all four methods see the same data.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        iconColorOption = -3;
        if (night) {
            showAvatar = sharedPreferences.getBoolean("convo_list_item_show_avatar_night", true);
            avatarSize = sharedPreferences.getInt("convo_list_item_avatar_size_night", 50);
            nameTextSize = sharedPreferences.getInt("convo_list_item_name_text_size_night", 16);
            nameTextWeight = sharedPreferences.getInt("convo_list_item_name_text_weight_night", 2);
            nameTextUnreadWeight = sharedPreferences.getInt("convo_list_item_name_text_unread_weight_night", 2);
            messageTextSize = sharedPreferences.getInt("convo_list_item_message_text_size_night", 14);
            messageTextWeight = sharedPreferences.getInt("convo_list_item_message_text_weight_night", 2);
            messageTextDraftWeight = sharedPreferences.getInt("convo_list_item_message_text_draft_weight_night", 3);
            messageTextUnreadWeight = sharedPreferences.getInt("convo_list_item_message_text_unread_weight_night", 2);
            dateSize = sharedPreferences.getInt("convo_list_item_date_size_night", 8);
            dateTextUnreadWeight = sharedPreferences.getInt("convo_list_item_date_text_unread_weight_night", 2);
            dateTextWeight = sharedPreferences.getInt("convo_list_item_date_text_weight_night", 2);
            textLines = sharedPreferences.getInt("convo_list_item_text_lines_night", 2);
            fixedLineCount = sharedPreferences.getBoolean("convo_list_item_fixed_line_count_night", true);
            showImagePreview = sharedPreferences.getBoolean("convo_list_item_show_image_preview_night", true);
            verticalPadding = sharedPreferences.getInt("convo_list_item_vertical_padding_night", 6);
            horizontalPadding = sharedPreferences.getInt("convo_list_item_horizontal_padding_night", 16);
            messageCount = sharedPreferences.getBoolean("convo_list_item_message_count_night", false);
            divider = sharedPreferences.getBoolean("convo_list_item_divider_night", false);
            listTheme = sharedPreferences.getInt("convo_list_item_list_theme_night", 0);
            isGroupSingleAvatar = sharedPreferences.getBoolean("is_group_single_avatar_night", false);
            showUnreadNumberCount = sharedPreferences.getBoolean("convo_show_unread_number_count_night", true);
            iconColorOption = sharedPreferences.getInt("convo_icon_color_option_night", 0);
            // The colour is stored as a hex string and turned into an int here, so
            // getCustomIconColor hands back a value ready for drawing calls.
            customIconColor = Color.parseColor(sharedPreferences.getString("convo_custom_icon_color_night", "#2196F3"));
        } else {
            showAvatar = sharedPreferences.getBoolean("convo_list_item_show_avatar", true);
            avatarSize = sharedPreferences.getInt("convo_list_item_avatar_size", 50);
            nameTextSize = sharedPreferences.getInt("convo_list_item_name_text_size", 16);
            nameTextWeight = sharedPreferences.getInt("convo_list_item_name_text_weight", 2);
            nameTextUnreadWeight = sharedPreferences.getInt("convo_list_item_name_text_unread_weight", 2);
            messageTextSize = sharedPreferences.getInt("convo_list_item_message_text_size", 14);
            messageTextWeight = sharedPreferences.getInt("convo_list_item_message_text_weight", 2);
            messageTextDraftWeight = sharedPreferences.getInt("convo_list_item_message_text_draft_weight", 3);
            messageTextUnreadWeight = sharedPreferences.getInt("convo_list_item_message_text_unread_weight", 2);
            dateSize = sharedPreferences.getInt("convo_list_item_date_size", 8);
            dateTextWeight = sharedPreferences.getInt("convo_list_item_date_text_weight", 2);
            dateTextUnreadWeight = sharedPreferences.getInt("convo_list_item_date_text_unread_weight", 2);
            textLines = sharedPreferences.getInt("convo_list_item_text_lines", 2);
            fixedLineCount = sharedPreferences.getBoolean("convo_list_item_fixed_line_count", true);
            showImagePreview = sharedPreferences.getBoolean("convo_list_item_show_image_preview", true);
            verticalPadding = sharedPreferences.getInt("convo_list_item_vertical_padding", 6);
            horizontalPadding = sharedPreferences.getInt("convo_list_item_horizontal_padding", 16);
            messageCount = sharedPreferences.getBoolean("convo_list_item_message_count", false);
            divider = sharedPreferences.getBoolean("convo_list_item_divider", false);
            listTheme = sharedPreferences.getInt("convo_list_item_list_theme", 0);
            isGroupSingleAvatar = sharedPreferences.getBoolean("is_group_single_avatar", false);
            showUnreadNumberCount = sharedPreferences.getBoolean("convo_show_unread_number_count", true);
            iconColorOption = sharedPreferences.getInt("convo_icon_color_option", 0);
            // Same parse as in the night branch, with the same default. A saved value such as
            // "#FF0000" becomes 0xFFFF0000.
            customIconColor = Color.parseColor(sharedPreferences.getString("convo_custom_icon_color", "#2196F3"));
        }
    }

    public boolean getShowAvatar() {
        return showAvatar;
    }

    /**
     * Changes only the in-memory value. The preference is untouched, so the next loadPreference
     * call for this key, or a new instance, brings back the stored value.
     */
    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /**
     * Returns the value from the last load or set. Nothing here converts it to pixels.
     */
    public int getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;
    }

    public void setNameTextWeight(Context context, int nameTextWeight) {
        this.nameTextWeight = nameTextWeight;
    }

    public void setDateTextWeight(Context context, int dateTextWeight) {
        this.dateTextWeight = dateTextWeight;
    }

    public void setMessageTextWeight(Context context, int messageTextWeight) {
        this.messageTextWeight = messageTextWeight;
    }

    /**
     * Returns the plain weight, which is separate from the unread weight returned by
     * getNameTextUnreadWeight.
     */
    public int getNameTextWeight() {
        return nameTextWeight;
    }

    public int getMessageTextWeight() {
        return messageTextWeight;
    }

    public int getDateTextWeight() {
        return dateTextWeight;
    }

    public int getNameTextSize() {
        return nameTextSize;
    }

    /**
     * Like the other setters, it does not persist. toJson, though, exports the field as it is, so
     * a value set here and never saved still reaches the JSON.
     */
    public void setNameTextSize(int nameTextSize) {
        this.nameTextSize = nameTextSize;
    }

    public int getMessageTextSize() {
        return messageTextSize;
    }

    public void setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
    }

    public int getDateSize() {
        return dateSize;
    }

    public void setDateSize(int dateSize) {
        this.dateSize = dateSize;
    }

    /**
     * Backed by a boolean that is true by default.
     */
    public boolean getShowImagePreview() {
        return showImagePreview;
    }

    public void setShowImagePreview(boolean showImagePreview) {
        this.showImagePreview = showImagePreview;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * Returns the message-count flag, which defaults to false in both modes.
     */
    public boolean getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(boolean messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Returns the divider flag, which is false unless the preference was set.
     */
    public boolean getDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    /**
     * No setter exists for this field, so it changes only through loadPreference or a new
     * instance.
     */
    public int getListTheme() {
        return listTheme;
    }

    /**
     * Named as a boolean query, unlike the get-prefixed getters, but it simply returns the field
     * loaded from the group-avatar key.
     */
    public boolean isGroupSingleAvatar() {
        return isGroupSingleAvatar;
    }

    /**
     * Changes memory only, like the other setters.
     */
    public void setGroupSingleAvatar(boolean groupSingleAvatar) {
        isGroupSingleAvatar = groupSingleAvatar;
    }

    /**
     * Refreshes the one field that matches the changed key and returns true, or returns false and
     * changes nothing when the key is not in this instance's set. For example, on a day instance
     * the key "convo_list_item_divider" reads the stored boolean (default false) into divider and
     * returns true. On the same instance "convo_list_item_divider_night" reaches the default case
     * and returns false. Night keys are matched only when night is true. Each case reads with the
     * same default as loadPreferences, except the night custom-colour case.
     */
    public boolean loadPreference(Context context, String key) {
        // Branches once on the mode, so a key from the other mode can never match a case.
        if (night) {
            switch (key) {
                // Each case fetches the default SharedPreferences again and reads only its own
                // key. Every other field keeps its current value.
                case "convo_list_item_show_avatar_night":
                    showAvatar = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_show_avatar_night", true);
                    return true;
                case "convo_list_item_avatar_size_night":
                    avatarSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_avatar_size_night", 50);
                    // falls through: the name text size is reloaded as well
                case "convo_list_item_name_text_size_night":
                    nameTextSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_size_night", 16);
                    return true;
                case "convo_list_item_name_text_weight_night":
                    nameTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_weight_night", 2);
                    return true;
                // The message size is read on its own, with default 14.
                case "convo_list_item_message_text_size_night":
                    messageTextSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_size_night", 14);
                    return true;
                case "convo_list_item_message_text_weight_night":
                    messageTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_weight_night", 2);
                    return true;
                case "convo_list_item_date_size_night":
                    dateSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_date_size_night", 8);
                    return true;
                case "convo_list_item_date_text_weight_night":
                    dateTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_date_text_weight_night", 2);
                    return true;
                // Updates textLines with default 2, matching the constructor.
                case "convo_list_item_text_lines_night":
                    textLines = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_text_lines_night", 2);
                    return true;
                case "convo_list_item_fixed_line_count_night":
                    fixedLineCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_fixed_line_count_night", true);
                    return true;
                case "convo_list_item_show_image_preview_night":
                    showImagePreview = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_show_image_preview_night", true);
                    return true;
                case "convo_list_item_vertical_padding_night":
                    verticalPadding = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_vertical_padding_night", 6);
                    return true;
                case "convo_list_item_horizontal_padding_night":
                    horizontalPadding = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_horizontal_padding_night", 16);
                    return true;
                case "convo_list_item_message_count_night":
                    messageCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_message_count_night", false);
                    return true;
                case "convo_list_item_divider_night":
                    divider = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_divider_night", false);
                    return true;
                // Reloads the list theme, which has no setter and can only change through this
                // path or a new instance.
                case "convo_list_item_list_theme_night":
                    listTheme = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_list_theme_night", 0);
                    return true;
                case "is_group_single_avatar_night":
                    isGroupSingleAvatar = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("is_group_single_avatar_night", false);
                    return true;
                case "convo_show_unread_number_count_night":
                    showUnreadNumberCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_show_unread_number_count_night", true);
                    return true;
                // Default 0, as in loadPreferences.
                case "convo_icon_color_option_night":
                    iconColorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_icon_color_option_night", 0);
                    return true;
                case "convo_custom_icon_color_night":
                    // The fallback colour comes from the R.string.default_theme_color resource
                    // here, while loadPreferences and resetToDefaults use the literal "#2196F3". A
                    // stored string that parseColor cannot read throws IllegalArgumentException
                    // out of this method.
                    customIconColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("convo_custom_icon_color_night", context.getString(R.string.default_theme_color)));
                    return true;
                case "convo_list_item_name_text_unread_weight_night":
                    nameTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_unread_weight_night", 2);
                    return true;
                case "convo_list_item_message_text_unread_weight_night":
                    messageTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_unread_weight_night", 2);
                    return true;
                case "convo_list_item_date_text_unread_weight_night":
                    dateTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_date_text_unread_weight_night", 2);
                    return true;
                case "convo_list_item_message_text_draft_weight_night":
                    messageTextDraftWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_draft_weight_night", 3);
                    return true;
                // Reached by every key outside the night set, including all day keys. Nothing is
                // changed and false is returned.
                default:
                    return false;
            }
        } else {
            // Day keys: the same field mapping as the night branch, but here the avatar-size case
            // returns straight away without also reloading the name text size.
            switch (key) {
                case "convo_list_item_show_avatar":
                    showAvatar = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_show_avatar", true);
                    return true;
                // Reads the avatar size alone, with default 50.
                case "convo_list_item_avatar_size":
                    avatarSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_list_item_avatar_size", 50);
                    return true;
                case "convo_list_item_name_text_size":
                    nameTextSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_size", 16);
                    return true;
                case "convo_list_item_name_text_weight":
                    nameTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_weight", 2);
                    return true;
                // The unread weights are matched by their own keys, so they can change apart from
                // the plain weights.
                case "convo_list_item_name_text_unread_weight":
                    nameTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_name_text_unread_weight", 2);
                    return true;
                case "convo_list_item_message_text_size":
                    messageTextSize = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_size", 14);
                    return true;
                case "convo_list_item_message_text_weight":
                    messageTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_weight", 2);
                    return true;
                case "convo_list_item_message_text_unread_weight":
                    messageTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_unread_weight", 2);
                    return true;
                case "convo_list_item_date_size":
                    dateSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_list_item_date_size", 8);
                    return true;
                case "convo_list_item_date_text_weight":
                    dateTextWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_date_text_weight", 2);
                    return true;
                case "convo_list_item_date_text_unread_weight":
                    dateTextUnreadWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_date_text_unread_weight", 2);
                    return true;
                case "convo_list_item_text_lines":
                    textLines = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_list_item_text_lines", 2);
                    return true;
                case "convo_list_item_fixed_line_count":
                    fixedLineCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_fixed_line_count", true);
                    return true;
                case "convo_list_item_show_image_preview":
                    showImagePreview = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_show_image_preview", true);
                    return true;
                case "convo_list_item_vertical_padding":
                    verticalPadding = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_vertical_padding", 6);
                    return true;
                case "convo_list_item_horizontal_padding":
                    horizontalPadding = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_horizontal_padding", 16);
                    return true;
                case "convo_list_item_message_count":
                    messageCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_message_count", false);
                    return true;
                case "convo_list_item_divider":
                    divider = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_list_item_divider", false);
                    return true;
                case "convo_list_item_list_theme":
                    listTheme = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_list_item_list_theme", 0);
                    return true;
                case "is_group_single_avatar":
                    isGroupSingleAvatar = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("is_group_single_avatar", false);
                    return true;
                case "convo_show_unread_number_count":
                    showUnreadNumberCount = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("convo_show_unread_number_count", true);
                    return true;
                case "convo_icon_color_option":
                    iconColorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("convo_icon_color_option", 0);
                    return true;
                // Same parse as at construction, with the literal default, so a bad stored string
                // throws IllegalArgumentException here as well.
                case "convo_custom_icon_color":
                    customIconColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("convo_custom_icon_color", "#2196F3"));
                    return true;
                // The draft weight has default 3 in this branch too.
                case "convo_list_item_message_text_draft_weight":
                    messageTextDraftWeight = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("convo_list_item_message_text_draft_weight", 3);
                    return true;
                default:
                    // Any unknown or night key: no field changes and the result is false.
                    return false;
            }
        }
    }

    /**
     * Returns the stored int option. It is read from the icon-colour-option key, which defaults to
     * 0.
     */
    public int getIconColorOption() {
        return iconColorOption;
    }

    public void setIconColorOption(int iconColorOption) {
        this.iconColorOption = iconColorOption;
    }

    /**
     * Unread-count flag, which defaults to true in both modes.
     */
    public boolean getShowUnreadNumberCount() {
        return showUnreadNumberCount;
    }

    public void setShowUnreadNumberCount(boolean showUnreadNumberCount) {
        this.showUnreadNumberCount = showUnreadNumberCount;
    }

    /**
     * Returns the packed colour int, not the hex string kept in the preferences.
     */
    public int getCustomIconColor() {
        return customIconColor;
    }

    /**
     * Takes an already packed colour int. The preference string is not updated, and toJson reads
     * the string from the preferences, so a colour set here is not exported.
     */
    public void setCustomIconColor(int customIconColor) {
        this.customIconColor = customIconColor;
    }

    /**
     * Returns the weight used for the name when the item is unread. It is a separate field from
     * the plain name weight.
     */
    public int getNameTextUnreadWeight() {
        return nameTextUnreadWeight;
    }

    public void setNameTextUnreadWeight(int nameTextUnreadWeight) {
        this.nameTextUnreadWeight = nameTextUnreadWeight;
    }

    public int getMessageTextUnreadWeight() {
        return messageTextUnreadWeight;
    }

    public void setMessageTextUnreadWeight(int messageTextUnreadWeight) {
        this.messageTextUnreadWeight = messageTextUnreadWeight;
    }

    public int getDateTextUnreadWeight() {
        return dateTextUnreadWeight;
    }

    public void setDateTextUnreadWeight(int dateTextUnreadWeight) {
        this.dateTextUnreadWeight = dateTextUnreadWeight;
    }

    /**
     * Returns the draft weight, which has default 3.
     */
    public int getMessageTextDraftWeight() {
        return messageTextDraftWeight;
    }

    public void setMessageTextDraftWeight(int messageTextDraftWeight) {
        this.messageTextDraftWeight = messageTextDraftWeight;
    }

    /**
     * Adds one entry per setting to the given object, using this instance's key set, so its keys
     * match the ones loadFromJson looks up. Most values come from the in-memory fields, including
     * changes made by setters and not saved. Nothing is returned, because the caller's object is
     * filled in place. Any entry already in the object under the same key is replaced.
     */
    public void toJson(Context context, JSONObject jsonObject) {
        try {
            // The ternary on night picks the key for every entry. A night instance and a day
            // instance can therefore write into one JSONObject without their keys clashing.
            jsonObject.put(night ? "convo_list_item_show_avatar_night" : "convo_list_item_show_avatar",
                    showAvatar);
            jsonObject.put(night ? "convo_list_item_avatar_size_night" : "convo_list_item_avatar_size",
                    avatarSize);
            jsonObject.put(night ? "convo_list_item_name_text_size_night" : "convo_list_item_name_text_size",
                    nameTextSize);
            jsonObject.put(night ? "convo_list_item_name_text_weight_night" : "convo_list_item_name_text_weight",
                    nameTextWeight);
            jsonObject.put(night ? "convo_list_item_name_text_unread_weight_night" : "convo_list_item_name_text_unread_weight",
                    nameTextUnreadWeight);
            jsonObject.put(night ? "convo_list_item_message_text_size_night" : "convo_list_item_message_text_size",
                    messageTextSize);
            jsonObject.put(night ? "convo_list_item_message_text_draft_weight_night" : "convo_list_item_message_text_draft_weight",
                    messageTextDraftWeight);
            jsonObject.put(night ? "convo_list_item_message_text_weight_night" : "convo_list_item_message_text_weight",
                    messageTextWeight);
            jsonObject.put(night ? "convo_list_item_message_text_unread_weight_night" : "convo_list_item_message_text_unread_weight",
                    messageTextUnreadWeight);
            // The date-size entry uses the same key and value types as the loader expects: ints
            // with getInt and booleans with getBoolean.
            jsonObject.put(night ? "convo_list_item_date_size_night" : "convo_list_item_date_size", dateSize);
            jsonObject.put(night ? "convo_list_item_date_text_weight_night" : "convo_list_item_date_text_weight", dateTextWeight);
            jsonObject.put(night ? "convo_list_item_date_text_unread_weight_night" : "convo_list_item_date_text_unread_weight",
                    dateTextUnreadWeight);
            jsonObject.put(night ? "convo_list_item_text_lines_night" : "convo_list_item_text_lines", textLines);
            jsonObject.put(night ? "convo_list_item_fixed_line_count_night" : "convo_list_item_fixed_line_count", fixedLineCount);
            jsonObject.put(night ? "convo_list_item_show_image_preview_night" : "convo_list_item_show_image_preview",
                    showImagePreview);
            jsonObject.put(night ? "convo_list_item_vertical_padding_night" : "convo_list_item_vertical_padding", verticalPadding);
            jsonObject.put(night ? "convo_list_item_horizontal_padding_night" : "convo_list_item_horizontal_padding",
                    horizontalPadding);
            jsonObject.put(night ? "convo_list_item_message_count_night" : "convo_list_item_message_count", messageCount);
            jsonObject.put(night ? "convo_show_unread_number_count_night" : "convo_show_unread_number_count",
                    showUnreadNumberCount);
            jsonObject.put(night ? "convo_icon_color_option_night" : "convo_icon_color_option", iconColorOption);
            // The colour is exported as the stored hex string, read from the preferences, and not
            // as the int field. loadFromJson reads it back with getString and checks it with
            // parseColor. When the key is missing, the resource default_theme_color is written.
            jsonObject.put(night ? "convo_custom_icon_color_night" : "convo_custom_icon_color",
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getString(night ? "convo_custom_icon_color_night" : "convo_custom_icon_color",
                                    context.getString(R.string.default_theme_color)));
            // Divider, list theme and group avatar come last. If an earlier put throws, these
            // three are left out.
            jsonObject.put(night ? "convo_list_item_divider_night" : "convo_list_item_divider", divider);
            jsonObject.put(night ? "convo_list_item_list_theme_night" : "convo_list_item_list_theme", listTheme);
            jsonObject.put(night ? "is_group_single_avatar_night" : "is_group_single_avatar", isGroupSingleAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes values from the JSON into the default SharedPreferences under this instance's key
     * set. It does not change any field: the new values show up only after loadPreference is
     * called for each key, or in a new instance. A JSON made by a day instance holds no night
     * keys, so loading it into a night instance leaves every preference as it was.
     */
    public void loadFromJson(Context context, JSONObject json) {
        // Each write below calls apply(). This updates the in-memory preferences at once and
        // writes to disk in the background, so a loadPreference call right after sees the new
        // value.
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);

        // Each setting has its own try, so a missing key or a value getBoolean cannot convert
        // skips only that setting. The rest are still imported. An empty JSONObject changes
        // nothing.
        try {
            preferences.edit().putBoolean(night ? "convo_list_item_show_avatar_night" : "convo_list_item_show_avatar",
                    json.getBoolean(night ? "convo_list_item_show_avatar_night" : "convo_list_item_show_avatar")).apply();
        } catch (JSONException e) {}

        try {
            // getInt also accepts a number written as a string, so "50" and 50 both store 50.
            // Non-numeric text throws and the stored value stays.
            preferences.edit().putInt(night ? "convo_list_item_avatar_size_night" : "convo_list_item_avatar_size",
                    json.getInt(night ? "convo_list_item_avatar_size_night" : "convo_list_item_avatar_size")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_name_text_size_night" : "convo_list_item_name_text_size",
                    json.getInt(night ? "convo_list_item_name_text_size_night" : "convo_list_item_name_text_size")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_name_text_weight_night" : "convo_list_item_name_text_weight",
                    json.getInt(night ? "convo_list_item_name_text_weight_night" : "convo_list_item_name_text_weight")).apply();
        } catch (JSONException e) {}

        try {
            // The key is picked by the same ternary in the put and in the get, so a value is
            // always stored back under the key it was read from.
            preferences.edit().putInt(night ? "convo_list_item_name_text_unread_weight_night"
                            : "convo_list_item_name_text_unread_weight",
                    json.getInt(night ? "convo_list_item_name_text_unread_weight_night"
                            : "convo_list_item_name_text_unread_weight")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_message_text_size_night" : "convo_list_item_message_text_size",
                    json.getInt(night ? "convo_list_item_message_text_size_night" : "convo_list_item_message_text_size")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_message_text_draft_weight_night"
                            : "convo_list_item_message_text_draft_weight",
                    json.getInt(night ? "convo_list_item_message_text_draft_weight_night"
                            : "convo_list_item_message_text_draft_weight")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_message_text_weight_night" : "convo_list_item_message_text_weight",
                    json.getInt(night ? "convo_list_item_message_text_weight_night" : "convo_list_item_message_text_weight")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_message_text_unread_weight_night"
                            : "convo_list_item_message_text_unread_weight",
                    json.getInt(night ? "convo_list_item_message_text_unread_weight_night"
                            : "convo_list_item_message_text_unread_weight")).apply();
        } catch (JSONException e) {}

        // Date size is imported as an int, which matches the getInt read in loadPreferences.
        try {
            preferences.edit().putInt(night ? "convo_list_item_date_size_night" : "convo_list_item_date_size",
                    json.getInt(night ? "convo_list_item_date_size_night" : "convo_list_item_date_size")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_date_text_weight_night" : "convo_list_item_date_text_weight",
                    json.getInt(night ? "convo_list_item_date_text_weight_night" : "convo_list_item_date_text_weight")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_date_text_unread_weight_night"
                            : "convo_list_item_date_text_unread_weight",
                    json.getInt(night ? "convo_list_item_date_text_unread_weight_night"
                            : "convo_list_item_date_text_unread_weight")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_text_lines_night" : "convo_list_item_text_lines",
                    json.getInt(night ? "convo_list_item_text_lines_night" : "convo_list_item_text_lines")).apply();
        } catch (JSONException e) {}

        // The fixed-line flag is read with getBoolean, which accepts true, false or their string
        // forms. Anything else throws and is skipped.
        try {
            preferences.edit().putBoolean(night ? "convo_list_item_fixed_line_count_night" : "convo_list_item_fixed_line_count",
                    json.getBoolean(night ? "convo_list_item_fixed_line_count_night" : "convo_list_item_fixed_line_count")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putBoolean(night ? "convo_list_item_show_image_preview_night"
                            : "convo_list_item_show_image_preview",
                    json.getBoolean(night ? "convo_list_item_show_image_preview_night"
                            : "convo_list_item_show_image_preview")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_vertical_padding_night" : "convo_list_item_vertical_padding",
                    json.getInt(night ? "convo_list_item_vertical_padding_night" : "convo_list_item_vertical_padding")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putInt(night ? "convo_list_item_horizontal_padding_night" : "convo_list_item_horizontal_padding",
                    json.getInt(night ? "convo_list_item_horizontal_padding_night" : "convo_list_item_horizontal_padding")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putBoolean(night ? "convo_list_item_message_count_night" : "convo_list_item_message_count",
                    json.getBoolean(night ? "convo_list_item_message_count_night" : "convo_list_item_message_count")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putBoolean(night ? "convo_show_unread_number_count_night" : "convo_show_unread_number_count",
                    json.getBoolean(night ? "convo_show_unread_number_count_night" : "convo_show_unread_number_count")).apply();
        } catch (JSONException e) {}

        try {
            // The option is stored as given, with no range check here.
            preferences.edit().putInt(night ? "convo_icon_color_option_night" : "convo_icon_color_option",
                    json.getInt(night ? "convo_icon_color_option_night" : "convo_icon_color_option")).apply();
        } catch (JSONException e) {}

        // The string is parsed before it is stored. If it is not a valid colour, the stored value
        // is kept, as for a missing key.
        try {
            // getString turns a non-string JSON value into its text, so a number here would reach
            // parseColor and be rejected there unless it reads as a colour.
            String color = json.getString(night ? "convo_custom_icon_color_night" : "convo_custom_icon_color");
            // The parsed int is not used. Only the thrown exception matters, because it stops the
            // put below.
            Color.parseColor(color);
            preferences.edit().putString(night ? "convo_custom_icon_color_night" : "convo_custom_icon_color",
                    color).apply();
        } catch (JSONException e) {
        } catch (IllegalArgumentException e) {}

        // The divider flag gets the same per-key handling as the other booleans.
        try {
            preferences.edit().putBoolean(night ? "convo_list_item_divider_night" : "convo_list_item_divider",
                    json.getBoolean(night ? "convo_list_item_divider_night" : "convo_list_item_divider")).apply();
        } catch (JSONException e) {}

        // The theme int is written unchecked. loadPreferences reads it back as is.
        try {
            preferences.edit().putInt(night ? "convo_list_item_list_theme_night" : "convo_list_item_list_theme",
                    json.getInt(night ? "convo_list_item_list_theme_night" : "convo_list_item_list_theme")).apply();
        } catch (JSONException e) {}

        try {
            preferences.edit().putBoolean(night ? "is_group_single_avatar_night" : "is_group_single_avatar",
                    json.getBoolean(night ? "is_group_single_avatar_night" : "is_group_single_avatar")).apply();
        } catch (JSONException e) {}
    }

    /**
     * Writes the default value of every preference in this instance's key set. These are the same
     * values loadPreferences falls back to, so a reset and a missing key read alike, except for
     * the night colour fallback in loadPreference. Apart from iconColorOption, the fields are not
     * changed here. A caller sees the defaults in the getters only after reloading each key
     * through loadPreference or making a new instance.
     */
    public void resetToDefaults(Context context) {
        // Each key gets its own edit() and apply(). The in-memory preferences change as each line
        // runs, and disk writes are queued in the background.
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);

        iconColorOption = -3;
        if (night) {
            // Writing explicit values, not removing keys, means the stored type stays the one the
            // getters expect.
            preferences.edit().putBoolean("convo_list_item_show_avatar_night", true).apply();
            preferences.edit().putInt("convo_list_item_avatar_size_night", 50).apply();
            preferences.edit().putInt("convo_list_item_name_text_size_night", 16).apply();
            preferences.edit().putInt("convo_list_item_name_text_weight_night",2).apply();
            preferences.edit().putInt("convo_list_item_name_text_unread_weight_night", 2).apply();
            preferences.edit().putInt("convo_list_item_message_text_size_night", 14).apply();
            preferences.edit().putInt("convo_list_item_message_text_weight_night", 2).apply();
            preferences.edit().putInt("convo_list_item_message_text_draft_weight_night", 3).apply();
            preferences.edit().putInt("convo_list_item_message_text_unread_weight_night", 2).apply();
            preferences.edit().putInt("convo_list_item_date_size_night", 8).apply();
            preferences.edit().putInt("convo_list_item_date_text_unread_weight_night", 2).apply();
            preferences.edit().putInt("convo_list_item_date_text_weight_night",2).apply();
            preferences.edit().putInt("convo_list_item_text_lines_night",2).apply();
            preferences.edit().putBoolean("convo_list_item_fixed_line_count_night", true).apply();
            preferences.edit().putBoolean("convo_list_item_show_image_preview_night", true).apply();
            preferences.edit().putInt("convo_list_item_vertical_padding_night", 6).apply();
            preferences.edit().putInt("convo_list_item_horizontal_padding_night", 16).apply();
            preferences.edit().putBoolean("convo_list_item_message_count_night", false).apply();
            preferences.edit().putBoolean("convo_list_item_divider_night", false).apply();
            preferences.edit().putInt("convo_list_item_list_theme_night", 0).apply();
            preferences.edit().putBoolean("is_group_single_avatar_night", false).apply();
            preferences.edit().putBoolean("convo_show_unread_number_count_night", true).apply();
            preferences.edit().putInt("convo_icon_color_option_night", 0).apply();
            // The night colour is reset to the literal "#2196F3". On the next load this parses to
            // 0xFF2196F3.
            preferences.edit().putString("convo_custom_icon_color_night", "#2196F3").apply();
        } else {
            // The day branch resets the same settings to the same values under the day keys.
            preferences.edit().putBoolean("convo_list_item_show_avatar", true).apply();
            preferences.edit().putInt("convo_list_item_avatar_size", 50).apply();
            preferences.edit().putInt("convo_list_item_name_text_size", 16).apply();
            preferences.edit().putInt("convo_list_item_name_text_weight",2).apply();
            preferences.edit().putInt("convo_list_item_name_text_unread_weight", 2).apply();
            preferences.edit().putInt("convo_list_item_message_text_size", 14).apply();
            preferences.edit().putInt("convo_list_item_message_text_weight", 2).apply();
            preferences.edit().putInt("convo_list_item_message_text_draft_weight", 3).apply();
            preferences.edit().putInt("convo_list_item_message_text_unread_weight", 2).apply();
            preferences.edit().putInt("convo_list_item_date_size", 8).apply();
            preferences.edit().putInt("convo_list_item_date_text_weight",2).apply();
            preferences.edit().putInt("convo_list_item_date_text_unread_weight", 2).apply();
            preferences.edit().putInt("convo_list_item_text_lines",2).apply();
            preferences.edit().putBoolean("convo_list_item_fixed_line_count", true).apply();
            preferences.edit().putBoolean("convo_list_item_show_image_preview", true).apply();
            preferences.edit().putInt("convo_list_item_vertical_padding", 6).apply();
            preferences.edit().putInt("convo_list_item_horizontal_padding", 16).apply();
            preferences.edit().putBoolean("convo_list_item_message_count", false).apply();
            preferences.edit().putBoolean("convo_list_item_divider", false).apply();
            preferences.edit().putInt("convo_list_item_list_theme", 0).apply();
            preferences.edit().putBoolean("is_group_single_avatar", false).apply();
            preferences.edit().putBoolean("convo_show_unread_number_count", true).apply();
            preferences.edit().putInt("convo_icon_color_option", 0).apply();
            // The day colour reset mirrors the night one, so both modes start from the same blue.
            preferences.edit().putString("convo_custom_icon_color", "#2196F3").apply();
        }
    }
}
