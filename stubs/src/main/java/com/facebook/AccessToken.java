/*
 * Stand-in for the Facebook SDK's AccessToken (the real SDK and its sign-in service can't be had
 * here). It holds the account that the stand-in login result carried.
 */
package com.facebook;

public class AccessToken {
	private static AccessToken sCurrent;

	final String userId, name, email, tokenForBusiness;

	public AccessToken(String userId, String name, String email, String tokenForBusiness) {
		this.userId = userId;
		this.name = name;
		this.email = email;
		this.tokenForBusiness = tokenForBusiness;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrent = accessToken;
	}
}
