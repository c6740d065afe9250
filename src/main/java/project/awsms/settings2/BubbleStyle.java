/*
 * Holds the chat-bubble appearance settings for either day or night mode and turns them into
 * pixel-sized layout params for message rows, bubbles, avatars, dates and images. The constructor
 * reads the fields from the default SharedPreferences. After that, applyPreference re-reads one
 * changed key into its field, while the setters change only the in-memory copy. The create methods
 * convert stored dp values through dpToPx, using the density captured at load time, and the many
 * getters further down forward to them under other names. exportToJson and importFromJson move the
 * day-mode keys between the preferences and a JSONObject, and resetToDefaults rewrites those keys.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.BubbleResources;
import project.awsms.R;

/**
 * The night flag is fixed at construction and decides which preference keys loadPreferences and
 * applyPreference read, so a day style and a night style are two separate objects.
 */
public class BubbleStyle {
	/**
	 * Shape is the selector in the two bubble-rule switches and also an index into the
	 * BubbleResources alignment arrays, so it must stay within those arrays' bounds or those
	 * lookups throw ArrayIndexOutOfBoundsException.
	 */
	private int shape, shapeRoundness;
	/**
	 * Text sizes and weights are kept as raw preference ints; nothing in this class converts them
	 * to pixels.
	 */
	private int dateTextSize, messageTextSize;
	private int dateTextWeight, messageTextWeight;
	/**
	 * Stored in dp like the paddings and converted with dpToPx wherever it becomes a width or
	 * margin.
	 */
	private int avatarSize;
	/**
	 * Only the value 1 is tested: it makes row and bubble widths MATCH_PARENT, and any other value
	 * gives WRAP_CONTENT.
	 */
	private int widthStyle;
	/**
	 * Outer spacing in dp. Vertical is added above and below rows when callers ask for it.
	 * Horizontal is added into the bubble side margins and the avatar margins.
	 */
	private int verticalPadding, horizontalPadding;
	/**
	 * The plain color fields hold option numbers read with getInt, while the Custom fields hold
	 * ARGB ints already parsed from the stored color strings.
	 */
	private int sentColor, sentColorCustom, sentColorNight, sentColorNightCustom;
	private int receivedColor, receivedColorCustom, receivedColorNight, receivedColorNightCustom;
	/**
	 * A raw option number for the time display; this class only stores, exports and returns it.
	 */
	private int showTimeOption;
	/**
	 * Inner spacing in dp, applied as margins around the text inside a bubble by the bubble, date
	 * and message params.
	 */
	private int innerVerticalPadding, innerHorizontalPadding;
	/**
	 * Each avatar flag also sizes the opposite side: a shown received avatar widens the sent
	 * bubble's left margin, and a shown sent avatar widens the received bubble's right margin.
	 */
	private boolean showAvatarSent, showAvatarReceived;
	/**
	 * Combined with the caller's showMaxLines and the shape's alignment entry, this decides
	 * whether the status params get real size or collapse to 0 by 0. It also trims the bottom text
	 * margin in createBubbleParamsHidingTime.
	 */
	private boolean showTimeBelow;

	/**
	 * A fixed size in dp, not a preference; getBaseSize returns it converted to pixels.
	 */
	private int baseSize = 10;

	/**
	 * Captured once in loadPreferences. dpToPx and getBubbleMaxWidth use these stored values, so a
	 * later change in density or screen width is not seen until a new instance is built.
	 */
	private float density;
	private int screenWidth;
	/**
	 * Selects the _night key set in loadPreferences and applyPreference.
	 */
	private boolean night;

	/**
	 * Everything is read immediately, so the Context must already have resources; a null Context
	 * fails here with NullPointerException.
	 */
	public BubbleStyle(Context context, boolean night) {
		// Assigned before loadPreferences runs because that method branches on it; swapping these
		// two lines would load the day keys into a night style.
		this.night = night;
		loadPreferences(context);
	}

	/**
	 * Each typed getter falls back to its literal default when the key is absent. For example, a
	 * fresh day install loads shape 4, avatar size 45 and horizontal padding 18. A key stored
	 * under a different type makes the getter throw ClassCastException, and a custom color string
	 * Color.parseColor cannot read throws IllegalArgumentException; either one escapes the
	 * constructor.
	 */
	private void loadPreferences(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		// widthPixels is the current width in pixels, so on a rotated display it is the longer
		// side; getBubbleMaxWidth subtracts from this value.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Night mode reads the _night integer and boolean keys. The four custom color strings are
		// read from the same keys in both branches; only their fallback differs, a string resource
		// here and a literal in the day branch.
		if(night) {
			shape = sharedPref.getInt("bubble_shape_night", 4);
			shapeRoundness = sharedPref.getInt("bubble_shape_roundness_night", 1);
			showAvatarSent = sharedPref.getBoolean("bubble_show_avatar_sent_night", true);
			showAvatarReceived = sharedPref.getBoolean("bubble_show_avatar_received_night", true);
			dateTextSize = sharedPref.getInt("bubble_date_text_size_night", 10);
			dateTextWeight = sharedPref.getInt("bubble_date_text_weight_night", 2);
			messageTextSize = sharedPref.getInt("bubble_message_text_size_night", 16);
			messageTextWeight = sharedPref.getInt("bubble_message_text_weight_night", 2);
			avatarSize = sharedPref.getInt("bubble_avatar_size_night", 45);
			widthStyle = sharedPref.getInt("bubble_width_style_night", 0);
			verticalPadding = sharedPref.getInt("bubble_vertical_padding_night", 6);
			horizontalPadding = sharedPref.getInt("bubble_horizontal_padding_night", 18);
			sentColor = sharedPref.getInt("bubble_sent_color_night", 1);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			// importFromJson checks only the sent custom string, so a bad value in the others first
			// fails here, when the next instance is constructed.
			sentColorCustom = Color.parseColor(sharedPref.getString("bubble_sent_color_custom", context.getString(R.string.default_theme_color)));
			sentColorNight = sharedPref.getInt("bubble_sent_color_night", 1);
			sentColorNightCustom = Color.parseColor(sharedPref.getString("bubble_sent_color_night_custom", context.getString(R.string.default_theme_color)));
			receivedColor = sharedPref.getInt("bubble_received_color_night", 1);
			receivedColorCustom = Color.parseColor(sharedPref.getString("bubble_received_color_custom", context.getString(R.string.default_theme_color)));
			receivedColorNight = sharedPref.getInt("bubble_received_color_night", 1);
			receivedColorNightCustom = Color.parseColor(sharedPref.getString("bubble_received_color_night_custom", context.getString(R.string.default_theme_color)));
			showTimeOption = sharedPref.getInt("bubble_show_time_option_night", 1);
			showTimeBelow = sharedPref.getBoolean("bubble_show_time_below_night", true);
			innerVerticalPadding = sharedPref.getInt("bubble_inner_vertical_padding_night", 0);
			innerHorizontalPadding = sharedPref.getInt("bubble_inner_horizontal_padding_night", 0);
		} else {
			// These day defaults are the same values resetToDefaults writes, so a reset and a
			// fresh install load identically.
			shape = sharedPref.getInt("bubble_shape", 4);
			shapeRoundness = sharedPref.getInt("bubble_shape_roundness", 1);
			showAvatarSent = sharedPref.getBoolean("bubble_show_avatar_sent", true);
			showAvatarReceived = sharedPref.getBoolean("bubble_show_avatar_received", true);
			dateTextSize = sharedPref.getInt("bubble_date_text_size", 10);
			dateTextWeight = sharedPref.getInt("bubble_date_text_weight", 2);
			messageTextSize = sharedPref.getInt("bubble_message_text_size", 16);
			messageTextWeight = sharedPref.getInt("bubble_message_text_weight", 2);
			avatarSize = sharedPref.getInt("bubble_avatar_size", 45);
			widthStyle = sharedPref.getInt("bubble_width_style", 0);
			verticalPadding = sharedPref.getInt("bubble_vertical_padding", 6);
			horizontalPadding = sharedPref.getInt("bubble_horizontal_padding", 18);
			sentColor = sharedPref.getInt("bubble_sent_color", 0);
			// The fallback string also goes through Color.parseColor, so the stored value and the
			// default must both be in a form that parser accepts, such as #RRGGBB or #AARRGGBB.
			sentColorCustom = Color.parseColor(sharedPref.getString("bubble_sent_color_custom", "#2196F3"));
			sentColorNight = sharedPref.getInt("bubble_sent_color_night", 0);
			sentColorNightCustom = Color.parseColor(sharedPref.getString("bubble_sent_color_night_custom", "#2196F3"));
			receivedColor = sharedPref.getInt("bubble_received_color", 1);
			receivedColorCustom = Color.parseColor(sharedPref.getString("bubble_received_color_custom", "#2196F3"));
			receivedColorNight = sharedPref.getInt("bubble_received_color_night", 2);
			receivedColorNightCustom = Color.parseColor(sharedPref.getString("bubble_received_color_night_custom", "#2196F3"));
			showTimeOption = sharedPref.getInt("bubble_show_time_option", 1);
			showTimeBelow = sharedPref.getBoolean("bubble_show_time_below", true);
			innerVerticalPadding = sharedPref.getInt("bubble_inner_vertical_padding", 0);
			innerHorizontalPadding = sharedPref.getInt("bubble_inner_horizontal_padding", 0);
		}
	}

