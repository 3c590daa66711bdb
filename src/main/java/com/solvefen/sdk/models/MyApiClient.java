/*
 * Maps each call method to a server path, and every one goes through post. Post runs one AsyncTask
 * per request: onStart on the main thread, the HTTP exchange in the background, then onSuccess or
 * onFailure back on the main thread. Any HTTP status that yields a body counts as success, so
 * callers must read the status or the body themselves. Only an I/O error is reported as a failure.
 */
package com.solvefen.sdk.models;

import android.os.AsyncTask;
import android.util.Base64;

import com.solvefen.sdk.asyntasks.AsyncTaskEntryDelegate;
import com.solvefen.sdk.utils.MySDKConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends form-encoded requests to the account server at MySDKConstant.base_url, off the main
 * thread. The client id and secret go as HTTP basic credentials.
 */
public class MyApiClient {
	public void callLogin(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("login", params, clientId, clientSecret, delegate);
	}

	public void callRegister(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("register", params, clientId, clientSecret, delegate);
	}

	public void callProfile(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("profile", params, clientId, clientSecret, delegate);
	}

	public void callFreshToken(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("refresh_token", params, clientId, clientSecret, delegate);
	}

	public void callForgotPass(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("forgot_password", params, clientId, clientSecret, delegate);
	}

	public void callTrackingAppOpen(String params, String clientId, String clientSecret, AsyncTaskEntryDelegate delegate) {
		post("tracking/app_open", params, clientId, clientSecret, delegate);
	}

	private void post(final String path, final String params, final String clientId,
			final String clientSecret, final AsyncTaskEntryDelegate delegate) {
		new AsyncTask<Void, Void, String>() {
			// Stays -1 when the request fails before a response code is read, and that -1 is what
			// onFailure then receives.
			private int status = -1;

			@Override
			protected void onPreExecute() {
				// Always passes 0 here, because no status exists yet at this point.
				delegate.onStart(0);
			}

			@Override
			protected String doInBackground(Void... nothing) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(MySDKConstant.base_url + path).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// Encodes "id:secret" as Base64 with NO_WRAP, so no line break ends up inside
					// the header value.
					String credentials = clientId + ":" + clientSecret;
					connection.setRequestProperty("Authorization", "Basic "
							+ Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
					OutputStream out = connection.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					// Statuses of 400 and above are read from the error stream, so a 401 with a
					// JSON body still reaches onSuccess with status 401.
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// A null stream or an immediate end of stream leaves the body empty, which
					// goes to onSuccess as "" rather than to onFailure.
					for (int n; in != null && (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
					return body.toString("UTF-8");
				} catch (IOException e) {
					// Null is the only signal onPostExecute uses to choose onFailure.
					return null;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(String body) {
				if (body == null) {
					delegate.onFailure(status, null);
				} else {
					delegate.onSuccess(status, body);
				}
			}
		}.execute();
	}
}
