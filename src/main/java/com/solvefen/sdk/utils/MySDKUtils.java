/*
 * Groups the helpers the dialogs share: a language check, builders for the form-encoded bodies
 * MyApiClient sends, a random password, a device id, and session values kept in the private
 * preferences file named by PREFS. Every body builder passes its values through encode, which
 * turns null into an empty value. Saves use apply, so they return before the value is written to
 * disk.
 */
package com.solvefen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class MySDKUtils {
	private static final String PREFS = "gamo_sdk";

	public static boolean isTablet(Context context) {
		// Masks screenLayout down to its size class, so both LARGE and XLARGE count as a tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * False when the device language is Khmer, the one other language the dialogs speak.
	 */
	public static boolean checkEnglishLanguage() {
		// Compares only the language code of the default locale, so any region of "km" counts as
		// not English.
		return !"km".equals(Locale.getDefault().getLanguage());
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static String getLoginParameter(String username, String password, String client_id, Context context) {
		return "username=" + encode(username) + "&password=" + encode(password)
				+ "&client_id=" + encode(client_id) + "&device_id=" + encode(getDeviceId(context));
	}

	public static String getRegisterParameter(String username, String password, String email,
			String client_id, String scope, Context context) {
		// The register body is the login body with email and scope appended.
		return getLoginParameter(username, password, client_id, context)
				+ "&email=" + encode(email) + "&scope=" + encode(scope);
	}

	public static String getProfileParameter(String client_id, Context context) {
		return "access_token=" + encode(getAccessToken(context)) + "&client_id=" + encode(client_id);
	}

	public static String getFreshTokenParameter(String client_id, Context context) {
		// A refresh sends exactly the profile fields: the saved access token and the client id.
		return getProfileParameter(client_id, context);
	}

	public static String getForgotPassParameter(String email, String client_id) {
		return "email=" + encode(email) + "&client_id=" + encode(client_id);
	}

	public static String getTrackingParameter(String source, String medium, String campaign,
			String client_id, Context context) {
		// Empty source, medium or campaign values are still sent, as keys with empty values.
		return getProfileParameter(client_id, context) + "&device_id=" + encode(getDeviceId(context))
				+ "&source=" + encode(source) + "&medium=" + encode(medium) + "&campaign=" + encode(campaign);
	}

	/**
	 * A password for accounts that sign in without one (guest, Google, Facebook).
	 */
	public static String getRandomPass() {
		// The 56 characters leave out l, o, I, O, 0 and 1, so 16 random picks give 56^16 possible
		// passwords.
		String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder pass = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			pass.append(chars.charAt(random.nextInt(chars.length())));
		}
		return pass.toString();
	}

	/**
	 * The device's ANDROID_ID; where the device gives none, an id made once and kept.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID falls back to an id kept in preferences.
		if (id == null || id.length() == 0) {
			id = prefs(context).getString("device_id", "");
			if (id.length() == 0) {
				// A UUID without its dashes is 32 hex characters; storing it means later calls
				// return the same id.
				id = UUID.randomUUID().toString().replace("-", "");
				prefs(context).edit().putString("device_id", id).apply();
			}
		}
		return id;
	}

	public static void saveAccessToken(Context context, String accessToken) {
		prefs(context).edit().putString("access_token", accessToken).apply();
	}

	public static String getAccessToken(Context context) {
		// Returns an empty string when nothing has been saved.
		return prefs(context).getString("access_token", "");
	}

	public static void saveFlagGuest(Context context, boolean isGuest) {
		prefs(context).edit().putBoolean("is_guest", isGuest).apply();
	}

	public static boolean getFlagGuest(Context context) {
		return prefs(context).getBoolean("is_guest", false);
	}

	public static void saveFlagLogin(Context context, boolean isLogin) {
		prefs(context).edit().putBoolean("is_login", isLogin).apply();
	}

	public static void saveUserName(Context context, String username) {
		prefs(context).edit().putString("username", username).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value, spaces become "+", and reserved characters are
			// percent-encoded, so "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}
}
