package belralio.app.privategallerylite;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask {

	private final WeakReference viewRef;
	String filePath;
	private String fileType;
	final ImageFragment gallery;
	
	public ImageLoadTask(ImageFragment imageFragment, TouchImageView touchImageView) {
		this.gallery = imageFragment;
		this.viewRef = new WeakReference(touchImageView);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		this.filePath = (String)params[0];
		this.fileType = (String)params[1];
		return this.gallery.loadBitmap(this.filePath, this.fileType);
	}
	
	@Override
	protected final void onPostExecute(Object bitmap) {
		Bitmap img = (Bitmap)bitmap;
		if (isCancelled()) {
			img = null;
		}
	
		TouchImageView photoLayout;
		if ((this.viewRef != null) && (img != null)) {
			photoLayout = (TouchImageView)this.viewRef.get();
			ImageLoadTask localTask = ImageFragment.getLoadTask(photoLayout);
			if ((this == localTask) && (photoLayout != null)) {
				if (this.gallery.mediaType.equals(ImageUtils.typeVideo)) {
					photoLayout.setImage(img, false, this.gallery.photoLayout, this.gallery.controlLayout);
				}
				else {
					photoLayout.setImage(img, true, this.gallery.photoLayout, this.gallery.controlLayout);
				}
				this.gallery.progressBar.setVisibility(View.GONE);
				this.gallery.imageView.setVisibility(View.VISIBLE);
				if (this.gallery.mediaType.equals(ImageUtils.typeVideo)) {
					this.gallery.playButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
