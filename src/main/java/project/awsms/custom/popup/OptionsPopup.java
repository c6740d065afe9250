/*
 * Builds and shows a popup list of options styled from an OptionsBuilder. The constructor inflates
 * the layout, wraps it in a focusable PopupWindow and then runs applyStyle, which picks black or
 * white text, chooses ripple or press drawables by platform level, and binds the items through
 * OptionsAdapter. Search, close and row taps go through small listener classes that read the
 * listener and popupWindow fields; close and row taps dismiss the window.
 */
package project.awsms.custom.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.Arrays;

import project.awsms.R;
import project.awsms.ColorUtils;

public class OptionsPopup {

    /**
     * Package-private so CloseClickListener and ItemClickListener can dismiss it.
     */
    PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private ListView listView;
    /**
     * Copied from the builder once and may be null, which every click listener checks.
     */
    OptionsListener listener;

    public OptionsPopup(Context context, final OptionsBuilder builder) {
        this.context = context;
        // The layout is inflated with no parent, so its root layout params are not applied and the
        // window's WRAP_CONTENT sizes govern.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view
        contentView = inflater.inflate(R.layout.more_options_view, null);

        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                true
        );

        // Set content view
        popupWindow.setContentView(contentView);

        // When animated is false no style is set, and the window keeps its default animation.
        if (builder.animated) {
            popupWindow.setAnimationStyle(R.style.AnimationPopUpOptions);
        }

        // Make this popup dismiss upon user touch on window
        popupWindow.setFocusable(true);

        Drawable d = context.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
        popupWindow.setBackgroundDrawable(d);

        listView = (ListView) contentView.findViewById(R.id.list);
        // listView must be assigned before applyStyle, which configures it and attaches the
        // adapter.
        listener = builder.listener;

        // Apply styling based on builder params
        applyStyle(builder);
    }

    /**
     * Derives the text color from the background, picks the matching button and row selector
     * drawables, hides disabled buttons, wires click handlers, sets a staggered row entry
     * animation and binds the items.
     */
    private void applyStyle(final OptionsBuilder builder) {
        // Styling
        int drawable;
        int textColor;

        // Both branches give the list and content the same background; only the text color
        // differs, and any result other than BLACK leads to white text.
        if (ColorUtils.contrastingTextColor(builder.backgroundColor) == Color.BLACK) {
            textColor = Color.BLACK;
            listView.setBackgroundColor(builder.backgroundColor);
            contentView.setBackgroundColor(builder.backgroundColor);
        } else {
            textColor = Color.WHITE;
            listView.setBackgroundColor(builder.backgroundColor);
            contentView.setBackgroundColor(builder.backgroundColor);
        }

        ImageButton close = (ImageButton) contentView.findViewById(R.id.options_close);
        ImageButton search = (ImageButton) contentView.findViewById(R.id.search_button);

        // White text selects the night drawables and black text the day ones; SDK levels above 20
        // get ripple drawables and 20 or below get press-state drawables, with drawable keeping
        // the matching row selector.
        if (textColor == Color.WHITE) {
            if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) > 20) {
                close.setBackgroundResource(R.drawable.ripple_button_circle_night);
                search.setBackgroundResource(R.drawable.ripple_button_circle_night);
                drawable = R.drawable.ripple_button_night;
            } else {
                close.setBackgroundResource(R.drawable.button_press_night);
                search.setBackgroundResource(R.drawable.button_press_night);
                drawable = R.drawable.button_press_night;
            }
        } else {
            if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) > 20) {
                close.setBackgroundResource(R.drawable.ripple_button_circle_day);
                search.setBackgroundResource(R.drawable.ripple_button_circle_day);
                drawable = R.drawable.ripple_button_day;
            } else {
                close.setBackgroundResource(R.drawable.button_press_day);
                search.setBackgroundResource(R.drawable.button_press_day);
                drawable = R.drawable.button_press_day;
            }
        }

        // GONE also removes the button from the layout, so it takes no space.
        if (!builder.showSearch)
            search.setVisibility(View.GONE);

        if (!builder.showClose) {
            close.setVisibility(View.GONE);
        }
        search.setOnClickListener(new SearchClickListener(this));

        close.setOnClickListener(new CloseClickListener(this));

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.popup_options);

        // The 0.5 given here is replaced by setDelay below, so each row starts 0.3 of the
        // animation's duration after the previous one; e.g. with a 200 ms animation, rows start at
        // 0, 60 and 120 ms.
        final LayoutAnimationController controller = new LayoutAnimationController(anim, 0.5f);

        listView.setLayoutAnimation(controller);

        // The change applies after setLayoutAnimation because the list holds this same controller
        // object.
        controller.setDelay(0.3f);

        listView.setDivider(null);

        // Row press highlight uses the day or night drawable picked above.
        listView.setSelector(drawable);

        // Directly given items take precedence; the resource is loaded only when items is null.
        String[] items = (builder.items == null)
                ? context.getResources().getStringArray(builder.arrayRes) : builder.items;

        // Arrays.asList gives a fixed-size list, so add or remove on this adapter throws
        // UnsupportedOperationException.
        OptionsAdapter adapter = new OptionsAdapter(
                this, context, R.layout.settings_row,
                Arrays.asList(items), builder, textColor);

        // Data bind
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Shows the popup in the parent's window at the given gravity and offsets.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void show(View anchor) {
        // With clipping off, the dropdown may extend past the screen edges instead of being pushed
        // back inside.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAsDropDown(anchor);
    }
}
