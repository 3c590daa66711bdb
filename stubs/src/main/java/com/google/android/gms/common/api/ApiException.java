/*
 * Stand-in for Google Play services' ApiException (Google sign-in can't be had here).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	private final int mStatusCode;

	public ApiException(int statusCode) {
		super("Status code " + statusCode);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
