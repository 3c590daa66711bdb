/*
 * Builds, in code, a dialog that takes an email and asks the account server to reset that
 * account's password. The constructor prepares the window and then builds the view tree. The back
 * arrow replaces this dialog with a new DialogLoginID that gets the same listener. The send button
 * checks the email with DialogLoginID.checkRuleEmail and posts it through MyApiClient. An
 * anonymous delegate receives the answer, toggles the shared loading dialog and shows the server's
 * message through GamoSDK.mGamoSDK, so a GamoSDK must already exist.
 */
package com.solvefen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvefen.sdk.asyntasks.AsyncTaskEntryDelegate;
import com.solvefen.sdk.models.MyApiClient;
import com.solvefen.sdk.utils.CommonUtilities;
import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the account's email; the account server resets that account's password and mails it.
 */
public class DialogForgotPass extends Dialog implements View.OnClickListener {
	private DialogLoginID.OnLoginListener mListener;
	private EditText mEdtEmail;
	private Context mContext;

	public DialogForgotPass(Context context, DialogLoginID.OnLoginListener listener) {
		super(context);
		mContext = context;
		mListener = listener;

		// Requests a window with no title, which Android allows only before setContentView, so
		// this call must stay ahead of the next line.
		CommonUtilities.setUpDialogWindow(this);
		setContentView(createDialog());
	}

