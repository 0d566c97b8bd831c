/*
 * A Button that, outside the layout editor, applies the app's default typeface plus an optional
 * font size and a background chosen from settings stored under "parmisPreference". Each
 * constructor runs applyTheme after the superclass constructor.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import fonts.FontHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.milazo.parmismobile.R;

import kotlin.reflect.ImageUtils;

public class ButtonTheme extends Button {
    public ButtonTheme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme(context);
    }

    public ButtonTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public ButtonTheme(Context context) {
        super(context);
        applyTheme(context);
    }

    public final void applyTheme(Context cntx){
        if (!isInEditMode()) {
            // The default of -1 means no size is stored; in that case the text size and colour are
            // left as they are.
            int fontSize = cntx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fontSize", -1);
            setTypeface(FontHolder.defaultTypeface);
            if (fontSize != -1) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
                // Only when a font size is stored is a plain black default text colour softened to
                // rgb(30, 30, 30).
                if (this.getTextColors().getDefaultColor() == Color.BLACK) {
                    this.setTextColor(Color.rgb(30, 30, 30));
                }
            }

            // theme defaults to 1. Theme 1 and any value outside 2 to 9 keep the submit_btn
            // background.
            int theme = cntx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("theme", 1);
            Drawable background = ImageUtils.getDrawable(R.drawable.submit_btn, cntx);
            switch (theme) {
                case 2: background = ImageUtils.getDrawable(R.drawable.submit_btn_violet, cntx); break;
                case 3: background = ImageUtils.getDrawable(R.drawable.submit_btn_gold, cntx); break;
                case 4: background = ImageUtils.getDrawable(R.drawable.submit_btn_gray, cntx); break;
                case 5: background = ImageUtils.getDrawable(R.drawable.submit_btn_green, cntx); break;
                case 6: background = ImageUtils.getDrawable(R.drawable.submit_btn_navy_blue, cntx); break;
                case 7: background = ImageUtils.getDrawable(R.drawable.submit_btn_red, cntx); break;
                case 8: background = ImageUtils.getDrawable(R.drawable.submit_btn_turquoise, cntx); break;
                case 9: background = ImageUtils.getDrawable(R.drawable.submit_btn_red_orange, cntx); break;
            }

            this.setBackground(background);
        }
    }
}
