// Stand-in for Firebase Analytics (not available here): logs each event with android.util.Log instead of sending it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {

	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	// Logs the event as "name {key=value, ...}", keys in sorted order.
	@SuppressWarnings("deprecation")  // Bundle.get: the values may be of any type
	public void a(String name, Bundle params) {
		StringBuilder message = new StringBuilder(name).append(" {");
		if (params != null) {
			boolean first = true;
			for (String key : new TreeSet<>(params.keySet())) {
				if (!first) {
					message.append(", ");
				}
				message.append(key).append('=').append(params.get(key));
				first = false;
			}
		}
		message.append('}');
		Log.i(TAG, message.toString());
	}
}
