// Stand-in for the AdMob interstitial (not available here): with no ad network a load succeeds at once while the device has a
// network and fails with a network error while it has none; a show closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

public class InterstitialAd {

	private static final String TAG = "Ads";
	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	public final Status a = new Status();
	private String adUnitId;
	private AdListener listener;
	private final Context context;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	// Loads an ad: it is loaded at once, or fails at once without a network.
	public void a(AdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit id must be set before an ad is loaded.");
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			if (listener != null) {
				listener.a(ERROR_CODE_NETWORK_ERROR);
			}
			return;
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
