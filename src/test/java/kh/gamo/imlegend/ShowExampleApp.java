package kh.gamo.imlegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.solvefen.sdk.SdkTestSupport;
import com.solvefen.sdk.utils.MySDKConstant;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example app in the Robolectric host against the account server at -Dgamo.server
 * (default http://127.0.0.1:8080/), prints the texts of the dialog it shows and draws the screen
 * to target/example-app.png. Run by name: mvn -q test -Dtest=ShowExampleApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowExampleApp {
	@Test
	public void show() throws Exception {
		MySDKConstant.base_url = System.getProperty("gamo.server", "http://127.0.0.1:8080/");
		Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View screen = dialog.getWindow().getDecorView();
		System.out.println("The example app shows " + dialog.getClass().getSimpleName() + ":\n" + SdkTestSupport.texts(dialog));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		screen.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/example-app.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to target/example-app.png");
	}
}
