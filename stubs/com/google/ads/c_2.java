// Stand-in for the ad service's listener: a() an ad was received, b() none was received,
// c() the ad screen was shown, d() it was dismissed, e() the app was left.
package com.google.ads;

public interface c_2 {
	void a();

	void b();

	void c();

	void d();

	void e();
}
