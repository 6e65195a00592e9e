// Stand-in for the AdMob interstitial (not available here): with no ad network a load succeeds at once and a show closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "Ads";

	public final Status a = new Status();
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	// Loads an ad: it is loaded at once.
	public void a(AdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit id must be set before an ad is loaded.");
		}
		a.loaded = true;
		if (listener != null) {
			listener.a();
		}
	}

	// Shows the loaded ad: it is closed at once.
	public void a() {
		if (!a.loaded) {
			Log.w(TAG, "The interstitial has not loaded yet.");
			return;
		}
		a.loaded = false;
		if (listener != null) {
			listener.c();
		}
	}

	public static final class Status {

		private boolean loaded;

		// Whether an ad is loaded.
		public boolean a() {
			return loaded;
		}
	}
}
