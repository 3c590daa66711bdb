/*
 * Builds and runs a login chooser dialog that offers Facebook, Google, ID and guest login, with
 * the whole layout sized in code from the screen. Each social or guest path ends in a registration
 * call through MyApiClient. Its returned token is saved with MySDKUtils, then callProfile reads
 * the account into MySDKConstant's static fields and replaces this dialog with DialogSecurity.
 * When showDialog finds a stored token it refreshes that token instead of showing the chooser, and
 * a failed refresh logs out and reopens the login view. Google and Facebook replies arrive as
 * Activity results, so the host must forward them to checCallbackLoginResult.
 */
package com.solvefen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.solvefen.sdk.asyntasks.AsyncTaskEntryDelegate;
import com.solvefen.sdk.models.MyApiClient;
import com.solvefen.sdk.utils.CommonUtilities;
import com.solvefen.sdk.utils.MySDKConstant;
import com.solvefen.sdk.utils.MySDKUtils;
import com.solvefen.sdk.utils.OtherService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogMain extends Dialog implements View.OnClickListener {
	/**
	 * Only these two buttons are kept as fields; the Facebook and Google buttons are locals that
	 * onClick reaches only through their ids.
	 */
	private Button btnLogin, btnPlaynow;
	private TextView mTitle;
	/**
	 * Root view built by createDialog and installed by the constructor through setContentView.
	 */
	private LinearLayout mDialog;
	/**
	 * Assigned only when no earlier Google account is found; it supplies the sign-in Intent.
	 */
	private GoogleSignInClient mGoogleSignInClient;
	
	/**
	 * Created in the constructor, before any Facebook login can start, so checCallbackLoginResult
	 * has a manager to feed results to.
	 */
	CallbackManager fbCallbackManager = null;
	/**
	 * Built lazily by showFacebookDialog and never added to the layout; only its click and
	 * callback registration are used.
	 */
	LoginButton fbBtnLogin = null;

	/**
	 * Passed on unchanged to DialogLoginID, DialogSecurity and showLoginView, and told of failures
	 * by the guest and profile flows.
	 */
	private DialogLoginID.OnLoginListener mLoginListener;
	/**
	 * Pixel size of the dialog, set by SwitchScreen; the height always equals the width.
	 */
	private int dialogWidth, dialogHeight;
	/**
	 * Must be an Activity: it is cast to Activity for runOnUiThread and startActivityForResult,
	 * and any other Context fails at that cast.
	 */
	private Context mContext;

	/**
	 * The order of steps matters: SwitchScreen must run before createDialog, which reads
	 * dialogWidth and dialogHeight, and setContentView needs the mDialog that createDialog builds.
	 */
	public DialogMain(Context context, DialogLoginID.OnLoginListener listener)
	{
		super(context);

		mContext = context;
		mLoginListener = listener;
		// Stores this instance on the shared GamoSDK object, so other code holding that object can
		// reach the open chooser.
		GamoSDK.mGamoSDK.mDialogMain = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A white drawable with alpha 0 makes the window background fully transparent, so only the
		// rounded shape from createDialog shows.
		ColorDrawable d = new ColorDrawable(Color.WHITE);
		d.setAlpha(0);
		getWindow().setBackgroundDrawable(d);
		
		fbCallbackManager = CallbackManager.Factory.create();

		// The views built afterwards keep the sizes they were given, so calling SwitchScreen again
		// later has no effect on them unless createDialog runs again.
		SwitchScreen(MySDKConstant.sizeWight, MySDKConstant.sizeHeight);

		createDialog();

		setContentView(mDialog);
		// Consume the back key so the dialog cannot be dismissed with it
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The down event still returns false, but a Dialog cancels on the key-up of back,
				// and that is the event this listener consumes.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				return false;
			}
		});
		// With back and outside touches both blocked, the chooser closes only through the dismiss
		// calls in onClick and callProfile.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Picks a square size from screen width w and height h. Tablets get half the shorter side plus
	 * 60dp. Phones get the width less 60dp when w < h, and otherwise the height less 30dp.
	 * Example: on a 1080x1920 phone where 60dp converts to 180 px, the result is 900. In
	 * landscape, 1920x1080 with 30dp as 90 px gives 990.
	 */
	public void SwitchScreen(int w, int h)
	{
		if(MySDKUtils.isTablet(mContext)) {
			// Tablet example: on 1600x2560 with 60dp as 120 px, 1600 / 2 + 120 = 920.
			dialogWidth = (Math.min(w, h)/2) + (int)CommonUtilities.convertDpToPixel(60, mContext);
		} else {
			if(w < h) {
				dialogWidth = (w - (int)CommonUtilities.convertDpToPixel(60, mContext));
			} else {
				// A square screen (w == h) also lands here.
				dialogWidth = (h - (int)CommonUtilities.convertDpToPixel(30, mContext));
			}
		}

		// Height is copied from the width, so every strip in createDialog scales with one number.
		dialogHeight = dialogWidth;
	}

	/**
	 * Builds a rounded, bordered root that holds a column of a title strip, a block of three login
	 * buttons and a guest button strip. Every height derives from height_title, one sixth of
	 * dialogHeight. The three strips take 1, 3.5 and 1.5 of it, which fills the height exactly:
	 * for 900 px that is 150 + 525 + 225. Any exception while building is printed, and the layout
	 * stays as far as it got.
	 */
	public void createDialog()
	{
		int sdk = android.os.Build.VERSION.SDK_INT;

		mDialog = new LinearLayout(mContext);
		
		GradientDrawable shape_dcontent = new GradientDrawable();
		shape_dcontent.setShape(GradientDrawable.RECTANGLE);
		shape_dcontent.setStroke(1, Color.parseColor(MySDKConstant.color_border));
		shape_dcontent.setCornerRadius(CommonUtilities.convertDpToPixel(5, mContext));
		shape_dcontent.setColor(Color.parseColor(MySDKConstant.color_bg));

		mDialog.setOrientation(LinearLayout.VERTICAL);
		mDialog.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams dialogParams = new LayoutParams(dialogWidth, dialogHeight);
		mDialog.setLayoutParams(dialogParams);
		// setBackground only exists from API 16 (JELLY_BEAN), so older devices take the older
		// setBackgroundDrawable.
		if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mDialog.setBackgroundDrawable(shape_dcontent);
		}
		else {
			mDialog.setBackground(shape_dcontent);
		}

		try
		{
			LinearLayout mContent = new LinearLayout(mContext);
			// The inner column repeats the root's size so that the strips below can be laid out
			// against full dialog dimensions.
			LayoutParams mContentParams = new LayoutParams(dialogWidth, dialogHeight);
			mContentParams.setMargins(0, 0, 0, 0);
			mContent.setLayoutParams(mContentParams);
			mContent.setOrientation(LinearLayout.VERTICAL);
			mDialog.addView(mContent);
			// One sixth of the height, e.g. 900 / 6 = 150 px; all later sizes derive from this.
			int height_title = dialogHeight / 6;
			LinearLayout mWrapTitle = new LinearLayout(mContext);
			LayoutParams mWrapTitleParams = new LayoutParams(dialogWidth, height_title);
			mWrapTitleParams.setMargins(0, 0, 0, 0);
			mWrapTitle.setLayoutParams(mWrapTitleParams);
			mWrapTitle.setGravity(Gravity.CENTER);
			mContent.addView(mWrapTitle);
			mTitle = new TextView(mContext);
			LayoutParams mTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTitle.setLayoutParams(mTitleParams);
			// The language check picks either the English label or the bundled text in the other
			// language; the same test chooses every label and message in this class.
			mTitle.setText((MySDKUtils.checkEnglishLanguage()) ? "Login" : "\u1785\u17bb\u17c7\u1788\u17d2\u1798\u17c4\u17c7\u1785\u17bc\u179b");
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			mTitle.setTypeface(null, Typeface.NORMAL);
			mTitle.setTextColor(Color.parseColor(MySDKConstant.color_black));
			mWrapTitle.addView(mTitle);

			int marginWrapLogin, paddingSmall, margin, width, height_box, radius_cornor_btn;
			marginWrapLogin = (int)CommonUtilities.convertDpToPixel(30, mContext);
			// A fifth of the title height, 30 px for a 150 px title, used for the gaps between
			// buttons.
			paddingSmall = (height_title / 5);
			// Buttons span the dialog width less a 30dp margin on each side; with dialogWidth 900
			// and 30dp as 90 px that gives 720.
			width = (dialogWidth - (marginWrapLogin * 2));

			margin = paddingSmall;
			// Each button is the title height less paddingSmall, e.g. 150 - 30 = 120 px.
			height_box = height_title - paddingSmall;
			radius_cornor_btn = (int)CommonUtilities.convertDpToPixel(5, mContext);
			// Three and a half title heights, 525 px in the example, hold the Facebook, Google and
			// ID buttons plus the divider line.
			int height_wrap_btn_login = (int) (height_title * 3.5);
			LinearLayout mWrapSocial = new LinearLayout(mContext);
			LayoutParams mWrapSocialParams = new LayoutParams(dialogWidth, height_wrap_btn_login);
			mWrapSocialParams.setMargins(0, 0, 0, 0);
			mWrapSocial.setLayoutParams(mWrapSocialParams);
			mWrapSocial.setOrientation(LinearLayout.VERTICAL);
			mWrapSocial.setGravity(Gravity.CENTER_HORIZONTAL);
			mContent.addView(mWrapSocial);

			GradientDrawable shape_dcontent_btn_fb = new GradientDrawable();
			shape_dcontent_btn_fb.setShape(GradientDrawable.RECTANGLE);
			shape_dcontent_btn_fb.setCornerRadius(radius_cornor_btn);
			shape_dcontent_btn_fb.setColor(Color.parseColor(MySDKConstant.color_facebook));
			RelativeLayout btnfacebook = new RelativeLayout(mContext);
			LayoutParams btnfacebookParams = new LayoutParams(width, height_box);
			// Every button in this block uses the same margins, half a paddingSmall above and a
			// full one below, so the spacing stays even.
			btnfacebookParams.setMargins(0, (paddingSmall / 2), 0, margin);
			btnfacebook.setLayoutParams(btnfacebookParams);
			// The same shape is passed as both arguments to makeDrawableSelector, so the button
			// shows one look whatever state the selector maps.
			btnfacebook.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(shape_dcontent_btn_fb, shape_dcontent_btn_fb));
			mWrapSocial.addView(btnfacebook);

			// The icon is looked up in three places in turn: a classpath resource relative to this
			// class's package, then the app's assets, then the bundled drawable. decodeStream
			// returns null for a missing stream, which moves the search to the next source.
			InputStream is = getClass().getResourceAsStream("icons/gss_ic_fb.png");
			Bitmap bitmap_fb = BitmapFactory.decodeStream(is);
			// Only the classpath stream is closed here; a null stream means the resource was
			// absent, and there is nothing to close.
			if(is != null) is.close();
			if(bitmap_fb == null)
			{
				try {
					InputStream ims = getContext().getAssets().open("gss_ic_fb.png");
					bitmap_fb = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// not in the assets either: the drawable below is used
				}
			}
			if(bitmap_fb == null)
			{
				// The bundled drawable is the last resort, so the icon is always set from some
				// source.
				bitmap_fb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gss_ic_fb);
			}

			ImageView icon_fb = new ImageView(mContext);
			// The icon is square: the button height less twice the corner radius. Its left margin
			// of one radius keeps it clear of the rounded corner. Example: 120 - 2 * 15 = 90 px if
			// 5dp converts to 15 px.
			RelativeLayout.LayoutParams icon_fbParams = new RelativeLayout.LayoutParams(height_box-(radius_cornor_btn*2), height_box-(radius_cornor_btn*2));
			icon_fbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			icon_fbParams.addRule(RelativeLayout.CENTER_VERTICAL);
			icon_fbParams.setMargins(radius_cornor_btn, 0, 0, 0);
			icon_fb.setPadding(0, 0, 0, 0);
			icon_fb.setLayoutParams(icon_fbParams);
			icon_fb.setImageBitmap(bitmap_fb);
			btnfacebook.addView(icon_fb);

			Button btnLoginFacebook = new Button(mContext);
			// Ids 1 to 4 are how onClick tells the four buttons apart; changing one here means
			// changing its case there too.
			btnLoginFacebook.setId(1);
			// The text button fills the width to the right of a square of height_box kept for the
			// icon: 720 - 120 = 600 px in the example.
			RelativeLayout.LayoutParams btnLoginFacebookParams = new RelativeLayout.LayoutParams((width-height_box), (height_box));
			btnLoginFacebookParams.addRule(RelativeLayout.CENTER_VERTICAL);
			btnLoginFacebookParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnLoginFacebook.setLayoutParams(btnLoginFacebookParams);
			btnLoginFacebook.setBackgroundColor(Color.TRANSPARENT);
			btnLoginFacebook.setText((MySDKUtils.checkEnglishLanguage()) ? "Login with Facebook" : "\u1785\u17bb\u17c7\u1788\u17d2\u1798\u17c4\u17c7\u1785\u17bc\u179b\u1793\u17b9\u1784 Facebook");
			// Clearing the transformation method keeps the label's case as written, overriding any
			// all-caps transformation the theme applies to buttons.
			btnLoginFacebook.setTransformationMethod(null);
			btnLoginFacebook.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			btnLoginFacebook.setTypeface(null, Typeface.BOLD);
			btnLoginFacebook.setTextColor(Color.parseColor(MySDKConstant.color_white));

			// Only the transparent text button listens for clicks, so taps on the icon area do
			// nothing.
			btnLoginFacebook.setOnClickListener(this);
			btnfacebook.addView(btnLoginFacebook);

			GradientDrawable shape_dcontent_btn_google = new GradientDrawable();
			shape_dcontent_btn_google.setShape(GradientDrawable.RECTANGLE);
			shape_dcontent_btn_google.setCornerRadius(radius_cornor_btn);
			shape_dcontent_btn_google.setColor(Color.parseColor(MySDKConstant.color_google));
			RelativeLayout btngoogle = new RelativeLayout(mContext);
			LayoutParams btngoogleParams = new LayoutParams(width, height_box);
			btngoogleParams.setMargins(0, (paddingSmall / 2), 0, margin);
			btngoogle.setLayoutParams(btngoogleParams);
			btngoogle.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(shape_dcontent_btn_google, shape_dcontent_btn_google));
			mWrapSocial.addView(btngoogle);

			is = getClass().getResourceAsStream("icons/gss_ic_gg.png");
			Bitmap bitmap_google = BitmapFactory.decodeStream(is);
			if(is != null) is.close();
			if(bitmap_google == null)
			{
				try {
					InputStream ims = getContext().getAssets().open("gss_ic_gg.png");
					bitmap_google = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					// not in the assets either: the drawable below is used
				}
			}
			if(bitmap_google == null)
			{
				// Same three-step fallback as the Facebook icon, ending in the bundled drawable.
				bitmap_google = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gss_ic_gg);
			}

			ImageView icon_google = new ImageView(mContext);
			// The Google icon is sized at height_box less 3 px with no margin, which is not the
			// radius-based size the Facebook icon uses.
			RelativeLayout.LayoutParams icon_googleParams = new RelativeLayout.LayoutParams((height_box-3), (height_box-3));
			icon_googleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			icon_googleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			icon_googleParams.setMargins(0, 0, 0, 0);
			icon_google.setPadding(0, 0, 0, 0);
			icon_google.setLayoutParams(icon_googleParams);
			icon_google.setImageBitmap(bitmap_google);
			btngoogle.addView(icon_google);

			Button btnLoginGoogle = new Button(mContext);
			btnLoginGoogle.setId(2);
			RelativeLayout.LayoutParams btnLoginGoogleParams = new RelativeLayout.LayoutParams((width-height_box), (height_box));
			btnLoginGoogleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			btnLoginGoogleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnLoginGoogle.setLayoutParams(btnLoginGoogleParams);
			btnLoginGoogle.setBackgroundColor(Color.TRANSPARENT);
			btnLoginGoogle.setText((MySDKUtils.checkEnglishLanguage()) ? "Login with Google" : "\u1785\u17bb\u17c7\u1788\u17d2\u1798\u17c4\u17c7\u1785\u17bc\u179b\u1793\u17b9\u1784 Google");
			btnLoginGoogle.setTransformationMethod(null);
			btnLoginGoogle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			btnLoginGoogle.setTypeface(null, Typeface.BOLD);
			btnLoginGoogle.setTextColor(Color.parseColor(MySDKConstant.color_white));

			btnLoginGoogle.setOnClickListener(this);
			btngoogle.addView(btnLoginGoogle);

			View line = new View(mContext);
			// A 1 px full-width divider in the border colour separates the social buttons from the
			// ID button.
			LayoutParams lineParams = new LayoutParams(dialogWidth, 1);
			lineParams.setMargins(0, (paddingSmall / 2), 0, margin);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(Color.parseColor(MySDKConstant.color_border));
			mWrapSocial.addView(line);

			GradientDrawable shape_dcontent_btn = new GradientDrawable();
			shape_dcontent_btn.setShape(GradientDrawable.RECTANGLE);
			shape_dcontent_btn.setCornerRadius(radius_cornor_btn);
			shape_dcontent_btn.setColor(Color.parseColor(MySDKConstant.color_yellow));
			btnLogin = new Button(mContext);
			btnLogin.setId(3);
			LayoutParams btnLoginParams = new LayoutParams(width, height_box);
			btnLoginParams.setMargins(0, (paddingSmall / 2), 0, margin);
			btnLogin.setLayoutParams(btnLoginParams);
			btnLogin.setPadding(0, 0, 0, 0);
			// The ID button is a plain Button with the shape as its own background, not a
			// RelativeLayout holding an icon.
			btnLogin.setBackgroundDrawable(CommonUtilities.makeDrawableSelector(shape_dcontent_btn, shape_dcontent_btn));
			btnLogin.setText((MySDKUtils.checkEnglishLanguage()) ? "Login with ID" : "\u1782\u178e\u1793\u17b8 ID");
			btnLogin.setTransformationMethod(null);
			btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			btnLogin.setTypeface(null, Typeface.BOLD);
			btnLogin.setTextColor(Color.parseColor(MySDKConstant.color_white));

			btnLogin.setOnClickListener(this);
			mWrapSocial.addView(btnLogin);

			// The guest strip takes the remaining 1.5 title heights, 225 px for a 150 px title. It
			// centres a wrap-content text button inside side padding of the 30dp margin.
			int height_playnow = (int) (height_title * 1.5);
			LinearLayout mWrapBtnLogin = new LinearLayout(mContext);
			LayoutParams mWrapBtnLoginParams = new LayoutParams(dialogWidth, height_playnow);
			mWrapBtnLogin.setLayoutParams(mWrapBtnLoginParams);
			mWrapBtnLogin.setOrientation(LinearLayout.VERTICAL);
			mWrapBtnLogin.setGravity(Gravity.CENTER);
			mWrapBtnLogin.setPadding(marginWrapLogin, 0, marginWrapLogin, 0);
			mContent.addView(mWrapBtnLogin);
			btnPlaynow = new Button(mContext);
			btnPlaynow.setId(4);
			LayoutParams btnPlaynowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnPlaynowParams.setMargins(0, (paddingSmall / 2), 0, margin);
			btnPlaynow.setPadding(0, 0, 0, 0);
			btnPlaynow.setLayoutParams(btnPlaynowParams);
			btnPlaynow.setBackgroundColor(Color.TRANSPARENT);
			btnPlaynow.setText((MySDKUtils.checkEnglishLanguage()) ? "Play as Guest" : "\u179b\u17c1\u1784\u1797\u17d2\u179b\u17b6\u1798");
			btnPlaynow.setTransformationMethod(null);
			btnPlaynow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			btnPlaynow.setTypeface(null, Typeface.BOLD);
			btnPlaynow.setTextColor(Color.parseColor(MySDKConstant.color_gray));
			btnPlaynow.setSelected(true);
			btnPlaynow.setOnClickListener(this);
			mWrapBtnLogin.addView(btnPlaynow);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog()
	{
		// A non-empty stored token skips the chooser and refreshes the session instead. In that
		// path the dialog is never shown, and success in callProfile dismisses it and opens
		// DialogSecurity.
		String accessToken = MySDKUtils.getAccessToken(this.mContext);
		if(accessToken.length() > 0)
		{
			/*** Call fresh session */
			callFreshToken();
		}
		else
		{
			show();
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in createDialog. Every path sets MySDKConstant.isGuest before
		// any network call, because the save steps later write that flag to storage.
		switch (v.getId())
		{
			case 1:
			{
				MySDKConstant.isGuest = false;
				final Activity activity = (Activity) mContext;
				// The current Facebook token is checked on the UI thread. When one already exists,
				// the login screen is skipped and the profile is read straight away.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (AccessToken.getCurrentAccessToken() == null) {
							showFacebookDialog();
						}
						else {
							AccessToken accessToken = AccessToken.getCurrentAccessToken();

							getFBProfile(accessToken);
						}
					}
				});
			}
			break;
			case 2:
			{
				MySDKConstant.isGuest = false;
				// Google sign-in needs no UI-thread post here, since startActivityForResult is
				// called from the click callback itself.
				showGGDialog();
			}
			break;
			case 3:
			{
				// The chooser is dismissed before DialogLoginID opens, and the same listener is
				// handed on.
				dismiss();
				MySDKConstant.isGuest = false;
				new DialogLoginID(mContext, mLoginListener).show();
			}
			break;
			case 4:
			{
				// Guest mode is flagged true here, and again on a successful registration in
				// callPlayNow.
				MySDKConstant.isGuest = true;
				callPlayNow();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Reuses a Google account that is already signed in, with no UI. Otherwise it launches the
	 * Google sign-in screen. requestEmail is needed because checkLoginGoogle uses the email as the
	 * username and refuses an account without one. The result returns to the host Activity under
	 * SIGNIN_GG_RQ_CODE and must reach checCallbackLoginResult.
	 */
	private void showGGDialog() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);

		if(account != null) {
			checkLoginGoogle(account);
		} else {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.build();

			mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			((Activity)(mContext)).startActivityForResult(signInIntent, MySDKConstant.SIGNIN_GG_RQ_CODE);
		}
	}

	private void handleSignInGG(Task<GoogleSignInAccount> task) {
		try {
			// getResult throws ApiException when sign-in failed. Only its status code decides
			// whether an error dialog appears, and the listener is not told either way.
			GoogleSignInAccount account = task.getResult(ApiException.class);
			checkLoginGoogle(account);
		} catch (ApiException e) {
			e.printStackTrace();

			switch (e.getStatusCode())
			{
				// 12501: sign-in was cancelled, nothing to show
				case 12501:
				{

				}
				break;
				default:
				{
					// Any other status shows a localised retry message.
					if(MySDKUtils.checkEnglishLanguage())
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't sigin with Google, please try again.");
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1780\u17b6\u179a\u1795\u17d2\u1791\u17c0\u1784\u1795\u17d2\u1791\u17b6\u178f\u17cb\u1782\u178e\u1793\u17b8 Google \u1794\u17b6\u1793\u1794\u179a\u17b6\u1787\u17d0\u1799 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
					}
				}
			}
		}
	}

	/**
	 * Routes Activity results for both social logins. The Google request code is matched first.
	 * Every other result goes to the Facebook callback manager, which runs the callback registered
	 * in showFacebookDialog.
	 */
	public void checCallbackLoginResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == MySDKConstant.SIGNIN_GG_RQ_CODE) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInGG(task);
		} else if(fbCallbackManager != null) {
			fbCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Drives Facebook login through an off-screen LoginButton that is built once and reused. The
	 * "rerequest" auth type asks again for permissions the user declined, here email and public
	 * profile. registerCallback comes after performClick, which still works because the login
	 * result only arrives later, as an Activity result passed through checCallbackLoginResult.
	 */
	private void showFacebookDialog()
	{
		if(fbBtnLogin == null) {
			fbBtnLogin = new LoginButton(mContext);
			fbBtnLogin.setPermissions(Arrays.asList(
					"public_profile", "email"));
			fbBtnLogin.setAuthType("rerequest");
		}
		fbBtnLogin.performClick();
		fbBtnLogin.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// Success is judged by the SDK's current token, not by loginResult. Without a
				// token an error is shown and the flow stops.
				if (AccessToken.getCurrentAccessToken() != null) {
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					getFBProfile(accessToken);
				} else {
					if (MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't login with facebook.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1794\u17b6\u1793\u1794\u179a\u1787\u17d0\u1799\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1785\u17bc\u179b\u1782\u178e\u1793\u17b8\u17a0\u17d2\u179c\u17c1\u179f\u1794\u17ca\u17bb\u1780 \u179f\u17bc\u1798\u1796\u17b7\u1793\u17b7\u178f\u17d2\u1799\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u17d4");
					}
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				if (MySDKUtils.checkEnglishLanguage()) {
					// The SDK's error message is appended to the localised text, in both
					// languages.
					GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't login with facebook. " + error.getMessage());
				} else {
					GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1794\u17b6\u1793\u1794\u179a\u1787\u17d0\u1799\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1785\u17bc\u179b\u1782\u178e\u1793\u17b8\u17a0\u17d2\u179c\u17c1\u179f\u1794\u17ca\u17bb\u1780 \u179f\u17bc\u1798\u1796\u17b7\u1793\u17b7\u178f\u17d2\u1799\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u17d4 " + error.getMessage());
				}
			}
		});

	}

	/**
	 * Asks the Graph API for the current user with the fields listed below. A null object and any
	 * exception raised while handling it both end in the same error dialog.
	 */
	private void getFBProfile(AccessToken accessToken) {
		GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				try {
					if (object != null) {
						checkLoginFacebook(object);
					} else {
						if (MySDKUtils.checkEnglishLanguage()) {
							GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't get Facebook data.");
						} else {
							GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1794\u17b6\u1793\u1794\u179a\u1787\u17d0\u1799\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1785\u17bc\u179b\u1782\u178e\u1793\u17b8\u17a0\u17d2\u179c\u17c1\u179f\u1794\u17ca\u17bb\u1780 \u179f\u17bc\u1798\u1796\u17b7\u1793\u17b7\u178f\u17d2\u1799\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u17d4");
						}
					}
				}
				catch (Exception e)
				{
					if (MySDKUtils.checkEnglishLanguage()) {
						GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't get Facebook data.");
					} else {
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1794\u17b6\u1793\u1794\u179a\u1787\u17d0\u1799\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1785\u17bc\u179b\u1782\u178e\u1793\u17b8\u17a0\u17d2\u179c\u17c1\u179f\u1794\u17ca\u17bb\u1780 \u179f\u17bc\u1798\u1796\u17b7\u1793\u17b7\u178f\u17d2\u1799\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u17d4");
					}
				}
			}
		});

		Bundle parameters = new Bundle();
		// checkLoginFacebook builds its username from token_for_business and stops the login if
		// that field is absent, so this list must keep it.
		parameters.putString("fields", "id,name,email,token_for_business,ids_for_business");
		graphRequest.setParameters(parameters);
		// The request runs asynchronously; the callback above fires when the reply arrives.
		graphRequest.executeAsync();
	}

	/**
	 * Registers the Google account with the backend, using its email as both username and email, a
	 * random password and scope "openid". The delegate shows a loader while the call runs, saves
	 * the returned token, and chains to callProfile.
	 */
	private void checkLoginGoogle(GoogleSignInAccount account)
	{
		AsyncTaskEntryDelegate delegate = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int statusCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int statusCode, String responseBody) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);


				try {
					JSONObject jsonBody = new JSONObject(responseBody);
					// The reply is a JSON envelope: Code 1 means success, Message is shown for any
					// other code, and Data carries access_token.
					int status = jsonBody.getInt("Code");
					String message = jsonBody.getString("Message");

					if(status == 1)
					{
						JSONObject jsonData = jsonBody.getJSONObject("Data");
						String accessToken = jsonData.getString("access_token");

						// org.json's getString turns a JSON null into the text "null", so that
						// string counts as a missing token, just as an empty one does.
						if(accessToken != null && !accessToken.equals("null") && accessToken.length() != 0) {
							MySDKConstant.isGuest = false;
							MySDKUtils.saveAccessToken(mContext, accessToken);
							MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
							// callProfile is posted to the UI thread, so the chain that ends in
							// showing DialogSecurity runs there whatever thread this callback
							// arrives on.
							final Activity activity = (Activity) mContext;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callProfile();
								}
							});
						}
						else
						{
							GamoSDK.mGamoSDK.showConfirmDialog("Error", message + " - access_token null");
						}
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error " + status, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();

					// -99 labels a reply that could not be parsed; -100 in onFailure labels a call
					// that failed outright.
					if(MySDKUtils.checkEnglishLanguage())
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-99)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage())
				{
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				}
				else
				{
					GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-100)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
				}
			}
		};

		String client_id = MySDKConstant.client_id;
		String secret_key = MySDKConstant.client_secret;
		
		String username = account.getEmail();
		String password = MySDKUtils.getRandomPass();
		String email = account.getEmail();

		// Without an email there is no username to register, so the flow stops before any request
		// is made.
		if(username == null || username.length() == 0) {
			if(MySDKUtils.checkEnglishLanguage())
			{
				GamoSDK.mGamoSDK.showConfirmDialog("Error!", "Can't sigin with Google, please try again.");
			}
			else
			{
				GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17b6\u179a\u1787\u17bc\u1793\u178a\u17c6\u178e\u17b9\u1784!", "\u1780\u17b6\u179a\u1795\u17d2\u1791\u17c0\u1784\u1795\u17d2\u1791\u17b6\u178f\u17cb\u1782\u178e\u1793\u17b8 Google \u1794\u17b6\u1793\u1794\u179a\u17b6\u1787\u17d0\u1799 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
			}

			return;
		}

		String scope = "openid";


		String accountRegister = MySDKUtils.getRegisterParameter(username, password, email, client_id, scope, mContext);
		MyApiClient myApiClient = new MyApiClient();
		// Sends the registration with the client id and secret from MySDKConstant; the outcome
		// comes back through the delegate above.
		myApiClient.callRegister(accountRegister, client_id, secret_key, delegate);
	}

	/**
	 * Same registration and reply handling as checkLoginGoogle, but the username comes from the
	 * Graph field token_for_business rather than an email.
	 */
	private void checkLoginFacebook(JSONObject object)
	{
		AsyncTaskEntryDelegate delegate = new AsyncTaskEntryDelegate() {
			
			@Override
			public void onStart(int statusCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}
			
			@Override
			public void onSuccess(int statusCode, String body) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				
				try {
					JSONObject jsonBody = new JSONObject(body);
					int status = jsonBody.getInt("Code");
					String message = jsonBody.getString("Message");
					
					if(status == 1) 
					{
						JSONObject jsonData = jsonBody.getJSONObject("Data");
						String accessToken = jsonData.getString("access_token");

						// Rejects a missing, empty or JSON-null ("null") token before anything is
						// saved.
						if(accessToken == null || accessToken.equals("null") || accessToken.length() == 0) {
							GamoSDK.mGamoSDK.showConfirmDialog("Error", message + " - access_token null");

						} else {
							MySDKConstant.isGuest = false;
							MySDKUtils.saveAccessToken(mContext, accessToken);
							MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
							final Activity activity = (Activity) mContext;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callProfile();
								}
							});
						}
					} 
					else {
						GamoSDK.mGamoSDK.showConfirmDialog("Error " + status, message);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();

					if(MySDKUtils.checkEnglishLanguage())
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-99)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String response) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage())
				{
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				}
				else
				{
					GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-100)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
				}
			}
		};
		
		String client_id = MySDKConstant.client_id;
		String secret_key = MySDKConstant.client_secret;
		
		String username, password, email;
		username = "";
		// Each login attempt gets its own random password from getRandomPass.
		password = MySDKUtils.getRandomPass();
		email = "";

		// Both fields are read in one try. A missing token_for_business leaves username empty and
		// stops the login. A missing email after a present token leaves email empty, and the login
		// continues.
		try {
			username = object.getString("token_for_business");
			email = object.getString("email");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The business token gets the "@facebook" suffix, e.g. "abc" becomes "abc@facebook".
		if(username != null && username.length() > 0) {
			username += "@facebook";
		}	else {
			if(MySDKUtils.checkEnglishLanguage())
			{
				GamoSDK.mGamoSDK.showConfirmDialog("Error", "Facebook app id must be set in the facebook business manager.");
			}
			else {
				GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f", "ID \u179f\u1798\u17d2\u1782\u17b6\u179b\u17cb\u1780\u1798\u17d2\u1798\u179c\u17b7\u1792\u17b8 facebook \u178f\u17d2\u179a\u17bc\u179c\u178f\u17c2\u1780\u17c6\u178e\u178f\u17cb\u1793\u17c5\u1780\u17d2\u1793\u17bb\u1784\u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u17a2\u17b6\u1787\u17b8\u179c\u1780\u1798\u17d2\u1798 facebook");
			}

			return;
		}
		
		String scope = "openid";

		String accountRegister = MySDKUtils.getRegisterParameter(username, password, email, client_id, scope, mContext);
		MyApiClient myApiClient = new MyApiClient();
		myApiClient.callRegister(accountRegister, client_id, secret_key, delegate);
	}


	//===============================Server Action=========================//
	private void callPlayNow() {
		// Guest login registers the device id as username, with an empty email, a random password
		// and scope "playnow". Unlike the social flows, a rejected or unparsable reply here also
		// calls onLoginFailed; a failed call only shows the message.
		AsyncTaskEntryDelegate delegate = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int statusCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int statusCode, String responseBody) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);

				try {
					JSONObject jsonBody = new JSONObject(responseBody);
					int status = jsonBody.getInt("Code");
					String message = jsonBody.getString("Message");

					if(status == 1) {
						JSONObject jsonData = jsonBody.getJSONObject("Data");
						String accessToken = jsonData.getString("access_token");
						// isGuest is set again before saving, so the stored flag matches this
						// session.
						MySDKConstant.isGuest = true;
						MySDKUtils.saveAccessToken(mContext, accessToken);
						MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
						final Activity activity = (Activity) mContext;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callProfile();
							}
						});

					} else {
						mLoginListener.onLoginFailed();
						GamoSDK.mGamoSDK.showConfirmDialog("Error " + status, message);
					}
				} catch (JSONException e) {
					mLoginListener.onLoginFailed();

					if(MySDKUtils.checkEnglishLanguage())
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-99)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage())
				{
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				}
				else
				{
					GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-100)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
				}
			}
		};

		String client_id = MySDKConstant.client_id;
		String secret_key = MySDKConstant.client_secret;
		
		String username = MySDKUtils.getDeviceId(mContext);
		String password = MySDKUtils.getRandomPass();
		String email = "";
		// The "playnow" scope is what separates this request from the "openid" social
		// registrations; username and password are built the same way.
		String scope = "playnow";
		
		
		String accountRegister = MySDKUtils.getRegisterParameter(username, password, email, client_id, scope, mContext);
		MyApiClient myApiClient = new MyApiClient();
		myApiClient.callRegister(accountRegister, client_id, secret_key, delegate);
	}
	
	private void callFreshToken(){
		// Called by showDialog when a token is stored. On Code 1 the new token replaces the old
		// one and callProfile runs. On any other code, a parse error or a failed call, the account
		// is logged out, and once logout succeeds the login view opens again with the same
		// listener. A failed logout does nothing further.
		AsyncTaskEntryDelegate delegate = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int statusCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int statusCode, String responseBody) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);

				final Activity activity = (Activity) mContext;
				try {
					JSONObject jsonBody = new JSONObject(responseBody);

					int status = jsonBody.getInt("Code");
					String message = jsonBody.getString("Message");

					if(status == 1) {
						JSONObject jsonData = jsonBody.getJSONObject("Data");
						String accessToken = jsonData.getString("access_token");

						// isGuest is not changed here, so callProfile persists whatever value
						// MySDKConstant already holds.
						MySDKUtils.saveAccessToken(mContext, accessToken);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callProfile();
							}
						});

					} else {
						// The server's message is shown first, and the logout starts right after
						// it.
						GamoSDK.mGamoSDK.showConfirmDialog("Error " + status, message);
						GamoSDK.mGamoSDK.logoutAccount(new DialogLoginID.OnLogoutListener() {
							@Override
							public void onLogoutSuccessful() {
								GamoSDK.mGamoSDK.showLoginView(mLoginListener);
							}

							@Override
							public void onLogoutFailed() {

							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					GamoSDK.mGamoSDK.logoutAccount(new DialogLoginID.OnLogoutListener() {
						@Override
						public void onLogoutSuccessful() {
							GamoSDK.mGamoSDK.showLoginView(mLoginListener);
						}

						@Override
						public void onLogoutFailed() {

						}
					});
				}
			}

			@Override
			public void onFailure(int statusCode, String response) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				GamoSDK.mGamoSDK.logoutAccount(new DialogLoginID.OnLogoutListener() {
					@Override
					public void onLogoutSuccessful() {
						GamoSDK.mGamoSDK.showLoginView(mLoginListener);
					}

					@Override
					public void onLogoutFailed() {

					}
				});
			}
		};

		String client_id = MySDKConstant.client_id;
		String secret_key = MySDKConstant.client_secret;

		String freshAccountParams = MySDKUtils.getFreshTokenParameter(client_id, mContext);
		MyApiClient myApiClient = new MyApiClient();
		myApiClient.callFreshToken(freshAccountParams, client_id, secret_key, delegate);
	}
	
	private void callProfile(){
		// Final step of every login path: reads the account for the saved session, copies
		// CustomerID, UserName and SmsStatus into MySDKConstant, persists the login, guest and
		// name flags, then swaps this dialog for DialogSecurity. A code other than 1, or an
		// unreadable reply, calls onLoginFailed.
		AsyncTaskEntryDelegate delegate = new AsyncTaskEntryDelegate() {
			@Override
			public void onStart(int statusCode) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, true);
			}

			@Override
			public void onSuccess(int statusCode, String responseBody) {
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);

				final Activity activity = (Activity) mContext;
				try {

					JSONObject jsonBody = new JSONObject(responseBody);
					int status = jsonBody.getInt("Code");
					String message = jsonBody.getString("Message");
					
					if(status == 1) {
						JSONObject jsonObject = jsonBody.getJSONObject("Data");
						MySDKConstant.response_userid = jsonObject.getString("CustomerID");
						MySDKConstant.username = jsonObject.getString("UserName");
						MySDKConstant.SmsStatus = jsonObject.getInt("SmsStatus");
						// isLogin is set only after all three fields parse; a missing one throws
						// and leads to the -99 path with isLogin untouched.
						MySDKConstant.isLogin = true;
						
						// Storage is written after the static fields, so both hold the same
						// values; isGuest comes from whichever path ran before.
						MySDKUtils.saveFlagLogin(mContext, MySDKConstant.isLogin);
						MySDKUtils.saveFlagGuest(mContext, MySDKConstant.isGuest);
						MySDKUtils.saveUserName(mContext, MySDKConstant.username);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// dismiss comes first, so the chooser and DialogSecurity never
								// stack.
								dismiss();
								MySDKConstant.inLoginForm = true;
								new DialogSecurity(mContext,  mLoginListener).show();
							}
						});
					} 
					else {
						mLoginListener.onLoginFailed();
						GamoSDK.mGamoSDK.showConfirmDialog("Error " + status, message);
					}
				} catch (JSONException e) {
					mLoginListener.onLoginFailed();

					if(MySDKUtils.checkEnglishLanguage())
					{
						GamoSDK.mGamoSDK.showConfirmDialog("Error (-99)", "Can't connect to server, please try again.");
					}
					else
					{
						GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-99)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
					}
				}
				// The app-open tracking call sits outside the try, so it runs after every reply
				// that reaches onSuccess, whether or not the profile was accepted.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                    	OtherService otherService = new OtherService(mContext);
                    	otherService.gamoTrackingAppOpen("", "", "");
					}
				});
			}

			@Override
			public void onFailure(int statusCode, String response) {
				// A failed call only shows the message; this path does not call onLoginFailed.
				GamoSDK.mGamoSDK.showLoadingDialog(mContext, false);
				if(MySDKUtils.checkEnglishLanguage())
				{
					GamoSDK.mGamoSDK.showConfirmDialog("Error (-100)", "Can't connect to server, please try again.");
				}
				else
				{
					GamoSDK.mGamoSDK.showConfirmDialog("\u1780\u17c6\u17a0\u17bb\u179f (-100)", "\u1798\u17b6\u1793\u1780\u17c6\u17a0\u17bb\u179f\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u178f\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1794\u17d2\u179a\u1796\u17d0\u1793\u17d2\u1792\u1798\u17c9\u17b6\u179f\u17ca\u17b8\u1793\u1798\u17c1 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178f\u1784\u1791\u17c0\u178f\u17d4");
				}
			}
		};

		String client_id = MySDKConstant.client_id;
		String secret_key = MySDKConstant.client_secret;

		String getProfileAccountParams = MySDKUtils.getProfileParameter(client_id, mContext);
		MyApiClient myApiClient = new MyApiClient();
		myApiClient.callProfile(getProfileAccountParams, client_id, secret_key, delegate);
	}
}
