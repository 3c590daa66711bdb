package com.solvefen.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.solvefen.sdk.utils.MySDKConstant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kh.gamo.imlegend.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountServer;

/** Runs the example app against the stand-in account server, as a player would. */
public abstract class SdkTestSupport {
	protected AccountServer server;
	// The server's console: its mail and app-open lines.
	protected final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream originalOut;

	@Before
	public void startServer() throws Exception {
		Locale.setDefault(Locale.US);
		AccessToken.setCurrentAccessToken(null);
		originalOut = System.out;
		System.setOut(new PrintStream(console, true, "UTF-8"));
		server = new AccountServer(0);
		server.start();
		MySDKConstant.base_url = "http://127.0.0.1:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
		System.setOut(originalOut);
		Locale.setDefault(Locale.US);
	}

	protected static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!done.getAsBoolean() && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest showing dialog of that class, or null. */
	protected static <T extends Dialog> T showing(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return type.cast(dialogs.get(i));
			}
		}
		return null;
	}

	protected static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
		waitFor(() -> showing(type) != null);
		return showing(type);
	}

	/** Waits for a message with that title and gives its text, or null when none came. */
	protected static String waitForMessage(String title) throws InterruptedException {
		waitFor(() -> title.equals(messageTitle()));
		return title.equals(messageTitle()) ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : null;
	}

	protected static String messageTitle() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null || !alert.isShowing() ? null : shadowOf(alert).getTitle().toString();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the example game shows on its screen. */
	protected static String status(MainActivity activity) {
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	/** Completes the login on DialogSecurity and gives what the game then shows. */
	protected static String completeLogin(MainActivity activity) throws InterruptedException {
		click(waitForDialog(DialogSecurity.class), 1);
		return status(activity);
	}

	/** The dialog's text fields in order: DialogLoginID's are login ID, password, then register ID, password, email. */
	protected static List<EditText> fields(Dialog dialog) {
		List<EditText> fields = new ArrayList<EditText>();
		collect(dialog.getWindow().getDecorView(), fields, EditText.class);
		return fields;
	}

	protected static <T extends View> void collect(View view, List<T> found, Class<T> type) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), found, type);
		}
	}

	/** All texts shown in the dialog, in order, one a line. */
	public static String texts(Dialog dialog) {
		List<TextView> views = new ArrayList<TextView>();
		collect(dialog.getWindow().getDecorView(), views, TextView.class);
		StringBuilder all = new StringBuilder();
		for (TextView view : views) {
			all.append(view.getText()).append('\n');
		}
		return all.toString();
	}

	/** Registers an account on the account server directly. */
	protected static void registerAccount(String id, String password, String email) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(MySDKConstant.base_url + "register").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(("scope=register&username=" + id + "&password=" + password + "&email="
				+ email).getBytes(StandardCharsets.UTF_8));
		connection.getInputStream().readAllBytes();
	}
}
