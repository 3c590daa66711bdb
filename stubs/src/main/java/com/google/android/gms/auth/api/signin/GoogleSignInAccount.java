/*
 * Stand-in for Google Play services' GoogleSignInAccount (Google sign-in can't be had here).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String mEmail;

	GoogleSignInAccount(String email) {
		mEmail = email;
	}

	public String getEmail() {
		return mEmail;
	}
}
