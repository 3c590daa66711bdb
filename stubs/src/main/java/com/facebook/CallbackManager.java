/*
 * Stand-in for the Facebook SDK's CallbackManager (the real SDK and its sign-in service can't be
 * had here). The host's activity result for the login button's request is read here: a cancelled
 * result cancels, an "error" extra fails, and otherwise the extras are the signed-in account.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class CallbackManager {
	private FacebookCallback<LoginResult> mLoginCallback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
		mLoginCallback = callback;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginButton.REQUEST_CODE || mLoginCallback == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			mLoginCallback.onCancel();
		} else if (data == null || data.hasExtra("error")) {
			mLoginCallback.onError(new FacebookException(data == null ? "No login result." : data.getStringExtra("error")));
		} else {
			AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("user_id"), data.getStringExtra("name"), data.getStringExtra("email"),
					data.getStringExtra("token_for_business")));
			mLoginCallback.onSuccess(new LoginResult());
		}
		return true;
	}
}
