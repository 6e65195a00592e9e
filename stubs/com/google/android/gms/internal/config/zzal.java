// Stand-in for Remote Config's record of applied defaults (not available here): which XML resource was applied, and when.
package com.google.android.gms.internal.config;

public class zzal {

	public int a;   // the XML resource id of the applied defaults
	public long b;  // the config state's stamp when they were applied

	public zzal(int a, long b) {
		this.a = a;
		this.b = b;
	}
}
