/*
 * Stand-in for Google Play services' GoogleSignInClient (Google sign-in can't be had here). Its
 * intent starts the sign-in activity; the result Intent carries the account's "email", or a
 * "status_code" when the sign-in failed.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";

	private final GoogleSignInOptions mOptions;

	GoogleSignInClient(GoogleSignInOptions options) {
		mOptions = options;
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN).putExtra("request_email", mOptions.requestEmail);
	}
}
