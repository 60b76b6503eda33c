/*
 * newInstance sets the fields directly: the file name, the media type, the rotation, and the two
 * panels owned by the pager screen. onCreateView inflates the page and puts a placeholder
 * AsyncDrawable, carrying a new ImageLoadTask, into the TouchImageView. It then starts that task
 * with the file name and type. getLoadTask reads the task back from whatever drawable the view
 * shows at that moment. loadBitmap does the decoding from the app's external movies or pictures
 * folder, choosing by type.
 */
package belralio.app.privategallerylite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * One page of images_pager: a photo or a video's frame, loaded in the background.
 */
public class ImageFragment extends Fragment {

	/**
	 * File name only; loadBitmap joins it to the movies or pictures folder chosen by mediaType.
	 */
	String imageUri;
	String mediaType;
	LinearLayout photoLayout;
	LinearLayout controlLayout;
	/**
	 * Degrees applied to photos in loadBitmap; 0 leaves the decoded bitmap as it is.
	 */
	private int rotation;
	ProgressBar progressBar;
	TouchImageView imageView;
	ImageButton playButton;

	static ImageFragment newInstance(String fileName, String type, LinearLayout managePhotoLayout,
			LinearLayout navigatePhotoLayout, int rotation) {
		ImageFragment fragment = new ImageFragment();
		fragment.imageUri = fileName;
		fragment.mediaType = type;
		fragment.photoLayout = managePhotoLayout;
		fragment.controlLayout = navigatePhotoLayout;
		fragment.rotation = rotation;
		return fragment;
	}

	/**
	 * Returns null for a null view, or once the view shows something other than an AsyncDrawable,
	 * such as a bitmap that has already replaced the placeholder.
	 */
	static ImageLoadTask getLoadTask(TouchImageView view) {
		if (view != null) {
			Drawable drawable = view.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}
		return null;
	}

	Bitmap loadBitmap(String fileName, String type) {
		Bitmap bitmap = null;
		// A video gets a single frame from ThumbnailUtils at MINI_KIND size, and rotation is not
		// applied to it.
		if (type.equals(ImageUtils.typeVideo)) {
			File moviesDir = imageView.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			bitmap = ThumbnailUtils.createVideoThumbnail(new File(moviesDir, fileName).getAbsolutePath(),
					Thumbnails.MINI_KIND);
		} else {
			File picturesDir = imageView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// Photos are decoded against the screen's width and height in pixels, read from the
			// view's display metrics.
			DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
			try {
				bitmap = ImageUtils.loadScaledBitmap(new File(picturesDir, fileName).getAbsolutePath(),
						metrics.widthPixels, metrics.heightPixels);
			} catch (IOException e) {
				// After a read error the bitmap stays null, which also skips the rotation below.
				e.printStackTrace();
			}
			if (bitmap != null && rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				// Returns a new rotated bitmap. At 90 or 270 degrees its sides swap, so 800x600
				// becomes 600x800. The last argument turns on filtering while resampling.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		return bitmap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_fragment, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarImage);
		imageView = (TouchImageView) view.findViewById(R.id.touchImageView);
		playButton = (ImageButton) view.findViewById(R.id.buttonPlay);
		// Shown from the start and left visible until the load finishes.
		progressBar.setVisibility(View.VISIBLE);
		// Only video pages get a play handler.
		if (mediaType.equals(ImageUtils.typeVideo)) {
			playButton.setOnClickListener(new ShowVideoClickListener(this));
		}
		// the view holds its task, so a finished task can tell whether the view still waits for it
		ImageLoadTask task = new ImageLoadTask(this, imageView);
		// Placeholder decoded from a resource and shown while the task runs.
		Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		imageView.setImageDrawable(new AsyncDrawable(getResources(), placeholder, task));
		// Started only after the drawable is in place, so getLoadTask can already find this task.
		task.execute(imageUri, mediaType);
		return view;
	}
}
