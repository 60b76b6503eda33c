/*
 * Runs on the UI thread to put a loaded thumbnail into its ImageView, showing the loader's stub
 * drawable when the bitmap is null.
 */
package belralio.app.privategallerylite;

import android.graphics.Bitmap;

final class BitmapDisplayer implements Runnable {
    public BitmapDisplayer(ImageLoader owner, Bitmap bitmap, LoadRequest request) {
        this.loader = owner;
        this.bitmap = bitmap;
        this.request = request;
    }

    final ImageLoader loader;

    Bitmap bitmap;

    LoadRequest request;

    @Override
    public final void run() {
        // A recycled view that is now bound to another media id is left untouched.
        if (!loader.isStale(request)) {
        	
            // non-stale request , so apply it
            if (bitmap != null) {
                request.imageView.setImageBitmap(bitmap);
            } else {
                // Fall back to the stub image
                request.imageView.setImageResource(loader.stubResId);
            }
        }
    }

}
