/*
 * Plays whole login journeys in the example game against a fresh account server per test, clicking
 * dialog views by numeric id and checking the dialogs, alerts, saved token and game status that
 * follow. On the chooser, ids 1 to 4 are Facebook, Google, ID login and guest play, matching the
 * order of its texts, and the first account created gets user id 100001.
 */
package com.solvefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import android.widget.EditText;

import kh.gamo.imlegend.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends SdkTestSupport {
	@Test
	public void startShowsTheChooser() throws Exception {
		launch();
		// The title comes first, then the four buttons; any added or reordered view changes this
		// string.
		assertEquals("Login\nLogin with Facebook\nLogin with Google\nLogin with ID\nPlay as Guest\n",
				texts(waitForDialog(DialogMain.class)));
	}

	@Test
	public void guestLoginReachesTheGame() throws Exception {
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 4);
		DialogSecurity security = waitForDialog(DialogSecurity.class);
		String deviceId = MySDKUtils.getDeviceId(activity);
		assertTrue(texts(security).contains("ID: " + deviceId + "\nYou are playing as a guest."));
		assertEquals("Logged in: " + deviceId + " (user id 100001)", completeLogin(activity));
		// Completing the login must have saved a token and closed the security dialog.
		assertFalse(MySDKUtils.getAccessToken(activity).isEmpty());
		assertFalse(security.isShowing());
	}

	@Test
	public void appOpenIsTrackedAfterTheProfile() throws Exception {
		launch();
		click(waitForDialog(DialogMain.class), 4);
		// The app-open report is sent without blocking, so the test polls the server console; the
		// line carries the account id, the device id and the client id.
		waitFor(() -> console.toString().contains("app_open"));
		assertTrue(console.toString().contains("app_open customer=100001 device=" + MySDKUtils.getDeviceId(
				RuntimeEnvironment.getApplication()) + " client=imlegend"));
	}

	@Test
	public void loginWithId() throws Exception {
		registerAccount("player1", "goodpass1", "p1@mail.com");
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 3);
		DialogLoginID login = waitForDialog(DialogLoginID.class);
		List<EditText> fields = fields(login);
		// With both fields empty, the ID rule fails first; the view with id 5 submits the login.
		click(login, 5);
		assertEquals("ID incorrect, please try again.", waitForMessage("Invalid!"));
		// Spaces around the ID pass the check, and the final status shows "player1" without them.
		fields.get(0).setText(" player1 ");
		click(login, 5);
		assertEquals("Password incorrect, please try again.", waitForMessage("Invalid!"));
		fields.get(1).setText("wrongpass");
		click(login, 5);
		// A wrong password gets past the local checks and is refused by the server with error 2.
		assertEquals("ID or password is incorrect.", waitForMessage("Error 2"));
		fields.get(1).setText("goodpass1");
		click(login, 5);
		assertEquals("Logged in: player1 (user id 100001)", completeLogin(activity));
	}

	@Test
	public void registerAnId() throws Exception {
		registerAccount("taken1", "goodpass1", "t1@mail.com");
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 3);
		DialogLoginID login = waitForDialog(DialogLoginID.class);
		// Id 6 switches to the register form, whose ID, password and email are fields 2 to 4 and
		// whose submit view has id 13.
		click(login, 6);
		List<EditText> fields = fields(login);
		fields.get(2).setText("taken1");
		fields.get(3).setText("Secret#123");
		fields.get(4).setText("newbie@mail.example.com");
		click(login, 13);
		assertEquals("This ID is already taken.", waitForMessage("Error 3"));
		fields.get(2).setText("newbie7");
		click(login, 13);
		// A successful registration logs straight in: the security dialog opens, and the second
		// account gets user id 100002.
		waitForDialog(DialogSecurity.class);
		assertEquals("Your ID has been registered.", waitForMessage("✓"));
		assertEquals("Logged in: newbie7 (user id 100002)", completeLogin(activity));
	}

	@Test
	public void registerRulesShowTheFirstFailingRuleOnly() throws Exception {
		launch();
		click(waitForDialog(DialogMain.class), 3);
		DialogLoginID login = waitForDialog(DialogLoginID.class);
		click(login, 6);
		List<EditText> fields = fields(login);
		// Each row breaks one rule while every earlier field passes, so the rules are checked in
		// the order ID length, ID characters, password length, password strength, email; for
		// example "abc12" has 5 characters, and "Password" is expected to pass the strength rule.
		String[][] cases = {
				{ "abc12", "short", "bad", "ID should be consist more than 6 characters." },
				{ "abc_123", "short", "bad", "ID should allows the letters and numbers." },
				{ "abcdef", "short12", "bad", "Password should be consist of 8-30 characters." },
				{ "abcdef", "12345678", "bad", "Easy password. Please create a strong password to protect your ID." },
				{ "abcdef", "Password", "a@mail", "Email incorrect, please check your email." } };
		for (String[] rule : cases) {
			fields.get(2).setText(rule[0]);
			fields.get(3).setText(rule[1]);
			fields.get(4).setText(rule[2]);
			int shown = ShadowDialog.getShownDialogs().size();
			click(login, 13);
			assertEquals(rule[0] + "/" + rule[1] + "/" + rule[2], rule[3], waitForMessage("Invalid!"));
			// Exactly one new dialog per click shows that only the first failing rule is reported.
			assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
			// Every message here has the same title, so the old alert must be closed before the
			// next wait.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	@Test
	public void savedSessionResumesWithoutTheChooser() throws Exception {
		MainActivity first = launch();
		click(waitForDialog(DialogMain.class), 4);
		completeLogin(first);
		String token = MySDKUtils.getAccessToken(first);

		// GamoSDK's constructor then reloads the flag from the saved guest flag.
		MySDKConstant.isGuest = false; // as in a new process
		MainActivity restarted = launch();
		assertTrue(texts(waitForDialog(DialogSecurity.class)).contains("You are playing as a guest."));
		assertNull(showing(DialogMain.class));
		// Resuming skips the chooser and replaces the saved token with a new one.
		assertNotEquals(token, MySDKUtils.getAccessToken(restarted));
		assertTrue(completeLogin(restarted).startsWith("Logged in: "));
	}

	@Test
	public void refusedRefreshLogsOutAndShowsTheChooser() throws Exception {
		// A token the server refuses makes the resume fail with error 5, clear the token and fall
		// back to the chooser.
		MySDKUtils.saveAccessToken(RuntimeEnvironment.getApplication(), "expired");
		launch();
		assertEquals("Access token is invalid or expired.", waitForMessage("Error 5"));
		assertTrue(waitForDialog(DialogMain.class).isShowing());
		assertEquals("", MySDKUtils.getAccessToken(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void logoutForgetsTheSession() throws Exception {
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 4);
		completeLogin(activity);
		final boolean[] loggedOut = { false };
		GamoSDK.mGamoSDK.logoutAccount(new DialogLoginID.OnLogoutListener() {
			@Override
			public void onLogoutSuccessful() {
				loggedOut[0] = true;
			}

			@Override
			public void onLogoutFailed() {
			}
		});
		assertTrue(loggedOut[0]);
		assertEquals("", MySDKUtils.getAccessToken(activity));
		assertFalse(MySDKConstant.isLogin);
		launch();
		assertTrue(waitForDialog(DialogMain.class).isShowing());
		assertNull(showing(DialogSecurity.class));
	}

	@Test
	public void khmerDeviceShowsKhmerTexts() throws Exception {
		// The locale alone picks the text language; stopServer resets it to US.
		Locale.setDefault(new Locale("km", "KH"));
		assertFalse(MySDKUtils.checkEnglishLanguage());
		launch();
		assertTrue(texts(waitForDialog(DialogMain.class)).startsWith("ចុះឈ្មោះចូល\n"));
		click(showing(DialogMain.class), 4);
		assertTrue(texts(waitForDialog(DialogSecurity.class)).startsWith("សុវត្ថិភាពគណនី\nគណនី: "));
	}

	@Test
	public void badAnswerAndNoServerShowTheirErrors() throws Exception {
		// Port 0 lets the system pick a free port; this server answers every path with the same
		// short JSON body.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			byte[] body = "{\"Code\":1,\"Message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		broken.start();
		MySDKConstant.base_url = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 4);
		assertEquals("Can't connect to server, please try again.", waitForMessage("Error (-99)"));
		// A login that the SDK gives up on ends with onLoginFailed in the game.
		assertEquals("Login failed", status(activity));
		broken.stop(0);

		// Binding and then closing a socket yields a port with nothing listening, so the next
		// request cannot connect.
		ServerSocket closed = new ServerSocket(0);
		MySDKConstant.base_url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		click(showing(DialogMain.class), 4);
		assertEquals("Can't connect to server, please try again.", waitForMessage("Error (-100)"));
	}
}
