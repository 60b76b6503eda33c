package belralio.app.privategallerylite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: Loads images and video thumbnails from the gallery database in the background.
 *
 */
public final class ImageLoader {
	
	ExecutorService executor;
    public ImageLoader(Context ctx, GalleryDatabase source) {
    	// Up to six thumbnails decode at once, and further requests wait in the executor's queue.
    	this.executor = Executors.newFixedThreadPool(6);
        playIcon = BitmapFactory.decodeResource(ctx.getResources(),
                R.drawable.play);
        // database holding the media data
        this.source = source;
    	//store the parameters to decode the byte arrays 
    	decodeOptions = new BitmapFactory.Options( );
    	
    }
    BitmapCache cache = new BitmapCache();
    Bitmap playIcon;
    GalleryDatabase source;
    final int stubResId =R.drawable.bg;

   
    /**
     * Maps each view to the media id it was last asked to show. Weak keys let discarded views be
     * collected, and the synchronized wrapper covers access from worker threads.
     */
    private Map viewMap = Collections
            .synchronizedMap(new WeakHashMap());

    //Options for decoding the stored images
    BitmapFactory.Options decodeOptions;
    

    public final void displayImage(Integer mediaId, String type, Integer thumbnailSize, ImageView imageView) {
        // Recorded before the cache check, so any load still running for an older id on this view
        // becomes stale.
        viewMap.put(imageView, mediaId);
       
        // Check in cache
        Bitmap bitmap = cache.get(mediaId);
        if (bitmap != null) {
            // ok, found in cache
            imageView.setImageBitmap(bitmap);
        } else {
            // Set stub while request load 
            imageView.setImageResource(stubResId);
            // Request submit
            LoadRequest myRequest = new LoadRequest(this, mediaId, type, imageView, thumbnailSize);
            this.executor.submit(new ThumbnailTask(this, myRequest));
            
        }
    }

    /**
     * True when the view has no entry or now maps to a different media id.
     */
    final boolean isStale(LoadRequest request) {
        Integer currentMediaId = (Integer) viewMap.get(request.imageView);
        return (currentMediaId == null || currentMediaId != request.mediaId);
    }
}
