// Plain stand-in for the Google Play services checks (security provider install and availability):
// Play services are a device service, so nothing real is checked here and the app runs on.
package playservices;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class PlayServicesHelper {

    private PlayServicesHelper() {
    }

    /** Called from App.onCreate: would install the security provider; the stand-in lets startup go on. */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }

    /** Called from MainActivity.onCreate: would install the security provider; the stand-in lets it go on. */
    public static void installProviderIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }

    /** Called from SplashActivity: would check that Play services are present; the stand-in lets it go on. */
    public static void ensureAvailable(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }

    /** Called from NewMainActivity: would check that Play services are present; the stand-in lets it go on. */
    public static void checkPlayServices(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
