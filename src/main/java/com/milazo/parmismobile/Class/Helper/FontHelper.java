/*
 * Chooses an app font by locale and loads it from the assets fonts folder into the public static
 * appFont, alongside bariolRegular; each new FontHelper overwrites both fields. English and Arabic
 * locales use fixed fonts, and other locales use the font name stored in shared preferences.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

public class FontHelper
{
    public static Typeface appFont = null;
    public static Typeface bariolRegular = null;
    public FontHelper(Context context)
    {
        initializeTypeface(context);
    }

    private void initializeTypeface(Context context)
    {
        String fontName;
        LocaleTypes locale = Localize.getLocale();
        if (locale == LocaleTypes.EnglishUS)
        {
            fontName = "bariolRegular";
        } else if (locale == LocaleTypes.ArabicSaudi)
        {
            fontName = "AdobeArabic-Regular";
        } else
        {
            //font chosen in preferences
            SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            fontName = sp.getString("fontStyle", "IRANYekanMobileBold");
        }
        try
        {
            // If either load throws, both fields are reloaded from the IRANYekanMobileBold file,
            // so bariolRegular may then hold that font. A failure in the catch block propagates to
            // the caller.
            appFont = Typeface
                    .createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            bariolRegular = Typeface
                    .createFromAsset(context.getAssets(), "fonts/bariolRegular.ttf");
        } catch (Exception e)
        {
            //something went wrong so we choose default font which is IRANYekanMobileBold
            appFont = Typeface
                    .createFromAsset(context.getAssets(), "fonts/IRANYekanMobileBold.ttf");
            bariolRegular = Typeface
                    .createFromAsset(context.getAssets(), "fonts/IRANYekanMobileBold.ttf");
        }

    }

}
