/*
 * A Button that uses the app font and the font size stored under "fontSize". Outside the layout
 * editor, a stored size other than -1 is applied in sp, and the default text color is darkened
 * only if it is exactly black.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisButton extends Button {

	public ParmisButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initi(context);
	}

	public ParmisButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initi(context);
	}

	public ParmisButton(Context context) {
		super(context);
		initi(context);
	}

	public void initi(Context context) {
		if (this.isInEditMode()) {

		} else {

			SharedPreferences sharedPreferences = context
					.getSharedPreferences("parmisPreference", 0);
			int fontSize = sharedPreferences.getInt("fontSize", -1);
			
			this.setTypeface(FontHelper.appFont);
			if (fontSize != -1) {
				this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

				int textColor = this.getTextColors().getDefaultColor();
				// Compares only the default color, so a button given any other color keeps it.
				if (textColor == Color.BLACK) {
					this.setTextColor(Color.rgb(30, 30, 30)); // soften plain black text
				}

			}
		}
	}

}
