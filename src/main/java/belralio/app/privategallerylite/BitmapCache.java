/*
 * Wraps a HashMap in a synchronized map, so concurrent get and put calls do not corrupt it.
 * Nothing is ever removed, and get returns null for an id that was never put.
 */
package belralio.app.privategallerylite;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails by media id, shared by the loader's threads.
 */
final class BitmapCache {

	private Map<Integer, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

	final Bitmap get(Integer mediaId) {
		return bitmaps.get(mediaId);
	}

	final void put(Integer mediaId, Bitmap bitmap) {
		bitmaps.put(mediaId, bitmap);
	}
}
