package project.awsms;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Fixed tables: the bubble drawables and tail flags of each bubble style, the colour palette the
 * colour grids pick from, the LED colours and the vibration patterns.
 *
 * Bubble tables are indexed by the bubble style (0 to 4, one per entry of bubble_options). A tail
 * flag of 1 means the style's tail sits at the top, so the tailed bubble goes on the first part of
 * a group (the one the adapters flag isRead/selected) and the avatar is aligned to the top; 0 means
 * the tail sits at the bottom (isSent/expanded, last part) and the avatar is aligned to the bottom.
 *
 * Colour grids hold indexes into Strings, never colours. Strings holds 19 groups of 10 shades;
 * the shade at 5 in each group is the group's base colour, which the top-level grid shows.
 */
public class BubbleResources {

    // Bubble styles

    public static final int[] sentBubbles = {
            R.drawable.sent_bubble_1_top_no_avatar,
            R.drawable.sent_bubble_2_bottom_no_avatar,
            R.drawable.sent_bubble_3_top_no_avatar,
            R.drawable.sent_bubble_4_bottom_no_avatar,
            R.drawable.sent_bubble_5_bottom_no_avatar};

    public static final int[] sentTailBubbles = {
            R.drawable.sent_bubble_1_top_avatar,
            R.drawable.sent_bubble_2_bottom_avatar,
            R.drawable.sent_bubble_3_top_avatar,
            R.drawable.sent_bubble_4_bottom_avatar,
            R.drawable.sent_bubble_5_bottom_avatar};

    public static final int[] receivedBubbles = {
            R.drawable.received_bubble_1_top_no_avatar,
            R.drawable.received_bubble_2_bottom_no_avatar,
            R.drawable.received_bubble_3_top_no_avatar,
            R.drawable.received_bubble_4_bottom_no_avatar,
            R.drawable.received_bubble_5_bottom_no_avatar};

    public static final int[] receivedTailBubbles = {
            R.drawable.received_bubble_1_top_avatar,
            R.drawable.received_bubble_2_bottom_avatar,
            R.drawable.received_bubble_3_top_avatar,
            R.drawable.received_bubble_4_bottom_avatar,
            R.drawable.received_bubble_5_bottom_avatar};

    public static final int[] sentTailOnLast = {1, 0, 1, 0, 0};
    public static final int[] receivedTailOnLast = {1, 0, 1, 0, 0};

    // The same tables under the names the other adapters use
    public static final int[] SENT_PLAIN = sentBubbles;
    public static final int[] SENT_TAILED = sentTailBubbles;
    public static final int[] SENT_TAIL_MODE = sentTailOnLast;
    public static final int[] RECEIVED_PLAIN = receivedBubbles;
    public static final int[] RECEIVED_TAILED = receivedTailBubbles;
    public static final int[] RECEIVED_TAIL_MODE = receivedTailOnLast;
    public static final int[] sentAvatarBubbles = sentTailBubbles;
    public static final int[] sentAvatarPositions = sentTailOnLast;
    public static final int[] receivedAvatarBubbles = receivedTailBubbles;
    public static final int[] receivedAvatarPositions = receivedTailOnLast;
    public static final int[] sentAvatarAlignment = sentTailOnLast;
    public static final int[] receivedAvatarAlignment = receivedTailOnLast;
    // QuickMessageCursorAdapter draws the incoming tables for rows other than status 10 and the
    // outgoing ones for status 10 (received) rows.
    public static final int[] incomingBubbles = sentBubbles;
    public static final int[] incomingTailBubbles = sentTailBubbles;
    public static final int[] incomingTailSides = sentTailOnLast;
    public static final int[] outgoingBubbles = receivedBubbles;
    public static final int[] outgoingTailBubbles = receivedTailBubbles;
    public static final int[] tailSides = receivedTailOnLast;

    /**
     * 1 for the styles whose compose bubble has its tail at the top, so the send button aligns
     * to the top.
     */
    public static final int[] themeTypes = sentTailOnLast;

    /**
     * Compose field background per bubble shape: the sent bubble with its tail.
     */
    public static final int[] bubbleDrawables = sentTailBubbles;

    /**
     * Heads-up reply field background per bubble style: the plain sent bubble. HeadsUpBuilder's
     * default style index is 5 (no style set, as the setup wizard's preview builds it), which takes
     * the fixed sent bubble of compose theme 1.
     */
    public static final int[] replyBubbles = {
            R.drawable.sent_bubble_1_top_no_avatar,
            R.drawable.sent_bubble_2_bottom_no_avatar,
            R.drawable.sent_bubble_3_top_no_avatar,
            R.drawable.sent_bubble_4_bottom_no_avatar,
            R.drawable.sent_bubble_5_bottom_no_avatar,
            R.drawable.sent_bubble_1_top_no_avatar};

