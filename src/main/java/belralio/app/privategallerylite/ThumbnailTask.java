package belralio.app.privategallerylite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Runnable that loads thumbnails from an GalleryDatabase and puts them in our memory
 * cache; then it posts a BitmapDisplayer to the UI thread to bind our loaded
 * thumbnails
 * 
 */

final class ThumbnailTask implements Runnable {

	final ImageLoader loader;
	LoadRequest request;

	ThumbnailTask(ImageLoader owner,
			LoadRequest request) {
		this.loader = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		// Skips the database read if the view was rebound while this task waited in the queue.
		if (!loader.isStale(request)) {
			Bitmap bmp = null;
			Integer size = request.size;
			// Any type other than the image type is drawn as a video frame with a play icon.
			if (request.type.equals(ImageUtils.typeImage)) {
				bmp = ImageUtils.decodeByteArray(loader.source.getSmallImage(request.mediaId.intValue()),
						loader.decodeOptions);
			} else {
				// scale the frame to the thumbnail size and draw the play icon centred on it
				Bitmap frame = Bitmap.createScaledBitmap(ImageUtils.decodeByteArray(
						loader.source.getSmallImage(request.mediaId.intValue()), loader.decodeOptions),
						size, size, true);
				bmp = Bitmap.createBitmap(size.intValue(), size.intValue(), Bitmap.Config.ARGB_8888);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
				Canvas canvas = new Canvas(bmp);
				canvas.drawBitmap(frame, 0.0F, 0.0F, paint);
				// the play icon is a fifth of the thumbnail height
				float scale = (float) (size.intValue() * 0.2 / loader.playIcon.getHeight());
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				RectF iconBounds = new RectF(0.0F, 0.0F, loader.playIcon.getWidth(),
						loader.playIcon.getHeight());
				// Measures the scaled icon so the translation below centres it. A 40 px icon in a
				// 200 px thumbnail is offset by 80.
				matrix.mapRect(iconBounds);
				matrix.postTranslate(size.intValue() / 2.0F - iconBounds.width() / 2.0F,
						size.intValue() / 2.0F - iconBounds.height() / 2.0F);
				canvas.drawBitmap(loader.playIcon, matrix, paint);
			}

			// we have the bitmap, let's add it to memory cache
			loader.cache.put(request.mediaId, bmp);

			// now we have to go back to the ui thread
			if (!loader.isStale(request)) {
				BitmapDisplayer runAfterLoad = new BitmapDisplayer(loader,
						bmp, request);
				// The view's context must be an Activity, or this cast throws.
				Activity activity = (Activity) request.imageView.getContext();
				activity.runOnUiThread(runAfterLoad);
			}
		}

	}

}
