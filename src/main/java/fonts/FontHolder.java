package fonts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The app's shared fonts, loaded from assets/fonts when the app and the splash start. The text
 * views pick by locale: English and Arabic get the primary (Latin) font, every other locale the
 * secondary one, which is the font the user chose in the settings ("fontStyle", default
 * IRANYekanMobileBold). typeface is the general font of tabs and charts; the font setting replaces
 * it directly. Every construction reloads all of them, as FontHelper does.
 */
public class FontHolder {

    /** The Latin font, for English and Arabic. */
    public static Typeface primaryFont;
    public static Typeface primaryTypeface;
    public static Typeface localized;
    public static Typeface persianFont;

    /** The user's chosen font, for Persian. */
    public static Typeface secondaryFont;
    public static Typeface secondaryTypeface;
    public static Typeface regular;
    public static Typeface latinFont;

    /** The general font of tabs, charts and labels. */
    public static Typeface typeface;
    public static Typeface mainTypeface;
    public static Typeface defaultTypeface;
    public static Typeface defaultFont;
    public static Typeface labelTypeface;
    public static Typeface appTypeface;

    public FontHolder(Context context) {
        SharedPreferences sp = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        String fontName = sp.getString("fontStyle", "IRANYekanMobileBold");
        Typeface latin = load(context, "bariolRegular");
        Typeface chosen = load(context, fontName);
        if (chosen == null) chosen = load(context, "IRANYekanMobileBold");
        if (latin == null) latin = chosen;

        primaryFont = primaryTypeface = localized = persianFont = latin;
        secondaryFont = secondaryTypeface = regular = latinFont = chosen;
        typeface = mainTypeface = defaultTypeface = defaultFont = labelTypeface = appTypeface = chosen;
    }

    /** The font assets/fonts/name.ttf, or null when the asset is missing. */
    private static Typeface load(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
