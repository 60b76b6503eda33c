/*
 * Zoom adds up over a pinch. Each onScale call multiplies the current image matrix by that step's
 * factor, so two steps of 1.1 give about 1.21. No lower or upper limit is applied.
 */
package belralio.app.privategallerylite;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final TouchImageView view;

	ZoomListener(TouchImageView touchImageView) {
		this.view = touchImageView;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// scale the picture as it is shown now, around the fingers' centre
		Matrix matrix = new Matrix(view.getImageMatrix());
		matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// MATRIX makes the view draw with the matrix set here instead of refitting the image to
		// its scale type.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageMatrix(matrix);
		// Returning true tells the detector this step was used, so the next factor is measured
		// from here.
		return true;
	}
}
