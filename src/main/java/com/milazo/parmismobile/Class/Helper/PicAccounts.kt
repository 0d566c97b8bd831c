/*
 * Maps account-category and bank names to display data: picture names, ARGB colours, drawable
 * resource ids and loaded Drawables. Each lookup compares its input, usually trimmed, in order
 * against localized strings read from the Context's resources on every call, so results follow the
 * current locale and the first matching branch wins. The bank-icon and drawable lookups also read
 * the night bits of the current configuration. getDrawableIconAccount turns an icon name into a
 * Drawable from the app's assets and falls back to a file on external storage. The Context is the
 * only state kept.
 */
package com.milazo.parmismobile.Class.Helper

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Environment
import com.milazo.parmismobile.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The Context supplies string resources, the configuration's uiMode and the asset manager; a title
 * stored under another locale matches none of the resource strings and falls to each method's else
 * branch.
 */
class PicAccounts(private val _context: Context) {

    /**
     * Compares the trimmed title with twelve category strings in turn; a title matching none of
     * them reaches the else branch.
     */
    fun getPicBalance(title: String): String {
        return when {
            title.trim() == _context.resources.getString(R.string.income) -> ""
            title.trim() == _context.resources.getString(R.string.expense) -> ""
            title.trim() == _context.resources.getString(R.string.funds) -> ""
            title.trim() == _context.resources.getString(R.string.banks) -> ""
            title.trim() == _context.resources.getString(R.string.family_members) -> ""
            title.trim() == _context.resources.getString(R.string.debtors) -> ""
            title.trim() == _context.resources.getString(R.string.debts) -> ""
            title.trim() == _context.resources.getString(R.string.creditors) -> ""
            title.trim() == _context.resources.getString(R.string.assets) -> ""
            title.trim() == _context.resources.getString(R.string.etc) -> ""
            title.trim() == _context.resources.getString(R.string.people) -> ""
            title.trim() == _context.resources.getString(R.string.capital) -> ""
            else -> ""
        }
    }

    /**
     * Gives the ARGB colour for a category title: four categories have their own colour and any
     * other title gets the else colour.
     */
    fun getColorBalance(title: String): Int {
        return when {
            // These hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt() keeps
            // the low 32 bits, giving the negative Int form of a fully opaque ARGB colour, e.g.
            // 0xFF4F2772 (4283377522) becomes -11589774.
            title.trim() == _context.resources.getString(R.string.expense) -> 0xFF4F2772.toInt()
            title.trim() == _context.resources.getString(R.string.income) -> 0xFF0F6A02.toInt()
            title.trim() == _context.resources.getString(R.string.funds) -> 0xFF0F9999.toInt()
            title.trim() == _context.resources.getString(R.string.banks) -> 0xFF645895.toInt()
            else -> 0xFF090225.toInt()
        }
    }

    /**
     * Uses the same branch order as getIconAccount, so a title's picture name and its drawable id
     * come from parallel rules; a new category needs a branch in both.
     */
    fun getPicAccount(title: String): String {
        return when {
            title.trim() == _context.resources.getString(R.string.family_members) -> ""
            title.trim() == _context.resources.getString(R.string.banks) -> ""
            title.trim() == _context.resources.getString(R.string.debtors) -> ""
            title.trim() == _context.resources.getString(R.string.debts) -> ""
            title.trim() == _context.resources.getString(R.string.creditors) -> ""
            title.trim() == _context.resources.getString(R.string.assets) -> ""
            // Unlike its neighbours this branch tests the raw title without trim(), so it matches
            // only a title exactly equal to the literal.
            title == "" -> ""
            title.trim() == _context.resources.getString(R.string.income) -> ""
            title.trim() == _context.resources.getString(R.string.funds) -> ""
            title.trim() == _context.resources.getString(R.string.etc) -> ""
            title.trim() == _context.resources.getString(R.string.expense) -> ""
            title.trim() == _context.resources.getString(R.string.people) -> ""
            title.trim() == _context.resources.getString(R.string.capital) -> ""
            else -> ""
        }
    }

