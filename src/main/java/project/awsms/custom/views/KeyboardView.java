/*
 * Assembles a picker panel from an inflated layout. A header holds an AttachmentTabsView, a
 * background frame holds a RecentImagesView, and a bar holds the cancel and done buttons. The
 * colors and the listener come from the PickerBuilder passed in. Both pickers are created once in
 * the constructor and later recolored through setThemeColor. The button bar's text color and press
 * look follow ColorUtils.contrastingTextColor of the theme color, and events from the
 * RecentImagesView pass on through LoadListenerForwarder.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import project.awsms.ColorUtils;
import project.awsms.R;
import project.awsms.custom.attachment.AttachmentTabsView;
import project.awsms.custom.attachment.RecentImagesView;

public class KeyboardView extends RelativeLayout{
    /**
     * Package-visible listener; it starts as builder.listener and setCallbacks can replace it.
     */
    LoadListener callbacks;
    private View rootView;
    private android.support.v4.app.FragmentManager fragmentManager;
    private FrameLayout backgroundFrame;
    private LinearLayout header;
    private int screenHeight;
    private int backColor;
    /**
     * The last accepted height for viewHolder; setHolderHeight ignores values of 100 or less.
     */
    private int holderHeight;
    private Button cancelButton;
    private Button doneButton;
    private RelativeLayout viewHolder;
    private LinearLayout buttonBar;
    private RecentImagesView themePicker;
    private int themeColor;
    private AttachmentTabsView colorPicker;

    public KeyboardView(Context context, PickerBuilder builder){
        super(context);
        fragmentManager = builder.fragmentManager;
        themeColor = builder.titleRes;
        backColor = builder.subtitleRes;
        callbacks = builder.listener;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.keyboard_layout, this, true);
        backgroundFrame = (FrameLayout)rootView.findViewById(R.id.frame);
        header = (LinearLayout)rootView.findViewById(R.id.header);
        viewHolder = (RelativeLayout)rootView.findViewById(R.id.view_holder);
        buttonBar = (LinearLayout)rootView.findViewById(R.id.buttons);
        cancelButton = (Button)rootView.findViewById(R.id.cancel_button);
        doneButton = (Button)rootView.findViewById(R.id.done_button);
        // Must run after viewHolder is found, because setHolderHeight writes its layout params;
        // the pixel dimension is truncated to an int.
        setHolderHeight((int)context.getResources().getDimension(R.dimen.keyboard_height));
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        // Order matters here. addColorPicker and applyButtonColors read the themeColor set above,
        // and both pickers exist once the constructor finishes, which setThemeColor relies on.
        addColorPicker();
        backgroundFrame.setBackgroundColor(backColor);
        applyButtonColors();
        setButtonListeners();
        addThemePicker();
    }

    public void setThemeColor(int color){
        // Does nothing when the color is unchanged. A change recolors only the two pickers, not
        // the button bar.
        if(themeColor != color){
            themeColor = color;
            colorPicker.setBackViewColor(themeColor);
            themePicker.setThemeColor(color);
        }
    }

    public void setBackColor(int color){
        if(backColor != color){
            backColor = color;
            backgroundFrame.setBackgroundColor(backColor);
        }
    }

    private void addColorPicker(){
        project.awsms.custom.attachment.AttachmentTabsBuilder builder = new project.awsms.custom.attachment.AttachmentTabsBuilder(getContext());
        builder.setBackViewColor(themeColor);
        colorPicker = builder.build();
        header.addView(colorPicker);
    }

    private void setButtonListeners(){
        cancelButton.setOnClickListener(new CancelClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    private void applyButtonColors(){
        buttonBar.setBackgroundColor(themeColor);
        // When ColorUtils reports white as the contrasting text color, the buttons get the night
        // drawables and white text; any other result gives the day drawables and black text.
        // Ripples are used above API 20 in both cases.
        if(ColorUtils.contrastingTextColor(themeColor) == Color.WHITE){
            cancelButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            doneButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_night : R.drawable.button_press_night);
            cancelButton.setTextColor(Color.WHITE);
            doneButton.setTextColor(Color.WHITE);
        }else{
            cancelButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            doneButton.setBackgroundResource(Build.VERSION.SDK_INT > 20 ? R.drawable.ripple_button_day : R.drawable.button_press_day);
            cancelButton.setTextColor(Color.BLACK);
            doneButton.setTextColor(Color.BLACK);
        }
    }

    private void addThemePicker(){
        themePicker = new RecentImagesView(getContext(), themeColor);
        themePicker.setCallbacks(new LoadListenerForwarder(this));
        backgroundFrame.addView(themePicker);
    }

    public void setHolderHeight(int height){
        // Heights of 100 or less leave the previous height in place. For example, 80 changes
        // nothing, while 300 sets viewHolder's height to 300 pixels and requests a new layout.
        if(height > 100){
            holderHeight = height;
            viewHolder.getLayoutParams().height = holderHeight;
            viewHolder.requestLayout();
        }
    }

    public void setCallbacks(LoadListener callbacks) {
        this.callbacks = callbacks;
    }

    public void refresh(){
        // Calls release on the image picker only when it exists.
        if(themePicker != null)
        themePicker.release();
    }

}
