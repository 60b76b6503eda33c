package belralio.app.privategallerylite;

import android.view.View;

import com.google.ads.c_2;

/**
 * Switches between the local ad container and adContainer on the login screen.
 */
final class LoginAdListener implements c_2 {

	final login activity;

	LoginAdListener(login loginact) {
		super();
		activity = loginact;
	}

	@Override
	public final void a(){
		// a() is the only callback that shows adContainer; every other one falls back to the local
		// container.
		activity.localAdContainer.setVisibility(View.GONE);
		activity.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public final void b(){
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
	public final void c(){
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
	public final void d(){
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}

	@Override
	public final void e(){
		activity.localAdContainer.setVisibility(View.VISIBLE);
		activity.adContainer.setVisibility(View.GONE);
	}
}
