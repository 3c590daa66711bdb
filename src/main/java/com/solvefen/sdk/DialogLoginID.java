/*
 * Builds a square sign-in dialog in code, with no XML layout, and runs the network calls behind
 * it. The dialog holds two panels that swap in place: a sign-in form and a sign-up form. The
 * constructor sizes the dialog from the screen size in MySDKConstant, builds both panels into one
 * root view, and stops the back key and outside touches from closing it. onClick acts on fixed
 * view ids: it swaps panels, toggles password visibility, opens other dialogs, or checks the
 * fields and starts a login or registration request. A successful login or registration saves the
 * access token, then a profile request fills shared MySDKConstant fields, saves the login state,
 * and replaces this dialog with DialogSecurity.
 */
package com.solvefen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvefen.sdk.asyntasks.AsyncTaskEntryDelegate;
import com.solvefen.sdk.models.MyApiClient;
import com.solvefen.sdk.models.TextViewClickMovement;
import com.solvefen.sdk.models.TextViewClickMovement.LinkType;
import com.solvefen.sdk.models.TextViewClickMovement.OnTextViewClickMovementListener;
import com.solvefen.sdk.utils.CommonUtilities;
import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;
import com.solvefen.sdk.utils.OtherService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Dialog is the click listener for every tappable view it builds. It must be created with an
 * Activity context, because the network callbacks cast mContext to Activity to reach
 * runOnUiThread.
 */
public class DialogLoginID extends Dialog implements View.OnClickListener {
	/**
	 * Square size in pixels of the whole dialog, set by SwitchScreen before any view is built.
	 * Every row height below is a fraction of dialogHeight.
	 */
	private int dialogWidth, dialogHeight;
	/**
	 * mDialog is the root content view and holds both panels. Once built, exactly one of
	 * mLoginLayout and mRegisLayout is VISIBLE, because onClick always sets the two together.
	 */
	private LinearLayout mDialog, mLoginLayout, mRegisLayout;
	/**
	 * Password-visibility toggles. The selected state of each records whether the matching
	 * password field currently shows plain text.
	 */
	private ImageView icEyeLogin, icEyeRegis;
	/**
	 * Trimmed form values copied in onClick just before callLogin or callRegis. Those methods read
	 * them from here, not from the fields.
	 */
	private String username, password, email;
	private String http_result;
	/**
	 * Supplied by the caller. It is called on profile failure and handed on unchanged to the
	 * dialogs this one opens.
	 */
	private OnLoginListener mListener;
	private EditText mEdtUserNameLogin, mEdtPasswordLogin, mEdtUserNameRegis,
	mEdtPasswordRegis, mEdtEmailRegis;
	/**
	 * Used to build every view, to reach system services, and as the Activity for runOnUiThread.
	 */
	private Context mContext;

