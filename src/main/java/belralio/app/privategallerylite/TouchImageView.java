/*
 * The constructor builds both gesture detectors, each around a listener that holds this view.
 * setImage stores the zoom flag and the two panels that TapListener reads, then shows the bitmap.
 * onTouchEvent passes every event to the tap detector and, only when zoomable, to the scale
 * detector. It returns true so the view keeps getting the rest of each gesture.
 */
package belralio.app.privategallerylite;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows a page's bitmap: a pinch zooms it (when zoomable), a tap shows or hides the control panels.
 */
public class TouchImageView extends ImageView {

	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	boolean zoomable;
	LinearLayout photoLayout;
	LinearLayout controlLayout;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ZoomListener(this));
		tapDetector = new GestureDetector(context, new TapListener(this));
	}

	void setImage(Bitmap bitmap, boolean zoomable, LinearLayout photoLayout, LinearLayout controlLayout) {
		this.zoomable = zoomable;
		this.photoLayout = photoLayout;
		this.controlLayout = controlLayout;
		setImageBitmap(bitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomable) {
			scaleDetector.onTouchEvent(event);
		}
		tapDetector.onTouchEvent(event);
		return true;
	}
}
