/*
 * Stand-in for the Facebook SDK's LoginButton (the real SDK and its sign-in service can't be had
 * here). A click starts the login activity for result on the button's Activity; the result comes
 * back through the host's onActivityResult to the registered CallbackManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
	public static final int REQUEST_CODE = 0xfb01;

	private List<String> mPermissions = new ArrayList<String>();
	private String mAuthType = "";

	public LoginButton(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent login = new Intent(ACTION_LOGIN);
				login.putStringArrayListExtra("permissions", new ArrayList<String>(mPermissions));
				login.putExtra("auth_type", mAuthType);
				((Activity) getContext()).startActivityForResult(login, REQUEST_CODE);
			}
		});
	}

	public void setPermissions(List<String> permissions) {
		mPermissions = permissions;
	}

	public void setAuthType(String authType) {
		mAuthType = authType;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerLoginCallback(callback);
	}
}
