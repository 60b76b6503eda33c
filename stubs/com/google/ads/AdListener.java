// Stand-in for the ad service's listener: onReceiveAd() an ad was received, onFailedToReceiveAd()
// none was received, onPresentScreen() the ad screen was shown, onDismissScreen() it was dismissed,
// onLeaveApplication() the app was left.
package com.google.ads;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