    // Colours

    /**
     * 19 groups of 10 shades, lightest first: red, pink, purple, deep purple, indigo, blue,
     * light blue, cyan, teal, green, light green, lime, yellow, amber, orange, deep orange, brown,
     * grey and blue grey.
     */
    public static final String[] Strings = {
            "#FFEBEE", "#FFCDD2", "#EF9A9A", "#E57373", "#EF5350", "#F44336", "#E53935", "#D32F2F", "#C62828", "#B71C1C",
            "#FCE4EC", "#F8BBD0", "#F48FB1", "#F06292", "#EC407A", "#E91E63", "#D81B60", "#C2185B", "#AD1457", "#880E4F",
            "#F3E5F5", "#E1BEE7", "#CE93D8", "#BA68C8", "#AB47BC", "#9C27B0", "#8E24AA", "#7B1FA2", "#6A1B9A", "#4A148C",
            "#EDE7F6", "#D1C4E9", "#B39DDB", "#9575CD", "#7E57C2", "#673AB7", "#5E35B1", "#512DA8", "#4527A0", "#311B92",
            "#E8EAF6", "#C5CAE9", "#9FA8DA", "#7986CB", "#5C6BC0", "#3F51B5", "#3949AB", "#303F9F", "#283593", "#1A237E",
            "#E3F2FD", "#BBDEFB", "#90CAF9", "#64B5F6", "#42A5F5", "#2196F3", "#1E88E5", "#1976D2", "#1565C0", "#0D47A1",
            "#E1F5FE", "#B3E5FC", "#81D4FA", "#4FC3F7", "#29B6F6", "#03A9F4", "#039BE5", "#0288D1", "#0277BD", "#01579B",
            "#E0F7FA", "#B2EBF2", "#80DEEA", "#4DD0E1", "#26C6DA", "#00BCD4", "#00ACC1", "#0097A7", "#00838F", "#006064",
            "#E0F2F1", "#B2DFDB", "#80CBC4", "#4DB6AC", "#26A69A", "#009688", "#00897B", "#00796B", "#00695C", "#004D40",
            "#E8F5E9", "#C8E6C9", "#A5D6A7", "#81C784", "#66BB6A", "#4CAF50", "#43A047", "#388E3C", "#2E7D32", "#1B5E20",
            "#F1F8E9", "#DCEDC8", "#C5E1A5", "#AED581", "#9CCC65", "#8BC34A", "#7CB342", "#689F38", "#558B2F", "#33691E",
            "#F9FBE7", "#F0F4C3", "#E6EE9C", "#DCE775", "#D4E157", "#CDDC39", "#C0CA33", "#AFB42B", "#9E9D24", "#827717",
            "#FFFDE7", "#FFF9C4", "#FFF59D", "#FFF176", "#FFEE58", "#FFEB3B", "#FDD835", "#FBC02D", "#F9A825", "#F57F17",
            "#FFF8E1", "#FFECB3", "#FFE082", "#FFD54F", "#FFCA28", "#FFC107", "#FFB300", "#FFA000", "#FF8F00", "#FF6F00",
            "#FFF3E0", "#FFE0B2", "#FFCC80", "#FFB74D", "#FFA726", "#FF9800", "#FB8C00", "#F57C00", "#EF6C00", "#E65100",
            "#FBE9E7", "#FFCCBC", "#FFAB91", "#FF8A65", "#FF7043", "#FF5722", "#F4511E", "#E64A19", "#D84315", "#BF360C",
            "#EFEBE9", "#D7CCC8", "#BCAAA4", "#A1887F", "#8D6E63", "#795548", "#6D4C41", "#5D4037", "#4E342E", "#3E2723",
            "#FAFAFA", "#F5F5F5", "#EEEEEE", "#E0E0E0", "#BDBDBD", "#9E9E9E", "#757575", "#616161", "#424242", "#212121",
            "#ECEFF1", "#CFD8DC", "#B0BEC5", "#90A4AE", "#78909C", "#607D8B", "#546E7A", "#455A64", "#37474F", "#263238"};

    public static final String[] colorStrings = Strings;
    public static final String[] themeColors = Strings;

    private static final int SHADES = 10;
    private static final int BASE_SHADE = 5;

