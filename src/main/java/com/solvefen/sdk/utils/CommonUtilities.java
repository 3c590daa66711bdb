package com.solvefen.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class CommonUtilities {
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	/**
	 * Shows selected while the view is selected or pressed, and normal otherwise.
	 */
	public static StateListDrawable makeDrawableSelector(Drawable normal, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_selected }, selected);
		states.addState(new int[] { android.R.attr.state_pressed }, selected);
		states.addState(new int[] {}, normal);
		return states;
	}
}
