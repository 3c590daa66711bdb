/*
 * Stand-in for the Facebook SDK's GraphRequest (the real SDK and its Graph service can't be had
 * here). The "me" request answers, on the main thread, with the requested fields that the access
 * token's account has; with no token it answers null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken mAccessToken;
	private final GraphJSONObjectCallback mCallback;
	private Bundle mParameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		mAccessToken = accessToken;
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mCallback.onCompleted(me(), new GraphResponse());
			}
		});
	}

	private JSONObject me() {
		if (mAccessToken == null) {
			return null;
		}
		JSONObject me = new JSONObject();
		try {
			for (String field : mParameters.getString("fields", "id").split(",")) {
				String value = field.equals("id") ? mAccessToken.userId
						: field.equals("name") ? mAccessToken.name
						: field.equals("email") ? mAccessToken.email
						: field.equals("token_for_business") ? mAccessToken.tokenForBusiness : null;
				if (value != null) {
					me.put(field, value);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return me;
	}
}
