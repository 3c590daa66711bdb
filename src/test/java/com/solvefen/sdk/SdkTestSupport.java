package com.solvefen.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.solvefen.sdk.utils.MySDKConstant;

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

	@Before
	public void startServer() throws Exception {
		Locale.setDefault(Locale.US);
		AccessToken.setCurrentAccessToken(null);
		server = new AccountServer(0);
		server.start();
		MySDKConstant.base_url = "http://127.0.0.1:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
		Locale.setDefault(Locale.US);
	}

	protected MainActivity launch() {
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
	@SuppressWarnings("unchecked")
	protected static <T extends Dialog> T showing(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return (T) dialogs.get(i);
			}
		}
		return null;
	}

	protected static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
		waitFor(() -> showing(type) != null);
		return showing(type);
	}

	/** Waits for a message with that title and gives its text. */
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

	protected static String status(MainActivity activity) {
		return ((TextView) activity.findViewById(android.R.id.content).getRootView()
				.findViewById(android.R.id.content)).toString();
	}

	/** All texts shown in the view tree, in order, one a line. */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}
}
