package com.solvefen.sdk.utils;

/**
 * Settings and login state shared by the SDK's dialogs.
 */
public class MySDKConstant {
	// The account server; every request path is appended to it.
	public static String base_url = "http://127.0.0.1:8080/";

	public static final int SIGNIN_GG_RQ_CODE = 9001;

	// Screen size in pixels, set by GamoSDK.
	public static int sizeWight, sizeHeight;

	public static String color_bg = "#ffffff";
	public static String color_border = "#cccccc";
	public static String color_black = "#222222";
	public static String color_white = "#ffffff";
	public static String color_gray = "#555555";
	public static String color_yellow = "#b86e00";
	public static String color_facebook = "#3b5998";
	public static String color_google = "#c5221f";

	public static String client_id = "";
	public static String client_secret = "";

	public static boolean isGuest = false;
	public static boolean isLogin = false;
	public static boolean inLoginForm = false;

	// Filled from the profile answer.
	public static String response_userid = "";
	public static String username = "";
	public static int SmsStatus = 0;
}
