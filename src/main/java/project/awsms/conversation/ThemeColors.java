/*
 * Picks display colors for the conversation screen from SettingsRegistry: the header text color,
 * the avatar or header color, the bubble color, and the hint, link, subtitle and send colors. Each
 * plain method reads dark mode from settings.getTheme().isDark(). Its "For" twin instead takes
 * darkTheme from the caller, which lets a preview show either mode, and otherwise follows the same
 * branches. Some results feed others: getTextColor uses getSubtitleColor for one choice, and
 * several methods take already-resolved colors such as currentText or currentSubtitle as input.
 * putRecipients packs a ThreadRecipients into the new-conversation bundle form that
 * ConversationLoader.loadConversationFromBundle reads.
 */
package project.awsms.conversation;

import android.graphics.Color;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.ContactRecipient;
import project.awsms.ContactRecipientsList;
import project.awsms.RecipientInfo;
import project.awsms.BubbleResources;
import project.awsms.settings2.SettingsRegistry;
import project.awsms.ui.thread.ThreadRecipients;

public class ThemeColors {

    /**
     * When the current mode's font-color override is off, the result is
     * ColorUtils.contrastingTextColor(currentSubtitle). When it is on, the header's stored text
     * color for that mode is used. For example, in dark mode with isOverrideFontColorNight false,
     * the contrasting color is returned.
     */
    public static int getBubbleColor(SettingsRegistry settings, int currentSubtitle) {
        int hexColor;
        if ((settings.getTheme().isDark() && !settings.getConversationHeader().isOverrideFontColorNight())
                || (!settings.getTheme().isDark() && !settings.getConversationHeader().isOverrideFontColor())) {
            hexColor = ColorUtils.contrastingTextColor(currentSubtitle);
        } else if (settings.getTheme().isDark()) {
            hexColor = settings.getConversationHeader().getTextColorNight();
        } else {
            hexColor = settings.getConversationHeader().getTextColor();
        }
        return hexColor;
    }

    public static int getBubbleColorFor(boolean darkTheme, SettingsRegistry settings, int currentSubtitle) {
        int hexColor;
        if ((darkTheme && !settings.getConversationHeader().isOverrideFontColorNight())
                || (!darkTheme && !settings.getConversationHeader().isOverrideFontColor())) {
            hexColor = ColorUtils.contrastingTextColor(currentSubtitle);
        } else if (darkTheme) {
            hexColor = settings.getConversationHeader().getTextColorNight();
        } else {
            hexColor = settings.getConversationHeader().getTextColor();
        }
        return hexColor;
    }

    /**
     * The header color option for the current mode selects the source: 0 means the avatar palette,
     * 1 means the primary color, and any other value means the custom header color.
     */
    public static int getAvatarColor(SettingsRegistry settings, ThreadRecipients conversation) {
        int hexColor;
        if (settings.getTheme().isDark()) {
            int type = settings.getConversationHeader().getColorOptionNight();
            switch (type) {
                case 0:
                    // A single-color palette takes precedence over the conversation type.
                    if (settings.getAvatarPalette().isSingleColor()) {
                        hexColor = settings.getAvatarPalette().getColor();
                    } else if (conversation.getConversationType() == 1) {
                        if (settings.getConvoListSettings().isGroupSingleAvatar()) {
                            // The conversation's state, which the loaders fill from the
                            // conversation_avatar_color column, is used here as the palette index.
                            hexColor = settings.getAvatarPalette().getColorAt(conversation.getState());
                        } else {
                            hexColor = settings.getPrimaryColors().getColor();
                        }
                    } else {
                        // Other conversation types need at least one recipient, because the first
                        // recipient's avatar color index chooses the palette entry.
                        hexColor = settings.getAvatarPalette().getColorAt(
                                conversation.getRecipients().get(0).getAvatarColor());
                    }
                    break;
                case 1:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
                default:
                    hexColor = settings.getConversationHeader().getCustomColorNight();
                    break;
            }
        } else {
            int type = settings.getConversationHeader().getColorOption();
            switch (type) {
                case 0:
                    if (settings.getAvatarPalette().isSingleColor()) {
                        hexColor = settings.getAvatarPalette().getColor();
                    } else if (conversation.getConversationType() == 1) {
                        if (settings.getConvoListSettings().isGroupSingleAvatar()) {
                            hexColor = settings.getAvatarPalette().getColorAt(conversation.getState());
                        } else {
                            hexColor = settings.getPrimaryColors().getColor();
                        }
                    } else {
                        hexColor = settings.getAvatarPalette().getColorAt(
                                conversation.getRecipients().get(0).getAvatarColor());
                    }
                    break;
                case 1:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
                default:
                    hexColor = settings.getConversationHeader().getCustomColor();
                    break;
            }
        }
        return hexColor;
    }

