/*
 * An EditText that uses the app font. When "fontSize" is stored (not -1), it applies that size in
 * sp and always sets dark gray text, whatever color the layout gave. Nothing is changed in the
 * layout editor.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.milazo.parmismobile.Helper.FontHelper;

public class ParmisEditText extends EditText {

	public ParmisEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initi(context);
	}

	public ParmisEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		initi(context);
	}

	public ParmisEditText(Context context) {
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
				this.setTextColor(Color.rgb(30, 30, 30));

			}

		}
	}

}
