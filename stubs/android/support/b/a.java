// Stand-in for the multidex installer (not available here): the JVM loads every class from one class path, so there is nothing to install.
package android.support.b;

import android.content.Context;

public final class a {

	private a() {
	}

	public static void a(Context context) {
		// Nothing to do: no secondary dex files on the JVM.
	}
}
