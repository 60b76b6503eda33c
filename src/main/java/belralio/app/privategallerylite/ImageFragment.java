package belralio.app.privategallerylite;
// SKELETON: to be written (issue 5)
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
public class ImageFragment extends Fragment {
	String imageUri, mediaType;
	LinearLayout photoLayout, controlLayout;
	ProgressBar progressBar;
	TouchImageView imageView;
	View playButton;
	static ImageFragment newInstance(String fileName, String type, LinearLayout managePhotoLayout, LinearLayout navigatePhotoLayout, int rotation) { return new ImageFragment(); }
	static ImageLoadTask getLoadTask(TouchImageView view) { return null; }
	Bitmap loadBitmap(String fileName, String type) { return null; }
}
