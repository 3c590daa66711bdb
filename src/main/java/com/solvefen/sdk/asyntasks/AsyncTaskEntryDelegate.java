package com.solvefen.sdk.asyntasks;

/**
 * Receives one server request's progress: onStart before it is sent, then onSuccess with the
 * answer's body or onFailure when no answer came.
 */
public interface AsyncTaskEntryDelegate {
	public void onStart(int statusCode);

	public void onSuccess(int statusCode, String body);

	public void onFailure(int statusCode, String response);
}
