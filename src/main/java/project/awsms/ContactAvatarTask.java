/*
 * Builds a composite avatar for up to four conversation recipients on a background thread, then
 * sets it as an ImageView's background on the UI thread. The parallel arrays names, recipientIds,
 * mmsFlags and photoPaths share the same index. Each slot becomes either a scaled contact photo,
 * read from or added to the activity's image cache, or an initials drawable coloured per
 * recipient. The slots are then positioned as layers of one LayerDrawable.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AvatarPrefs;

public class ContactAvatarTask extends AsyncTask<String, Void, LayerDrawable> {
  private Context context;
  private float density;
  private int sourceId;
  /**
   * The view is held weakly so that a pending task does not keep a discarded view alive;
   * applyAvatar checks whether the reference has been cleared.
   */
  private final WeakReference<ImageView> imageViewRef;
  private AvatarPrefs preferences;
  String[] names;
  int[] recipientIds;
  int[] mmsFlags;
  String[] photoPaths;

  /**
   * The context must be a MainActivity, because buildAvatar casts it to reach the image cache.
   * Each array needs at least min(names.length, 4) entries.
   */
  public ContactAvatarTask(Context context, ImageView image, int sourceId, AvatarPrefs preferences, String[] names, int[] recipientIds, int[] mmsFlags, String[] photoPaths) {

    imageViewRef = new WeakReference<ImageView>(image);
    this.context = context;
    this.sourceId = sourceId;
    this.preferences = preferences;
    this.names = names;
    this.recipientIds = recipientIds;
    this.mmsFlags = mmsFlags;
    this.photoPaths = photoPaths;
    // Density is read once here, and dpToPx uses it for every conversion in this task.
    density = context.getResources().getDisplayMetrics().density;
  }
  
  @Override
  protected LayerDrawable doInBackground(String... params) {
    return buildAvatar(params);
  }

  @Override
  protected void onPostExecute(LayerDrawable avatar) {
    applyAvatar(avatar);
  }

  protected LayerDrawable buildAvatar(String... params) {
  	
    LayerDrawable ld = null;
    
    int maxSize;
    if (names.length > 4) {
    	maxSize = 4;
    } else {
    	maxSize = names.length;
    }
   
    Drawable drawables[] = new Drawable[maxSize];

    // size is the font-size value for sourceId converted to pixels, and sizeUnit is the side of
    // each avatar. With size 48, two avatars get (int)(48 * 0.56) = 26, while three or four get 48
    // / 2 = 24.
    int size = dpToPx(FontSizeUtils.toTextSize(sourceId));

    //on group mms conversation setting size of individual avatars here
    int sizeUnit;
    if (maxSize <= 2)
    	sizeUnit =  (int)((float)size * 0.56);
    else
    	sizeUnit = size/2;

    for (int i = 0; i < maxSize; i++) {
    	
    	int color = preferences.getColorAt(recipientIds[i]);
    	int borderColor = preferences.getBorderTint(color);
    	
    	// A photo is used only when the preference is on and this recipient's mmsFlags entry is 1;
    	// every other recipient gets initials.
    	if (preferences.getUseContactPhoto() && mmsFlags[i] == 1) {
    		
     		Bitmap bmp = (Bitmap) ((MainActivity)context).getImageCache().get(photoPaths[i]);
       		if (bmp == null) {
       			
       			bmp = BitmapUtils.loadBitmap(photoPaths[i], context);
       			
       			if (((MainActivity)context).getImageCache() != null && bmp != null && context != null)
       		   		((MainActivity)context).getImageCache().put(photoPaths[i], bmp); 
       		 }
       		
       		// When no bitmap is cached or loadable, this slot stays null and no initials drawable
       		// is built in its place.
       		if (bmp == null)
       			continue;
       	
       		// The bitmap is scaled to a sizeUnit square without filtering; a border is added only
       		// when the preference size is positive.
       		Bitmap b = Bitmap.createScaledBitmap(bmp, sizeUnit, sizeUnit, false);
       			
       		 if (preferences.getBorderSize() > 0)
       			 b = BitmapUtils.addBorder(b, context, preferences.getBorderSize(), borderColor);
            
       		 BitmapDrawable d = new BitmapDrawable(context.getResources(), b);
       		 drawables[i] = d;
    		
    	} else {
    		drawables[i] = new AvatarDrawableBuilder()
	                .setBackgroundColor(color)
	                .setText(preferences.formatInitials(names[i]))
	                .setTextColor(ColorUtils.contrastingTextColor(color))
	                .setTypeface(Typeface.DEFAULT)
	                .setTextSize((int) (sizeUnit * preferences.getTextSize()))
	                .setSize(sizeUnit)
	                .setBorderWidth(preferences.getBorderSize())
	                .setBorderColor(borderColor)
	                .build();
    		      
    	}

    }

    // The insets place layers inside the background's bounds. Two avatars sit at top-left and
    // bottom-right, three form one top-centred avatar over two bottom ones, and four fill a 2x2
    // grid. With zero or one name no branch matches, and null is returned.
    if (maxSize == 2) {
	    ld = new LayerDrawable(drawables);
        ld.setLayerInset(0, 0, 0, sizeUnit, sizeUnit);
        ld.setLayerInset(1, sizeUnit, sizeUnit, 0, 0);
        
    } else if (maxSize == 3) {
    	int row1 = (int)((float)sizeUnit * 0.5) + sizeUnit;
    	ld = new LayerDrawable(drawables);
        ld.setLayerInset(0, sizeUnit/2, 0, sizeUnit/2, sizeUnit);
        ld.setLayerInset(1, 0, sizeUnit, sizeUnit, 0);
        ld.setLayerInset(2, sizeUnit, sizeUnit, 0, 0);
        
    } else if (maxSize == 4) {
       
	    ld = new LayerDrawable(drawables);
        ld.setLayerInset(0, 0, 0, sizeUnit, sizeUnit);
        ld.setLayerInset(1, sizeUnit, 0, 0, sizeUnit);
        ld.setLayerInset(2, 0, sizeUnit, sizeUnit, 0);
        ld.setLayerInset(3, sizeUnit, sizeUnit, 0, 0);
        
    } 

    return ld;
  }

  protected void applyAvatar(LayerDrawable avatar) {
    // A null avatar, such as the one produced for a single recipient, leaves the view unchanged.
    if (imageViewRef == null | avatar == null)
      return;
    
    ImageView image = imageViewRef.get();
              
    AnimationUtils.loadAnimation(context, R.anim.fade_in);
    
    if (image != null) {
      image.setScaleType(ImageView.ScaleType.CENTER);    
      image.setBackground(avatar);
    }
    
  }
 
  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating: 40 dp at density 1.5 gives 60.5,
   * which becomes 60 px.
   */
  public int dpToPx(int dp) {
    return (int) ((dp * density) + 0.5f);
  }
}
