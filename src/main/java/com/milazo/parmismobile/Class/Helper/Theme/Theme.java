/*
 * Picks theme-specific colors and drawables from the int "theme" stored in "parmisPreference",
 * which counts as 1 when unset. Each lookup method reads that value on every call and maps 1
 * through 9 to one resource per theme through a switch. Theme 1 and any value outside 1 to 9 fall
 * back to the method's default resource. The public getThemeX methods delegate to the matching
 * private themeX method, and themeColor is public as well. Since nothing is cached, a newly saved
 * theme shows up on the next call.
 */
package com.milazo.parmismobile.Class.Helper.Theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.milazo.parmismobile.R;

public class Theme {

    /**
     * Forwards to themeColor, so both names return the same color.
     */
    public static int getThemeColor(Context context){return themeColor(context);}
    public static Drawable getThemeButton(Context context) {return themeButton(context);}
    public static Drawable getThemeGradiant(Context context) {return themeGradiant(context);}
    public static Drawable getThemeRadioButton(Context context) {return themeRadioButton(context);}
    public static Drawable getThemeIconButton(Context context) {return themeIconButton(context);}

    /**
     * Returns a resolved color int, not a resource id; e.g. a stored 5 returns green_theme, while
     * 12 falls to the default and returns ParmisDark.
     */
    public static int themeColor(Context context){
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 1);
        // Resolved before the switch so that case 1 and the default branch share one value.
        int defaultValue = context.getResources().getColor(R.color.ParmisDark);
        switch (theme)
        {
            case 1: return defaultValue;
            case 2: return context.getResources().getColor(R.color.violet_light_theme);
            case 3: return context.getResources().getColor(R.color.gold_theme);
            case 4: return context.getResources().getColor(R.color.gray_theme);
            case 5: return context.getResources().getColor(R.color.green_theme);
            case 6: return context.getResources().getColor(R.color.navy_blue_theme);
            case 7: return context.getResources().getColor(R.color.red_theme);
            case 8: return context.getResources().getColor(R.color.turquoise_theme);
            case 9: return context.getResources().getColor(R.color.red_orange_theme);
            default: return defaultValue;
        }
    }

    /**
     * The same number picks the same theme in all five methods, so a new theme needs a case with
     * that number in each of them.
     */
    private static Drawable themeButton(Context context){
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 1);
        // The default drawable is loaded on every call, even when another case is returned.
        Drawable defaultValue = AppCompatResources.getDrawable(context, R.drawable.submit_btn);
        switch (theme)
        {
            case 1: return defaultValue;
            case 2: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_violet);
            case 3: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_gold);
            case 4: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_gray);
            case 5: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_green);
            case 6: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_navy_blue);
            case 7: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_red);
            case 8: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_turquoise);
            case 9: return AppCompatResources.getDrawable(context, R.drawable.submit_btn_red_orange);
            default: return defaultValue;
        }
    }

    /**
     * Theme 1 and unknown values get gradiant_violet, while theme 2 gets gradiant_violet_light.
     */
    private static Drawable themeGradiant(Context context){
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 1);
        Drawable defaultValue = AppCompatResources.getDrawable(context, R.drawable.gradiant_violet);
        switch (theme)
        {
            case 1: return defaultValue;
            case 2: return AppCompatResources.getDrawable(context, R.drawable.gradiant_violet_light);
            case 3: return AppCompatResources.getDrawable(context, R.drawable.gradiant_gold);
            case 4: return AppCompatResources.getDrawable(context, R.drawable.gradiant_gray);
            case 5: return AppCompatResources.getDrawable(context, R.drawable.gradiant_green);
            case 6: return AppCompatResources.getDrawable(context, R.drawable.gradiant_navy_blue);
            case 7: return AppCompatResources.getDrawable(context, R.drawable.gradiant_red);
            case 8: return AppCompatResources.getDrawable(context, R.drawable.gradiant_turquoise);
            case 9: return AppCompatResources.getDrawable(context, R.drawable.gradiant_red_orange);
            default: return defaultValue;
        }
    }

    /**
     * Falls back to radio_btn for theme 1 and out-of-range values.
     */
    private static Drawable themeRadioButton(Context context){
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 1);
        Drawable defaultValue = AppCompatResources.getDrawable(context, R.drawable.radio_btn);
        switch (theme)
        {
            case 1: return defaultValue;
            case 2: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_violet_light);
            case 3: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_gold);
            case 4: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_gray);
            case 5: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_green);
            case 6: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_navy_blue);
            case 7: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_red);
            case 8: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_turquoise);
            case 9: return AppCompatResources.getDrawable(context, R.drawable.radio_btn_red_orange);
            default: return defaultValue;
        }
    }

    /**
     * Falls back to button_oval for theme 1 and out-of-range values.
     */
    private static Drawable themeIconButton(Context context){
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 1);
        Drawable defaultValue = AppCompatResources.getDrawable(context, R.drawable.button_oval);
        switch (theme)
        {
            case 1: return defaultValue;
            case 2: return AppCompatResources.getDrawable(context, R.drawable.button_oval_violet_light);
            case 3: return AppCompatResources.getDrawable(context, R.drawable.button_oval_gold);
            case 4: return AppCompatResources.getDrawable(context, R.drawable.button_oval_gray);
            case 5: return AppCompatResources.getDrawable(context, R.drawable.button_oval_green);
            case 6: return AppCompatResources.getDrawable(context, R.drawable.button_oval_navy_blue);
            case 7: return AppCompatResources.getDrawable(context, R.drawable.button_oval_red);
            case 8: return AppCompatResources.getDrawable(context, R.drawable.button_oval_turquoise);
            case 9: return AppCompatResources.getDrawable(context, R.drawable.button_oval_red_orange);
            default: return defaultValue;
        }
    }
}
