/*
 * Stand-in for Google Play services' GoogleSignInOptions (Google sign-in can't be had here).
 */
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the email flag, unlike the real options, which also carry scopes and ID-token
 * settings.
 */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

	final boolean requestEmail;

	private GoogleSignInOptions(boolean requestEmail) {
		this.requestEmail = requestEmail;
	}

	public static class Builder {
		private boolean mRequestEmail;

		public Builder(GoogleSignInOptions options) {
			mRequestEmail = options.requestEmail;
		}

		public Builder requestEmail() {
			mRequestEmail = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(mRequestEmail);
		}
	}
}