    /**
     * With no conversation to draw from, this picks sample colors from the light or dark palettes
     * and color sets, using palette index 0 for multi-color palettes.
     */
    public static int getAvatarColorFor(boolean darkTheme, SettingsRegistry settings) {
        int hexColor;
        if (darkTheme) {
            int type = settings.getConversationHeader().getColorOptionNight();
            switch (type) {
                case 0:
                    // A dark palette is used only when the theme keeps separate avatar settings;
                    // otherwise the light palette serves dark mode too.
                    if (darkTheme && settings.getTheme().isSeparateAvatarSettings()) {
                        if (settings.getDarkPalette().isSingleColor()) {
                            hexColor = settings.getDarkPalette().getColor();
                        } else {
                            hexColor = settings.getDarkPalette().getColorAt(0);
                        }
                    } else {
                        if (settings.getLightPalette().isSingleColor()) {
                            hexColor = settings.getLightPalette().getColor();
                        } else {
                            hexColor = settings.getLightPalette().getColorAt(0);
                        }
                    }
                    break;
                case 1:
                    // Likewise, the dark color set is used only when the theme keeps separate
                    // theme settings.
                    if (darkTheme && settings.getTheme().isSeparateThemeSettings()) {
                        hexColor = settings.getDarkColors().getColor();
                    } else {
                        hexColor = settings.getLightColors().getColor();
                    }
                    break;
                default:
                    hexColor = settings.getConversationHeader().getCustomColorNight();
                    break;
            }
        } else {
            int type = settings.getConversationHeader().getColorOption();
            switch (type) {
                case 0:
                    // darkTheme is false in this branch, so the light palette is always the one
                    // chosen.
                    if (darkTheme && settings.getTheme().isSeparateAvatarSettings()) {
                        if (settings.getDarkPalette().isSingleColor()) {
                            hexColor = settings.getDarkPalette().getColor();
                        } else {
                            hexColor = settings.getDarkPalette().getColorAt(0);
                        }
                    } else {
                        if (settings.getLightPalette().isSingleColor()) {
                            hexColor = settings.getLightPalette().getColor();
                        } else {
                            hexColor = settings.getLightPalette().getColorAt(0);
                        }
                    }
                    break;
                case 1:
                    // For the same reason, the light color set is always the one chosen here.
                    if (darkTheme && settings.getTheme().isSeparateThemeSettings()) {
                        hexColor = settings.getDarkColors().getColor();
                    } else {
                        hexColor = settings.getLightColors().getColor();
                    }
                    break;
                default:
                    hexColor = settings.getConversationHeader().getCustomColor();
                    break;
            }
        }
        return hexColor;
    }

    public static int getTextColor(SettingsRegistry settings) {
        int hexColor;
        // This is true only when the current mode's custom bubble option is non-zero. For example,
        // in light mode with getCustomBubbleColorOption() equal to 2, the first clause holds
        // because the theme is not dark, the second holds because the option is not 0, and the
        // custom bubble color is returned.
        if ((!settings.getTheme().isDark() || settings.getMessageTextSettings().getCustomBubbleColorOptionNight() != 0)
                && (settings.getTheme().isDark() || settings.getMessageTextSettings().getCustomBubbleColorOption() != 0)) {
            if (settings.getTheme().isDark()) {
                hexColor = settings.getMessageTextSettings().getCustomBubbleColorNight();
            } else {
                hexColor = settings.getMessageTextSettings().getCustomBubbleColor();
            }
        } else {
            int default_text_colors = settings.getStyleSettings().getSentColor();
            // a non-zero dark mode setting is stored shifted by one
            if (settings.getTheme().isDark() && settings.getStyleSettings().getDarkDefaultTextColorMode() != 0) {
                // For example, a stored dark mode of 3 becomes choice 2, which gives the primary
                // color; a stored 0 leaves the sent-color choice in place.
                default_text_colors = settings.getStyleSettings().getDarkDefaultTextColorMode() - 1;
            }
            // Choice 0 gives a fixed color per theme, 1 the subtitle color, 2 the primary color
            // and 3 the custom sent color for the mode; any unknown value also falls back to the
            // primary color.
            switch (default_text_colors) {
                case 0:
                    if (settings.getTheme().isDark()) {
                        hexColor = Color.parseColor("#ff3d3d3d");
                    } else {
                        hexColor = Color.parseColor("#ffe4e4e6");
                    }
                    break;
                case 1:
                    hexColor = getSubtitleColor(settings);
                    break;
                case 2:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
                case 3:
                    if (settings.getTheme().isDark()) {
                        hexColor = settings.getStyleSettings().getSentColorNightCustom();
                    } else {
                        hexColor = settings.getStyleSettings().getSentColorCustom();
                    }
                    break;
                default:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
            }
        }
        return hexColor;
    }

