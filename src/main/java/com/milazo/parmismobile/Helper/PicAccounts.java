/*
 * Maps account-group titles and bank names to image names, and loads icon drawables from them.
 * getPicAccount and getIconAccount compare a trimmed title with localized strings read through the
 * stored Context; the first returns an asset name and the second a drawable resource id.
 * getBankIcon compares a trimmed bank name with fixed strings. getDrawableIconAccount turns a name
 * into a Drawable, trying the app's assets first and an external-storage folder second.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.milazo.parmismobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PicAccounts {
    /**
     * Supplies both the localized strings used in the title lookups and the AssetManager used for
     * bundled icons; getBankIcon is the only method that does not use it.
     */
    private Context _context;

    public PicAccounts(Context context) {
        _context = context;
    }

    /**
     * Returns an image name for a section title, or "defaultpic" when nothing matches. Each branch
     * reads its string resource again and compares it with the trimmed title, so the first match
     * in this order wins. A null title throws NullPointerException from trim(). For example, the
     * banks string with trailing spaces yields "dd".
     */
    public String getPicAccount(String title) {
        String pic = "defaultpic";

        if (title.trim().equals(_context.
                getResources().getString(R.string.family_members))) {
            pic = "family";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.banks))) {
            pic = "dd";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.debtors))) {
            pic = "ff";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.debts))) {
            pic = "hh";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.creditors))) {
            pic = "ee";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.assets)) || title.equals("Assests") ) {
            // Reached when the trimmed title equals the assets string, or when the title is
            // exactly "Assests" with no trimming, so "Assests " with a space falls through to the
            // default.
            pic = "gg";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.income))) {
            pic = "bb";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.funds))) {
            pic = "cc";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.etc))) {
            pic = "ii";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.expense))) {
            pic = "aa";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.people))) {
            pic = "ashkhas";
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.capital))) {
            pic = "ssarmaye";
        }
        return pic;
    }

    /**
     * Resource-id counterpart of getPicAccount, with the same titles, order and fallback,
     * returning the R.drawable field named like the string getPicAccount gives. A title added to
     * one method needs the matching branch in the other for the two to agree.
     */
    public int getIconAccount(String title) {
        int pic = R.drawable.defaultpic;

        if (title.trim().equals(_context.
                getResources().getString(R.string.family_members))) {
            pic = R.drawable.family;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.banks))) {
            pic = R.drawable.dd;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.debtors))) {
            pic = R.drawable.ff;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.debts))) {
            pic = R.drawable.hh;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.creditors))) {
            pic = R.drawable.ee;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.assets)) || title.equals("Assests")) {
            pic = R.drawable.gg;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.income))) {
            pic = R.drawable.bb;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.funds))) {
            pic = R.drawable.cc;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.etc))) {
            pic = R.drawable.ii;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.expense))) {
            pic = R.drawable.aa;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.people))) {
            pic = R.drawable.ashkhas;
        } else if (title.trim().equals(_context.
                getResources().getString(R.string.capital))) {
            pic = R.drawable.ssarmaye;
        }
        return pic;
    }

    /**
     * Returns an asset name beginning with "3" when the trimmed bank name equals one of the fixed
     * strings, otherwise "defaultpic". Matching is exact after trim, so any other spelling or
     * inner spacing gets the default. A null bankName throws NullPointerException.
     */
    public String getBankIcon(String bankName) {
        String pic = "defaultpic";

        if (bankName.trim().equals("\u0645\u0633\u06a9\u0646")) {
            pic = "3maskan";
        } else if (bankName.trim().equals("\u062f\u06cc")) {
            pic = "3dey";
        }
        else if (bankName.trim().equals("\u0645\u0644\u06cc")) {
            pic = "3melli";
        } else if (bankName.trim().equals("\u0645\u0644\u062a")) {
            pic = "3mellat";
        } else if (bankName.trim().equals("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f")) {
            pic = "3paasrgad";
        } else if (bankName.trim().equals("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646")) {
            pic = "3parsian";
        } else if (bankName.trim().equals("\u0634\u0647\u0631")) {
            pic = "3shahr";
        } else if (bankName.trim().equals("\u0622\u06cc\u0646\u062f\u0647")) {
            pic = "3ayande";
        } else if (bankName.trim().equals("\u0633\u0627\u0645\u0627\u0646")) {
            pic = "3saman";
        } else if (bankName.trim().equals("\u062a\u062c\u0627\u0631\u062a")) {
            pic = "3tejarat";
        } else if (bankName.trim().equals("\u0635\u0627\u062f\u0631\u0627\u062a")) {
            pic = "3saderat";
        } else if (bankName.trim().equals("\u0633\u067e\u0647")) {
            pic = "3sepah";
        } else if (bankName.trim().equals("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646")) {
            pic = "3eghtesadnovin";
        } else if (bankName.trim().equals("\u0627\u0646\u0635\u0627\u0631")) {
            pic = "3ansar";
        } else if (bankName.trim().equals("\u0633\u06cc\u0646\u0627")) {
            pic = "3sina";
        } else if (bankName.trim().equals("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc")) {
            pic = "3keshavarzi";
        } else if (bankName.trim().equals("\u0645\u0647\u0631")) {
            pic = "3mehr";
        } else if (bankName.trim().equals("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9")) {
            pic = "3postbank";
        } else if (bankName.trim().equals("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646")) {
            pic = "3sanatomadan";
        } else if (bankName.trim().equals("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646")) {
            pic = "3tosetaavoon";
        } else if (bankName.trim().equals("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646")) {
            pic = "3karafarin";
        } else if (bankName.trim().equals("\u0633\u0631\u0645\u0627\u064a\u0647")) {
            pic = "3sarmaye";
        } else if (bankName.trim().equals("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646")) {
            pic = "3refah";
        } else if (bankName.trim().equals("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646")) {
            pic = "3hekmatiranean";
        } else if (bankName.trim().equals("\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646")) {
            pic = "3iranzamin";
        } else if (bankName.trim().equals("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc")) {
            pic = "3gardeshgary";
        } else if (bankName.trim().equals("\u0642\u0648\u0627\u0645\u064a\u0646")) {
            pic = "3ghavamin";
        } else if (bankName.trim().equals("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647")) {
            pic = "3khavarmiane";
        } else if (bankName.trim().equals("\u0631\u0633\u0627\u0644\u062a")) {
            pic = "3resalat";
        } else if (bankName.trim().equals("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f")) {
            pic = "3mehreghtesad";
        } else if (bankName.trim().equals("\u06a9\u0648\u062b\u0631")) {
            pic = "3kosar";
        } else if (bankName.trim().equals("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c")) {
            pic = "3hojaj";
        } else if (bankName.trim().equals("\u062b\u0627\u0645\u0646")) {
            pic = "3samen";
        }
        else if (bankName.trim().equals("\u0646\u0648\u0631")) {
            pic = "3noor";
        } else if (bankName.trim().equals("\u062a\u0648\u0633\u0639\u0647")) {
            pic = "3tosee";
        } else if (bankName.trim().equals("\u0639\u0633\u06a9\u0631\u06cc\u0647")) {
            pic = "3askarie";
        }

        return pic;
    }

    /**
     * Loads a Drawable for an icon name. Any IOException from the asset lookup, including a
     * missing asset, switches to the .icoFolder directory under ParmisData on external storage. If
     * that file is also absent, FileInputStream's FileNotFoundException reaches the caller. For
     * example, "family" tries assets image/icon/family.png and then
     * <external>/ParmisData/.icoFolder/family.
     */
    public Drawable getDrawableIconAccount(String icon) throws FileNotFoundException {
        Drawable d = null;
        try {
            String ext= "";
            // The suffix is skipped when ".png" appears anywhere in the name, not only at its end.
            if(!icon.contains(".png")) ext = ".png";
            InputStream in = _context.getAssets().open("image/icon/"+icon+ext);
            try {
                // The stream is closed in finally so it is released even if decoding throws, and
                // an error on close is ignored.
                d = Drawable.createFromStream(in, null);
            } finally {
                try { in.close(); } catch (IOException ignored) { }
            }
        } catch (IOException e) {
            // Not a bundled icon: load it from the icon folder on external storage
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "ParmisData" + File.separator
                    + ".icoFolder";
            // Uses the raw icon name, not icon plus the added suffix, so files here must be stored
            // under exactly that name.
            InputStream is = new FileInputStream(path+File.separator+icon);
            try {
                d = Drawable.createFromStream(is, null);
            } finally {
                try { is.close(); } catch (IOException ignored) { }
            }
        }
        return d;
    }

}
