/*
 * Example game screen: one TextView that the SDK's login callbacks overwrite with the outcome,
 * while the Activity passes every activity result on to the SDK.
 */
package kh.gamo.imlegend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvefen.sdk.DialogLoginID;
import com.solvefen.sdk.GamoSDK;

/**
 * The example game: opens the SDK's login view and shows what the SDK tells it.
 */
public class MainActivity extends Activity {
	private GamoSDK mGamoSDK;
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStatus = new TextView(this);
		mStatus.setText("Waiting for login");
		setContentView(mStatus);

		// The constructor must come first: it stores the client id and secret, the screen size and
		// the saved guest flag in MySDKConstant, which the dialogs read.
		mGamoSDK = new GamoSDK(this, "imlegend", "imlegend-secret");
		mGamoSDK.showLoginView(new DialogLoginID.OnLoginListener() {
			@Override
			public void onLoginSuccessful(String userId, String userName, String accessToken) {
				mStatus.setText("Logged in: " + userName + " (user id " + userId + ")");
			}

			@Override
			public void onLoginFailed() {
				mStatus.setText("Login failed");
			}

			@Override
			public void onBindIDSuccessful(String userId) {
				mStatus.setText("ID bound: " + userId);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this the chooser never sees the Google or Facebook sign-in result.
		mGamoSDK.onActivityResult(requestCode, resultCode, data);
	}
}
