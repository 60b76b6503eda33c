/*
 * Each single tap flips controlLayout between VISIBLE and GONE. photoLayout takes the same value
 * only when the view is zoomable, so the two panels stay in step. The panels come from
 * TouchImageView.setImage, so setImage must run before the first tap.
 */
package belralio.app.privategallerylite;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TapListener extends GestureDetector.SimpleOnGestureListener {

	final TouchImageView view;

	TapListener(TouchImageView touchImageView) {
		this.view = touchImageView;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		int visibility = view.controlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		view.controlLayout.setVisibility(visibility);
		// the rotate panel stays hidden for a video, as images_pager does
		if (view.zoomable) {
			view.photoLayout.setVisibility(visibility);
		}
		// true marks the tap as handled.
		return true;
	}
}
