/*
 * Checks Google and Facebook sign-in through the chooser's ids 2 and 1: each test captures the
 * sign-in activity the SDK starts, feeds a crafted result back through the Activity, and checks
 * the message or the name the game shows. After a logout, a second launch must reuse the existing
 * Google or Facebook sign-in without starting a new activity.
 */
package com.solvefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.solvefen.sdk.utils.MySDKConstant;

import kh.gamo.imlegend.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends SdkTestSupport {
	/**
	 * Clicks a chooser button and returns the intent the SDK started for a result, after checking
	 * its request code.
	 */
	private static Intent signInRequest(MainActivity activity, int button, int requestCode) throws InterruptedException {
		click(waitForDialog(DialogMain.class), button);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	@Test
	public void googleSignInThenAlreadySignedIn() throws Exception {
		MainActivity activity = launch();
		// from the chooser that DialogLoginID's back icon opens
		click(waitForDialog(DialogMain.class), 3);
		// The result must reach this second chooser, not the first.
		click(waitForDialog(DialogLoginID.class), 1);
		Intent request = signInRequest(activity, 2, MySDKConstant.SIGNIN_GG_RQ_CODE);
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.getAction());
		// The Google account's email becomes the name the game shows.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("email", "gamer@gmail.com"));
		assertEquals("Logged in: gamer@gmail.com (user id 100001)", completeLogin(activity));
		assertNull(showing(DialogMain.class));

		GamoSDK.mGamoSDK.logoutAccount(new LogoutIgnored());
		MainActivity again = launch();
		click(waitForDialog(DialogMain.class), 2);
		// After logout Google is still signed in, so no new sign-in activity is started.
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		assertEquals("Logged in: gamer@gmail.com (user id 100001)", completeLogin(again));
	}

	@Test
	public void googleCancelShowsNothingAndFailureShowsItsMessage() throws Exception {
		MainActivity activity = launch();
		Intent request = signInRequest(activity, 2, MySDKConstant.SIGNIN_GG_RQ_CODE);
		// A cancelled sign-in shows no alert at all.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A failure status in the result shows the Google error instead.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("status_code", 10));
		assertEquals("Can't sigin with Google, please try again.", waitForMessage("Error!"));
		assertNull(showing(DialogSecurity.class));
	}

	@Test
	public void facebookLoginThenExistingToken() throws Exception {
		MainActivity activity = launch();
		Intent request = signInRequest(activity, 1, LoginButton.REQUEST_CODE);
		assertEquals(LoginButton.ACTION_LOGIN, request.getAction());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("user_id", "42")
				.putExtra("name", "Fan").putExtra("email", "fan@mail.com").putExtra("token_for_business", "tfb42"));
		// The shown name is the token_for_business value with "@facebook" appended.
		assertEquals("Logged in: tfb42@facebook (user id 100001)", completeLogin(activity));

		// logoutAccount leaves the Facebook access token in place, so the next Facebook click logs
		// in with it.
		GamoSDK.mGamoSDK.logoutAccount(new LogoutIgnored());
		MainActivity again = launch();
		click(waitForDialog(DialogMain.class), 1);
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		assertEquals("Logged in: tfb42@facebook (user id 100001)", completeLogin(again));
	}

	@Test
	public void facebookRefusals() throws Exception {
		MainActivity activity = launch();
		Intent request = signInRequest(activity, 1, LoginButton.REQUEST_CODE);
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The error extra is appended to the Facebook message.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("error", "Denied."));
		assertEquals("Can't login with facebook. Denied.", waitForMessage("Error!"));
		// A user id alone, with no token_for_business, is refused with its own message.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("user_id", "7"));
		assertEquals("Facebook app id must be set in the facebook business manager.", waitForMessage("Error"));
		assertNull(showing(DialogSecurity.class));
	}

	/**
	 * Logout listener that ignores both outcomes, for tests that only need the session cleared.
	 */
	private static class LogoutIgnored implements DialogLoginID.OnLogoutListener {
		@Override
		public void onLogoutSuccessful() {
		}

		@Override
		public void onLogoutFailed() {
		}
	}
}
