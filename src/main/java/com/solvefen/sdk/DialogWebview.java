/*
 * Shows the account server's terms page when type is 1 and its policy page for any other value, in
 * a full-screen dialog with a Close button above the page.
 */
package com.solvefen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;

/**
 * Shows the account server's terms of service (1) or privacy policy (0) page.
 */
public class DialogWebview extends Dialog implements View.OnClickListener {
	public DialogWebview(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor(MySDKConstant.color_bg));

		Button btnClose = new Button(context);
		btnClose.setText(MySDKUtils.checkEnglishLanguage() ? "Close" : "បិទ");
		btnClose.setTransformationMethod(null);
		btnClose.setTextColor(Color.parseColor(MySDKConstant.color_white));
		btnClose.setBackgroundColor(Color.parseColor(MySDKConstant.color_black));
		btnClose.setOnClickListener(this);
		layout.addView(btnClose, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		WebView webView = new WebView(context);
		// Setting a WebViewClient keeps followed links loading inside this WebView rather than
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(MySDKConstant.base_url + (type == 1 ? "terms" : "policy"));
		layout.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setContentView(layout);
		// Setting the layout after setContentView makes the window fill the screen instead of
		// wrapping the page.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
