// Stand-in for Remote Config's fetch client (not available here): there is no server, so it only keeps its Context.
package com.google.android.gms.internal.config;

import android.content.Context;

public class zzv {

	private final Context context;

	public zzv(Context context) {
		this.context = context;
	}
}
