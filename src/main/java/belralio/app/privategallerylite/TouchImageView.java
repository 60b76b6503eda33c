package belralio.app.privategallerylite;
// SKELETON: to be written (issue 5)
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
public class TouchImageView extends ImageView {
	public TouchImageView(Context context) { super(context); }
	void setImage(Bitmap bitmap, boolean zoomable, LinearLayout photoLayout, LinearLayout controlLayout) {}
}
