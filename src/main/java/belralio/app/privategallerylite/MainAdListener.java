package belralio.app.privategallerylite;

import android.view.View;

import com.google.ads.c_2;

/**
 * Switches between adView and the local ad container on the main screen.
 */
final class MainAdListener implements c_2 {
	
	final main activity;

	MainAdListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void a() {
		// a() is the only callback that shows adView; every other one falls back to the local
		// container.
		activity.adView.setVisibility(View.VISIBLE);
		activity.localAdContainer.setVisibility(View.GONE);
	}

	@Override
    public final void b() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void c() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void d() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void e() {
		activity.adView.setVisibility(View.GONE);
		activity.localAdContainer.setVisibility(View.VISIBLE);
	}
}