    /**
     * Returns a drawable resource id for a category title; the thirteen conditions are tried top
     * to bottom and a title matching none of them gets R.drawable.defaultpic.
     */
    fun getIconAccount(title: String): Int {
        return when {
            title.trim() == _context.resources.getString(R.string.family_members) -> R.drawable.family
            title.trim() == _context.resources.getString(R.string.banks) -> R.drawable.dd
            title.trim() == _context.resources.getString(R.string.debtors) -> R.drawable.ff
            title.trim() == _context.resources.getString(R.string.debts) -> R.drawable.hh
            title.trim() == _context.resources.getString(R.string.creditors) -> R.drawable.ee
            title.trim() == _context.resources.getString(R.string.assets) -> R.drawable.gg
            // As in getPicAccount, this test is on the untrimmed title, and it shares
            // R.drawable.gg with the assets branch above it.
            title == "" -> R.drawable.gg
            title.trim() == _context.resources.getString(R.string.income) -> R.drawable.bb
            title.trim() == _context.resources.getString(R.string.funds) -> R.drawable.cc
            title.trim() == _context.resources.getString(R.string.etc) -> R.drawable.ii
            title.trim() == _context.resources.getString(R.string.expense) -> R.drawable.aa
            title.trim() == _context.resources.getString(R.string.people) -> R.drawable.ashkhas
            title.trim() == _context.resources.getString(R.string.capital) -> R.drawable.ssarmaye
            else -> R.drawable.defaultpic
        }
    }

    /**
     * Returns a bank's icon name, each branch choosing between a dark and a light variant; only
     * the first branch whose literal equals the trimmed name is used, and an unmatched name falls
     * to else.
     */
    fun getBankIcon(bankName: String): String {
        // Night mode decides which variant of the icon is returned
        val uiMode = _context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The last clause requires UI_MODE_NIGHT_YES, which already implies the first two, so
        // isDark has the same value as isDarkMode(): undefined and non-night modes count as light.
        val isDark = (uiMode != Configuration.UI_MODE_NIGHT_UNDEFINED) &&
                     (uiMode != Configuration.UI_MODE_NIGHT_NO) &&
                     (uiMode == Configuration.UI_MODE_NIGHT_YES)

        return when {
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            // Calling trim() on the literal makes it comparable to the already trimmed bankName if
            // the literal carries surrounding whitespace.
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "" -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            bankName.trim() == "".trim() -> if (isDark) "" else ""
            else -> ""
        }
    }

    /**
     * Normalizes a free-form bank name by substring search on the untrimmed input, so a name with
     * extra words around a key still matches; the first branch whose literal occurs in the name
     * wins, which makes branch order matter when a name contains more than one key.
     */
    fun getBank(bankName: String): String {
        return when {
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            // This branch and the trimmed one further down need a whole-name match rather than a
            // substring, and take effect only if no earlier contains() branch fired.
            bankName == "" -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.trim() == "" -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            bankName.contains("") -> ""
            else -> ""
        }
    }

    @Throws(FileNotFoundException::class)
    fun getDrawableIconAccount(icon: String): Drawable {
        return try {
            if (isDarkMode()) {
                var x: String
                var ee = ""
                // ee holds a suffix that is set only when the icon name does not already contain
                // the marker literal, so it is appended only to names that lack it.
                if (!icon.contains("")) {
                    ee = ""
                }
                // Names containing the marker have it replaced case-sensitively (ignoreCase =
                // false); other names get a literal appended, giving the dark-variant asset name.
                if (icon.contains("")) {
                    x = icon.replace("", "", false)
                } else {
                    x = icon + ""
                }
                // use closes the asset stream even if decoding throws; createFromStream returns
                // null for undecodable data, and !! then throws a NullPointerException, which the
                // IOException handler does not catch.
                _context.assets.open("$x$ee").use { Drawable.createFromStream(it, null) }!!
            } else {
                var ee = ""
                if (!icon.contains("")) {
                    ee = ""
                }
                // In light mode the asset name is the icon name unchanged apart from the optional
                // ee suffix.
                _context.assets.open("$icon$ee").use { Drawable.createFromStream(it, null) }!!
            }
        } catch (ex: IOException) {
            // Icon not bundled in assets: load it from external storage instead
            val folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + "" + File.separator + ""
            // The fallback path uses the original icon argument, without the dark-mode rewrite or
            // the ee suffix, so the file has to be stored under exactly that name.
            FileInputStream(folderPath + File.separator + icon).use { Drawable.createFromStream(it, null) }!!
        }
    }

    /**
     * Masks uiMode down to its night bits and reports true only for UI_MODE_NIGHT_YES; both
     * UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO give false.
     */
    fun isDarkMode(): Boolean {
        val mode = _context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }
}
