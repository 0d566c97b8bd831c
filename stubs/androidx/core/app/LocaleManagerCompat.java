// Stand-in for androidx.core.app.LocaleManagerCompat (AndroidX Core 1.9+, newer than the Core 1.3.2
// that links with the aapt used here): the system's locales, read from the device configuration.
package androidx.core.app;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

public final class LocaleManagerCompat {
    private LocaleManagerCompat() {
    }

    public static LocaleListCompat getSystemLocales(Context context) {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
    }
}
