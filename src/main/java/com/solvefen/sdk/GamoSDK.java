package com.solvefen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ProgressBar;

import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;

/**
 * The SDK's entry point. A game creates it in its Activity, asks it for the login view, and
 * forwards its onActivityResult to it.
 */
public class GamoSDK {
	public static GamoSDK mGamoSDK;

	private Activity mActivity;
	// The chooser last built; the Google and Facebook sign-in results are handed to it.
	DialogMain mDialogMain;
	private Dialog mLoadingDialog;

	public GamoSDK(Activity activity, String clientId, String clientSecret) {
		mActivity = activity;
		mGamoSDK = this;
		MySDKConstant.client_id = clientId;
		MySDKConstant.client_secret = clientSecret;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		MySDKConstant.sizeWight = metrics.widthPixels;
		MySDKConstant.sizeHeight = metrics.heightPixels;
		MySDKConstant.isGuest = MySDKUtils.getFlagGuest(activity);
	}

	/**
	 * Resumes the saved session, or shows the login chooser when there is none.
	 */
	public void showLoginView(DialogLoginID.OnLoginListener listener) {
		new DialogMain(mActivity, listener).showDialog();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mDialogMain != null) {
			mDialogMain.checCallbackLoginResult(requestCode, resultCode, data);
		}
	}

	public void logoutAccount(DialogLoginID.OnLogoutListener listener) {
		MySDKConstant.isLogin = false;
		MySDKConstant.isGuest = false;
		MySDKUtils.saveAccessToken(mActivity, "");
		MySDKUtils.saveFlagLogin(mActivity, false);
		MySDKUtils.saveFlagGuest(mActivity, false);
		listener.onLogoutSuccessful();
	}

	/**
	 * Shows a message with an OK button on the game's Activity; callable from any thread.
	 */
	public void showConfirmDialog(final String title, final String message) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
						.setPositiveButton("OK", null).show();
			}
		});
	}

	public void showLoadingDialog(Context context, boolean show) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (show) {
			mLoadingDialog = new Dialog(context);
			mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mLoadingDialog.setContentView(new ProgressBar(context));
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();
		}
	}
}
