/*
 * Shows a strip of up to four thumbnails for pending message attachments, with a cancel button.
 * addUris and addMedia add each new URI to mediaList as a MessageAttachment named by the URI
 * string. Each then posts a delayed runnable that shows its thumbnail in the next free slot and
 * asks MediaLoader for the bytes, which AttachmentMediaListener writes back into the list.
 * imageCount is shared by showImage, showGifImage, layoutImages and the image targets, and it
 * picks both the slot and the sizes of all slots. show and hide run the enter and exit animations,
 * and the end of the exit animation is reported through the callback.
 */
package project.awsms.attachment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.CustomImageView;
import project.awsms.MessageAttachment;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.custom.attachment.AttachmentItem;
import project.awsms.custom.attachment.AttachmentItemList;

public class AttachmentView extends RelativeLayout {

    View root;
    /**
     * The slots fill in order as imageCount counts 1 to 4. A fifth or later attachment still goes
     * into mediaList but matches no slot branch, so it gets no thumbnail.
     */
    CustomImageView firstImage, secondImage, thirdImage, fourthImage;
    RelativeLayout cancelHolder;
    private View cancelBack;

    private ImageButton cancelButton;

    /**
     * After releaseLoader sets this to null, addUris and addMedia must not be called with a new
     * URI, because both call the loader for it.
     */
    private MediaLoader loader;

    /**
     * Screen density from the display metrics, used by toPixels to turn dp sizes into pixels.
     */
    private float density;

    /**
     * Thumbnails started so far. It is incremented before the slot is chosen, so the first one
     * sees 1, and reset sets it back to 0.
     */
    int imageCount;

    /**
     * Attachments in the order they were added. Each name is the URI string and is used for
     * duplicate checks and for matching load results. Data stays null until the loader reports.
     */
    ArrayList<MessageAttachment> mediaList = new ArrayList<>();

    AttachmentCallback listener;

    public void releaseLoader(){
        loader = null;
    }

    public AttachmentView(Context c, AttachmentCallback listener) {
        super(c);

        this.listener = listener;

        final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, inflate returns this view itself, so root is this layout
        // and the animations on root move the whole strip.
        root = inflater.inflate(R.layout.custom_attachment_view, this, true);

        firstImage = (CustomImageView) root.findViewById(R.id.image_1);
        secondImage = (CustomImageView) root.findViewById(R.id.image_2);
        thirdImage = (CustomImageView) root.findViewById(R.id.image_3);
        fourthImage = (CustomImageView) root.findViewById(R.id.image_4);

        cancelHolder = (RelativeLayout) root.findViewById(R.id.cancel_holder);
        cancelBack = root.findViewById(R.id.cancel_back);
        cancelButton = (ImageButton) root.findViewById(R.id.cancel_button);
        cancelButton.setBackground(null);

        // The click only reaches the callback's onCancel. Hiding and clearing the strip are not
        // done by the listener.
        cancelButton.setOnClickListener(new CancelListener(this, listener));

        density = c.getResources().getDisplayMetrics().density;

        // Load results come back through AttachmentMediaListener, which fills in the matching
        // mediaList entries.
        loader = new MediaLoader(c, new AttachmentMediaListener(this));
    }

    public ArrayList<MessageAttachment> getMedia(){
        return mediaList;
    }

    /**
     * Returns false at the first attachment whose data is still null. It returns true for an empty
     * list.
     */
    public boolean allMediaLoaded(){
        boolean loaded = false;
        for(int i = 0; i < mediaList.size(); i++){
            if(mediaList.get(i).getData() == null)
                return loaded;
        }
        return true;
    }

    /**
     * Tints the cancel icon with the given color and puts a round background behind it in the text
     * color that ColorUtils picks as contrasting with that color.
     */
    public void setCancelButtonColor(int color){
        cancelButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        AvatarDrawable bck = new AvatarDrawableBuilder()
                .setBackgroundColor(ColorUtils.contrastingTextColor(color))
                .build();
        cancelBack.setBackground(bck);
    }