    /**
     * Index into Strings of each group's base colour, in group order. Callers append -1 (white)
     * as the 20th cell, which opens the custom colour picker.
     */
    public static final int[] baseColorIndices = {5, 15, 25, 35, 45, 55, 65, 75, 85, 95, 105, 115, 125, 135, 145, 155, 165, 175, 185};

    public static final int[] palette = baseColorIndices;
    public static final int[] PALETTE = baseColorIndices;
    public static final int[] paletteColors = baseColorIndices;
    public static final int[] primaryColors = baseColorIndices;

    /**
     * The status bar colour for each Strings entry when the bar is drawn darker, darkened as
     * ColorScheme does for its darker system bar style.
     */
    public static final int[] wColorArray = new int[Strings.length];

    static {
        for (int i = 0; i < Strings.length; i++) {
            wColorArray[i] = ColorUtils.darken(Color.parseColor(Strings[i]), 0.9f);
        }
    }

    /**
     * -1 gives the top-level list (every group's base colour); a group's position in that list
     * gives its shades. A new list each time, so callers may add to it.
     */
    public static ArrayList<Integer> getColorGroup(int group) {
        ArrayList<Integer> colors = new ArrayList<>();
        if (group == -1) {
            for (int index : baseColorIndices) {
                colors.add(index);
            }
        } else {
            for (int i = 0; i < SHADES; i++) {
                colors.add(group * SHADES + i);
            }
        }
        return colors;
    }

    public static ArrayList<Integer> getColorList(int group) {
        return getColorGroup(group);
    }

    /**
     * The Strings index of the given colour, or -1 when the colour is not in the palette (a
     * custom colour), which marks no circle.
     */
    public static int toPaletteColor(int color) {
        for (int i = 0; i < Strings.length; i++) {
            if (Color.parseColor(Strings[i]) == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The Strings index of the base colour of the group holding the given Strings index, which
     * is the cell to mark in the top-level grid; -1 for anything outside Strings.
     */
    public static int getBaseColor(int index) {
        if (index < 0 || index >= Strings.length) {
            return -1;
        }
        return index - index % SHADES + BASE_SHADE;
    }

    public static int paletteIndexOf(int index) {
        return getBaseColor(index);
    }

    public static int getPaletteIndex(int index) {
        return getBaseColor(index);
    }

    public static int selectionFor(int index) {
        return getBaseColor(index);
    }

    public static int findGroupIndex(int index) {
        return getBaseColor(index);
    }

    public static int getGroupIndex(int index) {
        return getBaseColor(index);
    }

    public static int getTopLevelColumnCount(int index) {
        return getBaseColor(index);
    }

    public static int getColorAt(int index) {
        return getBaseColor(index);
    }

    // Notifications

    /**
     * LED colours in the order of app_led_array: white, red, orange, yellow, green, blue, cyan,
     * purple, pink.
     */
    public static final int[] LedColors = {0xFFFFFFFF, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
            0xFF0000FF, 0xFF00FFFF, 0xFF9000FF, 0xFFFF40A0};

    /**
     * Vibration patterns (delay, on, off, on...) in the order of app_vibration_pattern_array.
     */
    public static final long[] vibrationPattern0 = {0, 200};                                   // short
    public static final long[] vibrationPattern1 = {0, 800};                                   // long
    public static final long[] vibrationPattern2 = {0, 200, 200, 200};                         // two short
    public static final long[] vibrationPattern3 = {0, 200, 200, 200, 200, 200};               // three short
    public static final long[] vibrationPattern4 = {0, 800, 400, 800};                         // two long
    public static final long[] vibrationPattern5 = {0, 200, 200, 800};                         // short then long
    public static final long[] vibrationPattern6 = {0, 800, 200, 200};                         // long then short
    public static final long[] vibrationPattern7 = {0, 100, 100, 100, 600, 100, 100, 100};     // heartbeat
    public static final long[] vibrationPattern8 = {0, 100, 50, 100, 50, 100, 50, 100, 50, 100}; // rapid
    public static final long[] vibrationPattern9 = {0, 150, 100, 150, 100, 150, 300, 450, 100, 450, 100, 450, 300,
            150, 100, 150, 100, 150};                                                           // SOS

    // Wear quick reply groups, in the order of wear_quick_reply_group_options

    public static final int[] groupIcons = {
            R.drawable.ic_chat_white_24dp,
            R.drawable.ic_work_white_24dp,
            R.drawable.ic_home_white_24dp,
            R.drawable.ic_mood_white_24dp};

    /**
     * Index into Strings of each group's colour: blue, deep orange, green, purple.
     */
    public static final int[] colorIndices = {55, 155, 95, 25};
}
