// Stand-in for the AdMob ad listener (not available here): told when an ad has loaded, has failed to load and has closed.
package com.google.android.gms.ads;

public abstract class AdListener {

	// The ad has loaded.
	public void a() {
	}

	// The ad has failed to load, with the error code.
	public void a(int errorCode) {
	}

	// The ad has closed.
	public void c() {
	}
}