	/**
	 * Lets the normal dispatch run first. It then hides the soft keyboard when a finger lifts
	 * outside the EditText that held focus before the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide keyboard when touch outside edit text

		View view = getCurrentFocus();
		// Focus is read before dispatch because the touch itself may move focus. Only a field that
		// was focused beforehand triggers the check.
		boolean ret = super.dispatchTouchEvent(ev);

		if (view instanceof EditText) {
			// Focus is read again after dispatch, so the bounds tested belong to whatever view
			// holds focus now.
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the coordinates of the focused view's parent: the
			// view's screen origin minus its left/top offset is the parent's origin. Example: a
			// view at left 40 whose screen x is 100 turns raw x 90 into 90 + 40 - 100 = 30, which
			// is left of 40, so the touch counts as outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Only ACTION_UP is tested, so a drag that starts in the field and ends outside it
			// still hides the keyboard.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
					.getBottom())) {
				InputMethodManager inputMethodManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// Flag 0 hides the keyboard however it was shown, not only when it opened
				// implicitly.
				inputMethodManager.hideSoftInputFromWindow(getWindow()
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
		// The result of the normal dispatch is returned unchanged, so hiding the keyboard never
		// consumes the touch.
		return ret;
	}

	/**
	 * Builds the whole view tree at once. SwitchScreen must run before createDialog, because every
	 * size in the panels comes from dialogWidth and dialogHeight.
	 */
	public DialogLoginID(Context context, OnLoginListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
		// Must come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fully transparent window background, so only mDialog's rounded, bordered background is
		// seen.
		Drawable d = new ColorDrawable(Color.WHITE);
		d.setAlpha(0);
		getWindow().setBackgroundDrawable(d);
		// The screen size is read from MySDKConstant, not measured from this window.
		SwitchScreen(MySDKConstant.sizeWight, MySDKConstant.sizeHeight);
		
		createDialog();
		// The root is set as content only after both panels have been added to it.
		setContentView(mDialog);

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Swallows the release of the back key. Returning true keeps the Dialog from
				// handling it, so back never cancels this dialog. Other keys pass through.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_UP)) {
					return true;
				}
				return false;
			}
		});

		// Together with the key listener, this leaves the dialog's own buttons and the profile
		// success path as the only ways it closes.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Computes a square size from the given screen size in pixels. Tablets get half the shorter
	 * side plus 60 passed through convertDpToPixel. Phones get the shorter side minus a fixed 60
	 * or 80 raw pixels. Calling this after the constructor changes only the two fields, not views
	 * already built.
	 */
	public void SwitchScreen(int width, int height) {
		if (MySDKUtils.isTablet(mContext)) {
			dialogWidth = Math.min(width, height) / 2
					+ (int) CommonUtilities.convertDpToPixel(60, mContext);
		} else {
			// Portrait phones subtract 60 from the width, landscape phones 80 from the height.
			// Example: 1080x1920 gives 1020; 1920x1080 gives 1000.
			if (width < height) {
				dialogWidth = width - 60;
			} else {
				dialogWidth = height - 80;
			}
		}

		// The dialog is always square, and the panels divide dialogHeight into sixths.
		dialogHeight = dialogWidth;
	}

	/**
	 * Order matters here: mDialog must exist before initLoginLayout and initRegisLayout attach
	 * their panels to it. The sign-in panel is added first and starts visible.
	 */
	public void createDialog() {
		int apiLevel = android.os.Build.VERSION.SDK_INT;

		mDialog = new LinearLayout(mContext);
		GradientDrawable imgDialog = new GradientDrawable();
		imgDialog.setShape(GradientDrawable.RECTANGLE);
		// One-pixel border and rounded corners, with colors parsed from MySDKConstant strings.
		// Color.parseColor throws IllegalArgumentException on a malformed color, which would stop
		// construction.
		imgDialog.setStroke(1, Color.parseColor(MySDKConstant.color_border));
		imgDialog.setCornerRadius(CommonUtilities.convertDpToPixel(5, mContext));
		imgDialog.setColor(Color.parseColor(MySDKConstant.color_bg));
		mDialog.setOrientation(LinearLayout.VERTICAL);
		mDialog.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dialogWidth, dialogHeight);
		mDialog.setLayoutParams(params);
		// setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
		// setBackgroundDrawable.
		if (apiLevel < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mDialog.setBackgroundDrawable(imgDialog);
		} else {
			mDialog.setBackground(imgDialog);
		}
		// Each panel fills the whole square, so they sit at the same place and only their
		// visibility decides which one shows.
		initLoginLayout();
		initRegisLayout();
	}

	/**
	 * Builds the sign-in panel from top to bottom: a title row with a back icon, the ID and
	 * password rows, a column with the sign-in and sign-up buttons, and a footer text for a
	 * forgotten password. Tappable views get ids 1, 4, 5, 6 and 7, which onClick switches on.
	 */
	private void initLoginLayout() {
		try {
			mLoginLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams paramLogin = new LinearLayout.LayoutParams(
					dialogWidth, dialogHeight);
			paramLogin.setMargins(0, 0, 0, 0);
			mLoginLayout.setLayoutParams(paramLogin);
			mLoginLayout.setOrientation(LinearLayout.VERTICAL);
			mLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Added to the root before its children exist; the views added later still appear,
			// since the tree is laid out only when shown.
			mDialog.addView(mLoginLayout);

			// With dialogHeight 1020: titleHeight 170, margin 34, titleIconSize (int)127.5 = 127,
			// form block 340, each form slot 170, and each button 170 - 34 = 136 pixels tall.
			int titleHeight = dialogHeight / 6;
			int padding_left_right = (int) CommonUtilities.convertDpToPixel(30,
					mContext);
			int margin = titleHeight / 5;
			
			int stroke_width = (int) CommonUtilities.convertDpToPixel(1, mContext);
			Bitmap eyeBitmap, eyeFocusIcon, icUser, icPass;
			// layout title;
			int titleIconSize = (int) (0.75 * titleHeight);
			// The title row is only titleIconSize tall, so the centred title and the back icon
			// share that height.
			RelativeLayout rlTitleLogin = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams paramTitleLayout = new RelativeLayout.LayoutParams(
					dialogWidth, titleIconSize);
			paramTitleLayout.setMargins(0, 0, 0, 0);
			rlTitleLogin.setLayoutParams(paramTitleLayout);
			mLoginLayout.addView(rlTitleLogin);

			// title
			TextView tvTitle = new TextView(mContext);
			RelativeLayout.LayoutParams parTVTitle = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			parTVTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
			tvTitle.setLayoutParams(parTVTitle);
			// checkEnglishLanguage picks the English literal when true and the other-language
			// literal otherwise. Most labels below use the same choice.
			tvTitle.setText(MySDKUtils.checkEnglishLanguage() ? "Login" : "ចុះឈ្មោះចូល");
			tvTitle.setTextSize(19);			
			tvTitle.setTypeface(null, Typeface.BOLD);
			tvTitle.setTextColor(Color.parseColor(MySDKConstant.color_black));
			rlTitleLogin.addView(tvTitle);

			// back
			InputStream is = getClass().getResourceAsStream("icons/gss_btn_back_normal.png");
	        // Each icon is searched for in three places in turn: a classpath resource named
	        // relative to this class's package, then an app asset with the same file name, then
	        // the bundled drawable. decodeStream returns null for a null or undecodable stream,
	        // which moves the search on to the next source.
	        Bitmap icBack = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icBack == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				// AssetManager.open throws IOException when the file is absent. It is caught right
				// here, so the drawable step below still runs.
				try {
					InputStream ims = assetManager.open("gss_btn_back_normal.png");
					icBack = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        // The packaged drawable is the last source tried for this icon.
	        if(icBack == null) {	        	
	        	Resources res = getContext().getResources();			
	        	icBack = BitmapFactory.decodeResource(res, R.drawable.gss_btn_back_normal);	        	
	        }
			
	        ImageView ivBack = new ImageView(mContext);
			// Id 1 marks this panel's back button for onClick. Ids must stay distinct across both
			// panels, because they share one view tree and one switch.
			ivBack.setId(1);
			RelativeLayout.LayoutParams parIVBack = new RelativeLayout.LayoutParams(
					titleIconSize, titleIconSize);
			parIVBack.addRule(RelativeLayout.CENTER_VERTICAL);
			parIVBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIVBack.setMargins(margin, margin, margin, margin);
			ivBack.setLayoutParams(parIVBack);
			// CENTER draws the bitmap at its own size without scaling, so a bitmap larger than
			// titleIconSize is cropped.
			ivBack.setScaleType(ScaleType.CENTER);
			ivBack.setAdjustViewBounds(true);
			ivBack.setImageBitmap(icBack);
			ivBack.setBackgroundColor(Color.TRANSPARENT);
			ivBack.setOnClickListener(this);
			rlTitleLogin.addView(ivBack);

			// layout Username and password
			int layout_username_pass_height = titleHeight * 2;
			// The form block is two title heights tall and split into two equal slots
			// (length_form), one for the ID row and one for the password row.
			LinearLayout mFormLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams parLogin = new LinearLayout.LayoutParams(
					dialogWidth, layout_username_pass_height);
			mFormLayout.setLayoutParams(parLogin);
			mFormLayout.setOrientation(LinearLayout.VERTICAL);
			mFormLayout.setGravity(Gravity.CENTER);
			mLoginLayout.addView(mFormLayout);

			// With the example sizes, 340 / 2 = 170.
			int length_form = layout_username_pass_height / 2;

			// username
			RelativeLayout rlUsername = new RelativeLayout(mContext);
			// Each row is length_form - margin tall. The margin is given back as top padding
			// here, and as a top margin on the password row.
			RelativeLayout.LayoutParams parUser = new RelativeLayout.LayoutParams(
					dialogWidth, length_form - margin);
			parUser.setMargins(0, 0, 0, 0);
			rlUsername.setPadding(padding_left_right, margin,
					padding_left_right, 0);
			rlUsername.setLayoutParams(parUser);
			
			mFormLayout.addView(rlUsername);

			is = getClass().getResourceAsStream("icons/gss_ic_user.png");
	        icUser = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icUser == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_user.png");
					icUser = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icUser == null) {	        	
	        	Resources res = getContext().getResources();
	        	icUser = BitmapFactory.decodeResource(res, R.drawable.gss_ic_user);	        	
	        }
			
			ImageView ivIcUser = new ImageView(mContext);
			// Id 2 exists so the ID field can be placed RIGHT_OF this icon.
			ivIcUser.setId(2);
			// Row icons are a third of a slot: 170 / 3 = 56 pixels with the example sizes.
			RelativeLayout.LayoutParams parIvUser = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvUser.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvUser.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIvUser.setMargins(0, 0, 0, 0);
			ivIcUser.setPadding(0, 0, 0, 0);
			ivIcUser.setLayoutParams(parIvUser);
			ivIcUser.setImageBitmap(icUser);
			rlUsername.addView(ivIcUser);

			mEdtUserNameLogin = new EditText(mContext);
			// MATCH_PARENT together with RIGHT_OF makes the field fill the row from the icon's
			// right edge to the row's right padding.
			RelativeLayout.LayoutParams parEdtUserName = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parEdtUserName.addRule(RelativeLayout.CENTER_VERTICAL);
			parEdtUserName.addRule(RelativeLayout.RIGHT_OF, ivIcUser.getId());
			parEdtUserName.setMargins(0, 0, 0, 0);
			mEdtUserNameLogin.setLayoutParams(parEdtUserName);
			// Left padding of a third of the row padding keeps the text off the icon.
			mEdtUserNameLogin.setPadding(padding_left_right / 3, 0, 0, 0);
			mEdtUserNameLogin.setHint(MySDKUtils.checkEnglishLanguage() ? "ID" : "គណនី");
			mEdtUserNameLogin.setHintTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtUserNameLogin.setSingleLine(true);
			mEdtUserNameLogin.setBackgroundColor(Color.TRANSPARENT);
			mEdtUserNameLogin
			.setTextColor(Color.parseColor(MySDKConstant.color_black));

			mEdtUserNameLogin.setTextSize(17);
			// IME_ACTION_DONE shows a done key. IME_FLAG_NO_EXTRACT_UI stops the full-screen
			// landscape editor from covering the dialog.
			mEdtUserNameLogin.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			rlUsername.addView(mEdtUserNameLogin);

			// A stroke_width-tall view pinned to the row's bottom draws the underline, because the
			// field's own background is transparent.
			View vLineUsername = new View(mContext);
			RelativeLayout.LayoutParams parVUsername = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, stroke_width);
			parVUsername.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vLineUsername.setLayoutParams(parVUsername);
			vLineUsername.setBackgroundColor(Color.parseColor(MySDKConstant.color_black));
			rlUsername.addView(vLineUsername);

			// password
			RelativeLayout rlPassword = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams parPass = new RelativeLayout.LayoutParams(
					dialogWidth, length_form - margin);
			// The rows take 136 + 34 + 136 = 306 of the 340-pixel block, and the block's CENTER
			// gravity centres them.
			parPass.setMargins(0, margin, 0, 0);
			rlPassword.setPadding(padding_left_right, 0, padding_left_right, 0);
			rlPassword.setLayoutParams(parPass);
			
			mFormLayout.addView(rlPassword);

			is = getClass().getResourceAsStream("icons/gss_ic_pass.png");
	        icPass = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icPass == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_pass.png");
					icPass = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icPass == null) {	        	
	        	Resources res = getContext().getResources();
	        	icPass = BitmapFactory.decodeResource(res, R.drawable.gss_ic_pass);	        	
	        }
			
			ImageView ivIconPass = new ImageView(mContext);
			ivIconPass.setId(3);
			RelativeLayout.LayoutParams parIvPass = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvPass.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvPass.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIvPass.setMargins(0, 0, 0, 0);
			ivIconPass.setPadding(0, 0, 0, 0);
			ivIconPass.setLayoutParams(parIvPass);
			ivIconPass.setImageBitmap(icPass);
			rlPassword.addView(ivIconPass);

			is = getClass().getResourceAsStream("icons/gss_ic_eye.png");
	        eyeBitmap = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(eyeBitmap == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_eye.png");
					eyeBitmap = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(eyeBitmap == null) {	        	
	        	Resources res = getContext().getResources();
	        	eyeBitmap = BitmapFactory.decodeResource(res, R.drawable.gss_ic_eye);	        	
	        }
	        
	        is = getClass().getResourceAsStream("icons/gss_ic_eye_focus.png");
	        eyeFocusIcon = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(eyeFocusIcon == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_eye_focus.png");
					eyeFocusIcon = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(eyeFocusIcon == null) {	        	
	        	Resources res = getContext().getResources();
	        	eyeFocusIcon = BitmapFactory.decodeResource(res, R.drawable.gss_ic_eye_focus);	        	
	        }

			// Two eye bitmaps are turned into drawables and passed to makeDrawableSelector, normal
			// first and focus second. onClick flips this icon's selected state on each tap.
			icEyeLogin = new ImageView(mContext);
			// Id 4 is both onClick's key for the sign-in eye toggle and the anchor for LEFT_OF on
			// the password field.
			icEyeLogin.setId(4);			
			RelativeLayout.LayoutParams parIvEye = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvEye.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvEye.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			parIvEye.setMargins(0, 0, 0, 0);
			icEyeLogin.setPadding(0, 0, 0, 0);
			icEyeLogin.setLayoutParams(parIvEye);
			
			Drawable eyeDrawable = MySDKUtils.toDrawable(mContext, eyeBitmap);
			Drawable eyeFocusDrawable = MySDKUtils.toDrawable(mContext, eyeFocusIcon);
			icEyeLogin.setImageDrawable(CommonUtilities.makeDrawableSelector(eyeDrawable, eyeFocusDrawable));
			icEyeLogin.setOnClickListener(this);
			rlPassword.addView(icEyeLogin);

			mEdtPasswordLogin = new EditText(mContext);
			mEdtPasswordLogin.setId(102);
			RelativeLayout.LayoutParams parEdtPass = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parEdtPass.addRule(RelativeLayout.CENTER_VERTICAL);
			parEdtPass.addRule(RelativeLayout.RIGHT_OF, ivIconPass.getId());
			// RIGHT_OF the lock icon and LEFT_OF the eye icon keeps typed text from running under
			// either icon.
			parEdtPass.addRule(RelativeLayout.LEFT_OF, icEyeLogin.getId());
			parEdtPass.setMargins(0, 0, 0, 0);
			mEdtPasswordLogin.setLayoutParams(parEdtPass);
			mEdtPasswordLogin.setPadding(padding_left_right / 3, 0, 0, 0);
			mEdtPasswordLogin.setHint(MySDKUtils.checkEnglishLanguage() ? "Password" : "ពាក្យសម្ងាត់");
			mEdtPasswordLogin.setHintTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtPasswordLogin.setSingleLine(true);
			mEdtPasswordLogin.setBackgroundColor(Color.TRANSPARENT);
			mEdtPasswordLogin.setTextColor(Color
					.parseColor(MySDKConstant.color_black));			
			mEdtPasswordLogin.setTextSize(17);
			// Starts masked. onClick switches between this type and
			// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
			mEdtPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEdtPasswordLogin.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			rlPassword.addView(mEdtPasswordLogin);

			View vLinePassword = new View(mContext);
			RelativeLayout.LayoutParams parVPassword = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, stroke_width);
			parVPassword.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vLinePassword.setLayoutParams(parVPassword);
			vLinePassword.setBackgroundColor(Color
					.parseColor(MySDKConstant.color_black));

			rlPassword.addView(vLinePassword);

			// layout button
			// / login
			int length_button = dialogWidth - padding_left_right * 2;
			// Buttons span the dialog minus the side padding on each edge. They are margin shorter
			// than a title row: 136 pixels in the example.
			int text_size = 17;
			int heightButton = titleHeight - margin;

			LinearLayout mLoginButton = new LinearLayout(mContext);
			// The button column is 2.5 form slots tall, (int)(170 * 2.5) = 425 pixels. Its CENTER
			// gravity centres the two buttons and the rule between them.
			LinearLayout.LayoutParams parLLLoginBtn = new LinearLayout.LayoutParams(
					dialogWidth, (int) (length_form * 2.5));
			parLLLoginBtn.setMargins(0, margin, 0, 0);
			mLoginButton.setLayoutParams(parLLLoginBtn);
			mLoginButton.setPadding(0, 0, 0, 0);
			mLoginButton.setGravity(Gravity.CENTER);
			mLoginButton.setOrientation(LinearLayout.VERTICAL);
			mLoginLayout.addView(mLoginButton);

			GradientDrawable imgButton = new GradientDrawable();
			imgButton.setShape(GradientDrawable.RECTANGLE);	
			// A radius of half the height rounds both ends fully into a pill, 136 / 2 = 68 in the
			// example.
			imgButton.setCornerRadius(heightButton / 2);
			imgButton.setColor(Color.parseColor(MySDKConstant.color_yellow));

			Button btnLogin = new Button(mContext);
			btnLogin.setId(5);
			LinearLayout.LayoutParams parLoginButton = new LinearLayout.LayoutParams(
					length_button, heightButton);
			parLoginButton.setMargins(0, 0, 0, 0);			
			btnLogin.setPadding(0, 0, 0, 0);
			btnLogin.setLayoutParams(parLoginButton);
			btnLogin.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(imgButton, imgButton));
			btnLogin.setText(MySDKUtils.checkEnglishLanguage() ? "Login" : "ចុះឈ្មោះចូល");
			// Removing the transformation method drops the all-caps transform that Button can
			// apply by default, so the label keeps its case.
			btnLogin.setTransformationMethod(null);
			btnLogin.setTextSize(text_size);
			btnLogin.setTypeface(null, Typeface.NORMAL);
			btnLogin.setTextColor(Color.parseColor(MySDKConstant.color_white));
			btnLogin.setSelected(true);
			btnLogin.setOnClickListener(this);
			mLoginButton.addView(btnLogin);
			
			View vHLine = new View(mContext);
			// A one-pixel rule with margin above and below separates the sign-in button from the
			// sign-up button.
			LinearLayout.LayoutParams parHLine = new LinearLayout.LayoutParams(
					dialogWidth, 1);
			parHLine.setMargins(0, margin, 0, margin);
			vHLine.setLayoutParams(parHLine);
			vHLine.setBackgroundColor(Color.parseColor(MySDKConstant.color_border));
			mLoginButton.addView(vHLine);

			// register button
			GradientDrawable img_regis_btn = new GradientDrawable();
			img_regis_btn.setShape(GradientDrawable.RECTANGLE);
			img_regis_btn.setStroke(0, Color.parseColor(MySDKConstant.color_border));	
			img_regis_btn.setCornerRadius(heightButton / 2);
			img_regis_btn.setColor(Color.parseColor(MySDKConstant.color_black));
			
			Button btnRegis = new Button(mContext);
			// Id 6 only swaps panels. No request is made until the sign-up panel's own button, id
			// 13, is tapped.
			btnRegis.setId(6);
			LinearLayout.LayoutParams parRegisButton = new LinearLayout.LayoutParams(
					length_button, heightButton);
			parRegisButton.setMargins(0, 0, 0, 0);
			btnRegis.setPadding(0, 0, 0, 0);
			btnRegis.setLayoutParams(parRegisButton);
			btnRegis.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(img_regis_btn, img_regis_btn));			
			btnRegis.setText(MySDKUtils.checkEnglishLanguage() ? "Register" : "បង្កើតគណនី");
			btnRegis.setTransformationMethod(null);
			btnRegis.setTextSize(text_size);
			btnRegis.setTypeface(null, Typeface.NORMAL);
			btnRegis.setTextColor(Color.parseColor(MySDKConstant.color_white));
			btnRegis.setOnClickListener(this);
			mLoginButton.addView(btnRegis);


			// Footer row one title height tall, holding the text link for a forgotten password.
			RelativeLayout rlFootLoginLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams parRLFoot = new RelativeLayout.LayoutParams(
					dialogWidth, titleHeight);
			parRLFoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlFootLoginLayout.setLayoutParams(parRLFoot);
			mLoginLayout.addView(rlFootLoginLayout);

			TextView tvForgotPass = new TextView(mContext);
			// Id 7 opens DialogForgotPass and closes this dialog.
			tvForgotPass.setId(7);
			RelativeLayout.LayoutParams parLLForgotPass = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			parLLForgotPass.addRule(RelativeLayout.CENTER_HORIZONTAL);
			parLLForgotPass.setMargins(0, 0, 0, 0);			
			tvForgotPass.setPadding(0, 0, 0, 0);
			tvForgotPass.setLayoutParams(parLLForgotPass);
			tvForgotPass.setText(MySDKUtils.checkEnglishLanguage() ? "Forgot Password?" : "ភ្លេចពាក្សសម្ងាត់");
			tvForgotPass.setTextColor(Color.parseColor(MySDKConstant.color_black));
			tvForgotPass.setTextSize(15);
			tvForgotPass.setTypeface(null, Typeface.ITALIC);
			tvForgotPass.setOnClickListener(this);
			rlFootLoginLayout.addView(tvForgotPass);
			
		} catch (IOException e) {
			// Only closing an icon stream can fail here. Views already added stay on screen, and
			// later rows are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the sign-up panel, hidden at first. It has a title with a back icon (id 8), rows for
	 * ID, password with an eye toggle (id 11), and email, then the register button (id 13) and a
	 * terms text with two links that open DialogWebview. Sizing follows the sign-in panel, but the
	 * form block holds three slots.
	 */
	private void initRegisLayout() {
		try {
			mRegisLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams paramRegister = new LinearLayout.LayoutParams(
					dialogWidth, dialogHeight);
			paramRegister.setMargins(0, 0, 0, 0);
			mRegisLayout.setLayoutParams(paramRegister);
			mRegisLayout.setOrientation(LinearLayout.VERTICAL);
			mRegisLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Starts GONE, so only the sign-in panel takes space until onClick handles id 6.
			mRegisLayout.setVisibility(View.GONE);
			mDialog.addView(mRegisLayout);

			int titleHeight = dialogHeight / 6;
			int padding_left_right = (int) CommonUtilities.convertDpToPixel(30,
					mContext);
			int margin = titleHeight / 5;
			int stroke_width = (int) CommonUtilities.convertDpToPixel(1, mContext);
			Bitmap icBack, icUser, icPass, eyeBitmap, eyeFocusIcon, icEmail;
			// layout title;
			int titleIconSize = (int) (0.75 * titleHeight);
			RelativeLayout rlTitleRegis = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams paramTItleRegis = new RelativeLayout.LayoutParams(
					dialogWidth, titleIconSize);
			paramTItleRegis.setMargins(0, 0, 0, 0);
			rlTitleRegis.setLayoutParams(paramTItleRegis);
			mRegisLayout.addView(rlTitleRegis);

			// title
			TextView tvTitle = new TextView(mContext);
			RelativeLayout.LayoutParams parTVTitle = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			parTVTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
			tvTitle.setLayoutParams(parTVTitle);
			tvTitle.setText(MySDKUtils.checkEnglishLanguage() ? "Register" : "បង្កើតគណនី");
			tvTitle.setTextSize(19);
			tvTitle.setTypeface(null, Typeface.BOLD);
			tvTitle.setTextColor(Color.parseColor(MySDKConstant.color_black));
			rlTitleRegis.addView(tvTitle);

			// back
			InputStream is = getClass().getResourceAsStream("icons/gss_btn_back_normal.png");
	        icBack = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icBack == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_btn_back_normal.png");
					icBack = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icBack == null) {	        	
	        	Resources res = getContext().getResources();			
	        	icBack = BitmapFactory.decodeResource(res, R.drawable.gss_btn_back_normal);	        	
	        }
			
	        ImageView ivBack = new ImageView(mContext);
			// Id 8 returns to the sign-in panel without closing the dialog.
			ivBack.setId(8);
			RelativeLayout.LayoutParams parIVBack = new RelativeLayout.LayoutParams(
					titleIconSize, titleIconSize);
			parIVBack.addRule(RelativeLayout.CENTER_VERTICAL);
			parIVBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIVBack.setMargins(margin, margin, margin, margin);
			ivBack.setLayoutParams(parIVBack);
			ivBack.setScaleType(ScaleType.CENTER);
			ivBack.setAdjustViewBounds(true);
			ivBack.setImageBitmap(icBack);
			ivBack.setBackgroundColor(Color.TRANSPARENT);
			ivBack.setOnClickListener(this);
			rlTitleRegis.addView(ivBack);

			// layout Username, password and email
			int layout_username_pass_height = (int) (titleHeight * 2.75);
			// The form block is 2.75 title heights: (int)467.5 = 467 with titleHeight 170.
			LinearLayout mFormLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams parFormLayout = new LinearLayout.LayoutParams(
					dialogWidth, layout_username_pass_height);
			mFormLayout.setLayoutParams(parFormLayout);
			mFormLayout.setOrientation(LinearLayout.VERTICAL);
			mFormLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			mRegisLayout.addView(mFormLayout);

			// Three slots of 467 / 3 = 155, so each row is 155 - 34 = 121 pixels under a 34-pixel
			// top margin.
			int length_form = layout_username_pass_height / 3;

			// username
			RelativeLayout rlUsername = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams parUser = new RelativeLayout.LayoutParams(
					dialogWidth, length_form - margin);
			// Unlike the sign-in panel, every row here takes its gap as a top margin and none as
			// padding.
			parUser.setMargins(0, margin, 0, 0);
			rlUsername.setPadding(padding_left_right, 0, padding_left_right, 0);
			rlUsername.setLayoutParams(parUser);
			
			mFormLayout.addView(rlUsername);

			is = getClass().getResourceAsStream("icons/gss_ic_user.png");
	        icUser = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icUser == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_user.png");
					icUser = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icUser == null) {	        	
	        	Resources res = getContext().getResources();	        	
	        	icUser = BitmapFactory.decodeResource(res, R.drawable.gss_ic_user);	        	
	        }
	        
			ImageView ivIcUser = new ImageView(mContext);
			ivIcUser.setId(9);
			RelativeLayout.LayoutParams parIvUser = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvUser.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvUser.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIvUser.setMargins(0, 0, 0, 0);
			ivIcUser.setPadding(0, 0, 0, 0);
			ivIcUser.setLayoutParams(parIvUser);
			ivIcUser.setImageBitmap(icUser);
			rlUsername.addView(ivIcUser);

			mEdtUserNameRegis = new EditText(mContext);
			RelativeLayout.LayoutParams parEdtUserNameRegis = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parEdtUserNameRegis.addRule(RelativeLayout.CENTER_VERTICAL);
			parEdtUserNameRegis.addRule(RelativeLayout.RIGHT_OF, ivIcUser.getId());
			parEdtUserNameRegis.setMargins(0, 0, 0, 0);
			mEdtUserNameRegis.setLayoutParams(parEdtUserNameRegis);
			mEdtUserNameRegis.setPadding(padding_left_right / 3, 0, 0, 0);
			mEdtUserNameRegis.setHint(MySDKUtils.checkEnglishLanguage() ? "ID" : "គណនី");
			mEdtUserNameRegis.setHintTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtUserNameRegis.setSingleLine(true);
			mEdtUserNameRegis.setBackgroundColor(Color.TRANSPARENT);
			mEdtUserNameRegis
			.setTextColor(Color.parseColor(MySDKConstant.color_black));
			
			mEdtUserNameRegis.setTextSize(17);
			mEdtUserNameRegis.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			rlUsername.addView(mEdtUserNameRegis);

			View vLineUsername = new View(mContext);
			RelativeLayout.LayoutParams parVUsername = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, stroke_width);
			parVUsername.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vLineUsername.setLayoutParams(parVUsername);
			// Underlines in this panel use the border color; the sign-in panel uses black.
			vLineUsername.setBackgroundColor(Color.parseColor(MySDKConstant.color_border));
			rlUsername.addView(vLineUsername);

			// Password
			RelativeLayout rlPassword = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams parPass = new RelativeLayout.LayoutParams(
					dialogWidth, length_form - margin);
			parPass.setMargins(0, margin, 0, 0);
			rlPassword.setPadding(padding_left_right, 0, padding_left_right, 0);
			rlPassword.setLayoutParams(parPass);
			
			mFormLayout.addView(rlPassword);

			is = getClass().getResourceAsStream("icons/gss_ic_pass.png");
	        icPass = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icPass == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_pass.png");
					icPass = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icPass == null) {	        	
	        	Resources res = getContext().getResources();
	        	icPass = BitmapFactory.decodeResource(res, R.drawable.gss_ic_pass);	        	
	        }
			
			ImageView ivIconPass = new ImageView(mContext);
			ivIconPass.setId(10);
			RelativeLayout.LayoutParams parIvPass = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvPass.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvPass.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIvPass.setMargins(0, 0, 0, 0);
			ivIconPass.setPadding(0, 0, 0, 0);
			ivIconPass.setLayoutParams(parIvPass);
			ivIconPass.setImageBitmap(icPass);
			rlPassword.addView(ivIconPass);
			
			is = getClass().getResourceAsStream("icons/gss_ic_eye.png");
	        eyeBitmap = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(eyeBitmap == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_eye.png");
					eyeBitmap = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(eyeBitmap == null) {	        	
	        	Resources res = getContext().getResources();
	        	eyeBitmap = BitmapFactory.decodeResource(res, R.drawable.gss_ic_eye);	        	
	        }
	        
	        is = getClass().getResourceAsStream("icons/gss_ic_eye_focus.png");
	        eyeFocusIcon = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(eyeFocusIcon == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_eye_focus.png");
					eyeFocusIcon = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(eyeFocusIcon == null) {	        	
	        	Resources res = getContext().getResources();
	        	eyeFocusIcon = BitmapFactory.decodeResource(res, R.drawable.gss_ic_eye_focus);	        	
	        }

			icEyeRegis = new ImageView(mContext);
			// Id 11 is the sign-up eye toggle handled in onClick, and the LEFT_OF anchor for the
			// sign-up password field.
			icEyeRegis.setId(11);			
			RelativeLayout.LayoutParams parIvEye = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvEye.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvEye.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			parIvEye.setMargins(0, 0, 0, 0);
			icEyeRegis.setPadding(0, 0, 0, 0);
			icEyeRegis.setLayoutParams(parIvEye);

			Drawable eyeDrawable = MySDKUtils.toDrawable(mContext, eyeBitmap);
			Drawable eyeFocusDrawable = MySDKUtils.toDrawable(mContext, eyeFocusIcon);
			icEyeRegis.setImageDrawable(CommonUtilities.makeDrawableSelector(eyeDrawable, eyeFocusDrawable));
			icEyeRegis.setOnClickListener(this);
			rlPassword.addView(icEyeRegis);

			mEdtPasswordRegis = new EditText(mContext);
			RelativeLayout.LayoutParams parEdtPass = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parEdtPass.addRule(RelativeLayout.CENTER_VERTICAL);
			parEdtPass.addRule(RelativeLayout.RIGHT_OF, ivIconPass.getId());
			parEdtPass.addRule(RelativeLayout.LEFT_OF, icEyeRegis.getId());
			parEdtPass.setMargins(0, 0, 0, 0);
			mEdtPasswordRegis.setLayoutParams(parEdtPass);
			mEdtPasswordRegis.setPadding(padding_left_right / 3, 0, 0, 0);
			mEdtPasswordRegis.setHint(MySDKUtils.checkEnglishLanguage() ? "Password" : "ពាក្យសម្ងាត់");
			mEdtPasswordRegis.setHintTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtPasswordRegis.setSingleLine(true);
			mEdtPasswordRegis.setBackgroundColor(Color.TRANSPARENT);
			mEdtPasswordRegis.setTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtPasswordRegis.setTextSize(17);
			mEdtPasswordRegis.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEdtPasswordRegis.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			rlPassword.addView(mEdtPasswordRegis);

			View vLinePassword = new View(mContext);
			RelativeLayout.LayoutParams parVPassword = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, stroke_width);
			parVPassword.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vLinePassword.setLayoutParams(parVPassword);
			vLinePassword.setBackgroundColor(Color
					.parseColor(MySDKConstant.color_border));

			rlPassword.addView(vLinePassword);

			// Email
			RelativeLayout rlEmail = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams parEmail = new RelativeLayout.LayoutParams(
					dialogWidth, length_form - margin);
			parEmail.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Same top margin as the two rows above, so the three rows are evenly spaced.
			parEmail.setMargins(0, margin, 0, 0);
			rlEmail.setPadding(padding_left_right, 0, padding_left_right, 0);
			rlEmail.setLayoutParams(parEmail);
			
			mFormLayout.addView(rlEmail);

			is = getClass().getResourceAsStream("icons/gss_ic_email.png");
	        icEmail = BitmapFactory.decodeStream(is);	      			
	        if (is != null) is.close();
	        if(icEmail == null) {	        	
	        	AssetManager assetManager = getContext().getAssets();
				try {
					InputStream ims = assetManager.open("gss_ic_email.png");
					icEmail = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// Not in the assets either: the drawable below is used.
				}
	        }
	        if(icEmail == null) {	        	
	        	Resources res = getContext().getResources();	        
	        	icEmail = BitmapFactory.decodeResource(res, R.drawable.gss_ic_email);	        	
	        }
			
			ImageView ivIcEmail = new ImageView(mContext);
			ivIcEmail.setId(12);
			RelativeLayout.LayoutParams parIvEmail = new RelativeLayout.LayoutParams(
					length_form / 3, length_form / 3);
			parIvEmail.addRule(RelativeLayout.CENTER_VERTICAL);
			parIvEmail.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			parIvEmail.setMargins(0, 0, 0, 0);
			ivIcEmail.setPadding(0, 0, 0, 0);
			ivIcEmail.setLayoutParams(parIvEmail);
			ivIcEmail.setImageBitmap(icEmail);
			rlEmail.addView(ivIcEmail);

			mEdtEmailRegis = new EditText(mContext);
			RelativeLayout.LayoutParams parEdtEmailRegis = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parEdtEmailRegis.addRule(RelativeLayout.CENTER_VERTICAL);
			parEdtEmailRegis.addRule(RelativeLayout.RIGHT_OF, ivIcEmail.getId());
			parEdtEmailRegis.setMargins(0, 0, 0, 0);
			mEdtEmailRegis.setLayoutParams(parEdtEmailRegis);
			mEdtEmailRegis.setPadding(padding_left_right / 3, 0, 0, 0);
			// Fixed hint text, not switched by checkEnglishLanguage.
			mEdtEmailRegis.setHint("Email");
			mEdtEmailRegis.setHintTextColor(Color
					.parseColor(MySDKConstant.color_black));
			mEdtEmailRegis.setSingleLine(true);
			mEdtEmailRegis.setBackgroundColor(Color.TRANSPARENT);
			mEdtEmailRegis
			.setTextColor(Color.parseColor(MySDKConstant.color_black));
			mEdtEmailRegis.setTextSize(17);
			mEdtEmailRegis.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			rlEmail.addView(mEdtEmailRegis);

			View vLineEmail = new View(mContext);
			RelativeLayout.LayoutParams parVEmail = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, stroke_width);
			parVEmail.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vLineEmail.setLayoutParams(parVEmail);
			vLineEmail.setBackgroundColor(Color
					.parseColor(MySDKConstant.color_border));

			rlEmail.addView(vLineEmail);

			// layout button
			int heightRegisButton = (int) (length_form * 2.5);
			// Column of (int)(155 * 2.5) = 387 pixels with the example sizes, centring the button
			// above the terms text.
			LinearLayout mRegisButton = new LinearLayout(mContext);
			LinearLayout.LayoutParams parLLRegisterBtn = new LinearLayout.LayoutParams(
					dialogWidth, heightRegisButton);
			parLLRegisterBtn.setMargins(0, 0, 0, 0);
			mRegisButton.setPadding(0, 0, 0, 0);
			mRegisButton.setGravity(Gravity.CENTER);
			mRegisButton.setOrientation(LinearLayout.VERTICAL);
			mRegisButton.setLayoutParams(parLLRegisterBtn);
			mRegisLayout.addView(mRegisButton);

			int heightButton = titleHeight - margin;

			GradientDrawable img_regis_btn = new GradientDrawable();
			img_regis_btn.setShape(GradientDrawable.RECTANGLE);
			img_regis_btn.setStroke(0, Color.parseColor(MySDKConstant.color_border));	
			img_regis_btn.setCornerRadius(heightButton / 2);
			img_regis_btn.setColor(Color.parseColor(MySDKConstant.color_black));
			
			Button btnRegisLayout = new Button(mContext);
			btnRegisLayout.setId(13);
			// WRAP_CONTENT width plus wide side padding sizes this button to its label, unlike the
			// full-width buttons of the sign-in panel.
			LinearLayout.LayoutParams parRegisBtn = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, heightButton);
			parRegisBtn.setMargins(0, 0, 0, margin);
			btnRegisLayout.setPadding(padding_left_right * 2, 0, padding_left_right * 2, 0);
			btnRegisLayout.setLayoutParams(parRegisBtn);
			btnRegisLayout.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(img_regis_btn, img_regis_btn));			
			btnRegisLayout.setText(MySDKUtils.checkEnglishLanguage() ? "Register" : "បង្កើតគណនី");
			btnRegisLayout.setTransformationMethod(null);
			btnRegisLayout.setTextSize(17);
			btnRegisLayout.setTypeface(null, Typeface.NORMAL);
			btnRegisLayout.setTextColor(Color
					.parseColor(MySDKConstant.color_white));
			btnRegisLayout.setOnClickListener(this);
			mRegisButton.addView(btnRegisLayout);
			
			TextView tvTermService = new TextView(mContext);
			tvTermService.setId(14);
			RelativeLayout.LayoutParams parTVTermService = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Half a margin separates the terms text from the button above.
			parTVTermService.setMargins(0, margin / 2, 0, 0);
			tvTermService.setPadding(padding_left_right, 0, padding_left_right, 0);
			tvTermService.setLayoutParams(parTVTermService);
			// Html.fromHtml turns the font tags into colored spans and the anchors into link
			// spans. The handler below decides by each link's visible text, not by its href.
			tvTermService.setText(Html.fromHtml(MySDKUtils.checkEnglishLanguage() ? "<font color=#222222>By registering, you agree to the </font>" +
			"<font color=#1a83fb><a href=\"http://term\">Term of service</a></font>" +
			" <font color=#222222> and </font> " +
			"<font color=#1a83fb><a href=\"http://policy\">Privacy Policy</a></font>": "<font color=#222222>យល់ព្រមការបង្កើតគណនីនឹងបណ្តា </font>" +
					"<font color=#1a83fb><a href=\"http://term\">លក្ខណ្ឌប្រើប្រាស់</a></font>" +
					" <font color=#222222> និង </font> " +
					"<font color=#1a83fb><a href=\"http://policy\">គោលនយោបាយសន្តិសុខ</a></font>"));
			tvTermService.setLinksClickable(true);
			// A transparent highlight hides the colored box a tapped link would otherwise show.
			tvTermService.setHighlightColor(Color.TRANSPARENT);
			// Link taps are routed through TextViewClickMovement to onLinkClicked; long presses
			// are ignored.
			tvTermService.setMovementMethod(new TextViewClickMovement(
					new OnTextViewClickMovementListener()
					{
						@Override
						public void onLinkClicked(final String linkText, final LinkType linkType)
						{							
							// A tap on the terms label in either language opens DialogWebview with
							// 1. Any other link, here only the privacy label, opens it with 0.
							if(linkText.equalsIgnoreCase("Term of service") || linkText.equalsIgnoreCase("លក្ខណ្ឌប្រើប្រាស់") ) {
								new DialogWebview(mContext, 1).show();
							} else {
								new DialogWebview(mContext, 0).show();
							}							
						}

						@Override
						public void onLongClick(String linkText)
						{}
					}, mContext));
			tvTermService.setGravity(Gravity.CENTER);
			tvTermService.setTextColor(Color.parseColor(MySDKConstant.color_black));
			tvTermService.setTextSize(15);
			tvTermService.setTypeface(null, Typeface.ITALIC);
			
			mRegisButton.addView(tvTermService);
			

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the fixed ids set while the panels were built. Every view given this listener
	 * has one of the ids handled here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			// Going back from sign-in opens DialogMain with the same listener, shown before this
			// dialog is dismissed.
			new DialogMain(mContext, mListener).show();
			this.dismiss();
			break;
		case 4:
			// The eye's selected state is flipped first, and the input type then follows it:
			// selected means plain text.
			icEyeLogin.setSelected(!icEyeLogin.isSelected());
			if(!icEyeLogin.isSelected()) {
				mEdtPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);		
	        } else {
	        	mEdtPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
	        }
	        // Changing the input type can move the cursor, so it is put back at the end of the
	        // text.
	        mEdtPasswordLogin.setSelection(mEdtPasswordLogin.getText().length());
			break;
		case 5:
			username = mEdtUserNameLogin.getText().toString().trim();			
			password = mEdtPasswordLogin.getText().toString().trim();
			
			// Sign-in only requires non-empty fields; the stricter length and character rules
			// apply to sign-up alone. isGuest is cleared before the request, so callLogin saves a
			// non-guest flag.
			if(validateInfo(username, password)){
				MySDKConstant.isGuest = false;
				callLogin();
			}
			break;
		case 6:
			mLoginLayout.setVisibility(View.GONE);
			// Swapping only changes visibility, so text already typed in either panel stays when
			// the user switches back and forth.
			mRegisLayout.setVisibility(View.VISIBLE);
			break;
		case 7:
			new DialogForgotPass(mContext, mListener).show();
			this.dismiss();
			break;
		case 8:
			mLoginLayout.setVisibility(View.VISIBLE);
			mRegisLayout.setVisibility(View.GONE);
			break;
		case 11:
			icEyeRegis.setSelected(!icEyeRegis.isSelected());
			if(!icEyeRegis.isSelected()) {
				mEdtPasswordRegis.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);		
	        } else {
	        	mEdtPasswordRegis.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
	        }
	        mEdtPasswordRegis.setSelection(mEdtPasswordRegis.getText().length());
			break;
		case 13:
			username = mEdtUserNameRegis.getText().toString().trim();			
			password = mEdtPasswordRegis.getText().toString().trim();
			email = mEdtEmailRegis.getText().toString().trim();
			
			// && stops at the first failing rule, so only one message appears: for the ID first,
			// then the password, then the email.
			if(checkRuleUserName(username) && checkRulePassword(password) && checkRuleEmail(email)) {
				MySDKConstant.isGuest = false;
				callRegis();
			}
			
			break;
		}
	}

	/**
	 * Returns false and shows a message for the first empty value, ID before password. Values
	 * arrive trimmed, so an entry of only spaces counts as empty.
	 */
	private boolean validateInfo(String usr, String pwd) {
		if (usr.length() <= 0) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "ID incorrect, please try again.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "គណនីមិនត្រឹមត្រូវ សូមឆែកពិនិត្យម្តងទៀត។");
			}
			
			return false;
		} else if (pwd.length() <= 0) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "Password incorrect, please try again.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "ពាក្យសម្ងាត់មិនត្រឹមត្រូវ សូមឆែកពិនិត្យម្តងទៀត។");
			}
			
			return false;
		}
		return true;
	}

	/**
	 * Accepts six or more characters, letters and digits only: "abc123" passes, "abc12" fails on
	 * length and "abc_123" on characters. The length test comes first, so a short value with
	 * symbols gets the length message.
	 */
	private boolean checkRuleUserName(String usr) {
		if (usr.length() < 6) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "ID should be consist more than 6 characters.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "គណនីមិនត្រឹមត្រូវ (យ៉ាងហោចណាស់មាន ៦ តួអក្សរ)");
			}
			
			return false;
		}
		if(!usr.matches("[a-zA-Z0-9]*")) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "ID should allows the letters and numbers.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "គណនីមិនត្រឹមត្រូវ (គណនីអនុញ្ញាតែតួអក្សរនិងលេខប៉ុណ្ណោះ)។");
			}
			
			return false;
		}
		return true;
	}

	/**
	 * Requires at least eight characters, then rejects exact, case-sensitive matches in the list
	 * of common passwords: "password" fails, "Password" passes.
	 */
	private boolean checkRulePassword(String pass) {
		if (pass.length() < 8) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "Password should be consist of 8-30 characters.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "លេខសម្ងាត់ត្រូវតែមានយ៉ាងហោចណាស់ ៨ តួអក្សរ។");
			}
			
			return false;
		} 
		// Built on each call; List.contains compares with equals, so only whole-string matches are
		// rejected.
		List<String> comlist = Arrays.asList("123456", "1234567", "12345678",
				"123456789", "1234567890", "654321", "7654321", "87654321",
				"987654321", "0987654321", "abcdef", "qwerty", "abc123",
				"abc123456", "abcd123", "abcd1234", "password", "matkhau");
		if (comlist.contains(pass)) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "Easy password. Please create a strong password to protect your ID.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "លេខសំងាត់ងាយនឹងស្មាន។ សូមជ្រើសរើសលេខសំងាត់មួយទៀតដើម្បីការពារគណនី។");
			}
			
			return false;
		}   
					
		return true;
	}
	
	/**
	 * Accepts local parts of letters, digits, dot, underscore and hyphen. The domain is two or more
	 * labels of letters, digits and hyphens, joined by dots.
	 */
	static boolean checkRuleEmail(String email) {
		if (email.length() == 0 || !email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)+")) {
			if(MySDKUtils.checkEnglishLanguage()) {
				GamoSDK.mGamoSDK.showConfirmDialog("Invalid!", "Email incorrect, please check your email.");
			} else {
				GamoSDK.mGamoSDK.showConfirmDialog("ការជូនដំណឹង!", "Email មិនត្រឹមត្រូវ សូមឆែកពិនិត្យម្តងទៀត។");
			}
			
			return false;
		} 
					
		return true;
	}
	
	/**
	 * Sends the stored username and password, with the client id and secret from MySDKConstant,
	 * through MyApiClient. The callback hides the loading indicator on every outcome. Code 1 with
	 * a usable access_token saves the token and guest flag, then requests the profile; anything
	 * else shows an error dialog.
	 */
	private void callLogin() {
		AsyncTaskEntryDelegate callback = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int requestCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				try {
					JSONObject jsonObj = new JSONObject(value);
					// getInt and getString throw JSONException for a missing key or a wrong type,
					// so any malformed reply ends in the -99 message.
					int code = jsonObj.getInt("Code");
					String msg = jsonObj.getString("Message");
					if (code == 1) {
						JSONObject obj = jsonObj.getJSONObject("Data");				
						String access_token = obj.getString("access_token");
						// org.json's getString turns a JSON null into the text "null", hence the
						// string comparison alongside the empty check.
						if (access_token == null || access_token.equals("null")
								|| access_token.length() == 0) {
							GamoSDK.mGamoSDK.showConfirmDialog(
									"Error", msg + " - access_token null");
						} else {
							// The guest flag saved here is false, because onClick cleared isGuest
							// before calling this method.
							MySDKUtils.saveAccessToken(mContext, access_token);
							MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
							// The cast needs an Activity context. runOnUiThread makes callProfile,
							// and the request it starts, begin on the UI thread.
							Activity activity = (Activity) mContext;
							activity.runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									callProfile();								
								}
							});							
						}					
					} else {						
						// Any code other than 1 shows the server's own message, titled with the
						// code.
						GamoSDK.mGamoSDK.showConfirmDialog("Error "
					            + code, msg);
					}
				} catch (JSONException e) {
					if(MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-99)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
					}
					
				}
			}

			@Override
			public void onFailure(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage()) {
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				} else {
					GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-100)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
				}
			}
		};
		
		String client_id = MySDKConstant.client_id;
		String client_secret = MySDKConstant.client_secret;
		
		// getLoginParameter receives the stored username and password; the client secret goes
		// separately to MyApiClient.
		String para = MySDKUtils.getLoginParameter(username, password, client_id, mContext);
    	
		MyApiClient apiClient = new MyApiClient();		
		apiClient.callLogin(para, client_id, client_secret, callback);
	}
	
	/**
	 * Same flow as callLogin, for the sign-up fields plus email. On success it saves the token but
	 * not the guest flag, which callProfile saves afterwards. It also shows the server message
	 * under a check mark before fetching the profile.
	 */
	private void callRegis() {
		AsyncTaskEntryDelegate callback = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int requestCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);		
				try {
					JSONObject jsonObj = new JSONObject(value);
					int code = jsonObj.getInt("Code");
					// final so the UI-thread Runnable below can show it.
					final String msg = jsonObj.getString("Message");
					if (code == 1) {						
						JSONObject obj = jsonObj.getJSONObject("Data");				
						String access_token = obj.getString("access_token");

						if (access_token == null || access_token.equals("null")
								|| access_token.length() == 0) {
							GamoSDK.mGamoSDK.showConfirmDialog(
									"Error", msg + " - access_token null");
						} else {
							MySDKUtils.saveAccessToken(mContext, access_token);							
							Activity activity = (Activity) mContext;
							activity.runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									// The server message appears under a check mark, and the
									// profile request starts right after.
									GamoSDK.mGamoSDK.showConfirmDialog("✓", msg);
									
									callProfile();			
									
								}
							});							
						}					
					} else {						
						GamoSDK.mGamoSDK.showConfirmDialog("Error "
					            + code, msg);
					}
				} catch (JSONException e) {
					GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
					
					if(MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-99)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
					}
					
				}
			}

			@Override
			public void onFailure(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage()) {
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				} else {
					GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-100)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
				}
			}
		};
		
		String client_id = MySDKConstant.client_id;
		String client_secret = MySDKConstant.client_secret;
		
		// "register" is passed to the parameter builder as a fixed argument.
		String para = MySDKUtils.getRegisterParameter(username, password, email, client_id, "register", mContext);
    	
		MyApiClient apiClient = new MyApiClient();	
		apiClient.callRegister(para, client_id, client_secret, callback);
	}
	
	/**
	 * Fetches the profile after a token has been saved. On Code 1 it copies CustomerID, UserName
	 * and SmsStatus into MySDKConstant, marks the user as logged in, and saves the login flag,
	 * guest flag and name. It then closes this dialog and opens DialogSecurity. A non-1 code or
	 * bad JSON calls onLoginFailed and shows an error.
	 */
	private void callProfile() {	
		AsyncTaskEntryDelegate callback = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int requestCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int requestCode, String value) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				Activity activity = (Activity) mContext;
				try {
					JSONObject jsonObj = new JSONObject(value);
					int code = jsonObj.getInt("Code");
					String msg = jsonObj.getString("Message");
					if (code == 1) {
						JSONObject objInfo = jsonObj.getJSONObject("Data");

						// These static MySDKConstant fields are shared state outside this dialog.
						// isLogin is set before saveFlagLogin, so the stored flag is true.
						MySDKConstant.response_userid = objInfo.getString("CustomerID");
			        	MySDKConstant.username = objInfo.getString("UserName");
			        	MySDKConstant.SmsStatus = objInfo.getInt("SmsStatus");
			        	MySDKConstant.isLogin = true;
			        	MySDKUtils.saveFlagLogin(mContext, MySDKConstant.isLogin);
			        	MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
			        	MySDKUtils.saveUserName(mContext, MySDKConstant.username);	
			        	
			        	// dismiss runs before DialogSecurity is shown, and inLoginForm is set just
			        	// before that dialog is created.
			        	activity.runOnUiThread(new Runnable() {
					    	
					    	@Override
					    	public void run() {
								dismiss();
								MySDKConstant.inLoginForm = true;
								new DialogSecurity(mContext, mListener).show();
					    	}
					    });
			        	
					} else {
						// onLoginFailed fires before the error dialog is shown.
						mListener.onLoginFailed();
						GamoSDK.mGamoSDK.showConfirmDialog("Error "
					            + code, msg);
					}
				} catch (JSONException e) {
					mListener.onLoginFailed();
					if(MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-99)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
					}
					
					
				}
				
				// Runs after every reply that reached onSuccess, parsed or not. A transport
				// failure goes to onFailure and skips it.
				activity.runOnUiThread(new Runnable() {
			    	
			    	@Override
			    	public void run() {
			    		OtherService otherService = new OtherService(mContext);
			    		otherService.gamoTrackingAppOpen("", "", "");						
			    	}
			    });
			}

			@Override
			public void onFailure(int requestCode, String value) {
				// Unlike the error paths in onSuccess, a transport failure does not call
				// onLoginFailed.
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage()) {
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				} else {
					GamoSDK.mGamoSDK.showConfirmDialog("កំហុស (-100)", "មានកំហុសក្នុងការតភ្ជាប់ទៅប្រព័ន្ធម៉ាស៊ីនមេ សូមព្យាយាមម្តងទៀត។");
				}
			}
		};	
				
		String client_id = MySDKConstant.client_id;
		String client_secret = MySDKConstant.client_secret;
		
		String para = MySDKUtils.getProfileParameter(client_id, mContext);
		MyApiClient apiClient = new MyApiClient();	
		apiClient.callProfile(para, client_id, client_secret, callback);		
	}

	/**
	 * Callbacks supplied by the host. This class calls only onLoginFailed itself and passes the
	 * listener on to DialogMain, DialogForgotPass and DialogSecurity.
	 */
	public interface OnLoginListener {
		public void onLoginSuccessful(String userId, String userName,
				String accessToken);

		public void onLoginFailed();
		
		public void onBindIDSuccessful(String userId);
	}
	
	/**
	 * Declared here for logout results; this class neither takes nor calls one.
	 */
	public interface OnLogoutListener {
		public void onLogoutSuccessful();

		public void onLogoutFailed();
	}
}
