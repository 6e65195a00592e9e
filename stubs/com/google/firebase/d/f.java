// Stand-in for Firebase Remote Config settings (not available here): only the developer-mode switch.
package com.google.firebase.d;

public class f {

	public final boolean a;  // developer mode

	f(boolean developerMode) {
		this.a = developerMode;
	}

	// Builds the settings.
	public static class a {

		public boolean a;  // developer mode

		public f a() {
			return new f(a);
		}
	}
}