    /**
     * Same decision as getTextColor, using the darkTheme argument in place of the theme's dark
     * flag; choice 1 still calls getSubtitleColor.
     */
    public static int getTextColorFor(boolean darkTheme, SettingsRegistry settings) {
        int hexColor;
        if ((!darkTheme || settings.getMessageTextSettings().getCustomBubbleColorOptionNight() != 0)
                && (darkTheme || settings.getMessageTextSettings().getCustomBubbleColorOption() != 0)) {
            if (darkTheme) {
                hexColor = settings.getMessageTextSettings().getCustomBubbleColorNight();
            } else {
                hexColor = settings.getMessageTextSettings().getCustomBubbleColor();
            }
        } else {
            int default_text_colors = settings.getStyleSettings().getSentColor();
            // a non-zero dark mode setting is stored shifted by one
            if (darkTheme && settings.getStyleSettings().getDarkDefaultTextColorMode() != 0) {
                default_text_colors = settings.getStyleSettings().getDarkDefaultTextColorMode() - 1;
            }
            switch (default_text_colors) {
                case 0:
                    if (darkTheme) {
                        hexColor = Color.parseColor("#ff3d3d3d");
                    } else {
                        hexColor = Color.parseColor("#ffe4e4e6");
                    }
                    break;
                case 1:
                    hexColor = getSubtitleColor(settings);
                    break;
                case 2:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
                case 3:
                    if (darkTheme) {
                        hexColor = settings.getStyleSettings().getSentColorNightCustom();
                    } else {
                        hexColor = settings.getStyleSettings().getSentColorCustom();
                    }
                    break;
                default:
                    hexColor = settings.getPrimaryColors().getColor();
                    break;
            }
        }
        return hexColor;
    }

    /**
     * The back-color option for the current mode chooses the result: 0 gives the theme's day or
     * night color, 2 gives the custom back color, and 1 or any unknown value returns currentText
     * unchanged.
     */
    public static int getHintColor(SettingsRegistry settings, int currentText) {
        int hexColor;
        int type;
        if (settings.getTheme().isDark()) {
            type = settings.getMessageTextSettings().getCustomBackColorOptionNight();
        } else {
            type = settings.getMessageTextSettings().getCustomBackColorOption();
        }
        switch (type) {
            case 0:
                if (settings.getTheme().isDark()) {
                    hexColor = settings.getTheme().getNightColor();
                } else {
                    hexColor = settings.getTheme().getDayColor();
                }
                break;
            case 1:
                hexColor = currentText;
                break;
            case 2:
                if (settings.getTheme().isDark()) {
                    hexColor = settings.getMessageTextSettings().getCustomBackColorNight();
                } else {
                    hexColor = settings.getMessageTextSettings().getCustomBackColor();
                }
                break;
            default:
                hexColor = currentText;
                break;
        }
        return hexColor;
    }

    public static int getHintColorFor(boolean darkTheme, SettingsRegistry settings, int currentText) {
        int hexColor;
        int type;
        if (darkTheme) {
            type = settings.getMessageTextSettings().getCustomBackColorOptionNight();
        } else {
            type = settings.getMessageTextSettings().getCustomBackColorOption();
        }
        switch (type) {
            case 0:
                if (darkTheme) {
                    hexColor = settings.getTheme().getNightColor();
                } else {
                    hexColor = settings.getTheme().getDayColor();
                }
                break;
            case 1:
                hexColor = currentText;
                break;
            case 2:
                if (darkTheme) {
                    hexColor = settings.getMessageTextSettings().getCustomBackColorNight();
                } else {
                    hexColor = settings.getMessageTextSettings().getCustomBackColor();
                }
                break;
            default:
                hexColor = currentText;
                break;
        }
        return hexColor;
    }

