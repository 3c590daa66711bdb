/*
 * Stand-in for Google Play services' GoogleSignIn (Google sign-in can't be had here). The
 * account of the last successful sign-in is remembered in the app's SharedPreferences.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	// 12501: the player cancelled the sign-in
	private static final int SIGN_IN_CANCELLED = 12501;

	private static Context sAppContext;

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		sAppContext = context.getApplicationContext();
		String email = prefs().getString("email", null);
		return email == null ? null : new GoogleSignInAccount(email);
	}

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		sAppContext = context.getApplicationContext();
		return new GoogleSignInClient(options);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String email = data == null ? null : data.getStringExtra("email");
		if (email == null) {
			int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra("status_code", SIGN_IN_CANCELLED);
			return new Task<GoogleSignInAccount>(null, new ApiException(status));
		}
		prefs().edit().putString("email", email).apply();
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(email), null);
	}

	private static SharedPreferences prefs() {
		return sAppContext.getSharedPreferences("google_sign_in_stub", Context.MODE_PRIVATE);
	}
}
