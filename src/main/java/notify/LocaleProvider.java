package notify;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

import app.notify.AppHelper;

/** The stored language, as the text views read it to pick their digits and font. */
public final class LocaleProvider {

    private LocaleProvider() {
    }

    public static LocaleTypes getLocaleType() {
        return AppHelper.getLocaleType();
    }
}
