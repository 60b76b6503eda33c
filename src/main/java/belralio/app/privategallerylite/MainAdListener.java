/*
 * Ad callbacks for main; each one sets adView and localAdContainer to opposite visibility, so
 * exactly one of the two shows at a time.
 */
package belralio.app.privategallerylite;

import android.view.View;

import com.google.ads.AdListener;

final class MainAdListener implements AdListener {
	
	final main activity;

	MainAdListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onReceiveAd() {
		// onReceiveAd() is the only callback that shows adView; every other one falls back to the
		// local container.
		activity.adView.setVisibility(View.VISIBLE);
		activity.localAdContainer.setVisibility(View.GONE);
	}

	@Override
    public final void onFailedToReceiveAd() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void onPresentScreen() {
		// Showing a full-screen ad also hides adView, and onDismissScreen keeps it hidden, so the
		// local container stays visible until the next onReceiveAd.
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void onDismissScreen() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void onLeaveApplication() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}
}
