/*
 * Bitmap drawable that keeps a weak reference to the ImageLoadTask filling it, so a view's pending
 * load can be found without keeping that task alive.
 */
package belralio.app.privategallerylite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {

	private final WeakReference taskRef;
	
	public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask ilt) {
		super(res, bitmap);
		this.taskRef = new WeakReference(ilt);
	}
	
	public final ImageLoadTask getTask() {
		return (ImageLoadTask)this.taskRef.get();
	}
}