	public int getShape() {
		return shape;
	}

	/**
	 * Setters change only this object and write nothing back to the preferences; the next
	 * applyPreference for the same key, or a new instance, replaces the value.
	 */
	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getDateTextWeight() {
		return dateTextWeight;
	}

	public void setDateTextWeight(Context context, int dateTextWeight) {
		this.dateTextWeight = dateTextWeight;
	}

	public int getMessageTextWeight() {
		return messageTextWeight;
	}

	public void setMessageTextWeight(Context context, int messageTextWeight) {
		this.messageTextWeight = messageTextWeight;
	}

	public boolean getShowAvatarSent() {
		return showAvatarSent;
	}

	public void setShowAvatarSent(boolean showAvatarSent) {
		this.showAvatarSent = showAvatarSent;
	}

	public boolean getShowAvatarReceived() {
		return showAvatarReceived;
	}

	public void setShowAvatarReceived(boolean showAvatarReceived) {
		this.showAvatarReceived = showAvatarReceived;
	}

	public int getDateTextSize() {
		return dateTextSize;
	}

	public void setDateTextSize(int dateTextSize) {
		this.dateTextSize = dateTextSize;
	}

	public int getMessageTextSize() {
		return messageTextSize;
	}

	public void setMessageTextSize(int messageTextSize) {
		this.messageTextSize = messageTextSize;
	}

	public int getAvatarSize() {
		return avatarSize;
	}

	public void setAvatarSize(int avatarSize) {
		this.avatarSize = avatarSize;
	}

	public int getWidthStyle() {
		return widthStyle;
	}