    /**
     * Checks are made in order. An enabled text-color override for the current mode wins.
     * Otherwise, bubble mode 1 gives a color that contrasts with currentSubtitle, and every other
     * mode gives one that contrasts with currentText.
     */
    public static int getLinkColor(SettingsRegistry settings, int currentText, int currentSubtitle) {
        int hexColor;
        if (settings.getTheme().isDark() && settings.getMessageTextSettings().isOverrideTextColorNight()) {
            hexColor = settings.getMessageTextSettings().getTextColorNight();
        } else if (!settings.getTheme().isDark() && settings.getMessageTextSettings().isOverrideTextColor()) {
            hexColor = settings.getMessageTextSettings().getTextColor();
        } else if (settings.getMessageTextSettings().getBubbleMode() == 1) {
            hexColor = ColorUtils.contrastingTextColor(currentSubtitle);
        } else {
            hexColor = ColorUtils.contrastingTextColor(currentText);
        }
        return hexColor;
    }

    public static int getLinkColorFor(boolean darkTheme, SettingsRegistry settings, int currentText, int currentSubtitle) {
        int hexColor;
        if (darkTheme && settings.getMessageTextSettings().isOverrideTextColorNight()) {
            hexColor = settings.getMessageTextSettings().getTextColorNight();
        } else if (!darkTheme && settings.getMessageTextSettings().isOverrideTextColor()) {
            hexColor = settings.getMessageTextSettings().getTextColor();
        } else if (settings.getMessageTextSettings().getBubbleMode() == 1) {
            hexColor = ColorUtils.contrastingTextColor(currentSubtitle);
        } else {
            hexColor = ColorUtils.contrastingTextColor(currentText);
        }
        return hexColor;
    }

    /**
     * Color mode 1 selects the avatar settings' custom color; 0 and any unknown value give the
     * primary color.
     */
    public static int getSubtitleColor(SettingsRegistry settings) {
        int hexColor;
        switch (settings.getAvatarSettings().getColorMode()) {
            case 0:
                hexColor = settings.getPrimaryColors().getColor();
                break;
            case 1:
                hexColor = settings.getAvatarSettings().getCustomColor();
                break;
            default:
                hexColor = settings.getPrimaryColors().getColor();
                break;
        }
        return hexColor;
    }

    /**
     * currentSubtitle is used as a palette index unless the palette is single-color, in which case
     * that one color is returned.
     */
    public static int getSendColor(SettingsRegistry settings, int currentSubtitle) {
        if (settings.getAvatarPalette().isSingleColor()) {
            return settings.getAvatarPalette().getColor();
        } else {
            return settings.getAvatarPalette().getColorAt(currentSubtitle);
        }
    }

    /**
     * The send color with no conversation, as the settings preview shows it: the first palette
     * color.
     */
    public static int getSendColor(SettingsRegistry settings) {
        return getSendColor(settings, 0);
    }

    /**
     * Bubble mode 0 returns true without touching themeTypes. Otherwise the bubble style must be a
     * valid index into BubbleResources.themeTypes.
     */
    public static boolean usesCustomTheme(SettingsRegistry settings) {
        return settings.getMessageTextSettings().getBubbleMode() == 0
                || BubbleResources.themeTypes[settings.getStyleSettings().getBubbleStyle()] == 1;
    }

    /**
     * Writes the keys that loadConversationFromBundle reads on its new-conversation path: the flag
     * set to true and the recipients wrapped as ContactRecipient objects, kept in list order.
     */
    public static void putRecipients(Bundle bundle, ThreadRecipients recipients) {
        List<RecipientInfo> infoList = recipients.getRecipients();
        ArrayList<ContactRecipient> contactList = new ArrayList<>();
        for (RecipientInfo recipient : infoList) {
            contactList.add(new ContactRecipient(recipient));
        }
        ContactRecipientsList recipientsList = new ContactRecipientsList(contactList);
        bundle.putBoolean("is_new_conversation", true);
        bundle.putParcelable("recipients", recipientsList);
        // Set to 1 only when there is more than one recipient; a single recipient and an empty
        // list both give 0.
        bundle.putInt("conversation_type", contactList.size() > 1 ? 1 : 0);
    }
}