	private LinearLayout createDialog() {
		boolean english = MySDKUtils.checkEnglishLanguage();
		// Takes the shorter screen side so the dialog fits in either orientation. For example, on
		// a 1080x1920 screen at 480 dpi, 60dp is 180px, so the width is 900px.
		int dialogWidth = Math.min(MySDKConstant.sizeWight, MySDKConstant.sizeHeight)
				- (int) CommonUtilities.convertDpToPixel(60, mContext);
		int padding = (int) CommonUtilities.convertDpToPixel(20, mContext);
		int rowHeight = (int) CommonUtilities.convertDpToPixel(48, mContext);

		LinearLayout layout = CommonUtilities.makeDialogLayout(mContext, dialogWidth);
		layout.setPadding(0, 0, 0, padding);

		RelativeLayout rlTitle = new RelativeLayout(mContext);
		rlTitle.setLayoutParams(new LayoutParams(dialogWidth, rowHeight));
		layout.addView(rlTitle);

		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams parTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(parTitle);
		tvTitle.setText(english ? "Forgot Password" : "ភ្លេចពាក្សសម្ងាត់");
		tvTitle.setTextSize(19);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setTextColor(Color.parseColor(MySDKConstant.color_black));
		rlTitle.addView(tvTitle);

		ImageView ivBack = new ImageView(mContext);
		// Ids 1 and 2 are the cases onClick switches on; changing one here means changing it there
		// too.
		ivBack.setId(1);
		RelativeLayout.LayoutParams parBack = new RelativeLayout.LayoutParams(rowHeight, rowHeight);
		parBack.addRule(RelativeLayout.CENTER_VERTICAL);
		parBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivBack.setLayoutParams(parBack);
		// Falls back through loadIcon's three sources, so the last source, the drawable, is used
		// when neither of the others has the icon.
		ivBack.setImageBitmap(loadIcon("gss_btn_back_normal", R.drawable.gss_btn_back_normal));
		ivBack.setOnClickListener(this);
		rlTitle.addView(ivBack);

		TextView tvHint = new TextView(mContext);
		tvHint.setPadding(padding, 0, padding, 0);
		tvHint.setText(english ? "Enter your account's email. A new password will be sent to it."
				: "សូមបញ្ចូល Email របស់គណនី។ ពាក្យសម្ងាត់ថ្មីនឹងត្រូវបានផ្ញើទៅវា។");
		tvHint.setTextSize(15);
		tvHint.setTextColor(Color.parseColor(MySDKConstant.color_black));
		layout.addView(tvHint);

		LinearLayout llEmail = new LinearLayout(mContext);
		llEmail.setLayoutParams(new LayoutParams(dialogWidth, rowHeight));
		llEmail.setPadding(padding, 0, padding, 0);
		llEmail.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(llEmail);

		ImageView ivEmail = new ImageView(mContext);
		ivEmail.setLayoutParams(new LayoutParams(rowHeight / 2, rowHeight / 2));
		ivEmail.setImageBitmap(loadIcon("gss_ic_email", R.drawable.gss_ic_email));
		llEmail.addView(ivEmail);

		mEdtEmail = new EditText(mContext);
		// A width of 0 with weight 1 lets the field take whatever width the icon leaves in the
		// row.
		mEdtEmail.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		mEdtEmail.setHint("Email");
		mEdtEmail.setHintTextColor(Color.parseColor(MySDKConstant.color_gray));
		mEdtEmail.setSingleLine(true);
		mEdtEmail.setTextColor(Color.parseColor(MySDKConstant.color_black));
		mEdtEmail.setTextSize(17);
		// Shows a Done key, and keeps the keyboard from opening a full-screen editor in landscape.
		mEdtEmail.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llEmail.addView(mEdtEmail);

		GradientDrawable buttonShape = new GradientDrawable();
		// A radius of half the row height gives the button fully round ends.
		buttonShape.setCornerRadius(rowHeight / 2);
		buttonShape.setColor(Color.parseColor(MySDKConstant.color_yellow));
		Button btnSend = new Button(mContext);
		btnSend.setId(2);
		LayoutParams parSend = new LayoutParams(dialogWidth - padding * 2, rowHeight);
		parSend.setMargins(0, padding, 0, 0);
		btnSend.setLayoutParams(parSend);
		btnSend.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(buttonShape, buttonShape));
		btnSend.setText(english ? "Send" : "ផ្ញើ");
		// Clearing the transformation method stops the button from showing its text in all
		// capitals.
		btnSend.setTransformationMethod(null);
		btnSend.setTextSize(17);
		btnSend.setTextColor(Color.parseColor(MySDKConstant.color_white));
		btnSend.setOnClickListener(this);
		layout.addView(btnSend);
		return layout;
	}

	/**
	 * Reads an icon as the dialogs do: beside the class, then the asset, then the drawable.
	 */
	private Bitmap loadIcon(String name, int resId) {
		// A missing class resource gives a null stream, which decodes to a null bitmap and moves
		// the lookup on to the asset.
		InputStream is = getClass().getResourceAsStream("icons/" + name + ".png");
		Bitmap icon = BitmapFactory.decodeStream(is);
		try {
			if (is != null) {
				is.close();
			}
			// Opening an asset that does not exist throws IOException; the catch below swallows
			// it, leaving icon null for the drawable fallback.
			if (icon == null) {
				is = getContext().getAssets().open(name + ".png");
				icon = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (icon == null) {
			icon = BitmapFactory.decodeResource(getContext().getResources(), resId);
		}
		return icon;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the login dialog before dismissing this one, handing it the same listener so the
		// login result still reaches the game.
		case 1:
			new DialogLoginID(mContext, mListener).show();
			this.dismiss();
			break;
		case 2:
			String email = mEdtEmail.getText().toString().trim();
			// The request is sent only when the trimmed email passes checkRuleEmail; otherwise the
			// click sends nothing.
			if (DialogLoginID.checkRuleEmail(email)) {
				callForgotPass(email);
			}
			break;
		}
	}

	private void callForgotPass(String email) {
		AsyncTaskEntryDelegate callback = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int requestCode) {
				// Runs on the main thread before the request goes out; each later path hides the
				// dialog again.
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				try {
					// Expects an integer Code and a string Message. Code 1 gets a check-mark
					// title, and any other code gets "Error" plus the code, so Code 3 shows "Error
					// 3". A body that is not JSON or lacks either key lands in the -99 message.
					JSONObject jsonObj = new JSONObject(value);
					int code = jsonObj.getInt("Code");
					String msg = jsonObj.getString("Message");
					GamoSDK.mGamoSDK.showConfirmDialog(code == 1 ? "✓" : "Error " + code, msg);
				} catch (JSONException e) {
					if (MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-99)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
					}
				}
			}

			@Override
			public void onFailure(int requestCode, String value) {
				// Reached only when no body came back at all, such as a connection or read error,
				// and shows the -100 message.
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if (MySDKUtils.checkEnglishLanguage()) {
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				} else {
					GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-100)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
				}
			}
		};

		String client_id = MySDKConstant.client_id;
		// Builds a form-encoded body carrying only the email and the client id.
		String para = MySDKUtils.getForgotPassParameter(email, client_id);
		new MyApiClient().callForgotPass(para, client_id, MySDKConstant.client_secret, callback);
	}
}
