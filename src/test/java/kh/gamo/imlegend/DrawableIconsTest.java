package kh.gamo.imlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.solvefen.sdk.DialogLoginID;
import com.solvefen.sdk.DialogMain;
import com.solvefen.sdk.SdkTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The icons as drawables alone: the app's assets hold none, and the dialogs, built from outside
 * the SDK's package, find no icons/<name>.png beside them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableIconsTest extends SdkTestSupport {
	@Test
	public void dialogsAreWholeWithTheDrawablesAlone() throws Exception {
		MainActivity activity = launch();
		DialogMain chooser = new DialogMain(activity, null) {};
		assertEquals("Login\nLogin with Facebook\nLogin with Google\nLogin with ID\nPlay as Guest\n", texts(chooser));
		assertIconsShow(chooser, 2);
		DialogLoginID login = new DialogLoginID(activity, null) {};
		assertEquals(5, fields(login).size());
		assertIconsShow(login, 9);
	}

	private static void assertIconsShow(Dialog dialog, int count) {
		List<ImageView> icons = new ArrayList<ImageView>();
		collect(dialog.getWindow().getDecorView(), icons, ImageView.class);
		assertEquals(count, icons.size());
		for (ImageView icon : icons) {
			assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
		}
	}
}
