/*
 * A TextView that uses the app font and the stored "fontSize" in sp. Like the button, it replaces
 * the default text color with dark gray only if that color is exactly black. Preferences are read
 * before the edit-mode check.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisTextView extends TextView {

	public String parmisTextColor = null;

	public ParmisTextView(Context context) {
		super(context);
		initi(context);
	}

	public ParmisTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initi(context);
	}

	public ParmisTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initi(context);
	}

	public void initi(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"parmisPreference", 0);

		int fontSize = 14;

		// If "fontSize" holds a non-int value, getInt throws, the exception is caught, and
		// fontSize keeps 14; a missing key gives -1, which leaves the size unchanged.
		try {
			fontSize = sharedPreferences.getInt("fontSize", -1);
		} catch (Exception e) {
		}

		if (this.isInEditMode()) {

		} else {

			this.setTypeface(FontHelper.appFont);
			if (fontSize != -1) {

				this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

				int textColor = this.getTextColors().getDefaultColor();
				if (textColor == Color.BLACK) {

					this.setTextColor(Color.rgb(30, 30, 30)); // soften plain black text
				}

			}
		}
	}
}
