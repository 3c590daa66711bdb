/*
 * Checks the ID login dialog's own behaviour: the password eyes, the back key and keyboard, moving
 * between the login and register forms and back to the chooser, the forgotten-password flow, and
 * the terms and policy links.
 */
package com.solvefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvefen.sdk.utils.MySDKConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kh.gamo.imlegend.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LoginIdDialogTest extends SdkTestSupport {
	private DialogLoginID openLogin() throws InterruptedException {
		click(waitForDialog(DialogMain.class), 3);
		return waitForDialog(DialogLoginID.class);
	}

	@Test
	public void eyeTogglesShowAndHideThePassword() throws Exception {
		launch();
		DialogLoginID login = openLogin();
		click(login, 6);
		List<EditText> fields = fields(login);
		// Each pair is an eye view id and the index of the password field it controls: 4 for the
		// login password, 11 for the register password.
		int[][] toggles = { { 4, 1 }, { 11, 3 } };
		for (int[] toggle : toggles) {
			View eye = login.findViewById(toggle[0]);
			EditText password = fields.get(toggle[1]);
			password.setText("Secret#123");
			assertNotNull(eye.getParent());
			click(login, toggle[0]);
			// A click selects the eye and makes the field a visible-password field.
			assertTrue(eye.isSelected());
			assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
			// The cursor stays at the end of the 10-character text after the input type changes.
			assertEquals(10, password.getSelectionStart());
			click(login, toggle[0]);
			assertFalse(eye.isSelected());
			assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
		}
	}

	@Test
	public void navigationBetweenTheDialogsAndForms() throws Exception {
		MainActivity activity = launch();
		DialogMain chooser = waitForDialog(DialogMain.class);
		pressBack(chooser);
		// The back key is swallowed on both dialogs, so neither closes.
		assertTrue(chooser.isShowing());
		DialogLoginID login = openLogin();
		pressBack(login);
		assertTrue(login.isShowing());

		EditText id = fields(login).get(0);
		id.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(id, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		long now = SystemClock.uptimeMillis();
		// A touch at the dialog's corner, away from the field, is expected to hide the keyboard.
		login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// The view with id 5 is looked up once so its visibility can be checked while the register
		// form, with submit id 13, is shown; id 8 returns to the login form.
		View loginForm = fields(login).get(0).getRootView().findViewById(5);
		click(login, 6);
		assertFalse(loginForm.isShown());
		assertTrue(login.findViewById(13).isShown());
		click(login, 8);
		assertTrue(loginForm.isShown());
		assertFalse(login.findViewById(13).isShown());

		// Id 1 closes the login dialog and opens a new chooser instead of showing the old one
		// again.
		click(login, 1);
		assertFalse(login.isShowing());
		assertTrue(waitForDialog(DialogMain.class) != chooser);
	}

	@Test
	public void forgotPasswordResetsThePassword() throws Exception {
		registerAccount("player2", "oldpass12", "p2@mail.com");
		MainActivity activity = launch();
		DialogLoginID login = openLogin();
		// Id 7 swaps the login dialog for the forgotten-password dialog, whose email is checked
		// locally before the server is asked.
		click(login, 7);
		assertFalse(login.isShowing());
		DialogForgotPass forgot = waitForDialog(DialogForgotPass.class);
		EditText email = fields(forgot).get(0);
		email.setText("p2@");
		click(forgot, 2);
		assertEquals("Email incorrect, please check your email.", waitForMessage("Invalid!"));
		email.setText("nobody@mail.com");
		click(forgot, 2);
		assertEquals("No account has this email.", waitForMessage("Error 6"));
		email.setText("p2@mail.com");
		click(forgot, 2);
		assertEquals("A new password has been sent to p2@mail.com.", waitForMessage("✓"));
		// The server writes its mail to the console, and the new password is taken from that line.
		Matcher mail = Pattern.compile("new password of player2 is (\\S+)").matcher(console.toString());
		assertTrue(mail.find());

		click(forgot, 1);
		assertFalse(forgot.isShowing());
		DialogLoginID again = waitForDialog(DialogLoginID.class);
		List<EditText> fields = fields(again);
		fields.get(0).setText("player2");
		fields.get(1).setText("oldpass12");
		click(again, 5);
		assertEquals("ID or password is incorrect.", waitForMessage("Error 2"));
		fields.get(1).setText(mail.group(1));
		click(again, 5);
		assertEquals("Logged in: player2 (user id 100001)", completeLogin(activity));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void termsAndPolicyLinksOpenTheirPages() throws Exception {
		launch();
		DialogLoginID login = openLogin();
		click(login, 6);
		TextView terms = (TextView) login.findViewById(14);
		String[][] links = { { "Term of service", "terms" }, { "Privacy Policy", "policy" } };
		for (String[] link : links) {
			// Two characters past the start of each link's text lands inside the link rather than
			// on its edge.
			tap(terms, terms.getText().toString().indexOf(link[0]) + 2);
			DialogWebview page = waitForDialog(DialogWebview.class);
			List<WebView> webViews = new ArrayList<WebView>();
			collect(page.getWindow().getDecorView(), webViews, WebView.class);
			assertEquals(MySDKConstant.base_url + link[1], shadowOf(webViews.get(0)).getLastLoadedUrl());
			page.dismiss();
		}
	}

	private static void pressBack(Dialog dialog) {
		// Both events are sent, as a real key press would; the dialogs' key listener consumes the
		// up event, which is the one that would otherwise close them.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(TextView view, int offset) {
		shadowOf(Looper.getMainLooper()).idle();
		Layout layout = view.getLayout();
		// The tap point is the offset's x position and one pixel below its line's top, both
		// shifted by the view's padding.
		float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
		float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1 + view.getTotalPaddingTop();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
