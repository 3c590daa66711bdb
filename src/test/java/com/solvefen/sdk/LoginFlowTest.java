package com.solvefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import kh.gamo.imlegend.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends SdkTestSupport {
	@Test
	public void startShowsTheChooser() throws Exception {
		launch();
		DialogMain chooser = waitForDialog(DialogMain.class);
		assertNotNull(chooser);
		assertEquals("Login\nLogin with Facebook\nLogin with Google\nLogin with ID\nPlay as Guest\n",
				texts(chooser.getWindow().getDecorView()));
	}

	@Test
	public void guestLogsIn() throws Exception {
		MainActivity activity = launch();
		click(waitForDialog(DialogMain.class), 4);
		DialogSecurity security = waitForDialog(DialogSecurity.class);
		System.out.println(texts(security.getWindow().getDecorView()));
		click(security, 1);
		System.out.println(texts(activity.getWindow().getDecorView()));
	}
}