    /**
     * The cancel holder is hidden while the strip grows in and is revealed 700 ms later by
     * ShowCancelHolderRunnable. new Handler() binds to the calling thread's looper, so this must
     * run on a looper thread such as the main thread.
     */
    public void show(){
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.circle_grow_regular_size);
        root.setVisibility(View.VISIBLE);
        root.startAnimation(anim);

        cancelHolder.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new ShowCancelHolderRunnable(this), 700);
    }

    /**
     * When the slide-out ends, HideAnimationListener sets root to GONE and calls onHideFinished.
     */
    public void hide(){
        Animation down = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        down.setAnimationListener(new HideAnimationListener(this));

        root.startAnimation(down);

    }

    /**
     * A URI is skipped when its string already names an attachment. This includes a repeat earlier
     * in the same list, because entries are added as the loop runs. Each posted runnable reads the
     * list by index when it fires, so the caller must not change the list before then.
     */
    public void addUris(ArrayList<Uri> list){
        for(int j = 0; j < list.size(); j++){
            boolean load = true;
            for(int i = 0; i < mediaList.size(); i++){
                if(list.get(j).toString().equals(mediaList.get(i).getName()))
                    load = false;
            }
            if(load){
                Log.d("Show: ", "Now");
                mediaList.add(new MessageAttachment(list.get(j).toString()));
                // getMimeType reports a GIF only for media-documents URIs whose MediaStore row
                // says image/gif. Every other URI takes the still-image branch.
                if(loader.getMimeType(list.get(j)).equalsIgnoreCase("image/gif"))
                    new Handler().postDelayed(new ShowGifRunnable(this, list, j), j == 0 ? 0: 250);
                else
                    new Handler().postDelayed(new ShowImageRunnable(this, list, j), j == 0 ? 0 : 250);
                // load is used for GIFs too. For a document GIF it reads the raw file, and for any
                // other URI it recompresses the image to JPEG.
                loader.load(list.get(j));
            }
        }
    }

    /**
     * Passes each selected item's URI and MIME type to addMedia, in list order.
     */
    public void addMediaSelection(AttachmentItemList items){
        List<AttachmentItem> list = items.getItems();
        for(int i = 0; i < list.size(); i++){
            addMedia(list.get(i).getUri(), list.get(i).getMimeType());
        }
    }

    /**
     * Unlike addUris, the MIME type comes from the caller. The delay is 0 only when this
     * attachment is the first in mediaList.
     */
    public void addMedia(Uri uri, String mime){
        boolean load = true;
        for(int i = 0; i < mediaList.size(); i++){
            if(uri.toString().equals(mediaList.get(i).getName()))
                load = false;
        }
        if(load){
            Log.d("Show: ", "Now");
            mediaList.add(new MessageAttachment(uri.toString()));
            if(mime.equalsIgnoreCase("image/gif")) {
                new Handler().postDelayed(new GifLoadRunnable(this, uri), mediaList.size() == 1 ? 0: 250);
                // GIF bytes are read raw from the URI so the animation is kept, while other images
                // go through load and come back as JPEG.
                loader.loadGifBytes(uri);
            }
            else {
                new Handler().postDelayed(new ImageLoadRunnable(this, uri), mediaList.size() == 1 ? 0 : 250);
                loader.load(uri);
            }
        }
    }

    /**
     * Resizes the existing slots for the new count, then loads a 200 by 200 bitmap into the target
     * for that slot. The target sets the bitmap and animates its own slot to the final size. With
     * a count above 4 nothing happens.
     */
    void showImage(Uri uri){
        imageCount++;
        Log.d("Show new Image: ", uri.toString());

        if(imageCount == 1) {
            layoutImages();

            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(new FirstImageTarget(this, 200, 200));
        } else if(imageCount == 2){
            layoutImages();

            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(new SecondImageTarget(this, 200, 200));
        } else if(imageCount == 3){
            layoutImages();

            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(new ThirdImageTarget(this, 200, 200));
        } else if(imageCount == 4){
            layoutImages();

            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(new FourthImageTarget(this, 200, 200));
        }
    }

    /**
     * Unlike showImage, this sets the slot's final size directly and loads the GIF straight into
     * the image view, center-cropped. For the first slot layoutImages is not called, since the 200
     * by 150 size is already set.
     */
    final void showGifImage(Uri uri){
        imageCount++;
        if(imageCount == 1) {
            firstImage.getLayoutParams().width = toPixels(200);
            firstImage.getLayoutParams().height = toPixels(150);
            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(firstImage);
        } else if(imageCount == 2){
            secondImage.getLayoutParams().width = toPixels(100);
            secondImage.getLayoutParams().height = toPixels(150);
            layoutImages();
            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(secondImage);
        } else if(imageCount == 3){
            thirdImage.getLayoutParams().width = toPixels(100);
            thirdImage.getLayoutParams().height = toPixels(75);
            layoutImages();
            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(thirdImage);
        } else if(imageCount == 4){
            fourthImage.getLayoutParams().width = toPixels(100);
            fourthImage.getLayoutParams().height = toPixels(75);
            layoutImages();
            com.bumptech.glide.Glide.with(getContext())
                    .load(uri)
                    .asGif()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(fourthImage);
        }
    }

    /**
     * Sizes in dp are as follows. With 1 image the first slot is 200x150. With 2 the first is
     * 100x150. With 3 the first is 100x75 and the second is 100x150. With 4 or more, all four are
     * 100x75. The newest slot itself is sized by its target or by showGifImage.
     */
    private void layoutImages(){
        if(imageCount == 1) {
            animateSize(firstImage, firstImage.getLayoutParams().width, toPixels(200), firstImage.getLayoutParams().height, toPixels(150));
        } else if(imageCount == 2){
            animateSize(firstImage, firstImage.getLayoutParams().width, toPixels(100), firstImage.getLayoutParams().height, toPixels(150));
        } else if(imageCount == 3){
            animateSize(firstImage, firstImage.getLayoutParams().width, toPixels(100), firstImage.getLayoutParams().height, toPixels(75));
            animateSize(secondImage, secondImage.getLayoutParams().width, toPixels(100), secondImage.getLayoutParams().height, toPixels(150));
        } else {
            animateSize(firstImage, firstImage.getLayoutParams().width, toPixels(100), firstImage.getLayoutParams().height, toPixels(75));
            animateSize(secondImage, secondImage.getLayoutParams().width, toPixels(100), secondImage.getLayoutParams().height, toPixels(75));
            animateSize(thirdImage, thirdImage.getLayoutParams().width, toPixels(100), thirdImage.getLayoutParams().height, toPixels(75));
            animateSize(fourthImage, fourthImage.getLayoutParams().width, toPixels(100), fourthImage.getLayoutParams().height, toPixels(75));
        }
    }

    /**
     * Rounds half up, for example 75 dp at density 1.5 gives 112.5 + 0.5, which is 113 px. 200 dp
     * at density 2.0 gives 400.5, truncated to 400.
     */
    public int toPixels(int dimen){
        return (int)(dimen * this.density + 0.5f);
    }

    final void animateSize(CustomImageView v, int startW, int endW, int startH, int endH){
        // ResizeAnimation takes target before start and height before width, so the arguments are
        // reordered here.
        Animation a = new ResizeAnimation(this, endH, startH, endW, startW, v);
        a.setDuration(250);

        v.startAnimation(a);
    }

    /**
     * Cancels the strip: the shown thumbnails are cleared and the view slides out. The attachments
     * themselves stay in mediaList until the callback drops this view in onHideFinished.
     */
    public void reset(){
        // With the count at zero, the next thumbnail goes into the first slot again. The slot
        // sizes keep their last values until layoutImages or a target changes them.
        imageCount = 0;
        firstImage.setImageDrawable(null);
        secondImage.setImageDrawable(null);
        thirdImage.setImageDrawable(null);
        fourthImage.setImageDrawable(null);
        hide();
    }

}
