// Stand-in for the ad service's banner view: there is no ad network here, so a load reports
// to the listener that no ad was received.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private c_2 listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.b();
		}
	}
}