	public void setWidthStyle(int widthStyle) {
		this.widthStyle = widthStyle;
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

	public int getSentColor() {
		return sentColor;
	}

	public void setSentColor(int sentColor) {
		this.sentColor = sentColor;
	}

	public int getReceivedColor() {
		return receivedColor;
	}

	public void setReceivedColor(int receivedColor) {
		this.receivedColor = receivedColor;
	}

	/**
	 * Re-reads one preference key into its field and returns true when the key has a case for this
	 * instance's mode, and false for any other key, so callers can tell whether the style changed.
	 * Each case fetches the default SharedPreferences again, so it takes whatever is stored at
	 * call time. For example, on a day instance "bubble_shape" reloads shape and returns true,
	 * while "bubble_shape_night" matches nothing and returns false. A null key makes the String
	 * switch throw NullPointerException.
	 */
	public boolean applyPreference(Context c, String preference) {
		// Night instances match only keys ending in _night and have no cases for the custom color
		// strings, so a change to those returns false here and takes effect only in a new
		// instance.
		if(night) {
			switch (preference) {
				case "bubble_shape_night":
					shape = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_shape_night", 4);
					return true;
				case "bubble_shape_roundness_night":
					shapeRoundness = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_shape_roundness_night", 1);
					return true;
				case "bubble_show_avatar_sent_night":
					showAvatarSent = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_avatar_sent_night", true);
					return true;
				case "bubble_show_avatar_received_night":
					showAvatarReceived = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_avatar_received_night", true);
					return true;
				case "bubble_date_text_size_night":
					dateTextSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_date_text_size_night", 10);
					return true;
				case "bubble_message_text_size_night":
					messageTextSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_message_text_size_night", 16);
					return true;
				case "bubble_message_text_weight_night":
					messageTextWeight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_message_text_weight_night", 2);
					return true;
				case "bubble_date_text_weight_night":
					dateTextWeight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_date_text_weight_night", 2);
					return true;
				case "bubble_avatar_size_night":
					avatarSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_avatar_size_night", 45);
					return true;
				case "bubble_width_style_night":
					widthStyle = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_width_style_night", 3);
					return true;
				case "bubble_vertical_padding_night":
					verticalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_vertical_padding_night", 6);
					return true;
				case "bubble_horizontal_padding_night":
					horizontalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_horizontal_padding_night", 3);
					return true;
				case "bubble_sent_color_night":
					sentColor = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_sent_color_night", 1);
					return true;
				case "bubble_received_color_night":
					receivedColor = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_received_color_night", 1);
					return true;
				case "bubble_show_time_option_night":
					showTimeOption = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_show_time_option_night", 1);
					return true;
				case "bubble_show_time_below_night":
					showTimeBelow = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_time_below_night", true);
					return true;
				case "bubble_inner_vertical_padding_night":
					innerVerticalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_inner_vertical_padding_night", 0);
					return true;
				case "bubble_inner_horizontal_padding_night":
					innerHorizontalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_inner_horizontal_padding_night", 0);
					return true;
			}
		} else {
			// Day instances also match the night color keys and the four custom color strings. The
			// custom cases parse with Color.parseColor, which throws IllegalArgumentException for
			// a stored string it cannot read.
			switch (preference) {
				case "bubble_shape":
					shape = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_shape", 4);
					return true;
				case "bubble_shape_roundness":
					shapeRoundness = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_shape_roundness", 1);
					return true;
				case "bubble_show_avatar_sent":
					showAvatarSent = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_avatar_sent", true);
					return true;
				case "bubble_show_avatar_received":
					showAvatarReceived = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_avatar_received", true);
					return true;
				case "bubble_date_text_size":
					dateTextSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_date_text_size", 10);
					return true;
				case "bubble_message_text_size":
					messageTextSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_message_text_size", 16);
					return true;
				case "bubble_message_text_weight":
					messageTextWeight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_message_text_weight", 2);
					return true;
				case "bubble_date_text_weight":
					dateTextWeight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_date_text_weight", 2);
					return true;
				case "bubble_avatar_size":
					avatarSize = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_avatar_size", 45);
					return true;
				case "bubble_width_style":
					widthStyle = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_width_style", 3);
					return true;
				case "bubble_vertical_padding":
					verticalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_vertical_padding", 6);
					return true;
				case "bubble_horizontal_padding":
					horizontalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_horizontal_padding", 3);
					return true;
				case "bubble_sent_color":
					sentColor = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_sent_color", 0);
					// falls through: the custom sent color is reloaded as well
				case "bubble_sent_color_custom":
					sentColorCustom = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(c).getString("bubble_sent_color_custom", c.getString(R.string.default_theme_color)));
					return true;
				case "bubble_sent_color_night":
					sentColorNight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_sent_color_night", 0);
					return true;
				case "bubble_sent_color_night_custom":
					sentColorNightCustom = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(c).getString("bubble_sent_color_night_custom", c.getString(R.string.default_theme_color)));
					return true;
				case "bubble_received_color":
					receivedColor = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_received_color", 1);
					return true;
				case "bubble_received_color_custom":
					receivedColorCustom = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(c).getString("bubble_received_color_custom", c.getString(R.string.default_theme_color)));
					return true;
				case "bubble_received_color_night":
					receivedColorNight = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_received_color_night", 0);
					return true;
				case "bubble_received_color_night_custom":
					receivedColorNightCustom = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(c).getString("bubble_received_color_night_custom", c.getString(R.string.default_theme_color)));
					return true;
				case "bubble_show_time_option":
					showTimeOption = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_show_time_option", 1);
					return true;
				case "bubble_show_time_below":
					showTimeBelow = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("bubble_show_time_below", true);
					return true;
				case "bubble_inner_vertical_padding":
					innerVerticalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_inner_vertical_padding", 0);
					return true;
				case "bubble_inner_horizontal_padding":
					innerHorizontalPadding = PreferenceManager.getDefaultSharedPreferences(c).getInt("bubble_inner_horizontal_padding", 0);
					return true;
			}
		}
		// Reached only when no case matched, because every matching case returns inside its
		// switch.
		return false;
	}

	/**
	 * Wrap-content params with the converted inner padding as equal margins on opposite sides. For
	 * example, inner horizontal 4 and inner vertical 2 at density 2 give margins of 8, 4, 8 and 4
	 * px.
	 */
	public RelativeLayout.LayoutParams createBubbleParams(boolean isSentBubble) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding), dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding));
		return params;
	}

	/**
	 * Uses the same margins as createBubbleParams, except that when the time is not shown below
	 * and the caller passes extra, the bottom margin is half the inner vertical padding. The
	 * halving is integer division before conversion: 5 dp becomes 2 dp, which is 4 px at density 2
	 * instead of 10 px.
	 */
	public RelativeLayout.LayoutParams createBubbleParamsHidingTime(boolean extra) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(!showTimeBelow && extra) {
			params.setMargins(dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding), dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding / 2));
		} else {
			params.setMargins(dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding), dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding));
		}
		return params;
	}

	/**
	 * Places the view under the view with id message_text, with the inner horizontal padding at
	 * both sides and the inner vertical padding only at the bottom, so nothing separates it from
	 * the text above.
	 */
	public RelativeLayout.LayoutParams createDateParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.message_text);
		params.setMargins(dpToPx(innerHorizontalPadding), 0, dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding));
		return params;
	}

	/**
	 * Builds the same params as createDateParams; different alias getters below return each one.
	 */
	public RelativeLayout.LayoutParams createMessageParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.message_text);
		params.setMargins(dpToPx(innerHorizontalPadding), 0, dpToPx(innerHorizontalPadding), dpToPx(innerVerticalPadding));
		return params;
	}

	/**
	 * Places a view left of the avatar and below bubble_view, with fixed margins of 15 dp left and
	 * 10 dp right and the outer vertical padding underneath. createAvatarRightParams changes only
	 * the horizontal rule; its margins are the same 15 dp left and 10 dp right.
	 */
	public RelativeLayout.LayoutParams createAvatarLeftParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		return params;
	}

	public RelativeLayout.LayoutParams createAvatarRightParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		return params;
	}

	/**
	 * Image-caption params that sit under the view with id image and are pinned to the parent's
	 * left edge; createImageRightParams pins to the right edge with identical margins.
	 */
	public RelativeLayout.LayoutParams createImageLeftParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.image);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		return params;
	}

	public RelativeLayout.LayoutParams createImageRightParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.image);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		return params;
	}

	/**
	 * Row params right of the avatar and below bubble_view. Top and bottom each get the full outer
	 * vertical padding when their flag is set and a fixed 2 dp otherwise. For example, vertical
	 * padding 6 at density 2 gives 12 px or 4 px. Every method below that takes addTopPadding and
	 * addBottomPadding follows the same pattern.
	 */
	public RelativeLayout.LayoutParams createMessageRowParams(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	/**
	 * Produces the same params as createMessageRowParams; the received-side image aliases call
	 * this one and the sent-side ones call the other.
	 */
	public RelativeLayout.LayoutParams createMessageRowParamsCompact(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	/**
	 * Fixed-size row for media. Width and height go straight into the params, so the caller passes
	 * pixels or a LayoutParams constant. It sits right of the avatar with a 10 dp left margin and
	 * has no BELOW rule. createSizedRightRowParams instead aligns to the parent's right edge below
	 * bubble_view and puts the 10 dp on the right.
	 */
	public RelativeLayout.LayoutParams createSizedRowParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		params.setMargins(dpToPx(10), (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	public RelativeLayout.LayoutParams createSizedRightRowParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), dpToPx(10), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	/**
	 * Full-width time line for sent rows, placed left of the avatar and below bubble_view. Its
	 * left margin equals the one createSentBubbleParams reserves, so the time starts where the
	 * sent bubble's reserved space ends. With avatar 45 and padding 18 at density 2, a shown
	 * received avatar gives 90 + 36 + 20 = 146 px, and a hidden one gives 56 px.
	 */
	public RelativeLayout.LayoutParams createSentTimeParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins((showAvatarReceived ? dpToPx(avatarSize) : 0) + dpToPx(horizontalPadding) + dpToPx(10), 0, 0, 0);
		return params;
	}

	/**
	 * The received-row mirror: the right margin equals the one createReceivedBubbleParams
	 * reserves, and it includes the avatar width only when showAvatarSent is true.
	 */
	public RelativeLayout.LayoutParams createReceivedTimeParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		params.addRule(RelativeLayout.BELOW, R.id.bubble_view);
		params.setMargins(0, 0, (showAvatarSent ? dpToPx(avatarSize) : 0) + dpToPx(horizontalPadding) + dpToPx(10), 0);
		return params;
	}

	/**
	 * Gives the status line real params only when the caller allows it, the time is shown below
	 * and the sent alignment table holds 0 for the current shape. Otherwise it returns 0 by 0
	 * params, which leave the view no space in a LinearLayout. Because && short-circuits, the
	 * table is read only after the first two tests pass, so an out-of-range shape throws only in
	 * that case.
	 */
	public LinearLayout.LayoutParams createSentStatusParams(boolean showMaxLines) {
		LinearLayout.LayoutParams params;
		if(showMaxLines && showTimeBelow && BubbleResources.sentAvatarAlignment[shape] == 0) {
			params = new LinearLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		} else {
			params = new LinearLayout.LayoutParams(0, 0);
		}

		return params;
	}

	/**
	 * Same test as createSentStatusParams, checked against the received alignment table.
	 */
	public LinearLayout.LayoutParams createReceivedStatusParams(boolean showMaxLines) {
		LinearLayout.LayoutParams params;
		if(showMaxLines && showTimeBelow && BubbleResources.receivedAvatarAlignment[shape] == 0) {
			params = new LinearLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(15), 0, dpToPx(10), dpToPx(verticalPadding));
		} else {
			params = new LinearLayout.LayoutParams(0, 0);
		}
		return params;
	}

	/**
	 * Width is the avatar size when sent avatars are shown and 0 otherwise, and height is always
	 * 0. The vertical padding goes on top and the horizontal padding on the right.
	 */
	public LinearLayout.LayoutParams getSentAvatarParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showAvatarSent ? dpToPx(avatarSize) : 0, 0);
		params.setMargins(0, dpToPx(verticalPadding), dpToPx(horizontalPadding), 0);
		return params;
	}

	/**
	 * The received counterpart, with the horizontal padding moved to the left side.
	 */
	public LinearLayout.LayoutParams getReceivedAvatarParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showAvatarReceived ? dpToPx(avatarSize) : 0, 0);
		params.setMargins(dpToPx(horizontalPadding), dpToPx(verticalPadding), 0, 0);
		return params;
	}

	/**
	 * Square avatar slot of avatarSize dp per side when received avatars are shown, and 0 by 0
	 * otherwise. An alignment entry of 0, which createReceivedAvatarAlignParams turns into bottom
	 * alignment, gives no top margin. Any other entry pairs the top alignment with the vertical
	 * padding on top.
	 */
	public LinearLayout.LayoutParams createReceivedAvatarSpaceParams(boolean showMaxLines) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showAvatarReceived ? dpToPx(avatarSize) : 0, showAvatarReceived ? dpToPx(avatarSize) : 0);
		if(BubbleResources.receivedAvatarAlignment[shape] == 0)
			params.setMargins(dpToPx(horizontalPadding), 0, 0, 0);
		else
			params.setMargins(dpToPx(horizontalPadding), dpToPx(verticalPadding), 0, 0);

		return params;
	}

	/**
	 * The sent counterpart, which reads sentAvatarAlignment and puts the horizontal padding on the
	 * right.
	 */
	public LinearLayout.LayoutParams createSentAvatarSpaceParams(boolean showMaxLines) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showAvatarSent ? dpToPx(avatarSize) : 0, showAvatarSent ? dpToPx(avatarSize) : 0);
		if(BubbleResources.sentAvatarAlignment[shape] == 0)
			params.setMargins(0, 0, dpToPx(horizontalPadding), 0);
		else
			params.setMargins(0, dpToPx(verticalPadding), dpToPx(horizontalPadding), 0);

		return params;
	}

	/**
	 * Holder pinned to the right edge, then to the bottom when the shape's sent alignment entry is
	 * 0 and to the top for any other value.
	 */
	public RelativeLayout.LayoutParams createSentAvatarAlignParams(boolean showMaxLines) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if(BubbleResources.sentAvatarAlignment[shape] == 0)
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		return params;
	}

	/**
	 * The left-edge version of createSentAvatarAlignParams, using the received alignment table.
	 */
	public RelativeLayout.LayoutParams createReceivedAvatarAlignParams(boolean showMaxLines) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		if(BubbleResources.receivedAvatarAlignment[shape] == 0)
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		return params;
	}

	/**
	 * Right-aligned sent bubble. Its left margin reserves room for the opposite side: the received
	 * avatar width when shown, plus the horizontal padding, plus 10 dp.
	 */
	public RelativeLayout.LayoutParams createSentBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins((showAvatarReceived ? dpToPx(avatarSize) : 0) + dpToPx(horizontalPadding) + dpToPx(10), (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	/**
	 * Left-aligned received bubble whose right margin is the same sum built from showAvatarSent.
	 * Each term is rounded on its own by dpToPx, so the total can differ by a pixel from
	 * converting the sum at once. At density 2.625, 118 + 47 + 26 = 191 px, but 73 dp converts to
	 * 192 px.
	 */
	public RelativeLayout.LayoutParams createReceivedBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
		return params;
	}

	/**
	 * Sent bubble placed left of the avatar, with margins tuned per shape. The left margin always
	 * reserves the received avatar if shown, plus the horizontal padding, plus 10 dp, or 12 dp for
	 * shapes 8, 11, 12 and 13. With addTopPadding, the top adds 6 dp to the vertical padding for
	 * shapes 0 and 1 and 2 dp for 8, 11 and 13. It adds 10 dp for 2, 3 and any unlisted value,
	 * adds nothing for 4 to 7, 9 and 10, and doubles the padding for 12.
	 */
	public RelativeLayout.LayoutParams createSentBubbleRulesParams(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, R.id.avatar);

		// margins depend on the bubble shape
		switch (shape) {
			case 12:
				// Shape 12 reaches 5 dp past its right edge toward the avatar through a negative
				// margin and keeps the bottom at 2 dp whatever addBottomPadding says. With
				// vertical padding 6 at density 2 and addTopPadding set, the top margin is 12 + 12
				// = 24 px.
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addTopPadding ? ((dpToPx(verticalPadding) + dpToPx(verticalPadding))) : dpToPx(2)), -dpToPx(5), (addBottomPadding ? dpToPx(2) : dpToPx(2)));
				break;

			case 9:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			// Shapes 0 and 1 also leave a 4 dp gap on the right, toward the avatar.
			case 0:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(6)) : dpToPx(2)), dpToPx(4), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 1:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(6)) : dpToPx(2)), dpToPx(4), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 6:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 11:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 8:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 13:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 4:
			case 5:
			case 7:
			case 10:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			// The default branch catches any shape outside the listed cases, negative values
			// included, and gives it the shape 2 and 3 margins.
			case 2:
			case 3:
			default:
				params.setMargins((showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(10)) : dpToPx(2)), 0, (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;
		}
		return params;
	}

	/**
	 * Received mirror placed right of the avatar. The right margin reserves the sent avatar if
	 * shown, plus the horizontal padding, plus 10 dp, or 12 dp for shapes 8, 11 and 12. Only a few
	 * shapes differ from the default: 12 gets minus 5 dp on the left and 2 dp more on top, 0 gets
	 * 4 dp on the left and 6 dp more on top, and 8 and 11 get 2 dp more on top. Shape 1 and every
	 * other value use the plain margins.
	 */
	public RelativeLayout.LayoutParams createReceivedBubbleRulesParams(boolean addTopPadding, boolean addBottomPadding) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((widthStyle == 1) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
		// margins depend on the bubble shape
		switch (shape) {
			case 12:
				params.setMargins(-dpToPx(5), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 9:
				params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 0:
				params.setMargins(dpToPx(4), (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(6)) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 1:
				params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 11:
				params.setMargins(0, (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 8:
				params.setMargins(0, (addTopPadding ? (dpToPx(verticalPadding) + dpToPx(2)) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(12)) : dpToPx(horizontalPadding) + dpToPx(12)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;

			case 6:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 10:
			case 13:
			default:
				params.setMargins(0, (addTopPadding ? dpToPx(verticalPadding) : dpToPx(2)), (showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding) + dpToPx(10)) : dpToPx(horizontalPadding) + dpToPx(10)), (addBottomPadding ? dpToPx(verticalPadding) : dpToPx(2)));
				break;
		}
		return params;
	}

	/**
	 * Pixels left for a bubble across the screen: the screen width minus, on each side, the
	 * horizontal padding plus that side's avatar width if shown, minus 20 dp. At density 2 with
	 * avatar 45 and padding 18 on a 1080 px screen, both avatars shown give 1080 - (126 + 126 +
	 * 40) = 788 px, and both hidden give 1080 - (36 + 36 + 40) = 968 px.
	 */
	public int getBubbleMaxWidth() {
		int availableSpace = 0;
		availableSpace +=
				// Received avatar and padding
				(showAvatarReceived ? (dpToPx(avatarSize) + dpToPx(horizontalPadding)) : dpToPx(horizontalPadding)) +
						// Sent avatar and padding
						(showAvatarSent ? (dpToPx(avatarSize) + dpToPx(horizontalPadding)) : dpToPx(horizontalPadding)) + dpToPx(20);

		return screenWidth - availableSpace;
	}

	/**
	 * Adds 0.5 before the int cast so positive values round to nearest: 18 dp at density 2.625 is
	 * 47.25 + 0.5, cast to 47 px, and 45 dp at density 3 is 135 px. The cast truncates toward
	 * zero, so the negative margins above negate a converted positive value to get the same
	 * rounding.
	 */
	public int dpToPx(float dp){
		return (int) (dp * density + 0.5f);
	}

	public int getSentColorCustom() {
		return sentColorCustom;
	}

	public void setSentColorCustom(int sentColorCustom) {
		this.sentColorCustom = sentColorCustom;
	}

	public int getSentColorNight() {
		return sentColorNight;
	}

	public void setSentColorNight(int sentColorNight) {
		this.sentColorNight = sentColorNight;
	}

	public int getSentColorNightCustom() {
		return sentColorNightCustom;
	}

	public void setSentColorNightCustom(int sentColorNightCustom) {
		this.sentColorNightCustom = sentColorNightCustom;
	}

	public int getReceivedColorCustom() {
		return receivedColorCustom;
	}

	public void setReceivedColorCustom(int receivedColorCustom) {
		this.receivedColorCustom = receivedColorCustom;
	}

	public int getReceivedColorNight() {
		return receivedColorNight;
	}

	public void setReceivedColorNight(int receivedColorNight) {
		this.receivedColorNight = receivedColorNight;
	}

	public int getReceivedColorNightCustom() {
		return receivedColorNightCustom;
	}

	public void setReceivedColorNightCustom(int receivedColorNightCustom) {
		this.receivedColorNightCustom = receivedColorNightCustom;
	}

	/**
	 * Writes the style under the day-mode key names whatever the night flag. Most entries come
	 * from this object's fields. The four custom colors are read from the preferences as strings,
	 * which is the form importFromJson reads back with getString and checks with Color.parseColor.
	 */
	public void exportToJson(Context context, JSONObject json) {
		try {
			json.put("bubble_shape", shape);
			json.put("bubble_shape_roundness", shapeRoundness);
			json.put("bubble_show_avatar_sent", showAvatarSent);
			json.put("bubble_show_avatar_received", showAvatarReceived);
			json.put("bubble_date_text_size", dateTextSize);
			json.put("bubble_date_text_weight", dateTextWeight);
			json.put("bubble_message_text_size", messageTextSize);
			json.put("bubble_message_text_weight", messageTextWeight);
			json.put("bubble_avatar_size", avatarSize);
			json.put("bubble_width_style", widthStyle);
			json.put("bubble_vertical_padding", verticalPadding);
			json.put("bubble_horizontal_padding", horizontalPadding);
			json.put("bubble_sent_color", sentColor);
			json.put("bubble_sent_color_custom", PreferenceManager.getDefaultSharedPreferences(context).getString("bubble_sent_color_custom", context.getString(R.string.default_theme_color)));
			json.put("bubble_sent_color_night", sentColorNight);
			json.put("bubble_sent_color_night_custom", PreferenceManager.getDefaultSharedPreferences(context).getString("bubble_sent_color_night_custom", context.getString(R.string.default_theme_color)));
			json.put("bubble_received_color", receivedColor);
			json.put("bubble_received_color_custom", PreferenceManager.getDefaultSharedPreferences(context).getString("bubble_received_color_custom", context.getString(R.string.default_theme_color)));
			json.put("bubble_received_color_night", receivedColorNight);
			json.put("bubble_received_color_night_custom", PreferenceManager.getDefaultSharedPreferences(context).getString("bubble_received_color_night_custom", context.getString(R.string.default_theme_color)));
			// These four entries come from the day keys in the preferences rather than from the
			// fields. Setter changes to them are therefore not exported, while setter changes to
			// the field-backed entries above are.
			json.put("bubble_show_time_option", PreferenceManager.getDefaultSharedPreferences(context).getInt("bubble_show_time_option", 1));
			json.put("bubble_show_time_below", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bubble_show_time_below", true));
			json.put("bubble_inner_vertical_padding", PreferenceManager.getDefaultSharedPreferences(context).getInt("bubble_inner_vertical_padding", 0));
			json.put("bubble_inner_horizontal_padding", PreferenceManager.getDefaultSharedPreferences(context).getInt("bubble_inner_horizontal_padding", 0));
		} catch (JSONException e) {
			// A single try covers every put, so a JSONException is only printed and the object
			// keeps whatever was put before the failing entry.
			e.printStackTrace();
		}
	}

	/**
	 * Copies the recognised keys from the JSONObject into the default preferences, one key per try
	 * block, so a missing key or a value of the wrong type skips only that entry. This object's
	 * fields are not touched: the new values take effect through applyPreference or a new
	 * instance. Each value is saved with its own apply, which updates the in-memory preferences at
	 * once and writes to disk in the background.
	 */
	public void importFromJson(Context context, JSONObject json) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// Entries are applied one at a time, so if a later key is absent or malformed, the
			// earlier ones stay stored; there is no rollback.
			sharedPref.edit().putInt("bubble_shape", json.getInt("bubble_shape")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_shape_roundness", json.getInt("bubble_shape_roundness")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putBoolean("bubble_show_avatar_sent", json.getBoolean("bubble_show_avatar_sent")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putBoolean("bubble_show_avatar_received", json.getBoolean("bubble_show_avatar_received")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_date_text_size", json.getInt("bubble_date_text_size")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_date_text_weight", json.getInt("bubble_date_text_weight")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_message_text_size", json.getInt("bubble_message_text_size")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_message_text_weight", json.getInt("bubble_message_text_weight")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_avatar_size", json.getInt("bubble_avatar_size")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_width_style", json.getInt("bubble_width_style")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_vertical_padding", json.getInt("bubble_vertical_padding")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_horizontal_padding", json.getInt("bubble_horizontal_padding")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_sent_color", json.getInt("bubble_sent_color")).apply();
		} catch (JSONException ignored){}
		try {
			// Parsing first means a string Color.parseColor cannot read throws
			// IllegalArgumentException before anything is written. Each of the four custom colors
			// is checked this way, so only parseable strings reach the preferences. The parsed
			// value itself is discarded.
			Color.parseColor(json.getString("bubble_sent_color_custom"));
			sharedPref.edit().putString("bubble_sent_color_custom", json.getString("bubble_sent_color_custom")).apply();
		} catch (JSONException | IllegalArgumentException ignored){}
		try {
			sharedPref.edit().putInt("bubble_sent_color_night", json.getInt("bubble_sent_color_night")).apply();
		} catch (JSONException ignored){}
		try {
			Color.parseColor(json.getString("bubble_sent_color_night_custom"));
			sharedPref.edit().putString("bubble_sent_color_night_custom", json.getString("bubble_sent_color_night_custom")).apply();
		} catch (JSONException | IllegalArgumentException ignored){}
		try {
			sharedPref.edit().putInt("bubble_received_color", json.getInt("bubble_received_color")).apply();
		} catch (JSONException ignored){}
		try {
			Color.parseColor(json.getString("bubble_received_color_custom"));
			sharedPref.edit().putString("bubble_received_color_custom", json.getString("bubble_received_color_custom")).apply();
		} catch (JSONException | IllegalArgumentException ignored){}
		try {
			sharedPref.edit().putInt("bubble_received_color_night", json.getInt("bubble_received_color_night")).apply();
		} catch (JSONException ignored){}
		try {
			Color.parseColor(json.getString("bubble_received_color_night_custom"));
			sharedPref.edit().putString("bubble_received_color_night_custom", json.getString("bubble_received_color_night_custom")).apply();
		} catch (JSONException | IllegalArgumentException ignored){}
		try {
			sharedPref.edit().putInt("bubble_show_time_option", json.getInt("bubble_show_time_option")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putBoolean("bubble_show_time_below", json.getBoolean("bubble_show_time_below")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_inner_vertical_padding", json.getInt("bubble_inner_vertical_padding")).apply();
		} catch (JSONException ignored){}
		try {
			sharedPref.edit().putInt("bubble_inner_horizontal_padding", json.getInt("bubble_inner_horizontal_padding")).apply();
		} catch (JSONException ignored){}
	}

	public int getShowTimeOption() {
		return showTimeOption;
	}

	public void setShowTimeOption(int showTimeOption) {
		this.showTimeOption = showTimeOption;
	}

	public boolean isShowTimeBelow() {
		return showTimeBelow;
	}

	public void setShowTimeBelow(boolean showTimeBelow) {
		this.showTimeBelow = showTimeBelow;
	}

	public int getInnerVerticalPadding() {
		return innerVerticalPadding;
	}

	public void setInnerVerticalPadding(int innerVerticalPadding) {
		this.innerVerticalPadding = innerVerticalPadding;
	}

	public int getInnerHorizontalPadding() {
		return innerHorizontalPadding;
	}

	public void setInnerHorizontalPadding(int innerHorizontalPadding) {
		this.innerHorizontalPadding = innerHorizontalPadding;
	}

	/**
	 * Converts the fixed 10 dp base size on each call, for example to 30 px at density 3; the
	 * image and corner radius aliases below return this value.
	 */
	public int getBaseSize() {
		return dpToPx(baseSize);
	}

	/**
	 * Writes the default for every key the day branch of loadPreferences reads, one apply per key,
	 * and leaves the keys read only by night instances, such as bubble_shape_night, as they are.
	 * This object's fields stay unchanged until applyPreference runs for each key or the style is
	 * rebuilt.
	 */
	public void resetToDefaults(Context c) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
		sharedPref.edit().putInt("bubble_shape", 4).apply();
		sharedPref.edit().putInt("bubble_shape_roundness", 1).apply();
		sharedPref.edit().putBoolean("bubble_show_avatar_sent", true).apply();
		sharedPref.edit().putBoolean("bubble_show_avatar_received", true).apply();
		sharedPref.edit().putInt("bubble_date_text_size", 10).apply();
		sharedPref.edit().putInt("bubble_date_text_weight", 2).apply();
		sharedPref.edit().putInt("bubble_message_text_size", 16).apply();
		sharedPref.edit().putInt("bubble_message_text_weight", 2).apply();
		sharedPref.edit().putInt("bubble_avatar_size", 45).apply();
		sharedPref.edit().putInt("bubble_width_style", 0).apply();
		sharedPref.edit().putInt("bubble_vertical_padding", 6).apply();
		sharedPref.edit().putInt("bubble_horizontal_padding", 18).apply();
		sharedPref.edit().putInt("bubble_sent_color", 0).apply();
		sharedPref.edit().putString("bubble_sent_color_custom", "#2196F3").apply();
		sharedPref.edit().putInt("bubble_sent_color_night", 0).apply();
		sharedPref.edit().putString("bubble_sent_color_night_custom", "#2196F3").apply();
		sharedPref.edit().putInt("bubble_received_color", 1).apply();
		sharedPref.edit().putString("bubble_received_color_custom", "#2196F3").apply();
		sharedPref.edit().putInt("bubble_received_color_night", 2).apply();
		sharedPref.edit().putString("bubble_received_color_night_custom", "#2196F3").apply();
		sharedPref.edit().putInt("bubble_show_time_option", 1).apply();
		sharedPref.edit().putBoolean("bubble_show_time_below", true).apply();
		sharedPref.edit().putInt("bubble_inner_vertical_padding", 0).apply();
		sharedPref.edit().putInt("bubble_inner_horizontal_padding", 0).apply();
	}

	// The names the message list (sent and received) and the settings preview (right and left)
	// read these values under.
	public int getBubbleStyle() {
		return getShape();
	}

	public int getThemeIndex() {
		return getShape();
	}

	public int getBubbleShape() {
		return getShape();
	}

	public boolean isDateBelow() {
		return isShowTimeBelow();
	}

	public boolean showContactAvatar() {
		return getShowAvatarReceived();
	}

	public boolean isAvatarShown() {
		return getShowAvatarReceived();
	}

	public boolean showOwnAvatar() {
		return getShowAvatarSent();
	}

	public boolean isImageBubbleEnabled() {
		return getShowAvatarSent();
	}

	public int getTimestampMode() {
		return getShowTimeOption();
	}

	public int getDelayMode() {
		return getShowTimeOption();
	}

	public int getDateFont() {
		return getDateTextWeight();
	}

	public int getDateFontIndex() {
		return getDateTextWeight();
	}

	public int getMessageFont() {
		return getMessageTextWeight();
	}

	public int getMessageFontIndex() {
		return getMessageTextWeight();
	}

	public int getTypefaceName() {
		return getMessageTextWeight();
	}

	public int getTextSize() {
		return getMessageTextSize();
	}

	/**
	 * Returns pixels, unlike most int aliases here, which return the stored dp value or option
	 * number unchanged.
	 */
	public int getImageRadius() {
		return getBaseSize();
	}

	public int getCornerRadius() {
		return getBaseSize();
	}

	/**
	 * Both width aliases return getBubbleMaxWidth's pixel result, recomputed on each call from the
	 * screen width stored at load time.
	 */
	public int getMaxImageWidth() {
		return getBubbleMaxWidth();
	}

	public int getMaxBubbleWidth() {
		return getBubbleMaxWidth();
	}

	/**
	 * Returns the stored dp value; callers that need pixels must pass it through dpToPx.
	 */
	public int getTextHorizontalMargin() {
		return getInnerHorizontalPadding();
	}

	public int getTextVerticalMargin() {
		return getInnerVerticalPadding();
	}

	/**
	 * Returns avatarSize in dp, unconverted.
	 */
	public int getSendButtonSize() {
		return getAvatarSize();
	}

	/**
	 * Returns an option number, not a color; the ARGB value for a custom choice comes from the
	 * Custom aliases below.
	 */
	public int getReceivedColorOption() {
		return getReceivedColor();
	}

	public int getDefaultReceivedColorMode() {
		return getReceivedColor();
	}

	public int getReceivedDarkColorOption() {
		return getReceivedColorNight();
	}

	public int getReceivedColorMode() {
		return getReceivedColorNight();
	}

	/**
	 * These custom aliases return the ARGB ints already parsed in loadPreferences or
	 * applyPreference.
	 */
	public int getReceivedCustomColor() {
		return getReceivedColorCustom();
	}

	public int getReceivedLightColor() {
		return getReceivedColorCustom();
	}

	public int getReceivedDarkCustomColor() {
		return getReceivedColorNightCustom();
	}

	public int getReceivedDarkColor() {
		return getReceivedColorNightCustom();
	}

	public int getSentColorOption() {
		return getSentColor();
	}

	public int getDefaultSentColorMode() {
		return getSentColor();
	}

	public int getSentDarkColorOption() {
		return getSentColorNight();
	}

	public int getSentColorMode() {
		return getSentColorNight();
	}

	public int getSentCustomColor() {
		return getSentColorCustom();
	}

	public int getSentLightColor() {
		return getSentColorCustom();
	}

	public int getSentDarkCustomColor() {
		return getSentColorNightCustom();
	}

	public int getSentDarkColor() {
		return getSentColorNightCustom();
	}

	// The layout params under the names the message list and the settings preview use. Sent
	// rows are the right side, received rows the left.
	public LinearLayout.LayoutParams getSentPlaceholderParams(boolean showMaxLines) {
		return createSentStatusParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getRightPlaceholderParams(boolean showMaxLines) {
		return createSentStatusParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getReceivedPlaceholderParams(boolean showMaxLines) {
		return createReceivedStatusParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getLeftPlaceholderParams(boolean showMaxLines) {
		return createReceivedStatusParams(showMaxLines);
	}

	/**
	 * The holder aliases pin the sent or right side to the right edge and the received or left
	 * side to the left edge; both take top or bottom from the shape's alignment entry.
	 */
	public RelativeLayout.LayoutParams getSentAvatarHolderParams(boolean showMaxLines) {
		return createSentAvatarAlignParams(showMaxLines);
	}

	public RelativeLayout.LayoutParams getRightAvatarHolderParams(boolean showMaxLines) {
		return createSentAvatarAlignParams(showMaxLines);
	}

	public RelativeLayout.LayoutParams getReceivedAvatarHolderParams(boolean showMaxLines) {
		return createReceivedAvatarAlignParams(showMaxLines);
	}

	public RelativeLayout.LayoutParams getLeftAvatarHolderParams(boolean showMaxLines) {
		return createReceivedAvatarAlignParams(showMaxLines);
	}

	/**
	 * This one-argument overload returns the square avatar slot, while the no-argument
	 * getSentAvatarParams above returns the zero-height params that the hidden and placeholder
	 * aliases forward to.
	 */
	public LinearLayout.LayoutParams getSentAvatarParams(boolean showMaxLines) {
		return createSentAvatarSpaceParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getRightAvatarParams(boolean showMaxLines) {
		return createSentAvatarSpaceParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getReceivedAvatarParams(boolean showMaxLines) {
		return createReceivedAvatarSpaceParams(showMaxLines);
	}

	public LinearLayout.LayoutParams getLeftAvatarParams(boolean showMaxLines) {
		return createReceivedAvatarSpaceParams(showMaxLines);
	}

	/**
	 * The hidden and placeholder avatar aliases return params avatarSize wide when that avatar is
	 * shown, but always 0 high.
	 */
	public LinearLayout.LayoutParams getSentHiddenAvatarParams() {
		return getSentAvatarParams();
	}

	public LinearLayout.LayoutParams getRightAvatarPlaceholderParams() {
		return getSentAvatarParams();
	}

	public LinearLayout.LayoutParams getReceivedHiddenAvatarParams() {
		return getReceivedAvatarParams();
	}

	public LinearLayout.LayoutParams getLeftAvatarPlaceholderParams() {
		return getReceivedAvatarParams();
	}

	/**
	 * Sent or right message views go left of the avatar and received or left ones go right of it;
	 * both sit below bubble_view.
	 */
	public RelativeLayout.LayoutParams getSentMessageViewParams() {
		return createAvatarLeftParams();
	}

	public RelativeLayout.LayoutParams getRightMessageParams() {
		return createAvatarLeftParams();
	}

	public RelativeLayout.LayoutParams getReceivedMessageViewParams() {
		return createAvatarRightParams();
	}

	public RelativeLayout.LayoutParams getLeftMessageParams() {
		return createAvatarRightParams();
	}

	public RelativeLayout.LayoutParams getSentBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createSentBubbleRulesParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getRightBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createSentBubbleRulesParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getReceivedBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createReceivedBubbleRulesParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getLeftBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createReceivedBubbleRulesParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getSentDateBelowParams() {
		return createSentTimeParams();
	}

	public RelativeLayout.LayoutParams getRightDateBelowParams() {
		return createSentTimeParams();
	}

	public RelativeLayout.LayoutParams getReceivedDateBelowParams() {
		return createReceivedTimeParams();
	}

	public RelativeLayout.LayoutParams getLeftDateBelowParams() {
		return createReceivedTimeParams();
	}

	/**
	 * getDateParams and getAltDateTextParams go to createDateParams, the next two go to
	 * createMessageParams, and all four produce the same layout.
	 */
	public RelativeLayout.LayoutParams getDateParams() {
		return createDateParams();
	}

	public RelativeLayout.LayoutParams getAltDateTextParams() {
		return createDateParams();
	}

	public RelativeLayout.LayoutParams getAlternateDateParams() {
		return createMessageParams();
	}

	public RelativeLayout.LayoutParams getDateTextParams() {
		return createMessageParams();
	}

	/**
	 * All four message text aliases return the same params whatever the side; only the extra flag
	 * changes the bottom margin.
	 */
	public RelativeLayout.LayoutParams getSentMessageTextParams(boolean extra) {
		return createBubbleParamsHidingTime(extra);
	}

	public RelativeLayout.LayoutParams getRightMessageTextParams(boolean extra) {
		return createBubbleParamsHidingTime(extra);
	}

	public RelativeLayout.LayoutParams getReceivedMessageTextParams(boolean extra) {
		return createBubbleParamsHidingTime(extra);
	}

	public RelativeLayout.LayoutParams getLeftMessageTextParams(boolean extra) {
		return createBubbleParamsHidingTime(extra);
	}

	/**
	 * These four go to the avatar-relative row builders, which take their width from widthStyle
	 * rather than from caller-given sizes like the image params below.
	 */
	public RelativeLayout.LayoutParams getSentImageBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createMessageRowParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getRightInnerBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createMessageRowParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getReceivedImageBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createMessageRowParamsCompact(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getLeftInnerBubbleParams(boolean addTopPadding, boolean addBottomPadding) {
		return createMessageRowParamsCompact(addTopPadding, addBottomPadding);
	}

	/**
	 * Outer item params: the sent side aligns right and reserves received-avatar room on its left,
	 * and the received side does the reverse.
	 */
	public RelativeLayout.LayoutParams getSentItemParams(boolean addTopPadding, boolean addBottomPadding) {
		return createSentBubbleParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getRightViewParams(boolean addTopPadding, boolean addBottomPadding) {
		return createSentBubbleParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getReceivedItemParams(boolean addTopPadding, boolean addBottomPadding) {
		return createReceivedBubbleParams(addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getLeftViewParams(boolean addTopPadding, boolean addBottomPadding) {
		return createReceivedBubbleParams(addTopPadding, addBottomPadding);
	}

	/**
	 * Width and height pass through unchanged, so callers supply pixels or a LayoutParams
	 * constant.
	 */
	public RelativeLayout.LayoutParams getSentImageParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		return createSizedRightRowParams(width, height, addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getRightImageParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		return createSizedRightRowParams(width, height, addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getReceivedImageParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		return createSizedRowParams(width, height, addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getLeftImageParams(int width, int height, boolean addTopPadding, boolean addBottomPadding) {
		return createSizedRowParams(width, height, addTopPadding, addBottomPadding);
	}

	public RelativeLayout.LayoutParams getSentImageDateParams() {
		return createImageRightParams();
	}

	public RelativeLayout.LayoutParams getRightDateTextParams() {
		return createImageRightParams();
	}

	public RelativeLayout.LayoutParams getReceivedImageDateParams() {
		return createImageLeftParams();
	}

	public RelativeLayout.LayoutParams getLeftDateTextParams() {
		return createImageLeftParams();
	}

    // Names the settings screens call; each is one of the members above.
    public int getSentBubbleColor() { return getSentColor(); }
    /**
     * Like the other night color aliases, these return option numbers, not ARGB colors.
     */
    public int getSentNightBubbleColor() { return getSentColorNight(); }
    public int getReceivedBubbleColor() { return getReceivedColor(); }
    public int getReceivedNightBubbleColor() { return getReceivedColorNight(); }
    public boolean showReceivedAvatar() { return getShowAvatarReceived(); }
    /**
     * The two NightCustomColor names return the parsed ARGB ints.
     */
    public int getSentNightCustomColor() { return getSentColorNightCustom(); }
    public int getReceivedNightCustomColor() { return getReceivedColorNightCustom(); }

    // Names the settings previews call; each is one of the members above.
    // Stored one higher than the day mode, so 0 means "as the day mode".
    public int getDarkDefaultTextColorMode() { return getSentColorNight(); }
}
