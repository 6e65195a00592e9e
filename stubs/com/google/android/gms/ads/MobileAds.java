// Stand-in for the AdMob starter (not available here): there is no ad network to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private MobileAds() {
	}

	public static void a(Context context, String applicationId) {
		// Nothing to start.
	}
}
