// Stand-in for the Crashlytics kit (not available here): a kit object that Fabric.with takes and does nothing with.
package com.crashlytics.android;

public class Crashlytics {

	public Crashlytics() {
	}
}
