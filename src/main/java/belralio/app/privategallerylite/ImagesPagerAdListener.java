package belralio.app.privategallerylite;

import android.view.View;

import com.google.ads.c_2;

/**
 * Switches between the local ad container and adContainer on the images_pager screen.
 */
final class ImagesPagerAdListener implements c_2 {
	
	final images_pager activity;

	ImagesPagerAdListener(images_pager pager) {
		super();
		activity = pager;
	}

	@Override
    public final void a() {
		// a() is the only callback that shows adContainer; every other one falls back to the local
		// container.
		activity.localAdContainer.setVisibility(View.GONE);
		activity.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
    public final void b() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void c() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void d() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
    public final void e() {
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}
}
