package com.solvefen.sdk.utils;

import android.content.Context;

import com.solvefen.sdk.asyntasks.AsyncTaskEntryDelegate;
import com.solvefen.sdk.models.MyApiClient;

/**
 * Reports app events to the account server. Reports are best effort: their answers are not shown.
 */
public class OtherService {
	private Context mContext;

	public OtherService(Context context) {
		mContext = context;
	}

	/**
	 * Reports that the game was opened by the signed-in account, with where the player came from
	 * when the game knows it (empty otherwise).
	 */
	public void gamoTrackingAppOpen(String source, String medium, String campaign) {
		String params = MySDKUtils.getTrackingParameter(source, medium, campaign, MySDKConstant.client_id, mContext);
		new MyApiClient().callTrackingAppOpen(params, MySDKConstant.client_id, MySDKConstant.client_secret,
				new AsyncTaskEntryDelegate() {
					@Override
					public void onStart(int statusCode) {
					}

					@Override
					public void onSuccess(int statusCode, String body) {
					}

					@Override
					public void onFailure(int statusCode, String response) {
					}
				});
	}
}
