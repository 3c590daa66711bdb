package com.solvefen.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

public class CommonUtilities {
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * Shows selected while the view is selected, and normal otherwise.
	 */
	public static StateListDrawable makeDrawableSelector(Drawable normal, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_selected }, selected);
		states.addState(new int[] {}, normal);
		return states;
	}

	/**
	 * Gives a dialog the login dialogs' window: no title, transparent, and closed neither by the
	 * back key nor by a tap outside. Call it before setContentView.
	 */
	public static void setUpDialogWindow(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable d = new ColorDrawable(Color.WHITE);
		d.setAlpha(0);
		dialog.getWindow().setBackgroundDrawable(d);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The login dialogs' frame: a vertical layout on a rounded, bordered background.
	 */
	public static LinearLayout makeDialogLayout(Context context, int width) {
		LinearLayout layout = new LinearLayout(context);
		GradientDrawable background = new GradientDrawable();
		background.setStroke(1, Color.parseColor(MySDKConstant.color_border));
		background.setCornerRadius(convertDpToPixel(5, context));
		background.setColor(Color.parseColor(MySDKConstant.color_bg));
		layout.setBackgroundDrawable(background);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}
}
