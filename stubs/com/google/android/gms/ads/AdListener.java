// Stand-in for the AdMob ad listener (not available here): told when an ad has loaded and when it has closed.
package com.google.android.gms.ads;

public abstract class AdListener {

	// The ad has loaded.
	public void a() {
	}

	// The ad has closed.
	public void c() {
	}
}
