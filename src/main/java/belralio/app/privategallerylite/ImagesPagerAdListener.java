/*
 * Ad callbacks for images_pager; each one sets localAdContainer and adContainer to opposite
 * visibility, so exactly one of the two shows at a time.
 */
package belralio.app.privategallerylite;

import android.view.View;

import com.google.ads.AdListener;

final class ImagesPagerAdListener implements AdListener {
	
	final images_pager activity;

	ImagesPagerAdListener(images_pager pager) {
		super();
		activity = pager;
	}

	@Override
    public final void onReceiveAd() {
		// onReceiveAd() is the only callback that shows adContainer; every other one falls back to the
		// local container.
		activity.localAdContainer.setVisibility(View.GONE);
		activity.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void onFailedToReceiveAd() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void onPresentScreen() {
		// Showing a full-screen ad also hides adContainer, and onDismissScreen keeps it hidden, so
		// the local container stays visible until the next onReceiveAd.
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void onDismissScreen() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void onLeaveApplication() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}
}
