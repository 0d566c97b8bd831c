/*
 * A shared base activity that applies the saved locale and sets the status and navigation bar
 * colours from the theme colour during creation. It also wraps the base context with ViewPump so
 * that view inflation passes through ViewPump. Companion helpers turn Persian and Arabic-Indic
 * digits into ASCII digits and mirror icons for English, and many differently named aliases
 * forward to those two helpers. The instance method replace prepares number text for parsing: it
 * removes grouping marks and spaces, turns the Arabic decimal mark into a dot, and then converts
 * the digits.
 */
package com.milazo.parmismobile.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.milazo.parmismobile.Class.Helper.Theme.Theme
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Class.utility.DateTimeParser
import io.github.inflationx.viewpump.ViewPumpContextWrapper

open class BaseActivity : AppCompatActivity() {

    companion object {
        /** Persian and Arabic-Indic digits become ASCII digits; the rest passes through. */
        @JvmStatic
        fun convertDigits(text: String): String {
            val sb = StringBuilder(text.length)
            for (ch in text) {
                // Char minus Char gives an Int offset, and '0' plus that offset gives an ASCII
                // Char; for example '۷' (U+06F7) minus U+06F0 is 7, which maps to '7'.
                sb.append(when (ch) {
                    in '\u06F0'..'\u06F9' -> '0' + (ch - '\u06F0')
                    in '\u0660'..'\u0669' -> '0' + (ch - '\u0660')
                    else -> ch
                })
            }
            return sb.toString()
        }

        /**
         * These six wrappers return exactly what convertDigits returns; none of them parses or
         * reformats dates or times.
         */
        @JvmStatic fun localize(text: String): String = convertDigits(text)
        @JvmStatic fun normalizeDate(text: String): String = convertDigits(text)
        @JvmStatic fun normalizeDigits(text: String): String = convertDigits(text)
        @JvmStatic fun normalizeTime(text: String): String = convertDigits(text)
        @JvmStatic fun formatDate(text: String): String = convertDigits(text)
        @JvmStatic fun v(text: String): String = convertDigits(text)

        /**
         * The layouts are drawn right to left; under English a back arrow or forward icon is
         * mirrored so that it points the other way.
         */
        @JvmStatic
        fun setupBackButton(view: View) {
            // Any language other than "en" sets the rotation back to 0, so calling this again
            // after the language changes leaves the view in the right state.
            view.rotationY = if (Localize.getLanguage() == "en") 180f else 0f
        }

        /**
         * All nine aliases mirror the view under English, whatever their names say, because each
         * one only calls setupBackButton.
         */
        @JvmStatic fun styleBackButton(view: View) = setupBackButton(view)
        @JvmStatic fun styleButton(view: View) = setupBackButton(view)
        @JvmStatic fun applyBackButtonTheme(view: View) = setupBackButton(view)
        @JvmStatic fun applyBackIcon(view: View) = setupBackButton(view)
        @JvmStatic fun applyButtonStyle(view: View) = setupBackButton(view)
        @JvmStatic fun applyFont(view: View) = setupBackButton(view)
        @JvmStatic fun setupButton(view: View) = setupBackButton(view)
        @JvmStatic fun setupIcon(view: View) = setupBackButton(view)
        @JvmStatic fun s(view: View) = setupBackButton(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Localize(this).setCurrentLocale()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Both bars get the same colour from Theme.themeColor, and the version check limits these
        // window calls to Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor=Theme.themeColor(this)
            window.navigationBarColor=Theme.themeColor(this)
        }
        Localize(this).setCurrentLocale()

    }

    override fun attachBaseContext(newBase: Context) {
        // The incoming context is wrapped before it is handed to super, so the activity is
        // attached to the wrapped context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
     open fun replace(value:String): String {
        var studentString = value
        // Empty input becomes "0" so the result can still be read as zero; for example "۱٬۲۳۴٫۵"
        // loses "٬", turns "٫" into ".", and comes out as "1234.5".
        if (studentString.isEmpty()) studentString= "0"
        return replaceEnglishNumber(studentString.replace(",", "").replace("٬", "")
            .replace("٫", ".").replace(" ", ""))
    }
    /** A time as "HH:mm" with both parts zero-padded (see DateTimeParser.formatTime). */
    fun formatTime(time: String): String = DateTimeParser().formatTime(time)

    /**
     * Each digit is replaced across the whole string one at a time, which gives the same result
     * for these twenty digits as convertDigits does.
     */
    fun replaceEnglishNumber(text: String):String {
        var studentString = text
        //persian and arabic number to english number
        //persian number
        studentString = studentString.replace("۰", "0")
        studentString = studentString.replace("۱", "1")
        studentString = studentString.replace("۲", "2")
        studentString = studentString.replace("۳", "3")
        studentString = studentString.replace("۴", "4")
        studentString = studentString.replace("۵", "5")
        studentString = studentString.replace("۶", "6")
        studentString = studentString.replace("۷", "7")
        studentString = studentString.replace("۸", "8")
        studentString = studentString.replace("۹", "9")
        //arabic number
        studentString = studentString.replace("٠", "0")
        studentString = studentString.replace("١", "1")
        studentString = studentString.replace("٢", "2")
        studentString = studentString.replace("٣", "3")
        studentString = studentString.replace("٤", "4")
        studentString = studentString.replace("٥", "5")
        studentString = studentString.replace("٦", "6")
        studentString = studentString.replace("٧", "7")
        studentString = studentString.replace("٨", "8")
        studentString = studentString.replace("٩", "9")
        return studentString
    }
}
