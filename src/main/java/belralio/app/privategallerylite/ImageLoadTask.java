/*
 * Background task that obtains the bitmap for one media file through ImageFragment.loadBitmap and
 * hands it to a TouchImageView. The view is held weakly, and the result is shown only while the
 * view still maps back to this same task, so a view reused for another item ignores stale results.
 * On success it hides the fragment's progress bar, shows its image view and, for video, its play
 * button.
 */
package belralio.app.privategallerylite;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask {

	private final WeakReference viewRef;
	String filePath;
	private String fileType;
	final ImageFragment fragment;
	
	public ImageLoadTask(ImageFragment imageFragment, TouchImageView touchImageView) {
		this.fragment = imageFragment;
		this.viewRef = new WeakReference(touchImageView);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be the file path and params[1] the media type, both Strings, in this
		// order.
		this.filePath = (String)params[0];
		this.fileType = (String)params[1];
		return this.fragment.loadBitmap(this.filePath, this.fileType);
	}
	
	@Override
	protected final void onPostExecute(Object bitmap) {
		Bitmap img = (Bitmap)bitmap;
		// A cancelled task drops its bitmap, so none of the view updates below run.
		if (isCancelled()) {
			img = null;
		}
	
		TouchImageView imageView;
		if ((this.viewRef != null) && (img != null)) {
			imageView = (TouchImageView)this.viewRef.get();
			ImageLoadTask localTask = ImageFragment.getLoadTask(imageView);
			if ((this == localTask) && (imageView != null)) {
				if (this.fragment.mediaType.equals(ImageUtils.typeVideo)) {
					imageView.setImage(img, false, this.fragment.photoLayout, this.fragment.controlLayout);
				}
				else {
					imageView.setImage(img, true, this.fragment.photoLayout, this.fragment.controlLayout);
				}
				this.fragment.progressBar.setVisibility(View.GONE);
				this.fragment.imageView.setVisibility(View.VISIBLE);
				if (this.fragment.mediaType.equals(ImageUtils.typeVideo)) {
					this.fragment.playButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
