/*
 * Builds, in code, the login's last dialog: a title, the account name from MySDKConstant.username,
 * a line on how the account is protected, and a Continue button. The protection line is chosen
 * from shared MySDKConstant fields that earlier login steps set. The click closes the dialog,
 * clears inLoginForm and passes the user id, name and saved access token to the listener.
 */
package com.solvefen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solvefen.sdk.utils.CommonUtilities;
import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;

/**
 * The login's last step: shows the signed-in account and how it is protected, and its button
 * hands the login to the game.
 */
public class DialogSecurity extends Dialog implements View.OnClickListener {
	private DialogLoginID.OnLoginListener mListener;
	private Context mContext;

	public DialogSecurity(Context context, DialogLoginID.OnLoginListener listener) {
		super(context);
		mContext = context;
		mListener = listener;

		CommonUtilities.setUpDialogWindow(this);
		setContentView(createDialog());
	}

	private LinearLayout createDialog() {
		boolean english = MySDKUtils.checkEnglishLanguage();
		// Uses the same width rule as the other login dialogs: the shorter screen side minus 60dp.
		int dialogWidth = Math.min(MySDKConstant.sizeWight, MySDKConstant.sizeHeight)
				- (int) CommonUtilities.convertDpToPixel(60, mContext);
		int padding = (int) CommonUtilities.convertDpToPixel(20, mContext);

		LinearLayout layout = CommonUtilities.makeDialogLayout(mContext, dialogWidth);
		layout.setPadding(padding, padding, padding, padding);

		addText(layout, english ? "Account Security" : "សុវត្ថិភាពគណនី", 19, Typeface.BOLD);
		addText(layout, (english ? "ID: " : "គណនី: ") + MySDKConstant.username, 17, Typeface.NORMAL);
		String state;
		// The guest flag is checked first, so a guest with SmsStatus 1 still sees the guest text.
		if (MySDKConstant.isGuest) {
			state = english ? "You are playing as a guest. Register an ID to keep your account safe."
					: "អ្នកកំពុងលេងជាភ្ញៀវ។ សូមបង្កើតគណនីដើម្បីការពារគណនីរបស់អ្នក។";
		} else if (MySDKConstant.SmsStatus == 1) {
			state = english ? "Your account is protected by your phone number."
					: "គណនីរបស់អ្នកត្រូវបានការពារដោយលេខទូរស័ព្ទ។";
		} else {
			state = english ? "Your account is not protected by a phone number yet."
					: "គណនីរបស់អ្នកមិនទាន់ត្រូវបានការពារដោយលេខទូរស័ព្ទទេ។";
		}
		addText(layout, state, 15, Typeface.ITALIC);

		GradientDrawable buttonShape = new GradientDrawable();
		buttonShape.setCornerRadius(CommonUtilities.convertDpToPixel(20, mContext));
		buttonShape.setColor(Color.parseColor(MySDKConstant.color_yellow));
		Button btnContinue = new Button(mContext);
		btnContinue.setId(1);
		LayoutParams buttonParams = new LayoutParams(dialogWidth - padding * 2,
				(int) CommonUtilities.convertDpToPixel(40, mContext));
		buttonParams.setMargins(0, padding, 0, 0);
		btnContinue.setLayoutParams(buttonParams);
		btnContinue.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(buttonShape, buttonShape));
		btnContinue.setText(english ? "Continue" : "បន្ត");
		btnContinue.setTransformationMethod(null);
		btnContinue.setTextSize(17);
		btnContinue.setTextColor(Color.parseColor(MySDKConstant.color_white));
		btnContinue.setOnClickListener(this);
		layout.addView(btnContinue);
		return layout;
	}

	/**
	 * Adds one centred line with 10dp of space below it; style takes a Typeface constant such as
	 * BOLD or ITALIC.
	 */
	private void addText(LinearLayout layout, String text, int size, int style) {
		TextView textView = new TextView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, (int) CommonUtilities.convertDpToPixel(10, mContext));
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setTextSize(size);
		textView.setTypeface(null, style);
		textView.setTextColor(Color.parseColor(MySDKConstant.color_black));
		layout.addView(textView);
	}

	@Override
	public void onClick(View v) {
		// Handles every click the same way, since the button is the only view with this listener.
		dismiss();
		MySDKConstant.inLoginForm = false;
		// Reads the access token from preferences, so the listener gets an empty string when none
		// has been saved.
		mListener.onLoginSuccessful(MySDKConstant.response_userid, MySDKConstant.username,
				MySDKUtils.getAccessToken(mContext));
	}
}
