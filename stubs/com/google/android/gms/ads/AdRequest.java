// Stand-in for the AdMob ad request (not available here): holds the one option the launcher sets.
package com.google.android.gms.ads;

public final class AdRequest {

	private final boolean option;

	private AdRequest(boolean option) {
		this.option = option;
	}

	public static final class Builder {

		private boolean option;

		public Builder a(boolean option) {
			this.option = option;
			return this;
		}

		public AdRequest a() {
			return new AdRequest(option);
		}
	}
}
