// Stand-in for the Fabric kit starter (not available here): there is no crash reporting to start on the JVM.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

	private Fabric() {
	}

	public static void with(Context context, Crashlytics... kits) {
		// Nothing to start: crash reports go nowhere here.
	}
}
